package O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Remote config of an app: 1 version, 2 blocked event names, 3 conversion event names, 5 sample rate per
 * event name (map string to int64), 6 settings (map string to string), 7 audiences.
 */
public final class O00OOo extends ProtoMessage {
    public static Builder newBuilder() {
        return new Builder();
    }

    /** Parses fetched config bytes; empty bytes give an empty config. */
    public static O00OOo parseFrom(byte[] data) throws IOException {
        return parse(new O00OOo(), data);
    }

    @Override
    protected ProtoMessage partner() {
        return new Builder();
    }

    @Override
    protected ProtoMessage child(int n) {
        return n == 5 || n == 6 ? new MapEntry() : n == 7 ? new Audience() : null;
    }

    /** version */
    public long O0000o0o() { return lng(1); }

    /** has version */
    public boolean O0000oo() { return has(1); }

    public List<String> getBlockedEvents() { return strs(2); }

    public List<String> getConversionEvents() { return strs(3); }

    /** Sample rate by event name: keep about one event in rate (absent: 1, keep all). */
    public Map<String, Long> getSampleRates() { return map(5, true); }

    public Map<String, String> getSettings() { return map(6, false); }

    public List<Audience> getAudiences() { return msgs(7); }

    public byte[] toByteArray() { return bytes(); }

    /**
     * Audience with a simple filter: 1 id, 2 event name (an event of that name is in the bundle; empty: no
     * event condition), 3 user property name and 4 value (the property has that value as text; empty value:
     * the property is set; empty name: no property condition). A member matches both conditions.
     */
    public static final class Audience extends ProtoMessage {
        @Override
        protected ProtoMessage partner() {
            return null;
        }

        public long getId() { return lng(1); }

        public String getEventName() { return str(2); }

        public String getPropertyName() { return str(3); }

        public String getPropertyValue() { return str(4); }
    }

    /** Builder of a config (for the server side and tests). */
    public static final class Builder extends O00oo {
        @Override
        protected ProtoMessage partner() {
            return new O00OOo();
        }

        public O00OOo build() { return (O00OOo) O0000Oo0(); }

        public Builder setVersion(long version) { set(1, version); return this; }

        public Builder addBlockedEvent(String name) { strs(2).add(name); return this; }

        public Builder addConversionEvent(String name) { strs(3).add(name); return this; }

        public Builder putSampleRate(String name, long rate) { this.<Long>map(5, true).put(name, rate); return this; }

        public Builder putSetting(String key, String value) { this.<String>map(6, false).put(key, value); return this; }

        public Builder addAudience(long id, String eventName, String propertyName, String propertyValue) {
            Audience a = new Audience();
            a.set(1, id);
            a.set(2, eventName);
            a.set(3, propertyName);
            a.set(4, propertyValue);
            this.<Audience>msgs(7).add(a);
            return this;
        }
    }
}
