package com.google.android.gms.measurement.internal;

/** The runtime's client manager (readable twin ClientManager). */
class O00000Oo_2 extends ClientManager {
}
