package com.google.android.gms.measurement.internal;

import java.util.List;

/**
 * App metadata that accompanies every client call. O0O0OO rebuilds it from the apps row (O00o000) with the
 * same argument order; the comments name the O00o000 column each value round-trips through.
 */
final class O0O0oO {
    final String O0000Oo; // app id (package name)
    final String O0000OoO; // GMP app id
    final String O0000Ooo; // app version name
    final long O0000oO; // app version code; Integer.MIN_VALUE = none
    final String O0000o00; // app store (installer)
    final long O0000o0; // SDK version; 0 = unset
    final long O0000o0O; // install time; 0 = unset
    final boolean O0000o; // measurement enabled
    final boolean O0000oO0; // first open already recorded: log "_cd"
    final String O0000oOO; // analytics instance id
    final long O0000oOo; // module version
    final long O0000oo0; // time of the registration call; 0 = now
    final int O0000oo; // app type: 0 installed ("_f"), 1 other ("_v")
    final boolean O0000ooO; // ad-id collection enabled
    final boolean O0000ooo; // add "_dac"=1 to the first-open event
    final String O00oOooO; // admob app id
    final Boolean O00oOooo; // manifest ad-personalization setting; null = none
    final long O000O00o; // client option bits
    final List<String> O000O0OO; // event safelist; null = every event allowed
    final String O0000o0o_2; // instance id
    final String O00oOoOo; // consent string

    // Argument 8 is kept for the callers' argument order; nothing reads it (the rebuilt metadata passes null).
    O0O0oO(String appId, String gmpAppId, String versionName, long versionCode, String appStore, long sdkVersion,
            long installTime, String unused, boolean measurementEnabled, boolean firstOpenRecorded,
            String analyticsInstanceId, long moduleVersion, long registrationTime, int appType,
            boolean adIdCollection, boolean deferredAnalyticsCollection, String admobAppId, Boolean adPersonalization,
            long clientOptions, List<String> safelist, String instanceId, String consent) {
        O0000Oo = appId;
        O0000OoO = gmpAppId;
        O0000Ooo = versionName;
        O0000oO = versionCode;
        O0000o00 = appStore;
        O0000o0 = sdkVersion;
        O0000o0O = installTime;
        O0000o = measurementEnabled;
        O0000oO0 = firstOpenRecorded;
        O0000oOO = analyticsInstanceId;
        O0000oOo = moduleVersion;
        O0000oo0 = registrationTime;
        O0000oo = appType;
        O0000ooO = adIdCollection;
        O0000ooo = deferredAnalyticsCollection;
        O00oOooO = admobAppId;
        O00oOooo = adPersonalization;
        O000O00o = clientOptions;
        O000O0OO = safelist;
        O0000o0o_2 = instanceId;
        O00oOoOo = consent;
    }
}
