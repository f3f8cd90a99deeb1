package com.google.android.gms.measurement.internal;

/** Readable twin of O00ooO, the preferences store; timeOffset is its per-install day offset. */
public abstract class Config extends ooooooo {
    final AppMeasurementRuntime runtime;
    LongPreference timeOffset;

    Config(O0O0OO owner) {
        super(owner);
        this.runtime = O000000o;
    }

    final void checkInitialized() {
        O0000O0o();
    }

    final void checkOnThread() {
        O0000OOo();
    }
}
