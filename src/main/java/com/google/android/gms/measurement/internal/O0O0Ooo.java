package com.google.android.gms.measurement.internal;

import com.google.android.gms.common.internal.Preconditions;

/** One row of user_attributes. The value is a Long, Double or String (null only while clearing). */
final class O0O0Ooo {
    final String O000000o; // app id
    final String O00000Oo; // origin ("auto" = set by the engine itself)
    final String O00000o0; // name
    final long O00000o; // set timestamp
    final Object O00000oO; // value

    O0O0Ooo(String appId, String origin, String name, long setTimestamp, Object value) {
        Preconditions.checkNotEmpty(appId);
        Preconditions.checkNotEmpty(name);
        O000000o = appId;
        O00000Oo = origin;
        O00000o0 = name;
        O00000o = setTimestamp;
        O00000oO = value;
    }
}
