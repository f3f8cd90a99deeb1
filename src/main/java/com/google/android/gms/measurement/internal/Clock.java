package com.google.android.gms.measurement.internal;

/** Readable twin of O00OoOO, the remote-config store. */
public abstract class Clock extends ooooooo {
    Clock(O0O0OO owner) {
        super(owner);
    }
}
