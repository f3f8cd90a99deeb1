// Stand-in for Google Play services' common library: the default clock (System wall clock, SystemClock boot time).
package com.google.android.gms.common.util;

import android.os.SystemClock;

public final class DefaultClock implements O00000o {
    private static final DefaultClock INSTANCE = new DefaultClock();

    private DefaultClock() {
    }

    public static O00000o getInstance() {
        return INSTANCE;
    }

    @Override
    public long O000000o() {
        return System.currentTimeMillis();
    }

    @Override
    public long O00000Oo() {
        return SystemClock.elapsedRealtime();
    }
}
