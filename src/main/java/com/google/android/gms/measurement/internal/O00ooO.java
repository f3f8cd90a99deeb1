package com.google.android.gms.measurement.internal;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Pair;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The engine's preferences: upload and fetch times, the day offset, and the device ad id per app. Twin: Config. */
final class O00ooO extends Config {
    static final String PREFS = "com.google.android.gms.measurement.prefs";
    private static final long AD_ID_CACHE_MS = 60L * 60 * 1000;
    /** Last successful upload or config fetch. */
    final LongPreference O0000Oo = new LongPreference(this, "last_upload");
    /** Last upload attempt; 0 after a success. */
    final LongPreference O0000OoO = new LongPreference(this, "last_upload_attempt");
    /** Last answer 503 or 429 from the server. */
    final LongPreference O0000Oo0 = new LongPreference(this, "backoff");
    private final Map<String, Pair<String, Boolean>> adIds = new HashMap<>();
    private final Map<String, Long> adIdReadTimes = new HashMap<>();
    private SharedPreferences prefs;

    O00ooO(O0O0OO owner) {
        super(owner);
        timeOffset = new LongPreference(this, "midnight_offset");
    }

    @Override
    protected boolean onInitialize() {
        prefs = O000000o.O00000o0().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return false;
    }

    SharedPreferences O00000o0() {
        O0000O0o();
        return prefs;
    }

    /** (ad id, limit ad tracking) when the consent grants ad storage; ("", false) otherwise. */
    Pair<String, Boolean> O000000o(String appId, O0000Oo0 consent) {
        if (!consent.O000000o(O0000OOo.AD_STORAGE)) {
            return new Pair<>("", false);
        }
        return adId(appId);
    }

    /** MD5 of the ad id (hex), which the app record keeps to notice a changed ad id; null when there is none. */
    String O00000Oo(String appId) {
        String id = adId(appId).first;
        if (id.isEmpty()) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(id.getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            O000000o.O00000oO().O0000o0O().O000000o("Failed to hash ad id", e);
            return null;
        }
    }

    /** The device ad id from the system settings "advertising_id" / "limit_ad_tracking", read again after an hour. */
    private Pair<String, Boolean> adId(String appId) {
        O0000OOo();
        long now = O000000o.O000000o().elapsedRealtime();
        Long readAt = adIdReadTimes.get(appId);
        if (readAt != null && now - readAt < AD_ID_CACHE_MS) {
            return adIds.get(appId);
        }
        ContentResolver resolver = O000000o.O00000o0().getContentResolver();
        String id = Settings.Secure.getString(resolver, "advertising_id");
        boolean limitAdTracking = Settings.Secure.getInt(resolver, "limit_ad_tracking", 0) != 0;
        Pair<String, Boolean> info = new Pair<>(id == null ? "" : id, limitAdTracking);
        adIds.put(appId, info);
        adIdReadTimes.put(appId, now);
        return info;
    }
}
