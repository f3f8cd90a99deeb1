package O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo;

import app.shared.analytics.internal.config.flags.CompatUtil;

/** Flag-group loader of the safelist / cached-state flags; twin of CompatUtil. */
public final class O0o0O0O {
    private O0o0O0O() {
    }

    public static void O00000Oo() {
        CompatUtil.ensureLoaded();
    }
}
