package com.google.android.gms.measurement.internal;

import java.util.List;
import java.util.Map;

/** Result of one network request, delivered on the worker thread. */
interface NetworkResponseCallback {
    void O000000o(String appId, int code, Throwable error, byte[] body, Map<String, List<String>> headers);
}
