package com.google.android.gms.measurement.internal;

import java.util.Map;

/** Internal event names and the public names they stand for. */
final class O00oo000 {
    static final Map<String, String> O00000Oo = Map.of(
            "_e", "user_engagement", "_f", "first_open", "_v", "first_visit", "_au", "app_update",
            "_err", "error", "_s", "session_start", "_ai", "ad_impression");

    /** The public name of an internal event name, e.g. "_ai" gives "ad_impression"; null for others. */
    static String O000000o(String internal) {
        return O00000Oo.get(internal);
    }
}
