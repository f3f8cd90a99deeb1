package com.google.android.gms.measurement.internal;

/** Readable twin of O00000Oo_2. */
public class ClientManager {
}
