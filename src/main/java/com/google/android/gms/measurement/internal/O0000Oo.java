package com.google.android.gms.measurement.internal;

/** Today's counters of one app (columns of its apps row), as read or after an increment. */
final class O0000Oo {
    long O000000o; // public events
    long O00000Oo; // all events
    long O00000o0; // conversions
    long O00000o; // error (_err) events
    long O00000oO; // realtime events
}
