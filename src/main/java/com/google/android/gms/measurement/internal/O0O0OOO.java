package com.google.android.gms.measurement.internal;

import android.content.Context;

/** Start-up config: the application context the runtime is built from. */
final class O0O0OOO {
    final Context O000000o;

    O0O0OOO(Context context) {
        this.O000000o = context.getApplicationContext();
    }
}
