package com.google.android.gms.measurement.internal;

/** Readable twin of O00oO, the start-up component. */
public abstract class AppStore extends ooooooo {
    AppStore(O0O0OO owner) {
        super(owner);
    }
}
