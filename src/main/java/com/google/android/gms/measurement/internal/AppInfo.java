package com.google.android.gms.measurement.internal;

import java.security.SecureRandom;

/** Readable twin of O0O0o0, the validation and utility helper. */
public abstract class AppInfo {
    public abstract SecureRandom getRandom();
}
