package com.google.android.gms.measurement.internal;

import android.content.Context;

import com.google.android.gms.common.util.Clock;

/** The accessors every component reaches: clock, worker, client manager, context and logger. */
interface O00o0O00 extends AppDataProvider {
    Clock O000000o();

    O00Ooo00 O00000Oo();

    O00000Oo_2 O00000o();

    Context O00000o0();

    O00O0oo0 O00000oO();

    @Override
    default Clock getClock() {
        return O000000o();
    }

    @Override
    default O00Ooo00 getClock2() {
        return O00000Oo();
    }

    @Override
    default O00O0oo0 getLogger() {
        return O00000oO();
    }
}
