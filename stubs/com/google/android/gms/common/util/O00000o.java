// Stand-in for Google Play services' common library: the clock interface.
package com.google.android.gms.common.util;

public interface O00000o {
    /** Wall-clock time in ms. */
    long O000000o();

    /** Monotonic time since boot in ms. */
    long O00000Oo();

    default long currentTimeMillis() {
        return O000000o();
    }
}
