package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import com.google.android.gms.common.internal.Preconditions;
import java.util.ArrayList;

/** A logged event about to be stored as a raw_events row. */
final class O0000o {
    final String O000000o; // app id
    final String O00000Oo; // name
    final String O00000o0; // origin
    final long O00000o; // timestamp
    final long O00000oO; // timestamp of the previous event of this name (0 = none)
    final O0000oOO O00000oo; // params

    O0000o(O00Ooo0o runtime, String origin, String appId, String name, long timestamp, long previousTimestamp,
            Bundle params) {
        this(runtime, origin, appId, name, timestamp, previousTimestamp, clean(runtime, appId, params));
    }

    private O0000o(O00Ooo0o runtime, String origin, String appId, String name, long timestamp,
            long previousTimestamp, O0000oOO params) {
        Preconditions.checkNotEmpty(appId);
        Preconditions.checkNotEmpty(name);
        O000000o = appId;
        O00000Oo = name;
        O00000o0 = origin == null || origin.isEmpty() ? null : origin;
        O00000o = timestamp;
        O00000oO = previousTimestamp;
        O00000oo = params;
        if (previousTimestamp != 0 && previousTimestamp > timestamp) {
            runtime.O00000oO().O0000oOO().O000000o("Event created with reverse previous/current timestamps. appId, name",
                    O00O0oo0.O000000o(appId), runtime.O0000oOo().O000000o(name));
        }
    }

    /** Copy whose previous timestamp is the one stored in the events aggregate. */
    O0000o O000000o(O00Ooo0o runtime, long previousTimestamp) {
        return new O0000o(runtime, O00000o0, O000000o, O00000Oo, O00000o, previousTimestamp, O00000oo);
    }

    // A copy of the params without null values (they cannot be stored).
    private static O0000oOO clean(O00Ooo0o runtime, String appId, Bundle params) {
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        for (String key : new ArrayList<>(copy.keySet())) {
            if (key == null || copy.get(key) == null) {
                runtime.O00000oO().O0000o0O().O000000o("Param value can't be null. appId, param",
                        O00O0oo0.O000000o(appId), key);
                copy.remove(key);
            }
        }
        return new O0000oOO(copy);
    }
}
