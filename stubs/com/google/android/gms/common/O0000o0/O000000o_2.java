// Stand-in for Google Play services' common library: the service connection tracker (binds services).
package com.google.android.gms.common.O0000o0;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

public final class O000000o_2 {
    private static final O000000o_2 O000000o = new O000000o_2();

    private O000000o_2() {
    }

    public static O000000o_2 O000000o() {
        return O000000o;
    }

    /** Binds the service; true when the system is bringing it up. Flag 1 = Context.BIND_AUTO_CREATE. */
    public boolean O000000o(Context context, Intent intent, ServiceConnection connection, int flags) {
        return context.bindService(intent, connection, flags);
    }
}
