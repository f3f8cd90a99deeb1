package com.google.android.gms.measurement.internal;

import java.util.List;
import java.util.Map;

/** Upload result for one app: goes to the owner's upload response handler. */
final class O0O00OO implements NetworkResponseCallback {
    private final O0O0OO O000000o;
    private final String O00000Oo;

    O0O00OO(O0O0OO owner, String appId) {
        O000000o = owner;
        O00000Oo = appId;
    }

    @Override
    public void O000000o(String appId, int code, Throwable error, byte[] body, Map<String, List<String>> headers) {
        O000000o.O000000o(code, error, body, O00000Oo);
    }
}
