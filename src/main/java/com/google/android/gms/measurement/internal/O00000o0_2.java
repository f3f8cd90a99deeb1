package com.google.android.gms.measurement.internal;

import com.google.android.gms.common.internal.Preconditions;

/**
 * A conditional user property (table conditional_properties): the property is set when its trigger event is
 * logged within the trigger timeout (or at once without a trigger event) and removed after its time to live.
 */
final class O00000o0_2 {
    String O0000Oo; // app id
    String O0000OoO; // origin
    O0O0Oo0 O0000Ooo; // the property; its timestamp is the activation (triggered) time once active
    long O0000o00; // creation timestamp
    boolean O0000o0; // active
    String O0000o0O; // trigger event name; empty = activate at once
    O0000oo0 O0000o0o_2; // event logged when the trigger timed out
    long O0000o; // trigger timeout (ms)
    O0000oo0 O0000oO0; // event logged when triggered
    long O0000oOo; // time to live once active (ms)
    O0000oo0 O0000oOO; // event logged when expired or cleared

    O00000o0_2() {
    }

    O00000o0_2(O00000o0_2 other) {
        Preconditions.checkNotNull(other);
        O0000Oo = other.O0000Oo;
        O0000OoO = other.O0000OoO;
        O0000Ooo = other.O0000Ooo;
        O0000o00 = other.O0000o00;
        O0000o0 = other.O0000o0;
        O0000o0O = other.O0000o0O;
        O0000o0o_2 = other.O0000o0o_2;
        O0000o = other.O0000o;
        O0000oO0 = other.O0000oO0;
        O0000oOo = other.O0000oOo;
        O0000oOO = other.O0000oOO;
    }
}
