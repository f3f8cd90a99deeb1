/*
 * Hands a config-fetch network result to the owner's handler.
 */
package com.google.android.gms.measurement.internal;

import java.util.List;
import java.util.Map;

/** Config-fetch result: goes to the owner's config response handler. */
final class O0O00Oo implements NetworkResponseCallback {
    private final O0O0OO O000000o;

    O0O00Oo(O0O0OO owner) {
        O000000o = owner;
    }

    @Override
    public void O000000o(String appId, int code, Throwable error, byte[] body, Map<String, List<String>> headers) {
        // Unlike the upload callback, this forwards the callback's own appId and headers
        // unchanged.
        O000000o.O000000o(appId, code, error, body, headers);
    }
}
