package com.google.android.gms.measurement.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/** Event and user-property validation (error events, names, values, limits), Bundle and day helpers. */
final class O0O0o0 extends AppInfo {
    // Error codes of "_err" events for names and values (the others, 8-16, are set by O0O0OO).
    private static final int NAME_INVALID = 2;
    private static final int NAME_RESERVED = 3;
    private static final int PARAMS_DROPPED = 5;
    private static final int NAME_TOO_LONG = 6;
    private static final int VALUE_INVALID = 7;
    private static final int MAX_PROPERTY_NAME = 24;
    private static final int MAX_PARAM_NAME = 40;
    private static final int MAX_PROPERTY_VALUE = 36;
    private static final int MAX_INTERNAL_VALUE = 100; // internal ("_") properties such as "_lgclid"
    private static final int MAX_PARAM_VALUE = 100;
    // Letters, digits and '_', starting with a letter; one leading '_' marks an internal name.
    private static final Pattern NAME = Pattern.compile("_?[A-Za-z][A-Za-z0-9_]*");
    private static final String[] RESERVED_PREFIXES = {"ga_", "google_"};
    // Manifest meta-data naming the app id whose events are debug events ("_dbg", realtime "_r").
    static final String DEBUG_APP = "measurement.debug_app";

    private final O00Ooo0o runtime;
    private final SecureRandom random = new SecureRandom();
    private volatile String debugApp;

    O0O0o0(O00Ooo0o runtime) {
        this.runtime = runtime;
    }

    /** Adds the params of the app's cached state (O0O0OO.O000000o(String, O00oOO00)); existing keys win unless overwrite. */
    static void O000000o(O00oOO00 state, Bundle params, boolean overwrite) {
        Bundle extra = state == null ? null : state.O000000o();
        if (extra == null || params == null) {
            return;
        }
        for (String key : extra.keySet()) {
            if (overwrite || !params.containsKey(key)) {
                put(params, key, extra.get(key));
            }
        }
    }

    /** A public event name (not internal): counts toward the public and conversion limits. */
    static boolean O0000OOo(String name) {
        return !TextUtils.isEmpty(name) && !name.startsWith("_");
    }

    /** Adds the app's default params to the event params; the event's own values win. */
    void O000000o(Bundle params, Bundle defaults) {
        if (defaults == null) {
            return;
        }
        for (String key : defaults.keySet()) {
            if (!params.containsKey(key)) {
                O000000o(params, key, defaults.get(key));
            }
        }
    }

    void O000000o(Bundle bundle, String key, Object value) {
        if (bundle != null && !put(bundle, key, value) && value != null) {
            runtime.O00000oO().O0000oOO().O000000o("Not putting event parameter. Invalid value type. name, type",
                    runtime.O0000oOo().O000000o(key), value.getClass().getSimpleName());
        }
    }

    private static boolean put(Bundle bundle, String key, Object value) {
        if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Parcelable[]) {
            bundle.putParcelableArray(key, (Parcelable[]) value);
        } else if (value instanceof Bundle) {
            bundle.putBundle(key, (Bundle) value);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Cleans an event's params: drops invalid names and value types, normalizes numbers to Long/Double, cuts
     * strings, and keeps at most maxParams public params (in name order; internal "_" params always stay).
     * Dropped public params mark the event with "_err"=5.
     */
    void O000000o(O00O0oo event, int maxParams) {
        Bundle params = event.O00000o;
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        int publicParams = 0;
        boolean dropped = false;
        for (String key : keys) {
            Object value = param(params.get(key));
            if (key == null || key.length() > MAX_PARAM_NAME || !NAME.matcher(key).matches() || value == null) {
                runtime.O00000oO().O0000oOO().O000000o("Dropping invalid event parameter. name, value", key, params.get(key));
                params.remove(key);
                continue;
            }
            if (!key.startsWith("_") && ++publicParams > maxParams) {
                params.remove(key);
                dropped = true;
                continue;
            }
            params.remove(key);
            put(params, key, value);
        }
        if (dropped) {
            runtime.O00000oO().O0000oOO().O000000o("Too many event parameters, dropped some. max, count", maxParams, publicParams);
            params.putLong("_err", PARAMS_DROPPED);
        }
    }

    // Stored form of a param value, null when its type cannot be stored.
    private Object param(Object value) {
        if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        }
        if (value instanceof CharSequence) {
            return O000000o(value.toString(), MAX_PARAM_VALUE, false);
        }
        return value instanceof Parcelable[] || value instanceof Bundle ? value : null;
    }

    /** Logs an "_err" event for appId through the reporter: code, the offending name/value and its length. */
    void O000000o(O0O0o00 reporter, String appId, int code, String paramName, String paramValue, int valueLength) {
        Bundle params = new Bundle();
        params.putLong("_err", code);
        if (!TextUtils.isEmpty(paramName)) {
            params.putString(paramName, paramValue);
        }
        if (valueLength > 0) {
            params.putLong("_el", valueLength);
        }
        runtime.O00000oO().O0000oO().O000000o("Logging error event. appId, code", O00O0oo0.O000000o(appId), code);
        reporter.O000000o(appId, "_err", params);
    }

    /** An event parcel for appId; validate cleans the params with the app's limit, withOrigin adds "_o". */
    O0000oo0 O000000o(String appId, String name, Bundle params, String origin, long timestamp, boolean validate,
            boolean withOrigin) {
        O00O0oo event = O00O0oo.O000000o(new O0000oo0(name, new O0000oOO(params), origin, timestamp));
        if (validate) {
            O000000o(event, runtime.O0000o().O00000Oo(appId));
        }
        if (withOrigin && origin != null) {
            event.O00000o.putString("_o", origin);
        }
        return event.O000000o();
    }

    /** True when the new ids name a different app than the stored ones: an id present on both sides differs. */
    boolean O000000o(String gmpAppId, String storedGmpAppId, String admobAppId, String storedAdmobAppId) {
        if (!TextUtils.isEmpty(gmpAppId) && !TextUtils.isEmpty(storedGmpAppId)) {
            return !gmpAppId.equals(storedGmpAppId);
        }
        return TextUtils.isEmpty(gmpAppId) && !TextUtils.isEmpty(admobAppId) && !TextUtils.isEmpty(storedAdmobAppId)
                && !admobAppId.equals(storedAdmobAppId);
    }

    /** At most max characters (code points); ellipsis appends "..." to a cut string. */
    String O000000o(String text, int max, boolean ellipsis) {
        if (text == null || text.codePointCount(0, text.length()) <= max) {
            return text;
        }
        String cut = text.substring(0, text.offsetByCodePoints(0, max));
        return ellipsis ? cut + "..." : cut;
    }

    /** Day number of a time (ms) in a time zone offsetMinutes from UTC. */
    long O000000o(long timestamp, long offsetMinutes) {
        return Math.floorDiv(timestamp + offsetMinutes * 60_000L, 86_400_000L);
    }

    /** The app is in debug mode: its id is the manifest meta-data DEBUG_APP (read once). */
    boolean O00000Oo(String appId) {
        if (debugApp == null) {
            String value = "";
            Context context = runtime.O00000o0();
            try {
                Bundle meta = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                if (meta != null && meta.get(DEBUG_APP) != null) {
                    value = String.valueOf(meta.get(DEBUG_APP));
                }
            } catch (PackageManager.NameNotFoundException e) {
                runtime.O00000oO().O0000o0O().O000000o("Package not found reading debug setting", e);
            }
            debugApp = value;
        }
        return !TextUtils.isEmpty(appId) && appId.equals(debugApp);
    }

    /** The value to store for a user property: Long, Double or String; null (NaN, infinite) drops it silently. */
    Object O00000Oo(String name, Object value) {
        if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        }
        return value instanceof CharSequence ? O000000o(value.toString(), maxValue(name), false) : null;
    }

    /** Error code of a user-property value, 0 when valid (null clears and is valid). */
    int O00000o0(String name, Object value) {
        if (value == null || value instanceof Number || value instanceof Boolean) {
            return 0;
        }
        if (value instanceof CharSequence) {
            String s = value.toString();
            return s.codePointCount(0, s.length()) <= maxValue(name) ? 0 : VALUE_INVALID;
        }
        return VALUE_INVALID;
    }

    private static int maxValue(String name) {
        return name != null && name.startsWith("_") ? MAX_INTERNAL_VALUE : MAX_PROPERTY_VALUE;
    }

    /** Error code of a user-property name, 0 when valid. */
    int O00000oo(String name) {
        if (TextUtils.isEmpty(name) || !NAME.matcher(name).matches()) {
            return NAME_INVALID;
        }
        for (String prefix : RESERVED_PREFIXES) {
            if (name.startsWith(prefix)) {
                return NAME_RESERVED;
            }
        }
        return name.length() > MAX_PROPERTY_NAME ? NAME_TOO_LONG : 0;
    }

    SecureRandom O0000o0() {
        return random;
    }

    @Override
    public SecureRandom getRandom() {
        return O0000o0();
    }
}
