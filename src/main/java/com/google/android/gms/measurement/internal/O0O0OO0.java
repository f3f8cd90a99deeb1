package com.google.android.gms.measurement.internal;

import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00Oo0oo;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoOo;
import java.util.ArrayList;
import java.util.List;

/** What O0000Ooo loads for one bundle: the shared metadata, the raw events and their raw_events row ids. */
final class O0O0OO0 {
    O00OoOo O000000o; // bundle metadata (raw_events_metadata.metadata)
    List<Long> O00000Oo; // raw_events row ids to delete once bundled
    List<O00Oo0oo> O00000o0; // the events, oldest first

    // The second argument is an unused marker (always null).
    O0O0OO0(O0O0OO owner, Object marker) {
    }

    /** Takes the metadata and starts empty lists; called by the store before it adds the events. */
    void O000000o(O00OoOo metadata) {
        O000000o = metadata;
        O00000Oo = new ArrayList<>();
        O00000o0 = new ArrayList<>();
    }

    /** Adds one raw event; false when the bundle is full (the store stops reading). */
    boolean O000000o(long rowId, O00Oo0oo event) {
        O00000Oo.add(rowId);
        O00000o0.add(event);
        return O00000o0.size() < 1000;
    }
}
