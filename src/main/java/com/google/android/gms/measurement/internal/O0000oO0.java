package com.google.android.gms.measurement.internal;

import com.google.android.gms.common.internal.Preconditions;

/** One row of events: the per-(app, name) aggregate with its sampling state. Immutable; changes make copies. */
final class O0000oO0 {
    final String O000000o; // app id
    final String O00000Oo; // event name
    final long O00000o0; // lifetime count
    final long O00000o; // count in the current bundle
    final long O00000oO; // count since the aggregate was last reset
    final long O00000oo; // last event timestamp
    final long O0000O0o; // timestamp of the last event kept by sampling
    final Long O0000OOo; // day of the last event kept by sampling
    final Long O0000Oo0; // id (_eid) of the last event sampled out
    final Long O0000Oo; // last sampling rate
    final Boolean O0000OoO; // last kept event was the first of its day

    O0000oO0(String appId, String name, long count, long bundleCount, long resetCount, long lastTimestamp,
            long sampledTimestamp, Long sampledDay, Long sampledEventId, Long samplingRate, Boolean firstOfDay) {
        Preconditions.checkNotEmpty(appId);
        Preconditions.checkNotEmpty(name);
        Preconditions.checkArgument(count >= 0 && bundleCount >= 0 && resetCount >= 0 && lastTimestamp >= 0);
        O000000o = appId;
        O00000Oo = name;
        O00000o0 = count;
        O00000o = bundleCount;
        O00000oO = resetCount;
        O00000oo = lastTimestamp;
        O0000O0o = sampledTimestamp;
        O0000OOo = sampledDay;
        O0000Oo0 = sampledEventId;
        O0000Oo = samplingRate;
        O0000OoO = firstOfDay;
    }

    /** Copy with the sampling outcome (event id, rate, first-of-day) replaced; null clears. */
    O0000oO0 O000000o(Long sampledEventId, Long samplingRate, Boolean firstOfDay) {
        return new O0000oO0(O000000o, O00000Oo, O00000o0, O00000o, O00000oO, O00000oo, O0000O0o, O0000OOo,
                sampledEventId, samplingRate, firstOfDay);
    }

    /** Copy counting one more event, logged at timestamp. */
    O0000oO0 O000000o(long timestamp) {
        return new O0000oO0(O000000o, O00000Oo, O00000o0 + 1, O00000o + 1, O00000oO + 1, timestamp, O0000O0o,
                O0000OOo, O0000Oo0, O0000Oo, O0000OoO);
    }

    /** Copy recording an event kept by sampling at timestamp on day. */
    O0000oO0 O000000o(long timestamp, long day) {
        return new O0000oO0(O000000o, O00000Oo, O00000o0, O00000o, O00000oO, O00000oo, timestamp, day, O0000Oo0,
                O0000Oo, O0000OoO);
    }
}
