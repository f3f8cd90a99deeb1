/*
 * Builder of BundleBatch: addBundle appends the result of the bundle builder's build to field 1,
 * and build copies the field lists into a new BundleBatch.
 */
package analytics.shaded.proto.upload.bundle.model;

import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00oo;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.ProtoMessage;
import java.util.List;

/** Builder of BundleBatch. */
public final class BundleBatchBuilder extends O00oo {
    @Override
    protected ProtoMessage partner() {
        return new BundleBatch();
    }

    private List<EventBundle> bundles() { return msgs(1); }

    public void addBundle(EventBundleBuilder bundle) { bundles().add(bundle.build()); }

    public EventBundle getBundle(int index) { return bundles().get(index); }

    public BundleBatch build() { return (BundleBatch) O0000Oo0(); }
}
