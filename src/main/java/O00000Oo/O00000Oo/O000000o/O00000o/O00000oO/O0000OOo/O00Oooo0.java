package O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo;

/** User property in a bundle: 1 set timestamp ms, 2 name, and one value of 3 string, 4 int (int64) or 5 double. */
public final class O00Oooo0 extends ProtoMessage {
    /** newBuilder. */
    public static O00OooOo O0000oo() {
        return new O00OooOo();
    }

    @Override
    protected ProtoMessage partner() {
        return new O00OooOo();
    }

    /** name */
    public String O0000o() { return str(2); }

    public String getName() { return str(2); }

    /** The value as a Java object: String, Long or Double; null when none is set. */
    public Object getValue() { return has(3) ? str(3) : has(4) ? (Object) lng(4) : has(5) ? (Object) dbl(5) : null; }

    @Override
    public String toString() { return getName() + "=" + getValue(); }
}
