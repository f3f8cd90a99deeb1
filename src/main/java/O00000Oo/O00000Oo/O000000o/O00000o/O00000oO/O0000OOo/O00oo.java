package O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo;

import java.io.IOException;

/** Builder base: the fields under construction, with build (O0000Oo0), copy (clone) and merge from bytes. */
public abstract class O00oo extends ProtoMessage implements Cloneable {

    /** build: a message holding a copy of the fields. */
    public ProtoMessage O0000Oo0() {
        ProtoMessage m = partner();
        m.fields = copy(fields);
        return m;
    }

    /** toBuilder of a builder: a copy of it. */
    @Override
    public O00oo O0000Oo() {
        return clone();
    }

    @Override
    public O00oo clone() {
        try {
            O00oo c = (O00oo) super.clone();
            c.fields = copy(fields);
            return c;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Merges serialized message bytes into this builder (mergeFrom); returns this. */
    public O00oo O000000o(byte[] data) throws IOException {
        merge(data);
        return this;
    }

    /** A builder has the field types of the message it builds. */
    @Override
    protected ProtoMessage child(int n) {
        return partner().child(n);
    }
}
