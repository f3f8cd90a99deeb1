package app.shared.analytics.internal.config.flags;

import android.os.StrictMode;
import android.util.Log;

/**
 * Loader of the flag group read around the ad id and "_lair" (twin O0OOo0o). The flags are static
 * constants of the engine's flag registry; loading that class once creates them with their settings.
 * The load may read the app's settings from disk, so it runs with disk reads allowed on this thread.
 */
public final class ThreadPolicyHelper {
    /** The engine's flag registry (named, not linked: this package does not depend on the engine). */
    static final String FLAGS = "com.google.android.gms.measurement.internal.O00O0O0o";
    private static volatile boolean loaded;

    private ThreadPolicyHelper() {
    }

    public static void ensureLoaded() {
        if (!loaded) {
            loaded = load(FLAGS);
        }
    }

    /** Initializes the class of a flag group; false (logged) when it cannot be loaded. */
    static boolean load(String className) {
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
        try {
            Class.forName(className, true, ThreadPolicyHelper.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            Log.w("Measurement", "Flag group not loaded: " + className, e);
            return false;
        } finally {
            StrictMode.setThreadPolicy(policy);
        }
    }
}
