package com.google.android.gms.measurement.internal;

/** Readable twin of O0O0OOo, the event and bundle helper. */
public abstract class EventHelper extends ooooooo {
    EventHelper(O0O0OO owner) {
        super(owner);
    }
}
