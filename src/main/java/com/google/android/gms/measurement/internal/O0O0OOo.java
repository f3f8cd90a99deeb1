package com.google.android.gms.measurement.internal;

import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00Oo0oo;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0O;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0o;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoOo0;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OooOO;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OooOo;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00oo;
import analytics.shaded.proto.upload.bundle.model.BundleBatch;
import android.text.TextUtils;
import com.google.protobuf.UnknownFieldSet;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPOutputStream;

/** Event and bundle helper: proto params, event and property serialization, gzip, fingerprints, time checks. */
final class O0O0OOo extends EventHelper {

    O0O0OOo(O0O0OO owner) {
        super(owner);
    }

    @Override
    protected boolean onInitialize() {
        return false;
    }

    /** Pre-filter of incoming events: an app with neither a GMP nor an admob app id records nothing. */
    static boolean O000000o(O0000oo0 event, O0O0oO app) {
        return event != null && (!TextUtils.isEmpty(app.O0000OoO) || !TextUtils.isEmpty(app.O00oOooO));
    }

    /** The param of the event with that name, null when absent. */
    static O00OoO0O O000000o(O00Oo0oo event, String name) {
        for (O00OoO0O param : event.O0000oO()) {
            if (param.O0000oO0().equals(name)) {
                return param;
            }
        }
        return null;
    }

    /** Index of the user property with that name in the bundle, -1 when absent. */
    static int O000000o(O00OoOo0 bundle, String name) {
        for (int i = 0; i < bundle.O0000o0o(); i++) {
            if (name.equals(bundle.O00000oo(i).O0000o())) {
                return i;
            }
        }
        return -1;
    }

    /** Sets the event param name to value (Long, String or Double), replacing a param of that name. */
    static void O000000o(O00OooOO event, String name, Object value) {
        O00OoO0o builder = O00OoO0O.O00oOooO();
        builder.O000000o(name);
        if (value instanceof Long) {
            builder.O000000o((Long) value);
        } else if (value instanceof String) {
            builder.O00000Oo((String) value);
        } else if (value instanceof Double) {
            builder.setDoubleValue((Double) value);
        }
        O00OoO0O param = (O00OoO0O) builder.O0000Oo0();
        for (int i = 0; i < event.O0000OoO(); i++) {
            if (name.equals(event.O00000Oo(i).O0000oO0())) {
                event.O000000o(i, param);
                return;
            }
        }
        event.O000000o(param);
    }

    /** Merges serialized message bytes into the builder. */
    static void O000000o(O00oo builder, byte[] data) throws IOException {
        builder.O000000o(data);
    }

    /** Value of the event param with that name (String, Long or Double), null when absent. */
    static Object O00000Oo(O00Oo0oo event, String name) {
        O00OoO0O param = O000000o(event, name);
        return param == null ? null : param.getValue();
    }

    /** Readable dump of an upload batch (field numbers, nested messages in braces) for verbose logs. */
    String O000000o(BundleBatch batch) {
        try {
            return "\nbatch {\n" + UnknownFieldSet.parseFrom(batch.toByteArray()) + "}\n";
        } catch (IOException e) {
            O000000o.O00000oO().O0000o0O().O000000o("Failed to print upload batch", e);
            return null;
        }
    }

    /** The event proto of a raw event (its data column): name, timestamps and params. */
    O00Oo0oo O000000o(O0000o raw) {
        O00OooOO event = O00Oo0oo.newBuilder();
        event.O000000o(raw.O00000Oo);
        event.setTimestamp(raw.O00000o);
        if (raw.O00000oO != 0L) {
            event.setPreviousTimestamp(raw.O00000oO);
        }
        O0000oO names = new O0000oO(raw.O00000oo);
        while (names.hasNext()) {
            String name = names.next();
            Object value = raw.O00000oo.O00000o0(name);
            O00OoO0o param = O00OoO0O.O00oOooO();
            param.O000000o(name);
            if (value instanceof String) {
                param.O00000Oo((String) value);
            } else if (value instanceof Long || value instanceof Integer) {
                param.O000000o(((Number) value).longValue());
            } else if (value instanceof Double || value instanceof Float) {
                param.setDoubleValue(((Number) value).doubleValue());
            } else {
                // Nested bundles were counted as extra events when logged; they have no param form.
                continue;
            }
            event.O000000o(param);
        }
        return (O00Oo0oo) event.O0000Oo0();
    }

    /** Sets the value of a user-property builder from a Long, String or Double. */
    void O000000o(O00OooOo property, Object value) {
        if (value instanceof Long || value instanceof Integer) {
            property.O000000o(((Number) value).longValue());
        } else if (value instanceof String) {
            property.setStringValue((String) value);
        } else if (value instanceof Double || value instanceof Float) {
            property.setDoubleValue(((Number) value).doubleValue());
        } else {
            O000000o.O00000oO().O0000o0O().O000000o("Ignoring invalid (type) user attribute value", value);
        }
    }

    /** Fingerprint of bytes: the first 8 bytes of their MD5 digest. */
    long O000000o(byte[] data) {
        try {
            return ByteBuffer.wrap(MessageDigest.getInstance("MD5").digest(data)).getLong();
        } catch (NoSuchAlgorithmException e) {
            O000000o.O00000oO().O0000o0O().O000000o("Failed to compute fingerprint", e);
            return 0L;
        }
    }

    /** True when interval ms have passed since time (0 = never, so always passed); a clock set back counts too. */
    boolean O000000o(long time, long interval) {
        return time == 0L || interval <= 0L || Math.abs(O000000o.O000000o().currentTimeMillis() - time) > interval;
    }

    /** Gzip-compresses bundle bytes (queue.data). */
    byte[] O00000Oo(byte[] data) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                gzip.write(data);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            O000000o.O00000oO().O0000o0O().O000000o("Failed to gzip content", e);
            throw e;
        }
    }
}
