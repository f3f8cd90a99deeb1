package O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo;

/** Event param: 1 name, and one value of 2 string, 3 int (int64) or 4 double. */
public final class O00OoO0O extends ProtoMessage {
    /** newBuilder. */
    public static O00OoO0o O00oOooO() {
        return new O00OoO0o();
    }

    @Override
    protected ProtoMessage partner() {
        return new O00OoO0o();
    }

    /** name */
    public String O0000oO0() { return str(1); }

    /** string value */
    public String O0000oO() { return str(2); }

    /** int value */
    public long O0000o() { return lng(3); }

    /** has int value */
    public boolean O0000oo() { return has(3); }

    /** has double value */
    public boolean O0000oOo() { return has(4); }

    /** The value as a Java object: String, Long or Double; null when none is set. */
    public Object getValue() { return has(2) ? str(2) : has(3) ? (Object) lng(3) : has(4) ? (Object) dbl(4) : null; }

    public String getName() { return str(1); }

    @Override
    public String toString() { return getName() + "=" + getValue(); }
}
