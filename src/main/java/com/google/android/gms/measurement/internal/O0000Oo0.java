package com.google.android.gms.measurement.internal;

import java.util.EnumMap;

/**
 * Consent settings. Serialized as "G1" followed by one char per O0000OOo in declaration order:
 * '1' granted, '0' denied, '-' unset (trailing unset chars are dropped, so nothing set is "G1").
 * An unset storage type counts as granted.
 */
final class O0000Oo0 {
    static final O0000Oo0 O00000Oo = new O0000Oo0(new EnumMap<>(O0000OOo.class));
    private static final String PREFIX = "G1";
    private final EnumMap<O0000OOo, Boolean> O000000o;

    private O0000Oo0(EnumMap<O0000OOo, Boolean> values) {
        O000000o = values;
    }

    // Parses a consent string; null or an unknown format gives the default (nothing set).
    static O0000Oo0 O000000o(String s) {
        EnumMap<O0000OOo, Boolean> values = new EnumMap<>(O0000OOo.class);
        if (s == null || !s.startsWith(PREFIX)) {
            return O00000Oo;
        }
        O0000OOo[] types = O0000OOo.values();
        for (int i = 0; i < types.length && PREFIX.length() + i < s.length(); i++) {
            char c = s.charAt(PREFIX.length() + i);
            if (c == '1' || c == '0') {
                values.put(types[i], c == '1');
            }
        }
        return new O0000Oo0(values);
    }

    boolean O000000o(O0000OOo type) {
        Boolean v = O000000o.get(type);
        return v == null || v;
    }

    // This (stored) setting wins; types it leaves unset are taken from other (app-supplied).
    O0000Oo0 O000000o(O0000Oo0 other) {
        EnumMap<O0000OOo, Boolean> values = new EnumMap<>(other.O000000o);
        values.putAll(O000000o);
        return new O0000Oo0(values);
    }

    String O00000o0() {
        StringBuilder sb = new StringBuilder(PREFIX);
        for (O0000OOo type : O0000OOo.values()) {
            Boolean v = O000000o.get(type);
            sb.append(v == null ? '-' : v ? '1' : '0');
        }
        int end = sb.length();
        while (end > PREFIX.length() && sb.charAt(end - 1) == '-') {
            end--;
        }
        return sb.substring(0, end);
    }

    @Override
    public String toString() {
        return O00000o0();
    }
}
