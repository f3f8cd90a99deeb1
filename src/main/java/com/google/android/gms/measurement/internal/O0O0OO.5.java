package com.google.android.gms.measurement.internal;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.TextUtils;
import com.google.android.gms.common.internal.Preconditions;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class O0O0OO implements O00o0O00 {
    private O0000Ooo O00000o0;
    private O00oooo O00000oO;
    private O00ooO O0000Oo0_3;
    private O00Oo0oO O0000OoO;
    private boolean O0000o0;
    private List O0000o0o_2;
    private boolean O0000oO;
    private int O0000oO0;
    private boolean O0000oOO;
    private FileLock O0000oo0;
    private List O0000ooO;
    private List O0000ooo;
    private O00oOO00 O000O00o;
    private String O000O0OO;
    private final O00Ooo0o O0000Ooo;
    private long O00oOooO;
    private final O00OOOo O00000Oo_4;
    private final O00OoOO O000000o;
    private final Map O00oOooo;

    final void O000000o(O0O0oO app) {
        O00000Oo().O0000O0o();
        O0000O0o();
        Preconditions.checkNotNull(app);
        Preconditions.checkNotEmpty(app.O0000Oo);
        if (O00000oO(app)) {
            O0000Ooo database = O00000o0;
            O000000o(database);
            O00o000 stored = database.O00000o0(app.O0000Oo);
            // The app now has a GMP app id where it had none: force a new config fetch
            if (stored != null && TextUtils.isEmpty(stored.O000O0o0()) && !TextUtils.isEmpty(app.O0000OoO)) {
                stored.O00000o0(0L);
                O0000Ooo updateDatabase = O00000o0;
                O000000o(updateDatabase);
                updateDatabase.O000000o(stored);
                O00OoOO configStore = O000000o;
                O000000o(configStore);
                configStore.O00000o(app.O0000Oo);
            }
            // Without O0000o set, only O00000o0 runs, with no events and no transaction.
            if (!app.O0000o) {
                O00000o0(app);
                return;
            }
            long timestamp = app.O0000oo0;
            // A timestamp of 0 means none was given, so the current time is used.
            if (timestamp == 0L) {
                timestamp = O000000o().O000000o();
            }
            O0000Ooo.O0000oO0().O0000o();
            int appType = app.O0000oo;
            // Only types 0 and 1 are accepted. Anything else is logged and treated as 0.
            if (appType != 0 && appType != 1) {
                O00000oO().O0000oOO()
                        .O000000o("Incorrect app type, assuming installed app. appId, appType",
                        O00O0oo0.O000000o(app.O0000Oo), Integer.valueOf(appType));
                appType = 0;
            }
            O0000Ooo transactionDatabase = O00000o0;
            O000000o(transactionDatabase);
            // Everything up to the O0000Ooo call in this try block is one transaction. The finally
            // block always ends it, so an exception leaves the writes uncommitted.
            transactionDatabase.O0000oOo();
            try {
                O0000Ooo propertyDatabase = O00000o0;
                O000000o(propertyDatabase);
                O0O0Ooo npaProperty = propertyDatabase.O00000oo(app.O0000Oo, "_npa");
                // Only an "_npa" value that was set automatically follows the app's setting
                if (npaProperty == null || "auto".equals(npaProperty.O00000Oo)) {
                    if (app.O00oOooo != null) {
                        O0O0Oo0 npa = new O0O0Oo0("_npa", timestamp,
                                Long.valueOf(app.O00oOooo.booleanValue() ? 1L : 0L), "auto");
                        // A new "auto" value is written only when none exists or it differs. A
                        // user-set "_npa" is never overwritten here.
                        if (npaProperty == null || !npaProperty.O00000oO.equals(npa.O0000o00)) {
                            O00000Oo(npa, app);
                        }
                    } else if (npaProperty != null) {
                        // When the app gives no value, an existing "auto" property is passed on
                        // with a null value through O000000o rather than O00000Oo.
                        O000000o(new O0O0Oo0("_npa", timestamp, null, "auto"), app);
                    }
                }
                O0000Ooo metadataDatabase = O00000o0;
                O000000o(metadataDatabase);
                String appId = app.O0000Oo;
                Preconditions.checkNotNull(appId);
                O00o000 metadata = metadataDatabase.O00000o0(appId);
                if (metadata != null && O0000ooO().O000000o(app.O0000OoO, metadata.O000O0o0(), app.O00oOooO, metadata.O0000ooo())) {
                    O00000oO().O0000oOO()
                            .O000000o("New GMP App Id passed in. Removing cached database data. appId",
                            O00O0oo0.O000000o(metadata.O00oOooo()));
                    O0000Ooo deleteDatabase = O00000o0;
                    O000000o(deleteDatabase);
                    String staleAppId = metadata.O00oOooo();
                    deleteDatabase.O0000OOo();
                    deleteDatabase.O0000O0o();
                    Preconditions.checkNotEmpty(staleAppId);
                    try {
                        SQLiteDatabase sqlite = deleteDatabase.O0000oO();
                        String[] args = {staleAppId};
                        // Deletes the stale app id's rows from every listed table and adds up the
                        // counts. The log line is written only when at least one row went.
                        int deleted = sqlite.delete("events", "app_id=?", args)
                                + sqlite.delete("user_attributes", "app_id=?", args)
                                + sqlite.delete("conditional_properties", "app_id=?", args)
                                + sqlite.delete("apps", "app_id=?", args)
                                + sqlite.delete("raw_events", "app_id=?", args)
                                + sqlite.delete("raw_events_metadata", "app_id=?", args)
                                + sqlite.delete("event_filters", "app_id=?", args)
                                + sqlite.delete("property_filters", "app_id=?", args)
                                + sqlite.delete("audience_filter_values", "app_id=?", args)
                                + sqlite.delete("consent_settings", "app_id=?", args);
                        if (deleted > 0) {
                            deleteDatabase.O000000o.O00000oO().O0000oO()
                                    .O000000o("Deleted application data. app, records", staleAppId, Integer.valueOf(deleted));
                        }
                    } catch (SQLiteException e) {
                        deleteDatabase.O000000o.O00000oO().O0000o0O()
                                .O000000o("Error deleting application data. appId, error", O00O0oo0.O000000o(staleAppId), e);
                    }
                    // Clearing metadata skips the version-change check below, so no "_au" event
                    // follows a data wipe. A SQLiteException from the deletes is only logged, and
                    // the method carries on.
                    metadata = null;
                }
                // A changed app version is reported with an "_au" event
                if (metadata != null) {
                    // -2147483648 (Integer.MIN_VALUE) marks a stored version code that is unknown.
                    // In that case only the stored version name is compared, and a null stored
                    // name never counts as a change. The non-short-circuit "|" evaluates both
                    // sides, which has no side effects here.
                    boolean versionCodeChanged = metadata.O0000Oo0() != -2147483648L && metadata.O0000Oo0() != app.O0000oO;
                    String previousVersion = metadata.O000O0Oo();
                    if (versionCodeChanged | (metadata.O0000Oo0() == -2147483648L && previousVersion != null
                            && !previousVersion.equals(app.O0000Ooo))) {
                        Bundle bundle = new Bundle();
                        bundle.putString("_pv", previousVersion);
                        O000000o(new O0000oo0("_au", new O0000oOO(bundle), "auto", timestamp), app);
                    }
                }
                // The version comparison above reads metadata loaded before this call.
                O00000o0(app);
                O0000oO0 firstEvent;
                // An installed app (type 0) checks for an earlier "_f" event, and any other type
                // checks for "_v". With none found, the first-open or first-visit path runs.
                // Otherwise only a "_cd" event may be logged, when O0000oO0 is set.
                if (appType == 0) {
                    O0000Ooo countDatabase = O00000o0;
                    O000000o(countDatabase);
                    firstEvent = countDatabase.O00000oO(app.O0000Oo, "_f");
                } else {
                    O0000Ooo countDatabase = O00000o0;
                    O000000o(countDatabase);
                    firstEvent = countDatabase.O00000oO(app.O0000Oo, "_v");
                }
                O0000oo0 event;
                if (firstEvent == null) {
                    // Start of the next full hour
                    long nextHour = (timestamp / 3600000L + 1L) * 3600000L;
                    if (appType == 0) {
                        O00000Oo(new O0O0Oo0("_fot", timestamp, Long.valueOf(nextHour), "auto"), app);
                        O00000Oo().O0000O0o();
                        O00Oo0oO referrerReporter = O0000OoO;
                        Preconditions.checkNotNull(referrerReporter);
                        String packageName = app.O0000Oo;
                        if (packageName != null && !packageName.isEmpty()) {
                            referrerReporter.O000000o.O00000Oo().O0000O0o();
                            if (!referrerReporter.O000000o()) {
                                referrerReporter.O000000o.O00000oO().O0000oO0()
                                        .O000000o("Install Referrer Reporter is not available");
                            } else {
                                O00Oo0o connection = new O00Oo0o(referrerReporter, packageName);
                                referrerReporter.O000000o.O00000Oo().O0000O0o();
                                Intent intent = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE");
                                intent.setComponent(new ComponentName("com.android.vending",
                                        "com.google.android.finsky.externalreferrer.GetInstallReferrerService"));
                                PackageManager packageManager = referrerReporter.O000000o.O00000o0().getPackageManager();
                                if (packageManager == null) {
                                    referrerReporter.O000000o.O00000oO().O0000oo0()
                                            .O000000o("Failed to obtain Package Manager to verify binding conditions for Install Referrer");
                                } else {
                                    List<ResolveInfo> services = packageManager.queryIntentServices(intent, 0);
                                    if (services != null && !services.isEmpty()) {
                                        ResolveInfo resolveInfo = services.get(0);
                                        if (resolveInfo.serviceInfo != null) {
                                            String servicePackage = resolveInfo.serviceInfo.packageName;
                                            // Binds only when the resolved service belongs to
                                            // com.android.vending and the reporter is still
                                            // available. A resolved entry with a null serviceInfo
                                            // logs nothing.
                                            if (resolveInfo.serviceInfo.name != null
                                                    && "com.android.vending".equals(servicePackage) && referrerReporter.O000000o()) {
                                                Intent bindIntent = new Intent(intent);
                                                try {
                                                    // Flag 1 is Context.BIND_AUTO_CREATE. A
                                                    // RuntimeException from binding is logged, so the
                                                    // first-open event below is still written.
                                                    boolean bound = com.google.android.gms.common.O0000o0.O000000o_2.O000000o()
                                                            .O000000o(referrerReporter.O000000o.O00000o0(), bindIntent, connection, 1);
                                                    referrerReporter.O000000o.O00000oO().O0000oO()
                                                            .O000000o("Install Referrer Service is",
                                                            bound ? "available" : "not available");
                                                } catch (RuntimeException e) {
                                                    referrerReporter.O000000o.O00000oO().O0000o0O()
                                                            .O000000o("Exception occurred while binding to Install Referrer Service",
                                                            e.getMessage());
                                                }
                                            } else {
                                                referrerReporter.O000000o.O00000oO().O0000oOO()
                                                        .O000000o("Play Store version 8.3.73 or higher required for Install Referrer");
                                            }
                                        }
                                    } else {
                                        referrerReporter.O000000o.O00000oO().O0000oO0()
                                                .O000000o("Play Service for fetching Install Referrer is unavailable on device");
                                    }
                                }
                            }
                        } else {
                            referrerReporter.O000000o.O00000oO().O0000oo0()
                                    .O000000o("Install Referrer Reporter was called with invalid app package name");
                        }
                        O00000Oo().O0000O0o();
                        O0000O0o();
                        // "_uwa", "_pfo", "_sys" and "_sysu" start at 0 and are overwritten only
                        // when package or application info can be read. Missing info is logged,
                        // not thrown.
                        Bundle bundle = new Bundle();
                        bundle.putLong("_c", 1L);
                        bundle.putLong("_r", 1L);
                        bundle.putLong("_uwa", 0L);
                        bundle.putLong("_pfo", 0L);
                        bundle.putLong("_sys", 0L);
                        bundle.putLong("_sysu", 0L);
                        bundle.putLong("_et", 1L);
                        if (app.O0000ooo) {
                            bundle.putLong("_dac", 1L);
                        }
                        String firstOpenAppId = app.O0000Oo;
                        Preconditions.checkNotNull(firstOpenAppId);
                        O0000Ooo firstOpenDatabase = O00000o0;
                        O000000o(firstOpenDatabase);
                        Preconditions.checkNotEmpty(firstOpenAppId);
                        firstOpenDatabase.O0000O0o();
                        firstOpenDatabase.O0000OOo();
                        long previousFirstOpenCount = firstOpenDatabase.O00000o0(firstOpenAppId, "first_open_count");
                        if (O0000Ooo.O00000o0().getPackageManager() == null) {
                            O00000oO().O0000o0O()
                                    .O000000o("PackageManager is null, first open report might be inaccurate. appId",
                                    O00O0oo0.O000000o(firstOpenAppId));
                        } else {
                            PackageInfo packageInfo;
                            try {
                                packageInfo = com.google.android.gms.common.O0000o0O.O00000o0_2.O00000Oo(O0000Ooo.O00000o0())
                                        .O00000Oo(firstOpenAppId, 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                O00000oO().O0000o0O()
                                        .O000000o("Package info is null, first open report might be inaccurate. appId",
                                        O00O0oo0.O000000o(firstOpenAppId), e);
                                packageInfo = null;
                            }
                            // A firstInstallTime of 0 writes no "_fi" property and leaves "_uwa"
                            // at 0.
                            if (packageInfo != null && packageInfo.firstInstallTime != 0L) {
                                boolean firstInstall;
                                if (packageInfo.firstInstallTime != packageInfo.lastUpdateTime) {
                                    // firstInstallTime differing from lastUpdateTime means the app
                                    // was updated since install, so "_fi" is 0 and "_uwa" may be
                                    // set. When the O000OooO flag is on, "_uwa" is set only if the
                                    // stored first-open count is 0.
                                    O0000O0o settings = O0000o0();
                                    O00O00oo uwaFlag = O00O0O0o.O000OooO;
                                    if (settings.O00000oO(null, uwaFlag)) {
                                        if (previousFirstOpenCount == 0L) {
                                            bundle.putLong("_uwa", 1L);
                                        }
                                    } else {
                                        bundle.putLong("_uwa", 1L);
                                    }
                                    firstInstall = false;
                                } else {
                                    firstInstall = true;
                                }
                                O00000Oo(new O0O0Oo0("_fi", timestamp, Long.valueOf(firstInstall ? 1L : 0L), "auto"), app);
                            }
                            ApplicationInfo applicationInfo = null;
                            try {
                                applicationInfo = com.google.android.gms.common.O0000o0O.O00000o0_2.O00000Oo(O0000Ooo.O00000o0())
                                        .O000000o(firstOpenAppId, 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                O00000oO().O0000o0O()
                                        .O000000o("Application info is null, first open report might be inaccurate. appId",
                                        O00O0oo0.O000000o(firstOpenAppId), e);
                            }
                            if (applicationInfo != null) {
                                // 1 is ApplicationInfo.FLAG_SYSTEM and 0x80 is
                                // FLAG_UPDATED_SYSTEM_APP.
                                if ((applicationInfo.flags & 1) != 0) {
                                    bundle.putLong("_sys", 1L);
                                }
                                if ((applicationInfo.flags & 0x80) != 0) {
                                    bundle.putLong("_sysu", 1L);
                                }
                            }
                        }
                        // A negative stored count leaves "_pfo" at its default of 0.
                        if (previousFirstOpenCount >= 0L) {
                            bundle.putLong("_pfo", previousFirstOpenCount);
                        }
                        O00000Oo(new O0000oo0("_f", new O0000oOO(bundle), "auto", timestamp), app);
                    } else {
                        O00000Oo(new O0O0Oo0("_fvt", timestamp, Long.valueOf(nextHour), "auto"), app);
                        O00000Oo().O0000O0o();
                        O0000O0o();
                        Bundle bundle = new Bundle();
                        bundle.putLong("_c", 1L);
                        bundle.putLong("_r", 1L);
                        bundle.putLong("_et", 1L);
                        if (app.O0000ooo) {
                            bundle.putLong("_dac", 1L);
                        }
                        event = new O0000oo0("_v", new O0000oOO(bundle), "auto", timestamp);
                        O00000Oo(event, app);
                    }
                } else if (app.O0000oO0) {
                    Bundle bundle = new Bundle();
                    event = new O0000oo0("_cd", new O0000oOO(bundle), "auto", timestamp);
                    O00000Oo(event, app);
                }
                O0000Ooo commitDatabase = O00000o0;
                O000000o(commitDatabase);
                commitDatabase.O0000Ooo();
            } finally {
                O0000Ooo endDatabase = O00000o0;
                O000000o(endDatabase);
                endDatabase.O0000oo0();
            }
        }
    }

    final void O000000o(Runnable runnable) {
        O00000Oo().O0000O0o();
        // The list is created on first use. Runnables are appended in order, and duplicates are
        // kept.
        if (O0000o0o_2 == null) {
            O0000o0o_2 = new ArrayList<>();
        }
        O0000o0o_2.add(runnable);
    }

    final void O000000o(String appId, int code, Throwable error, byte[] response, Map headers) {
        O00000Oo().O0000O0o();
        O0000O0o();
        Preconditions.checkNotEmpty(appId);
        try {
            // A null body is treated as empty, so the logged size is 0.
            if (response == null) {
                response = new byte[0];
            }
            O00O0oOO infoLog = O00000oO().O0000oO();
            Integer responseSize = response.length;
            infoLog.O000000o("onConfigFetched. Response size", responseSize);
            O0000Ooo database = O00000o0;
            O000000o(database);
            database.O0000oOo();
            try {
                O0000Ooo metadataDatabase = O00000o0;
                O000000o(metadataDatabase);
                O00o000 metadata = metadataDatabase.O00000o0(appId);
                // Only 200, 204 and 304 with no error count as fetched. A 404 is handled with them
                // below, and every other code takes the failure path.
                boolean fetched = (code == 200 || code == 204 || code == 304) && error == null;
                if (metadata == null) {
                    O00000oO().O0000oOO()
                            .O000000o("App does not exist in onConfigFetched. appId", O00O0oo0.O000000o(appId));
                } else if (!fetched && code != 404) {
                    // On failure the metadata gets the current time through O0000Ooo, while
                    // success sets it through O00000o0. The failure time also goes to O0000OoO,
                    // and for 503 or 429 also to O0000Oo0.
                    metadata.O0000Ooo(O000000o().O000000o());
                    O0000Ooo failureDatabase = O00000o0;
                    O000000o(failureDatabase);
                    failureDatabase.O000000o(metadata);
                    O00000oO().O0000oO()
                            .O000000o("Fetching config failed. code, error", Integer.valueOf(code), error);
                    O00OoOO configStore = O000000o;
                    O000000o(configStore);
                    configStore.O00000o0(appId);
                    O0000Oo0_3.O0000OoO.O000000o(O000000o().O000000o());
                    // The server asked to back off
                    if (code == 503 || code == 429) {
                        O0000Oo0_3.O0000Oo0.O000000o(O000000o().O000000o());
                    }
                    O00oOooO();
                } else {
                    List lastModifiedValues;
                    if (headers != null) {
                        lastModifiedValues = (List) headers.get("Last-Modified");
                    } else {
                        lastModifiedValues = null;
                    }
                    String lastModified = lastModifiedValues != null && lastModifiedValues.size() > 0
                            ? (String) lastModifiedValues.get(0) : null;
                    // A 404 or 304 keeps any stored config. An empty one is stored only when none
                    // exists, so a 404 is treated as an empty config rather than a failure.
                    if (code != 404 && code != 304) {
                        O00OoOO configStore = O000000o;
                        O000000o(configStore);
                        // Returning here skips the commit, but the outer finally still clears
                        // O0000oO and calls O0000ooo.
                        if (!configStore.O000000o(appId, response, lastModified)) {
                            // The transaction ends without being marked successful
                            return;
                        }
                    } else {
                        O00OoOO configStore = O000000o;
                        O000000o(configStore);
                        if (configStore.O000000o(appId) == null) {
                            O00OoOO emptyConfigStore = O000000o;
                            O000000o(emptyConfigStore);
                            if (!emptyConfigStore.O000000o(appId, null, null)) {
                                return;
                            }
                        }
                    }
                    metadata.O00000o0(O000000o().O000000o());
                    O0000Ooo successDatabase = O00000o0;
                    O000000o(successDatabase);
                    successDatabase.O000000o(metadata);
                    if (code == 404) {
                        O00000oO().O0000oOo().O000000o("Config not found. Using empty config. appId", appId);
                    } else {
                        O00000oO().O0000oO()
                                .O000000o("Successfully fetched config. Got network response. code, size",
                                Integer.valueOf(code), responseSize);
                    }
                    O00OOOo network = O00000Oo_4;
                    O000000o(network);
                    // The next step depends on O00000Oo_4.O0000Ooo() and O00oOooo(). If either is
                    // false, O00oOooO runs instead of O0000OoO.
                    if (network.O0000Ooo() && O00oOooo()) {
                        O0000OoO();
                    } else {
                        O00oOooO();
                    }
                }
                O0000Ooo commitDatabase = O00000o0;
                O000000o(commitDatabase);
                commitDatabase.O0000Ooo();
            } finally {
                O0000Ooo endDatabase = O00000o0;
                O000000o(endDatabase);
                endDatabase.O0000oo0();
            }
        } finally {
            // Runs on every exit, including the early returns and exceptions above, so this flag
            // cannot stay set after a fetch result arrives.
            O0000oO = false;
            O0000ooo();
        }
    }

    final void O000000o(String appId, O0000Oo0 consent) {
        O00000Oo().O0000O0o();
        O0000O0o();
        // The in-memory map is updated before the database write and keeps the new value even if
        // the insert fails. Insert errors are only logged.
        O00oOooo.put(appId, consent);
        O0000Ooo database = O00000o0;
        O000000o(database);
        Preconditions.checkNotNull(appId);
        Preconditions.checkNotNull(consent);
        database.O0000O0o();
        database.O0000OOo();
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("consent_state", consent.O00000o0());
        try {
            // 5 = SQLiteDatabase.CONFLICT_REPLACE
            if (database.O0000oO().insertWithOnConflict("consent_settings", null, values, 5) == -1L) {
                database.O000000o.O00000oO().O0000o0O()
                        .O000000o("Failed to insert/update consent setting (got -1). appId", O00O0oo0.O000000o(appId));
            }
        } catch (SQLiteException e) {
            database.O000000o.O00000oO().O0000o0O()
                    .O000000o("Error storing consent setting. appId, error", O00O0oo0.O000000o(appId), e);
        }
    }

    public final void O000000o(String appId, O00oOO00 cachedConfig) {
        O00000Oo().O0000O0o();
        String currentAppId = O000O0OO;
        // A null config for a different app id is ignored, so it cannot clear another app's cached
        // config. A non-null config, or any config for the current or first app id, replaces both
        // fields.
        if (currentAppId != null && !currentAppId.equals(appId) && cachedConfig == null) {
            return;
        }
        O000O0OO = appId;
        O000O00o = cachedConfig;
    }

    /**
     * The argument is not used.
     */
    final void O000000o(boolean value) {
        O00oOooO();
    }

    @Override
    public final O00Ooo00 O00000Oo() {
        O00Ooo0o runtime = O0000Ooo;
        // Fails fast if O0000Ooo was never set, rather than returning null.
        Preconditions.checkNotNull(runtime);
        return runtime.O00000Oo();
    }
}
