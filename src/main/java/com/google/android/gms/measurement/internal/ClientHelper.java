package com.google.android.gms.measurement.internal;

/** Readable twin of O00OOo, the network broadcast receiver. */
public class ClientHelper {
}
