package com.google.android.gms.measurement.internal;

/**
 * The start-up work the constructor posts to the worker: builds and initializes the components, takes
 * the storage lock and upgrades the storage version, then stamps the first upload time and schedules.
 */
final class O0O000o implements Runnable {
    private final O0O0OO O000000o;
    private final O0O0OOO O00000Oo;

    O0O000o(O0O0OO owner, O0O0OOO config) {
        this.O000000o = owner;
        this.O00000Oo = config;
    }

    @Override
    public void run() {
        O0O0OO.O000000o(O000000o, O00000Oo);
        O000000o.O00000oo();
        O000000o.O0000Oo();
    }
}
