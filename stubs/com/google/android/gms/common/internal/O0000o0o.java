// Stand-in for Google Play services' common library: the obfuscated name of Preconditions (same checks).
package com.google.android.gms.common.internal;

public final class O0000o0o {
    private O0000o0o() {
    }

    public static <T> T O000000o(T reference) {
        return Preconditions.checkNotNull(reference);
    }

    public static void O000000o(boolean expression) {
        Preconditions.checkArgument(expression);
    }

    public static String O00000Oo(String string) {
        return Preconditions.checkNotEmpty(string);
    }
}
