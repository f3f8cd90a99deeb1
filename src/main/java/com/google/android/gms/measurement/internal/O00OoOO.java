package com.google.android.gms.measurement.internal;

import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OOo;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Remote-config store: the fetched config of each app (proto O00OOo) and its Last-Modified, kept in
 * this component's SharedPreferences by app id and cached in memory. Answers the per-app questions
 * of the engine from it. Also the settings provider of O0000O0o (setting key = flag name).
 */
final class O00OoOO extends Clock implements O00000oo {
    private static final String PREFS = "measurement_remote_config";
    private static final String CONFIG = "config:";
    private static final String LAST_MODIFIED = "last_modified:";
    // Config settings (value "1" or "true") that block all internal ("_" names) / all public events.
    private static final String BLOCK_INTERNAL = "measurement.upload.block_internal";
    private static final String BLOCK_PUBLIC = "measurement.upload.block_public";
    private static final String ACCOUNT_CHECK = "measurement.account.ad_personalization_check";
    // Loaded configs by app id; a null value means the app has none stored.
    private final Map<String, O00OOo> O00000Oo = new HashMap<>();

    O00OoOO(O0O0OO owner) {
        super(owner);
    }

    @Override
    protected boolean onInitialize() {
        return false;
    }

    private SharedPreferences prefs() {
        return O000000o.O00000o0().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // The app's config, null when none was stored.
    synchronized O00OOo O000000o(String appId) {
        if (!O00000Oo.containsKey(appId)) {
            String stored = prefs().getString(CONFIG + appId, null);
            O00OOo config = null;
            if (stored != null) {
                config = parse(appId, Base64.decode(stored, Base64.NO_WRAP));
            }
            O00000Oo.put(appId, config);
        }
        return O00000Oo.get(appId);
    }

    private O00OOo parse(String appId, byte[] data) {
        try {
            return O00OOo.parseFrom(data);
        } catch (IOException | RuntimeException e) {
            O000000o.O00000oO().O0000oOO().O000000o("Unable to parse remote config. appId", O00O0oo0.O000000o(appId), e);
            return null;
        }
    }

    // The app's config setting by key, null when absent.
    @Override
    public String O000000o(String appId, String key) {
        O00OOo config = O000000o(appId);
        return config == null ? null : config.getSettings().get(key);
    }

    private boolean setting(String appId, String key) {
        String value = O000000o(appId, key);
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    // Stores fetched config bytes (null: an empty config) and their Last-Modified. False when the
    // bytes do not parse or cannot be persisted.
    synchronized boolean O000000o(String appId, byte[] data, String lastModified) {
        byte[] bytes = data == null ? new byte[0] : data;
        O00OOo config = parse(appId, bytes);
        if (config == null) {
            return false;
        }
        SharedPreferences.Editor editor = prefs().edit().putString(CONFIG + appId, Base64.encodeToString(bytes, Base64.NO_WRAP));
        if (TextUtils.isEmpty(lastModified)) {
            editor.remove(LAST_MODIFIED + appId);
        } else {
            editor.putString(LAST_MODIFIED + appId, lastModified);
        }
        if (!editor.commit()) {
            O000000o.O00000oO().O0000o0O().O000000o("Failed to store remote config. appId", O00O0oo0.O000000o(appId));
            return false;
        }
        O00000Oo.put(appId, config);
        O000000o.O00000oO().O0000oO().O000000o("Remote config stored. appId, version, size", O00O0oo0.O000000o(appId), config.O0000o0o(), bytes.length);
        return true;
    }

    String O00000Oo(String appId) {
        return prefs().getString(LAST_MODIFIED + appId, null);
    }

    // Sample rate of the event: about one in rate events is kept; 1 (keep all) when not configured.
    int O00000Oo(String appId, String eventName) {
        O00OOo config = O000000o(appId);
        Long rate = config == null ? null : config.getSampleRates().get(eventName);
        return rate == null ? 1 : (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, rate));
    }

    // The app got a new GMP app id: its config (for the old id) is dropped, stored one included.
    synchronized void O00000o(String appId) {
        O00000Oo.remove(appId);
        prefs().edit().remove(CONFIG + appId).remove(LAST_MODIFIED + appId).apply();
    }

    boolean O00000o(String appId, String eventName) {
        O00OOo config = O000000o(appId);
        if (config == null) {
            return false;
        }
        boolean internal = eventName.startsWith("_");
        return config.getBlockedEvents().contains(eventName)
                || (internal && O0000O0o(appId)) || (!internal && O0000OOo(appId));
    }

    // A config fetch failed: forget the loaded copy, the next read loads the stored one again.
    synchronized void O00000o0(String appId) {
        O00000Oo.remove(appId);
    }

    // Conversion events are uploaded in real time, so this answers both "conversion" and "real-time".
    boolean O00000o0(String appId, String eventName) {
        O00OOo config = O000000o(appId);
        return config != null && config.getConversionEvents().contains(eventName);
    }

    // Turn off ad personalization for accounts of a restricted type.
    boolean O00000oO(String appId) {
        return setting(appId, ACCOUNT_CHECK);
    }

    // All internal events of the app are blocked.
    boolean O0000O0o(String appId) {
        return setting(appId, BLOCK_INTERNAL);
    }

    // All public events of the app are blocked.
    boolean O0000OOo(String appId) {
        return setting(appId, BLOCK_PUBLIC);
    }
}
