package O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo;

import java.util.List;

/** Builder of the event O00Oo0oo. */
public final class O00OooOO extends O00oo {
    @Override
    protected ProtoMessage partner() {
        return new O00Oo0oo();
    }

    /** set name */
    public void O000000o(String name) { set(1, name); }

    /** name */
    public String O0000o0O() { return str(1); }

    /** params */
    public List<O00OoO0O> O0000o0o() { return msgs(2); }

    /** param count */
    public int O0000OoO() { return O0000o0o().size(); }

    /** param at index */
    public O00OoO0O O00000Oo(int index) { return O0000o0o().get(index); }

    /** add param */
    public void O000000o(O00OoO0O param) { O0000o0o().add(param); }

    /** add param from builder */
    public void O000000o(O00OoO0o param) { O000000o((O00OoO0O) param.O0000Oo0()); }

    /** set param at index */
    public void O000000o(int index, O00OoO0O param) { O0000o0o().set(index, param); }

    /** remove param at index */
    public void O000000o(int index) { O0000o0o().remove(index); }

    /** timestamp ms */
    public long O0000o00() { return lng(3); }

    /** previous timestamp ms */
    public long O0000Ooo() { return lng(4); }

    public void setTimestamp(long timestamp) { set(3, timestamp); }

    public void setPreviousTimestamp(long timestamp) { set(4, timestamp); }
}
