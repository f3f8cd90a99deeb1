package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import java.util.Map;
import java.util.TreeSet;

/** Formats event and user-property names for log lines: internal names get their meaning, e.g. "first_open(_f)". */
final class LogNameFormatter {
    private static final Map<String, String> PROPERTIES = Map.of(
            "_fot", "first_open_time", "_fi", "first_open_after_install", "_npa", "non_personalized_ads",
            "_sid", "session_id", "_sno", "session_number", "_id", "user_id",
            "_lte", "lifetime_user_engagement", "_se", "session_user_engagement");

    private static String format(String name, Map<String, String> known) {
        String meaning = name == null ? null : known.get(name);
        return meaning == null ? name : meaning + "(" + name + ")";
    }

    /** Event name. */
    String O000000o(String name) {
        return format(name, O00oo000.O00000Oo);
    }

    /** User-property name. */
    String O00000o0(String name) {
        return format(name, PROPERTIES);
    }

    /** Whole event: origin, name and params (sorted by key), for the verbose "Logging event" line. */
    String O000000o(O0000oo0 event) {
        if (event == null) {
            return null;
        }
        StringBuilder text = new StringBuilder("origin=").append(event.O0000Ooo)
                .append(",name=").append(O000000o(event.O0000Oo)).append(",params={");
        if (event.O0000OoO != null) {
            Bundle params = event.O0000OoO.O000000o();
            String separator = "";
            for (String key : new TreeSet<>(params.keySet())) {
                text.append(separator).append(key).append('=').append(params.get(key));
                separator = ", ";
            }
        }
        return text.append('}').toString();
    }
}
