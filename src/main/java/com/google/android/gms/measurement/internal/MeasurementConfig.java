package com.google.android.gms.measurement.internal;

/** Readable twin of O0000O0o, the config and flag evaluator. */
public class MeasurementConfig {
}
