package O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo;

/** Builder of the event param O00OoO0O; setting one value kind clears the other two. */
public final class O00OoO0o extends O00oo {
    @Override
    protected ProtoMessage partner() {
        return new O00OoO0O();
    }

    /** set name */
    public void O000000o(String name) { set(1, name); }

    /** set string value */
    public void O00000Oo(String value) { oneof(2, value, 3, 4); }

    /** set int value */
    public void O000000o(long value) { oneof(3, value, 2, 4); }

    public void setDoubleValue(double value) { oneof(4, value, 2, 3); }
}
