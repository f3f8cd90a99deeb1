package com.google.android.gms.measurement.internal;

/** An event as clients send it in: name, params, origin ("auto", "app", …) and timestamp (ms). */
final class O0000oo0 {
    final String O0000Oo;
    final O0000oOO O0000OoO;
    final String O0000Ooo;
    final long O0000o00;

    O0000oo0(String name, O0000oOO params, String origin, long timestamp) {
        O0000Oo = name;
        O0000OoO = params;
        O0000Ooo = origin;
        O0000o00 = timestamp;
    }

    /** The same event at another time. */
    O0000oo0(O0000oo0 event, long timestamp) {
        this(event.O0000Oo, event.O0000OoO, event.O0000Ooo, timestamp);
    }

    @Override
    public String toString() {
        return "origin=" + O0000Ooo + ",name=" + O0000Oo + ",params=" + O0000OoO;
    }
}
