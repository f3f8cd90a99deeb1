package analytics.shaded.proto.upload.bundle.model;

import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoOo;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00oo0;
import java.io.IOException;
import java.util.List;

/** Upload batch: 1 bundles (EventBundle, repeated). */
public final class BundleBatch extends O00oo0 {
    public static BundleBatchBuilder newBuilder() {
        return new BundleBatchBuilder();
    }

    /** Parses an upload body (after gunzip when it came compressed). */
    public static BundleBatch parseFrom(byte[] data) throws IOException {
        return parse(new BundleBatch(), data);
    }

    @Override
    protected O00oo0 partner() {
        return new BundleBatchBuilder();
    }

    @Override
    protected O00oo0 child(int n) {
        return n == 1 ? new O00OoOo() : null;
    }

    public List<EventBundle> getBundles() { return msgs(1); }

    public byte[] toByteArray() { return bytes(); }

    @Override
    public String toString() { return "batch" + getBundles(); }
}
