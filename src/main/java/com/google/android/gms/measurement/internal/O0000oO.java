/*
 * Walks the param names of an O0000oOO through its Bundle's key-set iterator; remove() falls back
 * to Iterator's default, which throws UnsupportedOperationException.
 */
package com.google.android.gms.measurement.internal;

import java.util.Iterator;

/** The param names of an O0000oOO (read only). */
final class O0000oO implements Iterator<String> {
    private final Iterator<String> keys;

    O0000oO(O0000oOO params) {
        // Reads the wrapped Bundle's key set directly, without copying it.
        keys = params.params.keySet().iterator();
    }

    @Override
    public boolean hasNext() {
        return keys.hasNext();
    }

    @Override
    public String next() {
        return keys.next();
    }
}
