/*
 * Formats a message and its arguments into one log line and prints it at a fixed priority under
 * the logger's tag. Every public overload goes through the one private writer.
 */
package com.google.android.gms.measurement.internal;

import android.util.Log;

/** One log level of O00O0oo0: writes "message: arg1, arg2, …" when the tag is loggable at this level. */
final class O00O0oOO {
    private final O00O0oo0 logger;
    private final int priority;

    O00O0oOO(O00O0oo0 logger, int priority) {
        this.logger = logger;
        this.priority = priority;
    }

    void O000000o(String message) {
        write(message);
    }

    void O000000o(String message, Object arg) {
        write(message, arg);
    }

    void O000000o(String message, Object arg1, Object arg2) {
        write(message, arg1, arg2);
    }

    void O000000o(String message, Object arg1, Object arg2, Object arg3) {
        write(message, arg1, arg2, arg3);
    }

    void log(String message) {
        write(message);
    }

    void log(String message, Object arg) {
        write(message, arg);
    }

    private void write(String message, Object... args) {
        String tag = logger.O0000oo();
        // This check comes before any string is built, so a disabled level costs nothing beyond
        // the lookup.
        if (!Log.isLoggable(tag, priority)) {
            return;
        }
        StringBuilder line = new StringBuilder(message == null ? "" : message);
        Throwable error = null;
        for (int i = 0; i < args.length; i++) {
            // For example, ("Uploading data. size", 512) prints "Uploading data. size: 512", and a
            // second argument follows after ", ".
            line.append(i == 0 ? ": " : ", ").append(args[i]);
            if (args[i] instanceof Throwable) {
                // If several arguments are Throwables, the last one wins.
                error = (Throwable) args[i];
            }
        }
        // The stack trace is appended only at WARN or ERROR; debug and info lines keep just the
        // throwable's toString.
        if (error != null && priority >= Log.WARN) {
            line.append('\n').append(Log.getStackTraceString(error));
        }
        Log.println(priority, tag, line.toString());
    }
}
