/*
 * Holds one app's settings and counters as column/value pairs keyed by app_id. Getters fill in a
 * default when a column is absent, and every setter goes through one change-tracking helper.
 * Booleans are stored as 1/0 Longs and the safelist as a comma-joined string. The dirty flag
 * starts true and is raised again only when a setter really changes a value; clean() is the only
 * way to lower it.
 */
package com.google.android.gms.measurement.internal;

import android.content.ContentValues;
import android.text.TextUtils;
import com.google.android.gms.common.internal.Preconditions;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * One row of the apps table, kept as ContentValues (column → value). Setters mark the record dirty when the
 * value changes; O0000Ooo writes dirty records back and marks them clean.
 */
final class O00o000 {
    // The apps columns this record owns (app_id is the key); O0000Ooo creates them.
    static final String[] COLUMNS = {"app_instance_id TEXT", "gmp_app_id TEXT", "ad_id TEXT",
            "analytics_instance_id TEXT", "instance_id TEXT", "admob_app_id TEXT", "app_version TEXT",
            "app_version_int INTEGER", "app_store TEXT", "sdk_version INTEGER", "module_version INTEGER",
            "client_option INTEGER", "install_time INTEGER", "measurement_enabled INTEGER", "ad_id_collection INTEGER",
            "ad_personalization INTEGER", "safelisted_events TEXT", "config_fetched_time INTEGER DEFAULT 0",
            "failed_config_fetch_time INTEGER DEFAULT 0", "bundle_start_timestamp INTEGER", "bundle_end_timestamp INTEGER",
            "bundle_index INTEGER", "aux_timestamp INTEGER"};
    private final O00Ooo0o runtime;
    final ContentValues values = new ContentValues();
    private boolean dirty = true; // a new record is not stored yet

    /**
     * Preconditions throw on a null runtime or a null or empty appId before any field or column is
     * written.
     */
    O00o000(O00Ooo0o runtime, String appId) {
        Preconditions.checkNotNull(runtime);
        Preconditions.checkNotEmpty(appId);
        this.runtime = runtime;
        values.put("app_id", appId);
    }

    /** Marks the record as equal to its stored row (after a load or a write). */
    void clean() {
        dirty = false;
    }

    private void set(String column, Object value) {
        runtime.O00000Oo().O0000O0o();
        // containsKey is needed so that setting null on an absent column still stores an explicit
        // null and marks the record dirty. Objects.equals compares boxed values, so setting
        // module_version 5 when 5 is stored returns here and leaves dirty unchanged.
        if (values.containsKey(column) && Objects.equals(values.get(column), value)) {
            return;
        }
        dirty = true;
        // putNull keeps the key present with a null value, so a later identical null set is caught
        // by the check above.
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else {
            // Every non-String value reaching here is a Long, either an autoboxed long or a flag()
            // result, so the cast holds; any other type would throw ClassCastException.
            values.put(column, (Long) value);
        }
    }

    private String string(String column) {
        return values.getAsString(column);
    }

    /**
     * getAsLong yields null for a missing or null column, and absent replaces it, e.g.
     * number("bundle_index", 0) on a new record gives 0.
     */
    private long number(String column, long absent) {
        Long value = values.getAsLong(column);
        return value == null ? absent : value;
    }

    private static Long flag(Boolean value) {
        // A null Boolean stays null, so ad_personalization can record "not set" apart from false.
        return value == null ? null : value ? 1L : 0L;
    }

    String O000000o() {
        return string("ad_id");
    }

    void O000000o(Boolean adPersonalization) {
        set("ad_personalization", flag(adPersonalization));
    }

    // Safelisted event names, comma-joined ("" = empty list, null = no safelist).
    void O000000o(List<String> safelist) {
        set("safelisted_events", safelist == null ? null : TextUtils.join(",", safelist));
    }

    void O000000o(String admobAppId) {
        set("admob_app_id", admobAppId);
    }

    void O000000o(boolean adIdCollection) {
        set("ad_id_collection", flag(adIdCollection));
    }

    void O000000o(long moduleVersion) {
        set("module_version", moduleVersion);
    }

    /**
     * Reverses the comma join: a null column gives null, "" gives an empty list, and "a,b" gives
     * [a, b]. Arrays.asList returns a fixed-size list, so callers cannot add to it.
     */
    List<String> O00000Oo() {
        String joined = string("safelisted_events");
        if (joined == null) {
            return null;
        }
        return joined.isEmpty() ? Collections.emptyList() : Arrays.asList(joined.split(","));
    }

    void O00000Oo(String appInstanceId) {
        set("app_instance_id", appInstanceId);
    }

    void O00000Oo(boolean measurementEnabled) {
        set("measurement_enabled", flag(measurementEnabled));
    }

    void O00000Oo(long versionCode) {
        set("app_version_int", versionCode);
    }

    /** Counts one more bundle (its index is O0000oo0()). */
    void O00000o() {
        set("bundle_index", number("bundle_index", 0) + 1);
    }

    void O00000o(String versionName) {
        set("app_version", versionName);
    }

    void O00000o0(String appStore) {
        set("app_store", appStore);
    }

    void O00000o0(long configFetchedTime) {
        set("config_fetched_time", configFetchedTime);
    }

    long O00000oO() {
        return number("module_version", 0);
    }

    void O00000oO(String analyticsInstanceId) {
        set("analytics_instance_id", analyticsInstanceId);
    }

    boolean O00000oo() {
        // An absent ad_id_collection column reads as false.
        return number("ad_id_collection", 0) != 0;
    }

    void O00000oo(String gmpAppId) {
        set("gmp_app_id", gmpAppId);
    }

    boolean O0000O0o() {
        // An absent measurement_enabled column reads as enabled because the default is 1.
        return number("measurement_enabled", 1) != 0;
    }

    void O0000O0o(String instanceId) {
        set("instance_id", instanceId);
    }

    boolean O0000OOo() {
        // Stays true for a new record until clean() runs, even if no setter was called.
        return dirty;
    }

    void O0000OOo(String adId) {
        set("ad_id", adId);
    }

    long O0000Oo() {
        return number("failed_config_fetch_time", 0);
    }

    void O0000Oo(long installTime) {
        set("install_time", installTime);
    }

    // Integer.MIN_VALUE = unknown.
    long O0000Oo0() {
        return number("app_version_int", Integer.MIN_VALUE);
    }

    void O0000OoO(long clientOption) {
        set("client_option", clientOption);
    }

    void O0000Ooo(long failedConfigFetchTime) {
        set("failed_config_fetch_time", failedConfigFetchTime);
    }

    long O0000o() {
        return number("install_time", 0);
    }

    void O0000o0(long bundleEnd) {
        set("bundle_end_timestamp", bundleEnd);
    }

    void O0000o00(long sdkVersion) {
        set("sdk_version", sdkVersion);
    }

    void O0000o0O(long auxTimestamp) {
        set("aux_timestamp", auxTimestamp);
    }

    void O0000o0o(long bundleStart) {
        set("bundle_start_timestamp", bundleStart);
    }

    long O0000oO() {
        return number("config_fetched_time", 0);
    }

    long O0000oO0() {
        return number("client_option", 0);
    }

    long O0000oOO() {
        return number("sdk_version", 0);
    }

    long O0000oOo() {
        return number("bundle_start_timestamp", 0);
    }

    long O0000oo() {
        return number("bundle_end_timestamp", 0);
    }

    long O0000oo0() {
        return number("bundle_index", 0);
    }

    Boolean O0000ooO() {
        Long value = values.getAsLong("ad_personalization");
        // Unlike the other flag getters, this keeps three states: null when the column is absent
        // or null, otherwise value != 0.
        return value == null ? null : value != 0;
    }

    String O0000ooo() {
        return string("admob_app_id");
    }

    String O000O00o() {
        return string("app_instance_id");
    }

    String O000O0OO() {
        return string("app_store");
    }

    String O000O0Oo() {
        return string("app_version");
    }

    String O000O0o0() {
        return string("gmp_app_id");
    }

    String O00oOoOo() {
        return string("analytics_instance_id");
    }

    String O00oOooO() {
        return string("instance_id");
    }

    String O00oOooo() {
        // Never null or empty, because the constructor checks appId and no setter writes app_id.
        return string("app_id");
    }
}
