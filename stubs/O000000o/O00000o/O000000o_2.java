// Stand-in for the support library's small map (ArrayMap); a HashMap serves the same Map contract.
package O000000o.O00000o;

import java.util.HashMap;

public class O000000o_2<K, V> extends HashMap<K, V> {
    public O000000o_2() {
    }
}
