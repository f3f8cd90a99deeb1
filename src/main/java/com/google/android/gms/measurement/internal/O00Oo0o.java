package com.google.android.gms.measurement.internal;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connection to the Play Store's GetInstallReferrerService for one package. Reading the referrer takes
 * the store's own service protocol, which this engine does not carry: a connection is logged and released.
 */
final class O00Oo0o implements ServiceConnection {
    private final O00Oo0oO O000000o;
    private final String O00000Oo;

    O00Oo0o(O00Oo0oO reporter, String packageName) {
        O000000o = reporter;
        O00000Oo = packageName;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (binder == null) {
            O000000o.O000000o.O00000oO().O0000oOO().O000000o("Install Referrer connection returned with null binder");
            return;
        }
        O000000o.O000000o.O00000oO().O0000oO().O000000o("Install Referrer Service connected. package", O00000Oo);
        try {
            O000000o.O000000o.O00000o0().unbindService(this);
        } catch (IllegalArgumentException e) {
            O000000o.O000000o.O00000oO().O0000o0O().O000000o("Failed to unbind Install Referrer Service", e);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        O000000o.O000000o.O00000oO().O0000oO().O000000o("Install Referrer Service disconnected");
    }
}
