package O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo;

import app.shared.analytics.internal.config.flags.ThreadPolicyHelper;

/** Flag-group loader of the ad-id / "_lair" flags; twin of ThreadPolicyHelper. */
public final class O0OOo0o {
    private O0OOo0o() {
    }

    public static void O00000Oo() {
        ThreadPolicyHelper.ensureLoaded();
    }
}
