package com.google.android.gms.measurement.internal;

/**
 * Base of the upload components. Building one counts it as created on the owner, and O0000Oo0()
 * initializes it once and counts it as initialized; O0O0OO compares the two counts.
 */
abstract class ooooooo extends O00o00oo {
    final O0O0OO O00000Oo_4;
    private boolean O00000o0;

    ooooooo(O0O0OO owner) {
        super(O0O0OO.O000000o(owner));
        this.O00000Oo_4 = owner;
        owner.O0000Oo0();
    }

    /** The component's own setup; true when it did the owner's initialized count itself. */
    protected abstract boolean onInitialize();

    final boolean O0000Oo() {
        return O00000o0;
    }

    final void O0000Oo0() {
        if (O00000o0) {
            throw new IllegalStateException("Can't initialize twice");
        }
        if (!onInitialize()) {
            O00000Oo_4.O0000OOo();
        }
        O00000o0 = true;
    }

    final void O0000O0o() {
        if (!O00000o0) {
            throw new IllegalStateException("Not initialized");
        }
    }

    final void O0000OOo() {
        O000000o.O00000Oo().O0000O0o();
    }
}
