package com.google.android.gms.measurement.internal;

import com.google.android.gms.common.util.Clock;

/** Readable twin of O00o0O00: what every component reaches through its owner. */
public interface AppDataProvider {
    Clock getClock();

    O00Ooo00 getClock2();

    O00O0oo0 getLogger();

    default void checkInitialized(ooooooo component) {
        O0O0OO.O000000o(component);
    }
}
