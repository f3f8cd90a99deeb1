/*
 * Upload batch of event bundles: parseFrom decodes each field-1 entry into an O00OoOo through
 * child, and getBundles returns them as a live list.
 */
package analytics.shaded.proto.upload.bundle.model;

import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoOo;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.ProtoMessage;
import java.io.IOException;
import java.util.List;

/** Upload batch: 1 bundles (EventBundle, repeated). */
public final class BundleBatch extends ProtoMessage {
    public static BundleBatchBuilder newBuilder() {
        return new BundleBatchBuilder();
    }

    /** Parses an upload body (after gunzip when it came compressed). */
    public static BundleBatch parseFrom(byte[] data) throws IOException {
        return parse(new BundleBatch(), data);
    }

    @Override
    protected ProtoMessage partner() {
        return new BundleBatchBuilder();
    }

    @Override
    protected ProtoMessage child(int n) {
        // O00OoOo extends EventBundle, so the element type of getBundles holds, and its own child
        // decodes the events and user properties nested inside.
        return n == 1 ? new O00OoOo() : null;
    }

    public List<EventBundle> getBundles() { return msgs(1); }

    /**
     * Encodes into memory; an IOException becomes an IllegalStateException.
     */
    public byte[] toByteArray() { return bytes(); }

    @Override
    public String toString() { return "batch" + getBundles(); }
}
