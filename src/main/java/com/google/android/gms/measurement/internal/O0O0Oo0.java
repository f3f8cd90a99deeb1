package com.google.android.gms.measurement.internal;

/** A user property as clients set it: name, timestamp, value (read through O00000oO()) and origin. */
final class O0O0Oo0 {
    final String O0000OoO; // name
    final long O0000Ooo; // timestamp
    final Long O0000o00; // the value when it is integral
    private final Object O0000o0; // any other value (String, Double, or a type validation rejects)
    final String O0000o0O; // origin

    O0O0Oo0(String name, long timestamp, Object value, String origin) {
        O0000OoO = name;
        O0000Ooo = timestamp;
        O0000o0O = origin;
        if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            O0000o00 = ((Number) value).longValue();
            O0000o0 = null;
        } else {
            O0000o00 = null;
            O0000o0 = value instanceof Float ? Double.valueOf((Float) value) : value;
        }
    }

    /** From a stored user attribute. */
    O0O0Oo0(O0O0Ooo attribute) {
        this(attribute.O00000o0, attribute.O00000o, attribute.O00000oO, attribute.O00000Oo);
    }

    Object O00000oO() {
        return O0000o00 != null ? O0000o00 : O0000o0;
    }
}
