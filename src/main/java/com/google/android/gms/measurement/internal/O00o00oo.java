package com.google.android.gms.measurement.internal;

/** Holds the runtime that a part of the engine reaches its clock, worker, logger and config through. */
class O00o00oo {
    final O00Ooo0o O000000o;

    O00o00oo(O00Ooo0o runtime) {
        this.O000000o = runtime;
    }
}
