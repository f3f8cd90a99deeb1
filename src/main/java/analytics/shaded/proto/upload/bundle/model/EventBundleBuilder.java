package analytics.shaded.proto.upload.bundle.model;

import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00oo;
import java.io.IOException;

/** Builder of EventBundle (readable name of O00OoOo0, which extends it); field numbers in EventBundle. */
public abstract class EventBundleBuilder extends O00oo {
    public EventBundle build() { return (EventBundle) O0000Oo0(); }

    public EventBundleBuilder mergeFrom(byte[] data) throws IOException { return (EventBundleBuilder) O000000o(data); }

    public void setRetryCounter(int count) { set(35, count); }

    public void setSdkVersion(long version) { set(36, version); }

    public void setUploadTimestamp(long timestamp) { set(4, timestamp); }

    public void setServiceUpload(boolean service) { set(37, service); }

    public void setDataHash(long hash) { set(38, hash); }

    public void clearAdvertisingId() { set(24, null); }

    public void clearAdTrackingFlag() { set(25, null); }

    /** Without analytics storage: no app instance id and no analytics instance id. */
    public void clearAnalyticsIdentifiers() {
        set(26, null);
        set(27, null);
    }

    /** Device model and OS version. */
    public void clearDeviceIdentifiers() {
        set(11, null);
        set(10, null);
    }
}
