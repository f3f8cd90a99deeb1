package com.google.android.gms.measurement.internal;

import android.os.Bundle;

/** An app's cached state that the client side hands in: params added to each of its events. */
public final class O00oOO00 {
    private final Bundle O000000o;

    public O00oOO00(Bundle params) {
        this.O000000o = new Bundle(params);
    }

    Bundle O000000o() {
        return O000000o;
    }
}
