/*
 * Watches connectivity broadcasts and tells the owner when the connected state flips.
 * Registration, unregistration and the receiver's state check all run on the worker, so both flags
 * are touched only on that thread. The last known state is set at registration, and the owner is
 * called only when a later check differs from it.
 */
package com.google.android.gms.measurement.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Network broadcast receiver: registered while there is no network; a connectivity change is handed to
 * the owner on the worker, which reschedules. Twin: ClientHelper.
 */
final class O00OOo extends ClientHelper {
    private final O0O0OO O000000o;
    /**
     * True from a successful register until unregister; it prevents registering the receiver
     * twice.
     */
    private boolean O00000Oo;
    /**
     * The last connected state passed to the owner, or set at registration; unregister resets it
     * to false.
     */
    private boolean O00000o0;
    private final BroadcastReceiver O00000o = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            O00Ooo0o runtime = O0O0OO.O000000o(O000000o);
            String action = intent.getAction();
            runtime.O00000oO().O0000oO().O000000o("NetworkBroadcastReceiver received action", action);
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                runtime.O00000oO().O0000oOO().O000000o("NetworkBroadcastReceiver received unknown action", action);
                return;
            }
            // onReceive runs on the main thread, so the check is moved to the worker, where the
            // flags live.
            runtime.O00000Oo().O00000Oo(() -> {
                boolean connected = O00OOOo.O000000o(runtime.O00000o0());
                // The sticky broadcast on registering repeats the current state: only a change counts.
                if (O00000Oo && O00000o0 != connected) {
                    O00000o0 = connected;
                    O000000o.O000000o(connected);
                }
            });
        }
    };

    O00OOo(O0O0OO owner) {
        O000000o = owner;
    }

    /** Registers for connectivity changes (once). */
    final void O000000o() {
        O00Ooo0o runtime = O0O0OO.O000000o(O000000o);
        // Throws unless the caller is on the worker.
        runtime.O00000Oo().O0000O0o();
        if (O00000Oo) {
            return;
        }
        Context context = runtime.O00000o0();
        context.registerReceiver(O00000o, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Example: registering while offline stores false; a later broadcast that finds a network
        // calls the owner with true once, and a repeated true then does nothing.
        O00000o0 = O00OOOo.O000000o(context);
        runtime.O00000oO().O0000oO().O000000o("Registering connectivity change receiver. Network connected", Boolean.valueOf(O00000o0));
        O00000Oo = true;
    }

    /** Unregisters; does nothing when not registered. */
    final void O00000Oo() {
        O00Ooo0o runtime = O0O0OO.O000000o(O000000o);
        runtime.O00000Oo().O0000O0o();
        if (!O00000Oo) {
            return;
        }
        runtime.O00000oO().O0000oO().O000000o("Unregistering connectivity change receiver");
        O00000Oo = false;
        O00000o0 = false;
        try {
            runtime.O00000o0().unregisterReceiver(O00000o);
        } catch (IllegalArgumentException e) {
            runtime.O00000oO().O0000o0O().O000000o("Failed to unregister the network broadcast receiver", e);
        }
    }
}
