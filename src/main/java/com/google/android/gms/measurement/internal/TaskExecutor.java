package com.google.android.gms.measurement.internal;

/** Readable twin of O00OOOo, the network client. */
public abstract class TaskExecutor extends ooooooo {
    TaskExecutor(O0O0OO owner) {
        super(owner);
    }
}
