package com.google.android.gms.measurement.internal;

import android.os.Bundle;

/** Immutable event params: a private copy of a Bundle with typed getters (O0000oO iterates its keys). */
final class O0000oOO {
    final Bundle params; // never handed out: O000000o() copies

    O0000oOO(Bundle params) {
        this.params = params == null ? new Bundle() : new Bundle(params);
    }

    /** A copy the caller may change. */
    Bundle O000000o() {
        return new Bundle(params);
    }

    /** Double value of key; 0.0 when absent or not a floating value (callers read 0.0 as "none"). */
    double O000000o(String key) {
        Object value = params.get(key);
        return value instanceof Double || value instanceof Float ? ((Number) value).doubleValue() : 0.0;
    }

    /** Long value of key; 0 when absent or not an integral value. */
    long O00000Oo(String key) {
        Object value = params.get(key);
        return value instanceof Long || value instanceof Integer ? ((Number) value).longValue() : 0L;
    }

    String O00000o(String key) {
        Object value = params.get(key);
        return value == null ? null : value.toString();
    }

    Object O00000o0(String key) {
        return params.get(key);
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
