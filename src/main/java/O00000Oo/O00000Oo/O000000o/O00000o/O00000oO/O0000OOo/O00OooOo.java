package O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo;

/** Builder of the user property O00Oooo0; setting one value kind clears the other two. */
public final class O00OooOo extends O00oo {
    @Override
    protected ProtoMessage partner() {
        return new O00Oooo0();
    }

    /** set name */
    public void O000000o(String name) { set(2, name); }

    /** set set-timestamp */
    public void O00000Oo(long timestamp) { set(1, timestamp); }

    /** set int value */
    public void O000000o(long value) { oneof(4, value, 3, 5); }

    public void setStringValue(String value) { oneof(3, value, 4, 5); }

    public void setDoubleValue(double value) { oneof(5, value, 3, 4); }
}
