package com.google.android.gms.measurement.internal;

import java.util.concurrent.Callable;

/** Runs on the worker: the app instance id of the app record (made or updated), null without one. */
final class O0O00o0 implements Callable<String> {
    private final O0O0OO O000000o;
    private final O0O0oO O00000Oo;

    O0O00o0(O0O0OO owner, O0O0oO appConfig) {
        this.O000000o = owner;
        this.O00000Oo = appConfig;
    }

    @Override
    public String call() {
        return O000000o.O00000o0(O00000Oo).O000O00o();
    }
}
