package com.google.android.gms.measurement.internal;

/** The storage format this engine writes; O0O0OO stamps it into the storage lock file and never downgrades. */
final class StorageVersion {
    /** Version 3: google_app_measurement.db with the queue, raw_events and consent_settings tables. */
    private static final int STORAGE_VERSION = 3;

    int O0000o0O() {
        return STORAGE_VERSION;
    }
}
