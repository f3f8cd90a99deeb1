// Stand-in for Google Play services' common library: the factory of the PackageManager wrapper.
package com.google.android.gms.common.O0000o0O;

import android.content.Context;

public final class O00000o0_2 {
    private static O00000Oo O000000o;

    private O00000o0_2() {
    }

    /** Wrapper for the application context's PackageManager; kept while the application context stays the same. */
    public static synchronized O00000Oo O00000Oo(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (O000000o == null || O000000o.O000000o != app) {
            O000000o = new O00000Oo(app);
        }
        return O000000o;
    }
}
