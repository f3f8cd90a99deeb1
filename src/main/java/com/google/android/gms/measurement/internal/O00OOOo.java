package com.google.android.gms.measurement.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Network client: connectivity check and the thread HTTP requests (O00OO0o) run on. Twin: TaskExecutor. */
final class O00OOOo extends TaskExecutor {
    // Its own thread for the blocking HTTP exchange, so the worker never waits on the network.
    private final ExecutorService O00000o = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "Measurement Network");
        thread.setDaemon(true);
        return thread;
    });

    O00OOOo(O0O0OO owner) {
        super(owner);
    }

    @Override
    protected boolean onInitialize() {
        return false;
    }

    /** Network connected. */
    final boolean O0000Ooo() {
        return O000000o(O000000o.O00000o0());
    }

    static boolean O000000o(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        try {
            info = manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            // Without ACCESS_NETWORK_STATE the state is unknown: treated as no network.
        }
        return info != null && info.isConnected();
    }

    /** Runs a request's HTTP exchange on the network thread. */
    final void O00000Oo(Runnable exchange) {
        O00000o.execute(exchange);
    }
}
