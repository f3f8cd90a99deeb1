package com.google.android.gms.measurement.internal;

/**
 * Flag evaluator. A flag read for an app takes the app's remote-config setting of the same name
 * (through the registered provider, O00OoOO) when it has one, else the flag's loaded value.
 */
final class O0000O0o extends MeasurementConfig {
    final O00Ooo0o O000000o;
    volatile O00000oo O00000Oo;

    O0000O0o(O00Ooo0o runtime) {
        O000000o = runtime;
    }

    // Max distance (ms) of a bundle's end from now before storing it is logged as suspicious.
    static long O0000oO() {
        return O00O0O0o.MAX_TIME_SPAN.O000000o(null);
    }

    // Max age (ms) of an app's fetched config; older configs are refetched before bundling.
    static long O0000oOO() {
        return O00O0O0o.CONFIG_MAX_AGE.O000000o(null);
    }

    void O000000o(O00000oo provider) {
        O00000Oo = provider;
    }

    // Max distinct event names per app.
    int O000000o(String appId) {
        return Math.max(1, O00000Oo(appId, O00O0O0o.MAX_EVENT_NAMES));
    }

    // Max parameters per event.
    int O00000Oo(String appId) {
        return Math.max(1, O00000Oo(appId, O00O0O0o.MAX_EVENT_PARAMS));
    }

    int O00000Oo(String appId, O00O00oo<Integer> flag) {
        Integer value = flag.O00000o0(O000000o(appId, flag));
        return value != null ? value : flag.O000000o(null);
    }

    // Keep device identifiers in uploads.
    boolean O00000oO(String appId) {
        return O00000oO(appId, O00O0O0o.DEVICE_IDENTIFIERS);
    }

    boolean O00000oO(String appId, O00O00oo<Boolean> flag) {
        Boolean value = flag.O00000o0(O000000o(appId, flag));
        return value != null ? value : flag.O000000o(null);
    }

    // Sample events by the per-event rates of the app's config.
    boolean O00000oo(String appId) {
        return O00000oO(appId, O00O0O0o.SAMPLING);
    }

    // Measurement library (GMP) version.
    long O0000Oo0() {
        return 55005L;
    }

    // Name of the measurement config in use; "" or ".none." means none.
    String O0000OoO() {
        return O00O0O0o.CONFIG_NAME.O000000o(null);
    }

    private String O000000o(String appId, O00O00oo<?> flag) {
        O00000oo provider = O00000Oo;
        return appId == null || provider == null ? null : provider.O000000o(appId, flag.O000000o);
    }
}
