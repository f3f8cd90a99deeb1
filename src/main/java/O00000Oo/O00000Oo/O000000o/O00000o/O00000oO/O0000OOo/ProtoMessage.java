package O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

/**
 * Message base: keeps the fields by field number and encodes them in the protobuf wire format.
 * Values: Long (varint), Boolean, Double (fixed64), String, a nested message, a List of those, or a
 * Map (map field: entries {1 key, 2 value}). Decoding keeps length-delimited values as byte[] until a
 * typed accessor reads them (string) or parses them at once when child(n) names a message type.
 */
@SuppressWarnings("unchecked")
public abstract class ProtoMessage {
    TreeMap<Integer, Object> fields = new TreeMap<>();

    /** The other half of the pair: a new empty builder for a message, a new empty message for a builder. */
    protected abstract ProtoMessage partner();

    /** A new empty message for message-typed field n (repeated or not), null for other fields. */
    protected ProtoMessage child(int n) {
        return null;
    }

    /** toBuilder. */
    public O00oo O0000Oo() {
        O00oo b = (O00oo) partner();
        b.fields = copy(fields);
        return b;
    }

    /** toByteArray. */
    public byte[] O0000OOo() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        for (Map.Entry<Integer, Object> e : fields.entrySet()) {
            if (e.getValue() instanceof List) {
                for (Object v : (List<?>) e.getValue()) {
                    write(out, e.getKey(), v);
                }
            } else if (e.getValue() instanceof Map) {
                for (Map.Entry<?, ?> m : ((Map<?, ?>) e.getValue()).entrySet()) {
                    ProtoMessage entry = new ProtoMessage.MapEntry();
                    entry.set(1, m.getKey());
                    entry.set(2, m.getValue());
                    write(out, e.getKey(), entry);
                }
            } else {
                write(out, e.getKey(), e.getValue());
            }
        }
        out.flush();
        return bytes.toByteArray();
    }

    private static void write(CodedOutputStream out, int n, Object v) throws IOException {
        if (v instanceof Long) {
            out.writeInt64(n, (Long) v);
        } else if (v instanceof Boolean) {
            out.writeBool(n, (Boolean) v);
        } else if (v instanceof Double) {
            out.writeDouble(n, (Double) v);
        } else if (v instanceof String) {
            out.writeString(n, (String) v);
        } else if (v instanceof byte[]) {
            out.writeByteArray(n, (byte[]) v);
        } else {
            out.writeByteArray(n, ((ProtoMessage) v).O0000OOo());
        }
    }

    /** Serialized form for callers that cannot take a checked exception (encoding into memory does not fail). */
    protected final byte[] bytes() {
        try {
            return O0000OOo();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Decodes data; fields present in data replace this message's, repeated ones are appended. */
    protected final void merge(byte[] data) throws IOException {
        TreeMap<Integer, Object> read = new TreeMap<>();
        CodedInputStream in = CodedInputStream.newInstance(data);
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            int n = WireFormat.getTagFieldNumber(tag);
            Object v;
            switch (WireFormat.getTagWireType(tag)) {
                case WireFormat.WIRETYPE_VARINT:
                    v = in.readInt64();
                    break;
                case WireFormat.WIRETYPE_FIXED64:
                    v = in.readDouble();
                    break;
                case WireFormat.WIRETYPE_LENGTH_DELIMITED:
                    v = in.readByteArray();
                    ProtoMessage c = child(n);
                    if (c != null) {
                        c.merge((byte[]) v);
                        v = c;
                    }
                    break;
                default:
                    in.skipField(tag);
                    continue;
            }
            Object old = read.get(n);
            if (old == null) {
                read.put(n, v);
            } else if (old instanceof List) {
                ((List<Object>) old).add(v);
            } else {
                read.put(n, new ArrayList<>(Arrays.asList(old, v)));
            }
        }
        for (Map.Entry<Integer, Object> e : read.entrySet()) {
            Object old = fields.get(e.getKey()), v = e.getValue();
            if (old instanceof List) {
                List<Object> all = new ArrayList<>((List<?>) old);
                all.addAll(v instanceof List ? (List<?>) v : List.of(v));
                v = all;
            }
            fields.put(e.getKey(), v);
        }
    }

    protected static <T extends ProtoMessage> T parse(T message, byte[] data) throws IOException {
        message.merge(data);
        return message;
    }

    static TreeMap<Integer, Object> copy(TreeMap<Integer, Object> from) {
        TreeMap<Integer, Object> to = new TreeMap<>(from);
        to.replaceAll((n, v) -> v instanceof ConvertedList ? new ConvertedList((ConvertedList) v) : v instanceof List ? new ArrayList<>((List<?>) v) : v instanceof Map ? new LinkedHashMap<>((Map<?, ?>) v) : v);
        return to;
    }

    // ---- typed access, used one line per named member ----

    /** The single value of field n (the last one when the wire repeated a singular field). */
    private Object one(int n) {
        Object v = fields.get(n);
        return v instanceof List ? ((List<?>) v).isEmpty() ? null : ((List<?>) v).get(((List<?>) v).size() - 1) : v;
    }

    protected final boolean has(int n) {
        return fields.containsKey(n);
    }

    protected final String str(int n) {
        Object v = one(n);
        return v == null ? "" : v instanceof byte[] ? new String((byte[]) v, StandardCharsets.UTF_8) : (String) v;
    }

    protected final long lng(int n) {
        Object v = one(n);
        return v == null ? 0L : v instanceof Boolean ? ((Boolean) v ? 1L : 0L) : (Long) v;
    }

    protected final double dbl(int n) {
        Object v = one(n);
        return v == null ? 0d : (Double) v;
    }

    /** Sets field n; null clears it. Integers are kept as Long (int64 on the wire). */
    protected final void set(int n, Object v) {
        if (v == null) {
            fields.remove(n);
        } else {
            fields.put(n, v instanceof Integer ? Long.valueOf((Integer) v) : v);
        }
    }

    /** Sets exactly one of the fields in group (a oneof): v goes to n, the others are cleared. */
    protected final void oneof(int n, Object v, int... group) {
        for (int g : group) {
            fields.remove(g);
        }
        set(n, v);
    }

    /** The live list of repeated field n, its elements converted by type once (kept, so changes stick). */
    protected final <T> List<T> list(int n, Function<Object, T> type) {
        Object v = fields.get(n);
        if (!(v instanceof ConvertedList)) {
            ConvertedList out = new ConvertedList();
            for (Object o : v == null ? List.of() : v instanceof List ? (List<?>) v : List.of(v)) {
                out.add(type.apply(o));
            }
            fields.put(n, v = out);
        }
        return (List<T>) v;
    }

    protected final List<String> strs(int n) {
        return list(n, o -> o instanceof byte[] ? new String((byte[]) o, StandardCharsets.UTF_8) : (String) o);
    }

    protected final List<Long> lngs(int n) {
        return list(n, o -> (Long) o);
    }

    protected final <T extends ProtoMessage> List<T> msgs(int n) {
        return list(n, o -> (T) o);
    }

    /** The live map of map field n (values String, or Long when longs). */
    protected final <V> Map<String, V> map(int n, boolean longs) {
        Object v = fields.get(n);
        if (!(v instanceof Map)) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (ProtoMessage e : this.<ProtoMessage>msgs(n)) {
                m.put(e.str(1), longs ? e.lng(2) : e.str(2));
            }
            fields.put(n, m);
        }
        return (Map<String, V>) fields.get(n);
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && Arrays.equals(bytes(), ((ProtoMessage) o).bytes());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes());
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder(getClass().getSimpleName()).append('{');
        fields.forEach((n, v) -> s.append(n).append('=').append(v instanceof List ? ((List<?>) v).stream().map(ProtoMessage::text).toList() : text(v)).append(' '));
        return s.append('}').toString();
    }

    private static Object text(Object v) {
        return v instanceof byte[] ? new String((byte[]) v, StandardCharsets.UTF_8) : v;
    }

    /** A list already converted to its element type. */
    static final class ConvertedList extends ArrayList<Object> {
        ConvertedList() {
        }

        ConvertedList(ConvertedList from) {
            super(from);
        }
    }

    /** Entry of a map field: 1 key, 2 value. */
    static final class MapEntry extends ProtoMessage {
        @Override
        protected ProtoMessage partner() {
            return null;
        }
    }
}
