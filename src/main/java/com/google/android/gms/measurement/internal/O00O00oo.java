package com.google.android.gms.measurement.internal;

import android.util.Log;

/**
 * One flag: its name (also the manifest meta-data key that overrides it, see O00O0O0o), its
 * default, and the value loaded from the setting source. The value type is the default's type.
 */
final class O00O00oo<V> {
    final String O000000o;
    private final V O00000Oo;
    private volatile V O00000o0;

    O00O00oo(String name, V defaultValue) {
        O000000o = name;
        O00000Oo = defaultValue;
    }

    // Current value; a non-null argument is returned as is (the callers always pass null).
    V O000000o(V override) {
        if (override != null) {
            return override;
        }
        V loaded = O00000o0;
        return loaded != null ? loaded : O00000Oo;
    }

    // Loads the value from a setting string; null or an unparsable string restores the default.
    void O00000Oo(String setting) {
        O00000o0 = O00000o0(setting);
    }

    // Parses a setting string to the flag's type; null when absent or unparsable.
    @SuppressWarnings("unchecked")
    V O00000o0(String setting) {
        if (setting == null) {
            return null;
        }
        String s = setting.trim();
        try {
            if (O00000Oo instanceof Long) {
                return (V) Long.valueOf(s);
            }
            if (O00000Oo instanceof Integer) {
                return (V) Integer.valueOf(s);
            }
            if (O00000Oo instanceof Boolean) {
                return (V) Boolean.valueOf("1".equals(s) || "true".equalsIgnoreCase(s));
            }
            return (V) setting;
        } catch (NumberFormatException e) {
            Log.w("FA", "Ignoring invalid value for flag " + O000000o + ": " + setting);
            return null;
        }
    }
}
