package O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo;

import analytics.shaded.proto.upload.bundle.model.EventBundle;

/**
 * Event bundle; also the raw-event metadata (raw_events_metadata.metadata) and the queued bundle
 * (queue.data). Field numbers: see EventBundle.
 */
public final class O00OoOo extends EventBundle {
    /** newBuilder. */
    public static O00OoOo0 O000oO0o() {
        return new O00OoOo0();
    }

    @Override
    protected ProtoMessage partner() {
        return new O00OoOo0();
    }

    /** app id */
    public String O000o() { return str(14); }

    /** GMP app id: without it no remote config is expected (bundle config version -1) */
    public String O0000oOO() { return str(21); }

    /** platform ("android"); required before the bundle is queued */
    public String O000OOo0() { return str(9); }

    /** end timestamp */
    public long O000o0() { return lng(6); }

    /** has retry count */
    public boolean O000Oo0O() { return has(35); }

    /** retry count */
    public int O000Ooo() { return (int) lng(35); }
}
