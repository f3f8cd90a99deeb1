package analytics.shaded.proto.upload.bundle.model;

import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoOo0;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00Oo0oo;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00Oooo0;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.ProtoMessage;
import java.util.List;

/**
 * Event bundle (readable name of O00OoOo, which extends it). Field numbers, shared with the builders:
 * 1 protocol version, 2 events, 3 user properties, 4 upload timestamp, 5 start timestamp, 6 end timestamp,
 * 7 previous bundle start, 8 previous bundle end, 9 platform, 10 OS version, 11 device model, 12 locale,
 * 13 time zone offset minutes, 14 app id, 15 app version name, 16 app version code, 17 app-metadata long
 * O0000o0, 18 install time, 19 app-metadata long O000O00o, 20 app-metadata string O0000o00, 21 GMP app id,
 * 22 consent, 23 admob app id, 24 ad id, 25 limit ad tracking, 26 app instance id, 27 analytics instance id,
 * 28 experiment ids, 29 app-metadata long O0000oOo, 30 string O0000O0o, 31 batch key (instance id of the app
 * record), 32 bundle sequence index, 33 config version, 34 audience ids, 35 retry count, 36 SDK version,
 * 37 service upload, 38 data hash.
 */
public abstract class EventBundle extends ProtoMessage {
    public static EventBundleBuilder newBuilder() {
        return new O00OoOo0();
    }

    /** Parses serialized bundle bytes (as stored in the queue, after gunzip). */
    public static EventBundle parseFrom(byte[] data) throws java.io.IOException {
        return newBuilder().mergeFrom(data).build();
    }

    @Override
    protected ProtoMessage child(int n) {
        return n == 2 ? new O00Oo0oo() : n == 3 ? new O00Oooo0() : null;
    }

    public String getAppId() { return str(14); }

    public String getBatchKey() { return str(31); }

    public List<O00Oo0oo> getEvents() { return msgs(2); }

    public List<O00Oooo0> getUserProperties() { return msgs(3); }

    public List<Long> getAudiences() { return lngs(34); }

    public EventBundleBuilder toBuilder() { return (EventBundleBuilder) O0000Oo(); }

    public byte[] toByteArray() { return bytes(); }

    @Override
    public String toString() {
        return "bundle{app=" + getAppId() + " events=" + getEvents() + " userProperties=" + getUserProperties() + "}";
    }
}
