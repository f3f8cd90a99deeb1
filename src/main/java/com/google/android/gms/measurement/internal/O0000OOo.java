package com.google.android.gms.measurement.internal;

// Consent storage types; the order is the position of each type's char in a consent string (O0000Oo0).
enum O0000OOo {
    AD_STORAGE,
    ANALYTICS_STORAGE
}
