package com.google.android.gms.measurement.internal;

import android.util.Log;

/** Logger of the engine: one sink per level, all under the tag "FA". Twin: getLogger(). */
final class O00O0oo0 {
    private static final String TAG = "FA";
    private final O00O0oOO debug = new O00O0oOO(this, Log.DEBUG);
    private final O00O0oOO info = new O00O0oOO(this, Log.INFO);
    private final O00O0oOO warn = new O00O0oOO(this, Log.WARN);
    private final O00O0oOO error = new O00O0oOO(this, Log.ERROR);

    /** Marks an app id as safe to print in a log line; the sinks print it as is. */
    static Object O000000o(String appId) {
        return appId == null ? null : new SafeArg(appId);
    }

    private record SafeArg(String value) {
        @Override
        public String toString() {
            return value;
        }
    }

    String O0000oo() {
        return TAG;
    }

    /** Debug details ("Logging event", "Upload scheduled …"). */
    O00O0oOO O0000oO() {
        return debug;
    }

    O00O0oOO O0000o0() {
        return info;
    }

    O00O0oOO O0000oOO() {
        return warn;
    }

    O00O0oOO O0000o0O() {
        return error;
    }

    /** Warnings addressed to the app developer (misuse of the API). */
    O00O0oOO O0000oOo() {
        return warn;
    }

    /** Install-referrer service availability (informational). */
    O00O0oOO O0000oO0() {
        return debug;
    }

    /** Install-referrer failures (package manager, bad package name). */
    O00O0oOO O0000oo0() {
        return warn;
    }

    O00O0oOO debug() {
        return O0000oO();
    }

    O00O0oOO error() {
        return O0000o0O();
    }

    O00O0oOO warning() {
        return O0000oOO();
    }
}
