package com.google.android.gms.measurement.internal;

import android.os.Bundle;

/** O0O0OO's error reporter: logs the error event through the owner as an "auto" event of now. */
final class O0O0O0o implements O0O0o00 {
    private final O0O0OO O000000o;

    O0O0O0o(O0O0OO owner) {
        this.O000000o = owner;
    }

    @Override
    public void O000000o(String appId, String name, Bundle params) {
        O000000o.O000000o(new O0000oo0(name, new O0000oOO(params), "auto", O000000o.O000000o().currentTimeMillis()), appId);
    }
}
