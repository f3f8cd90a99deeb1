/*
 * Event message read from the field map that ProtoMessage keeps: parseFrom merges bytes into a new
 * instance, and child makes field 2 decode into param messages at once.
 */
package O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo;

import java.io.IOException;
import java.util.List;

/** Event: 1 name, 2 params (O00OoO0O), 3 timestamp ms, 4 previous timestamp ms of the same name. */
public final class O00Oo0oo extends ProtoMessage {
    public static O00OooOO newBuilder() {
        return new O00OooOO();
    }

    /** Parses serialized event bytes (raw_events.data). */
    public static O00Oo0oo parseFrom(byte[] data) throws IOException {
        return parse(new O00Oo0oo(), data);
    }

    @Override
    protected ProtoMessage partner() {
        return new O00OooOO();
    }

    @Override
    protected ProtoMessage child(int n) {
        // Without this, field 2 would stay raw byte[] and the elements of msgs(2) would fail their
        // cast when used.
        return n == 2 ? new O00OoO0O() : null;
    }

    /** name */
    public String O0000oO0() { return str(1); }

    /** params */
    public List<O00OoO0O> O0000oO() { return msgs(2); }

    /** timestamp */
    public long O0000o() { return lng(3); }

    public String getName() { return str(1); }

    public List<O00OoO0O> getParams() { return msgs(2); }

    /**
     * An absent timestamp reads as 0; a repeated one gives the last value.
     */
    public long getTimestamp() { return lng(3); }

    @Override
    public String toString() { return getName() + "@" + getTimestamp() + getParams(); }
}
