package com.google.android.gms.measurement.internal;

/** Readable twin of O00oooo, the upload alarm. */
public abstract class EventUploader extends ooooooo {
    EventUploader(O0O0OO owner) {
        super(owner);
    }
}
