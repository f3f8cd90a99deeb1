package com.google.android.gms.measurement.internal;

/** Settings: reaches the runtime's config for the config fetch. */
final class O0O00oO extends O00o00oo {
    O0O00oO(O0O0OO owner) {
        super(O0O0OO.O000000o(owner));
    }
}
