package com.google.android.gms.measurement.internal;

import android.os.Bundle;

/** Editable copy of an event parcel: the params are a mutable Bundle, O000000o() builds the new parcel. */
final class O00O0oo {
    private final String O000000o; // name
    private final String O00000Oo; // origin
    private final long O00000o0; // timestamp
    final Bundle O00000o;

    private O00O0oo(String name, String origin, long timestamp, Bundle params) {
        O000000o = name;
        O00000Oo = origin;
        O00000o0 = timestamp;
        O00000o = params;
    }

    static O00O0oo O000000o(O0000oo0 event) {
        return new O00O0oo(event.O0000Oo, event.O0000Ooo, event.O0000o00,
                event.O0000OoO == null ? new Bundle() : event.O0000OoO.O000000o());
    }

    O0000oo0 O000000o() {
        return new O0000oo0(O000000o, new O0000oOO(O00000o), O00000Oo, O00000o0);
    }
}
