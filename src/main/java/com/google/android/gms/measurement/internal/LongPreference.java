package com.google.android.gms.measurement.internal;

/** One long preference (ms) of the engine's store O00ooO, 0 when unset; read and written on the worker. */
final class LongPreference {
    private final O00ooO store;
    private final String key;
    private boolean loaded;
    private long value;

    LongPreference(O00ooO store, String key) {
        this.store = store;
        this.key = key;
    }

    long O000000o() {
        store.O0000OOo();
        if (!loaded) {
            value = store.O00000o0().getLong(key, 0L);
            loaded = true;
        }
        return value;
    }

    void O000000o(long newValue) {
        store.O0000OOo();
        store.O00000o0().edit().putLong(key, newValue).apply();
        value = newValue;
        loaded = true;
    }

    long get() {
        return O000000o();
    }

    void set(long newValue) {
        O000000o(newValue);
    }
}
