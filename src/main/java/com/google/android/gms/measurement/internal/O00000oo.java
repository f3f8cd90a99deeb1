package com.google.android.gms.measurement.internal;

/** A source of per-app config values, registered into the flag evaluator. */
interface O00000oo {
    String O000000o(String appId, String key);
}
