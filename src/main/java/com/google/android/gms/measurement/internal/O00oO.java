package com.google.android.gms.measurement.internal;

/** Start-up component: built and initialized with the others so that the counts match. */
final class O00oO extends AppStore {
    O00oO(O0O0OO owner) {
        super(owner);
    }

    @Override
    protected boolean onInitialize() {
        return false;
    }
}
