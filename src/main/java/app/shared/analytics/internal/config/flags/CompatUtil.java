package app.shared.analytics.internal.config.flags;

/** Loader of the flag group of the event safelist and cached per-app state (twin O0o0O0O). */
public final class CompatUtil {
    private static volatile boolean loaded;

    private CompatUtil() {
    }

    public static void ensureLoaded() {
        if (!loaded) {
            loaded = ThreadPolicyHelper.load(ThreadPolicyHelper.FLAGS);
        }
    }
}
