package com.google.android.gms.measurement.internal;

/** Readable twin of O0000Ooo, the SQLite store; runtime is the store's runtime. */
public abstract class Database extends ooooooo {
    final AppMeasurementRuntime runtime;

    Database(O0O0OO owner) {
        super(owner);
        this.runtime = O000000o;
    }
}
