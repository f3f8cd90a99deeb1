package com.google.android.gms.measurement.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Registry of flags. Each flag's name is also the key of the app manifest meta-data that
 * overrides its default (O000000o(Context)). Durations are in ms.
 */
final class O00O0O0o {
    private static final List<O00O00oo<?>> ALL = new ArrayList<>();

    // Remote config fetch: <scheme>://<authority>/config/app/<gmp app id>. The defaults point
    // nowhere (".invalid" never resolves); runs and tests set both by meta-data.
    static final O00O00oo<String> O00000oO = O000000o("measurement.config.url_scheme", "https");
    static final O00O00oo<String> O00000oo = O000000o("measurement.config.url_authority", "config.measurement.invalid");
    // Upload endpoint (POST of a bundle batch); same remark as above.
    static final O00O00oo<String> O0000o = O000000o("measurement.upload.url", "https://upload.measurement.invalid/upload");

    // Upload limits.
    static final O00O00oo<Integer> O0000O0o = O000000o("measurement.upload.max_bundles", 100);
    static final O00O00oo<Integer> O0000OOo = O000000o("measurement.upload.max_batch_size", 65536);
    static final O00O00oo<Integer> O000OOoo_2 = O000000o("measurement.upload.max_bundling_passes", 100);
    static final O00O00oo<Boolean> O000Oo0o_2 = O000000o("measurement.upload.data_hash", true);

    // Daily limits (per app where read through O0000O0o with an app id).
    static final O00O00oo<Integer> O0000OoO = O000000o("measurement.upload.max_events_per_day", 100000);
    static final O00O00oo<Integer> O0000o00 = O000000o("measurement.upload.max_public_events_per_day", 50000);
    static final O00O00oo<Integer> O0000Ooo = O000000o("measurement.upload.max_error_events_per_day", 1000);
    static final O00O00oo<Integer> O0000o0 = O000000o("measurement.upload.max_conversions_per_day", 500);
    static final O00O00oo<Integer> O0000o0O = O000000o("measurement.upload.max_realtime_events_per_day", 100);
    static final O00O00oo<Integer> O0000o0o = O000000o("measurement.store.max_stored_events_per_app", 100000);
    static final O00O00oo<Integer> O00oOoOo_2 = O000000o("measurement.lifetime_value.max_currencies", 4);
    static final O00O00oo<Integer> O000OOoO_2 = O000000o("measurement.experiment.max_ids", 50);

    // Upload scheduling: check-in delays, backoff.
    static final O00O00oo<Long> O0000oo0 = O000000o("measurement.upload.realtime_named_config_delay_ms", 10000L);
    static final O00O00oo<Long> O0000oOo = O000000o("measurement.upload.realtime_delay_ms", 60000L);
    static final O00O00oo<Long> O0000oOO = O000000o("measurement.upload.delay_ms", 3600000L);
    static final O00O00oo<Long> O00oOooo_2 = O000000o("measurement.upload.max_backoff_ms", 3600000L);
    static final O00O00oo<Long> O000O00o = O000000o("measurement.upload.backoff_step_ms", 15000L);
    static final O00O00oo<Integer> O000O0OO_2 = O000000o("measurement.upload.max_backoff_steps", 6);
    static final O00O00oo<Long> O0000oO0 = O000000o("measurement.upload.fallback_min_backoff_ms", 1800000L);
    static final O00O00oo<Long> O0000oo = O000000o("measurement.upload.default_min_backoff_ms", 10000L);
    static final O00O00oo<Long> O00oOooO_2 = O000000o("measurement.config.blocked_app_refetch_ms", 3600000L);

    // Behaviour switches.
    static final O00O00oo<Boolean> O000OooO = O000000o("measurement.first_open.uwa_needs_zero_first_open_count", true);
    static final O00O00oo<Boolean> O000o00O_2 = O000000o("measurement.storage.reset_channel_position", true);
    // On: the app metadata's 12th value (O0O0oO.O0000oOo) is not copied to the app record or bundle.
    static final O00O00oo<Boolean> O000o00o_2 = O000000o("measurement.app.skip_metadata_value_12", false);
    static final O00O00oo<Boolean> O000o0OO_2 = O000000o("measurement.lair.enabled", true);
    static final O00O00oo<Boolean> O000o0Oo_2 = O000000o("measurement.lair.delete_on_every_event", false);
    static final O00O00oo<Boolean> O000o0o0_2 = O000000o("measurement.lair.delete_with_id", true);
    static final O00O00oo<Boolean> O000o0o_2 = O000000o("measurement.lair.clear_only_on_id_change", true);
    static final O00O00oo<Boolean> O000o_2 = O000000o("measurement.lair.keep_instance_id_on_zero_ad_id", true);
    static final O00O00oo<Boolean> O000oO00_2 = O000000o("measurement.event.apply_cached_state", true);
    static final O00O00oo<Boolean> O000oO_2 = O000000o("measurement.safelist.store", true);
    static final O00O00oo<Boolean> O000oO0o_2 = O000000o("measurement.safelist.clear_when_not_stored", true);

    // Read by O0000O0o (its per-app values and statics).
    static final O00O00oo<Integer> MAX_EVENT_NAMES = O000000o("measurement.upload.max_event_names", 500);
    static final O00O00oo<Integer> MAX_EVENT_PARAMS = O000000o("measurement.upload.max_event_parameters", 25);
    static final O00O00oo<Boolean> DEVICE_IDENTIFIERS = O000000o("measurement.upload.device_identifiers", true);
    static final O00O00oo<Boolean> SAMPLING = O000000o("measurement.upload.sampling_enabled", true);
    static final O00O00oo<String> CONFIG_NAME = O000000o("measurement.config.name", "");
    static final O00O00oo<Long> MAX_TIME_SPAN = O000000o("measurement.upload.max_time_span_ms", 86400000L);
    static final O00O00oo<Long> CONFIG_MAX_AGE = O000000o("measurement.config.cache_time_ms", 86400000L);

    private O00O0O0o() {
    }

    private static <V> O00O00oo<V> O000000o(String name, V defaultValue) {
        O00O00oo<V> flag = new O00O00oo<>(name, defaultValue);
        ALL.add(flag);
        return flag;
    }

    /**
     * Loads the settings from the app's manifest meta-data: a key equal to a flag's name sets that
     * flag, a flag without one goes back to its default. Returns every flag's value by name plus
     * all other "measurement.*" meta-data (keys "measurement.id.*" carry experiment ids).
     */
    static synchronized Map<String, String> O000000o(Context context) {
        Map<String, String> values = new TreeMap<>();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                for (String key : meta.keySet()) {
                    Object value = meta.get(key);
                    if (key.startsWith("measurement.") && value != null) {
                        values.put(key, String.valueOf(value));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            Log.w("FA", "Failed to read flag settings from meta-data", e);
        }
        for (O00O00oo<?> flag : ALL) {
            flag.O00000Oo(values.get(flag.O000000o));
            values.put(flag.O000000o, String.valueOf(flag.O000000o(null)));
        }
        return values;
    }
}
