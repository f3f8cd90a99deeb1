package com.google.android.gms.measurement.internal;

import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O0OOo0o;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import com.google.android.gms.common.internal.Preconditions;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class O0O0OO implements O00o0O00 {
    private O0000Ooo O00000o0;
    private O00oooo O00000oO;
    private O00ooO O0000Oo0_3;
    private int O0000o;
    private boolean O0000o0;
    long O0000o0O;
    private boolean O0000oO;
    private int O0000oO0;
    private boolean O0000oOO;
    private FileLock O0000oo0;
    private List O0000ooO;
    private boolean O0000o00 = false;
    private final O0O0o00 O000O0Oo = new O0O0O0o(this);
    private final O00Ooo0o O0000Ooo;
    private long O00oOooO;
    private final O0O00oO O0000Oo;
    private final O0O0OOo O0000O0o_3;
    private final O00OoOO O000000o;

    /**
     * Logs one event for an app. It checks block lists and daily limits, updates the lifetime
     * value and name aggregates, then stores the raw event with its metadata. All database work
     * after the event is built runs between O0000oOo and O0000oo0, and the latter is in a finally
     * block.
     */
    final void O00000o0(O0000oo0 eventParcel, O0O0oO appMetadata) {
        Preconditions.checkNotNull(appMetadata);
        Preconditions.checkNotEmpty(appMetadata.O0000Oo);
        long startNanos = System.nanoTime();
        O00000Oo().O0000O0o();
        O0000O0o();
        String appId = appMetadata.O0000Oo;
        O000000o(O0000O0o_3);
        if (!O0O0OOo.O000000o(eventParcel, appMetadata)) {
            return;
        }
        // When this flag is false, only O00000o0(appMetadata) runs and the event is not stored.
        if (!appMetadata.O0000o) {
            O00000o0(appMetadata);
            return;
        }

        // Events from a blocked source are dropped; a stale config is refetched
        O00OoOO eventFilter = O000000o;
        O000000o(eventFilter);
        if (eventFilter.O00000o(appId, eventParcel.O0000Oo)) {
            O00000oO().O0000oOO()
                    .O000000o("Dropping blocked event. appId", O00O0oo0.O000000o(appId),
                    O0000Ooo.O0000oOo().O000000o(eventParcel.O0000Oo));
            eventFilter = O000000o;
            O000000o(eventFilter);
            // Only apps for which O0000O0o or O0000OOo holds go on to the config age check. Others
            // report code 11 and stop.
            if (!eventFilter.O0000O0o(appId)) {
                eventFilter = O000000o;
                O000000o(eventFilter);
                if (!eventFilter.O0000OOo(appId)) {
                    // "_err" events are not reported again, so a blocked error event does not
                    // produce another error report.
                    if (!"_err".equals(eventParcel.O0000Oo)) {
                        O0000ooO().O000000o(O000O0Oo, appId, 11, "_ev", eventParcel.O0000Oo, 0);
                    }
                    return;
                }
            }
            O0000Ooo database = O00000o0;
            O000000o(database);
            O00o000 appInfo = database.O00000o0(appId);
            if (appInfo != null) {
                // Age is measured from the later of the two timestamps. Math.abs counts a clock
                // set back the same as elapsed time.
                long lastConfigTime = Math.max(appInfo.O0000oO(), appInfo.O0000Oo());
                long sinceConfig = Math.abs(O000000o().O000000o() - lastConfigTime);
                O0000o0();
                if (sinceConfig > (Long) O00O0O0o.O00oOooO_2.O000000o(null)) {
                    O00000oO().O0000o0().O000000o("Fetching config for blocked app");
                    O000000o(appInfo);
                }
            }
            return;
        }

        O00O0oo eventBuilder = O00O0oo.O000000o(eventParcel);
        O0000ooO().O000000o(eventBuilder, O0000o0().O00000Oo(appId));
        O0000oo0 event = eventBuilder.O000000o();
        if (Log.isLoggable(O00000oO().O0000oo(), Log.VERBOSE)) {
            O00000oO().O0000oO().O000000o("Logging event", O0000Ooo.O0000oOo().O000000o(event));
        }
        O0000Ooo database = O00000o0;
        O000000o(database);
        // Paired with O0000oo0 in the finally block, which runs on every exit from the try,
        // including early returns and exceptions.
        database.O0000oOo();
        try {
            O00000o0(appMetadata);
            O0OOo0o.O00000Oo();
            if (!O0000o0().O00000oO(null, O00O0O0o.O000o0OO_2)
                    && O0000o0().O00000oO(null, O00O0O0o.O000o0Oo_2)) {
                database = O00000o0;
                O000000o(database);
                database.O00000Oo(appMetadata.O0000Oo, "_lair");
            }

            // Purchases update the lifetime value kept per currency
            boolean isPurchase = "ecommerce_purchase".equals(event.O0000Oo)
                    || "purchase".equals(event.O0000Oo)
                    || "refund".equals(event.O0000Oo);
            if ("_iap".equals(event.O0000Oo) || isPurchase) {
                String currency = event.O0000OoO.O00000o("currency");
                long value;
                if (isPurchase) {
                    // Amounts are stored as millionths, so a "value" of 12.34 becomes 12340000. A
                    // zero double falls back to the long form of the same param, scaled the same
                    // way.
                    double amount = event.O0000OoO.O000000o("value") * 1E06;
                    if (amount == 0.0) {
                        long fallbackValue = event.O0000OoO.O00000Oo("value");
                        amount = fallbackValue * 1E06;
                    }
                    // Amounts beyond about ±9.22e18, the long range, drop the whole event, not
                    // just the lifetime value.
                    if (amount <= 9.223372036854776E18 && amount >= -9.223372036854776E18) {
                        value = Math.round(amount);
                        // Refunds subtract from the running total.
                        if ("refund".equals(event.O0000Oo)) {
                            value = -value;
                        }
                    } else {
                        O00000oO().O0000oOO()
                                .O000000o("Data lost. Currency value is too big. appId",
                                O00O0oo0.O000000o(appId), amount);
                        database = O00000o0;
                        O000000o(database);
                        database.O0000Ooo();
                        return;
                    }
                } else {
                    // "_iap" values are taken as a long with no scaling.
                    value = event.O0000OoO.O00000Oo("value");
                }
                if (!TextUtils.isEmpty(currency)) {
                    // Locale.US keeps the case mapping independent of the device locale. A code
                    // that is not exactly three letters leaves the lifetime value untouched, while
                    // the event is still logged.
                    String currencyCode = currency.toUpperCase(Locale.US);
                    if (currencyCode.matches("[A-Z]{3}")) {
                        String ltvName = "_ltv_".concat(currencyCode);
                        database = O00000o0;
                        O000000o(database);
                        O0O0Ooo previousLtv = database.O00000oo(appId, ltvName);
                        O0O0Ooo ltv;
                        // A stored value that is not a Long is replaced by this event's value
                        // instead of being added to.
                        if (previousLtv != null && previousLtv.O00000oO instanceof Long) {
                            long previousValue = (Long) previousLtv.O00000oO;
                            ltv = new O0O0Ooo(appId, event.O0000Ooo, ltvName, O000000o().O000000o(),
                                    previousValue + value);
                        } else {
                            database = O00000o0;
                            O000000o(database);
                            // Keeps the newest limit-minus-one "_ltv_" attributes so the new
                            // currency fits under the limit, and deletes up to ten older ones per
                            // call. With a limit of 5, the four most recently set currencies stay
                            // and the fifth to fourteenth newest are removed. This runs only when
                            // no Long total exists yet for this currency.
                            int keptCurrencies = O0000o0().O00000Oo(appId, O00O0O0o.O00oOoOo_2) - 1;
                            Preconditions.checkNotEmpty(appId);
                            database.O0000O0o();
                            database.O0000OOo();
                            try {
                                database.O0000oO()
                                        .execSQL("delete from user_attributes where app_id=? and name in (select name from user_attributes where app_id=? and name like '_ltv_%' order by set_timestamp desc limit ?,10);",
                                        new String[]{appId, appId, String.valueOf(keptCurrencies)});
                            } catch (SQLiteException e) {
                                database.O000000o.O00000oO().O0000o0O()
                                        .O000000o("Error pruning currencies. appId",
                                        O00O0oo0.O000000o(appId), e);
                            }
                            ltv = new O0O0Ooo(appId, event.O0000Ooo, ltvName, O000000o().O000000o(), value);
                        }
                        database = O00000o0;
                        O000000o(database);
                        // A false result means the attribute was not stored. Code 9 is reported
                        // and the event is still processed.
                        if (!database.O000000o(ltv)) {
                            O00000oO().O0000o0O()
                                    .O000000o("Too many unique user properties are set. Ignoring user property. appId",
                                    O00O0oo0.O000000o(appId), O0000Ooo.O0000oOo().O00000o0(ltv.O00000o0),
                                    ltv.O00000oO);
                            O0000ooO().O000000o(O000O0Oo, appId, 9, null, null, 0);
                        }
                    }
                }
            }

            boolean isPublicEvent = O0O0o0.O0000OOo(event.O0000Oo);
            boolean isErrorEvent = "_err".equals(event.O0000Oo);
            O0000ooO();
            // Each bundle inside a parcelable array param counts as an extra event
            O0000oOO params = event.O0000OoO;
            long bundleCount = 0L;
            if (params != null) {
                O0000oO paramNames = new O0000oO(params);
                while (paramNames.hasNext()) {
                    Object param = params.O00000o0(paramNames.next());
                    if (param instanceof Parcelable[]) {
                        bundleCount += ((Parcelable[]) param).length;
                    }
                }
            }
            // This counts the event itself plus one per bundle. Two array params holding 3 and 2
            // bundles count as 6.
            long eventCount = bundleCount + 1L;
            database = O00000o0;
            O000000o(database);
            O0000Oo dailyCounts = database.O000000o(O0000o00(), appId, eventCount, true, isPublicEvent, false,
                    isErrorEvent, false);
            O0000o0();
            long overEventLimit = dailyCounts.O00000Oo - (Integer) O00O0O0o.O0000OoO.O000000o(null);
            if (overEventLimit > 0L) {
                // Logs only at the 1st, 1001st, 2001st and so on event over the limit, so a burst
                // does not flood the log. Every excess event is still dropped.
                if (overEventLimit % 1000L == 1L) {
                    O00000oO().O0000o0O()
                            .O000000o("Data loss. Too many events logged. appId, count",
                            O00O0oo0.O000000o(appId), dailyCounts.O00000Oo);
                }
                database = O00000o0;
                O000000o(database);
                database.O0000Ooo();
                return;
            }
            if (isPublicEvent) {
                O0000o0();
                long overPublicLimit = dailyCounts.O000000o - (Integer) O00O0O0o.O0000o00.O000000o(null);
                if (overPublicLimit > 0L) {
                    if (overPublicLimit % 1000L == 1L) {
                        O00000oO().O0000o0O()
                                .O000000o("Data loss. Too many public events logged. appId, count",
                                O00O0oo0.O000000o(appId), dailyCounts.O000000o);
                    }
                    // Unlike the total limit, going over the public limit is reported with code 16
                    // and the event name.
                    O0000ooO().O000000o(O000O0Oo, appId, 16, "_ev", event.O0000Oo, 0);
                    database = O00000o0;
                    O000000o(database);
                    database.O0000Ooo();
                    return;
                }
            }
            if (isErrorEvent) {
                // The per-app error limit is clamped to 0..1000000 before comparing.
                long overErrorLimit = dailyCounts.O00000o - Math.max(0,
                        Math.min(1000000, O0000o0().O00000Oo(appMetadata.O0000Oo, O00O0O0o.O0000Ooo)));
                if (overErrorLimit > 0L) {
                    // Only the first excess error event is logged.
                    if (overErrorLimit == 1L) {
                        O00000oO().O0000o0O()
                                .O000000o("Too many error events logged. appId, count",
                                O00O0oo0.O000000o(appId), dailyCounts.O00000o);
                    }
                    database = O00000o0;
                    O000000o(database);
                    database.O0000Ooo();
                    return;
                }
            }

            Bundle bundle = event.O0000OoO.O000000o();
            O0000ooO().O000000o(bundle, "_o", event.O0000Ooo);
            // Adds "_dbg" and "_r" set to 1. The "_r" param makes the stored event realtime
            // further down.
            if (O0000ooO().O00000Oo(appId)) {
                O0O0o0 utils = O0000ooO();
                Long one = 1L;
                utils.O000000o(bundle, "_dbg", one);
                O0000ooO().O000000o(bundle, "_r", one);
            }
            if ("_s".equals(event.O0000Oo)) {
                database = O00000o0;
                O000000o(database);
                O0O0Ooo sessionNumber = database.O00000oo(appMetadata.O0000Oo, "_sno");
                if (sessionNumber != null && sessionNumber.O00000oO instanceof Long) {
                    O0000ooO().O000000o(bundle, "_sno", sessionNumber.O00000oO);
                }
            }

            // Keep the stored raw events of the app within the configured limit
            database = O00000o0;
            O000000o(database);
            Preconditions.checkNotEmpty(appId);
            database.O0000O0o();
            database.O0000OOo();
            long deletedEvents;
            try {
                // "limit -1 offset N" keeps the newest N rows by rowid and deletes the rest, with
                // N being the per-app limit clamped to 0..1000000. It runs before this event is
                // inserted, so the table can hold N+1 rows afterwards. A failed delete counts as
                // nothing deleted.
                deletedEvents = database.O0000oO()
                        .delete("raw_events",
                        "rowid in (select rowid from raw_events where app_id=? order by rowid desc limit -1 offset ?)",
                        new String[]{appId,
                        String.valueOf(Math.max(0,
                        Math.min(1000000,
                        database.O000000o.O0000o().O00000Oo(appId, O00O0O0o.O0000o0o))))});
            } catch (SQLiteException e) {
                database.O000000o.O00000oO().O0000o0O()
                        .O000000o("Error deleting over the limit events. appId",
                        O00O0oo0.O000000o(appId), e);
                deletedEvents = 0L;
            }
            if (deletedEvents > 0L) {
                O00000oO().O0000oOO()
                        .O000000o("Data lost. Too many events stored on disk, deleted. appId",
                        O00O0oo0.O000000o(appId), deletedEvents);
            }

            int realtime = 0;
            O0000o rawEvent = new O0000o(O0000Ooo, event.O0000Ooo, appId,
                    event.O0000Oo, event.O0000o00, 0L, bundle);
            database = O00000o0;
            O000000o(database);
            O0000oO0 storedAggregates = database.O00000oO(appId, rawEvent.O00000Oo);
            O0000oO0 aggregates;
            if (storedAggregates == null) {
                database = O00000o0;
                O000000o(database);
                // A name with no stored aggregates is new. Once the app has reached its name
                // limit, new public names are dropped with code 8, while other names are still
                // accepted.
                if (database.O000000o(appId) >= O0000o0().O000000o(appId) && isPublicEvent) {
                    O00000oO().O0000o0O()
                            .O000000o("Too many event names used, ignoring event. appId, name, supported count",
                            O00O0oo0.O000000o(appId),
                            O0000Ooo.O0000oOo().O000000o(rawEvent.O00000Oo),
                            O0000o0().O000000o(appId));
                    O0000ooO().O000000o(O000O0Oo, appId, 8, null, null, 0);
                    return;
                }
                aggregates = new O0000oO0(appId, rawEvent.O00000Oo, 0L, 0L, 0L, rawEvent.O00000o, 0L,
                        null, null, null, null);
            } else {
                // Known names build on their stored aggregates instead of starting from zero.
                rawEvent = rawEvent.O000000o(O0000Ooo, storedAggregates.O00000oo);
                aggregates = storedAggregates.O000000o(rawEvent.O00000o);
            }
            database = O00000o0;
            O000000o(database);
            database.O000000o(aggregates);

            O00000Oo().O0000O0o();
            O0000O0o();
            Preconditions.checkNotNull(rawEvent);
            Preconditions.checkNotNull(appMetadata);
            Preconditions.checkNotEmpty(rawEvent.O000000o);
            Preconditions.checkArgument(rawEvent.O000000o.equals(appMetadata.O0000Oo));

            // Build the metadata stored alongside the raw event
            O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoOo0 metadataBuilder = O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoOo.O000oO0o();
            metadataBuilder.O00000o0(1);
            metadataBuilder.O0000Ooo("android");
            if (!TextUtils.isEmpty(appMetadata.O0000Oo)) {
                metadataBuilder.O000000o(appMetadata.O0000Oo);
            }
            if (!TextUtils.isEmpty(appMetadata.O0000o00)) {
                metadataBuilder.O00000o0(appMetadata.O0000o00);
            }
            if (!TextUtils.isEmpty(appMetadata.O0000Ooo)) {
                metadataBuilder.O00000o(appMetadata.O0000Ooo);
            }
            long appVersion = appMetadata.O0000oO;
            // Integer.MIN_VALUE means no value and leaves the field unset. Any other value is
            // narrowed to int.
            if (appVersion != -2147483648L) {
                metadataBuilder.O000000o((int) appVersion);
            }
            metadataBuilder.O00000oo(appMetadata.O0000o0);
            if (!TextUtils.isEmpty(appMetadata.O0000OoO)) {
                metadataBuilder.O0000Oo0(appMetadata.O0000OoO);
            }
            String consentAppId = appMetadata.O0000Oo;
            Preconditions.checkNotNull(consentAppId);
            metadataBuilder.O00000oO(O000000o(consentAppId).O000000o(O0000Oo0.O000000o(appMetadata.O00oOoOo))
                    .O00000o0());
            if (TextUtils.isEmpty(metadataBuilder.O0000o00()) && !TextUtils.isEmpty(appMetadata.O00oOooO)) {
                metadataBuilder.O0000o0O(appMetadata.O00oOooO);
            }
            long installTime = appMetadata.O0000o0O;
            // Zero is left unset.
            if (installTime != 0L) {
                metadataBuilder.O00000o0(installTime);
            }
            metadataBuilder.O00000o(appMetadata.O000O00o);

            // Experiment ids come from flags named "measurement.id.*"
            O0O0OOo helper = O0000O0o_3;
            O000000o(helper);
            Map flags = O00O0O0o.O000000o(helper.O00000Oo_4.O0000Ooo.O00000o0());
            List<Integer> experimentIds;
            if (flags != null && flags.size() != 0) {
                experimentIds = new ArrayList<>();
                int maxExperimentIds = (Integer) O00O0O0o.O000OOoO_2.O000000o(null);
                // Only keys starting with "measurement.id." count. Zero and unparseable values are
                // skipped, and collection stops once maxExperimentIds ids are gathered. With a
                // limit of 2 and three valid flags, two ids are kept and the cap is logged.
                for (Object item : flags.entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    if (!((String) entry.getKey()).startsWith("measurement.id.")) {
                        continue;
                    }
                    try {
                        int experimentId = Integer.parseInt((String) entry.getValue());
                        if (experimentId == 0) {
                            continue;
                        }
                        experimentIds.add(experimentId);
                        if (experimentIds.size() < maxExperimentIds) {
                            continue;
                        }
                        helper.O000000o.O00000oO().O0000oOO()
                                .O000000o("Too many experiment IDs. Number of IDs", experimentIds.size());
                    } catch (NumberFormatException e) {
                        helper.O000000o.O00000oO().O0000oOO()
                                .O000000o("Experiment ID NumberFormatException", e);
                        continue;
                    }
                    // Reached only when the list is full.
                    break;
                }
                // An empty list becomes null, so no ids field is set.
                if (experimentIds.size() == 0) {
                    experimentIds = null;
                }
            } else {
                experimentIds = null;
            }
            if (experimentIds != null) {
                metadataBuilder.O00000o0(experimentIds);
            }

            String storageAppId = appMetadata.O0000Oo;
            Preconditions.checkNotNull(storageAppId);
            O0000Oo0 consent = O000000o(storageAppId).O000000o(O0000Oo0.O000000o(appMetadata.O00oOoOo));
            // The ad id is added only with AD_STORAGE consent, a non-empty id and
            // appMetadata.O0000ooO set. pair.second is added only when non-null.
            if (consent.O000000o(O0000OOo.AD_STORAGE)) {
                Pair pair = O0000Oo0_3.O000000o(appMetadata.O0000Oo, consent);
                if (!TextUtils.isEmpty((CharSequence) pair.first) && appMetadata.O0000ooO) {
                    metadataBuilder.O0000o00((String) pair.first);
                    if (pair.second != null) {
                        metadataBuilder.O000000o((Boolean) pair.second);
                    }
                }
            }
            O0000Ooo.O0000oO0().O0000Oo();
            metadataBuilder.O00000oo(Build.MODEL);
            O0000Ooo.O0000oO0().O0000Oo();
            metadataBuilder.O0000OoO(Build.VERSION.RELEASE);
            metadataBuilder.O00000oO((int) O0000Ooo.O0000oO0().O0000o0O());
            metadataBuilder.O0000o0(O0000Ooo.O0000oO0().O0000o0o());
            if (!O0000o0().O00000oO(null, O00O0O0o.O000o00o_2)) {
                metadataBuilder.O0000Ooo(appMetadata.O0000oOo);
            }
            if (O0000Ooo.O0000Oo()) {
                metadataBuilder.O0000Ooo();
                if (!TextUtils.isEmpty(null)) {
                    metadataBuilder.O0000O0o(null);
                }
            }

            database = O00000o0;
            O000000o(database);
            O00o000 appInfo = database.O00000o0(appMetadata.O0000Oo);
            // Only a missing app row is created here. An existing row is used as stored.
            if (appInfo == null) {
                appInfo = new O00o000(O0000Ooo, appMetadata.O0000Oo);
                appInfo.O00000Oo(O000000o(consent));
                appInfo.O00000oO(appMetadata.O0000oOO);
                appInfo.O00000oo(appMetadata.O0000OoO);
                if (consent.O000000o(O0000OOo.AD_STORAGE)) {
                    appInfo.O0000OOo(O0000Oo0_3.O00000Oo(appMetadata.O0000Oo));
                }
                appInfo.O0000o0O(0L);
                appInfo.O0000o0o(0L);
                appInfo.O0000o0(0L);
                appInfo.O00000o(appMetadata.O0000Ooo);
                appInfo.O00000Oo(appMetadata.O0000oO);
                appInfo.O00000o0(appMetadata.O0000o00);
                appInfo.O0000o00(appMetadata.O0000o0);
                appInfo.O0000Oo(appMetadata.O0000o0O);
                appInfo.O00000Oo(appMetadata.O0000o);
                if (!O0000o0().O00000oO(null, O00O0O0o.O000o00o_2)) {
                    appInfo.O000000o(appMetadata.O0000oOo);
                }
                appInfo.O0000OoO(appMetadata.O000O00o);
                database = O00000o0;
                O000000o(database);
                database.O000000o(appInfo);
            }
            // The app instance id requires ANALYTICS_STORAGE consent.
            if (consent.O000000o(O0000OOo.ANALYTICS_STORAGE)
                    && !TextUtils.isEmpty(appInfo.O000O00o())) {
                String appInstanceId = appInfo.O000O00o();
                Preconditions.checkNotNull(appInstanceId);
                metadataBuilder.O00000Oo(appInstanceId);
            }
            if (!TextUtils.isEmpty(appInfo.O00oOoOo())) {
                String firebaseInstanceId = appInfo.O00oOoOo();
                Preconditions.checkNotNull(firebaseInstanceId);
                metadataBuilder.O0000OOo(firebaseInstanceId);
            }

            database = O00000o0;
            O000000o(database);
            List userAttributes = database.O00000o(appMetadata.O0000Oo);
            // Every stored user attribute is copied into this event's metadata.
            for (int index = 0; index < userAttributes.size(); index++) {
                O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OooOo propertyBuilder = O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00Oooo0.O0000oo();
                propertyBuilder.O000000o(((O0O0Ooo) userAttributes.get(index)).O00000o0);
                propertyBuilder.O00000Oo(((O0O0Ooo) userAttributes.get(index)).O00000o);
                O0O0OOo propertyHelper = O0000O0o_3;
                O000000o(propertyHelper);
                propertyHelper.O000000o(propertyBuilder, ((O0O0Ooo) userAttributes.get(index)).O00000oO);
                metadataBuilder.O000000o(propertyBuilder);
            }

            try {
                database = O00000o0;
                O000000o(database);
                O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoOo metadata = (O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoOo) metadataBuilder.O0000Oo0();
                database.O0000O0o();
                database.O0000OOo();
                Preconditions.checkNotNull(metadata);
                Preconditions.checkNotEmpty(metadata.O000o());
                byte[] metadataBytes = metadata.O0000OOo();
                O0O0OOo serializer = database.O00000Oo_4.O0000O0o_3;
                O000000o(serializer);
                // The fingerprint links each raw event row to its metadata row. With
                // CONFLICT_IGNORE, a conflicting metadata row is kept rather than replaced.
                long fingerprint = serializer.O000000o(metadataBytes);
                ContentValues metadataValues = new ContentValues();
                metadataValues.put("app_id", metadata.O000o());
                metadataValues.put("metadata_fingerprint", fingerprint);
                metadataValues.put("metadata", metadataBytes);
                try {
                    database.O0000oO()
                            .insertWithOnConflict("raw_events_metadata", null,
                            metadataValues, SQLiteDatabase.CONFLICT_IGNORE);
                } catch (SQLiteException e) {
                    database.O000000o.O00000oO().O0000o0O()
                            .O000000o("Error storing raw event metadata. appId",
                            O00O0oo0.O000000o(metadata.O000o()), e);
                    // Rethrown, so the raw event is not inserted and the timing log is skipped.
                    // The finally block still runs.
                    throw e;
                }

                // An event is realtime when it carries "_r" or is a realtime event still under its daily limit
                database = O00000o0;
                O000000o(database);
                O0000oO eventParamNames = new O0000oO(rawEvent.O00000oo);
                while (eventParamNames.hasNext()) {
                    if ("_r".equals(eventParamNames.next())) {
                        realtime = 1;
                        break;
                    }
                }
                // An event without "_r" is realtime only when the filter marks its name so and the
                // app's count is still under the realtime limit.
                if (realtime == 0) {
                    O00OoOO realtimeFilter = O000000o;
                    O000000o(realtimeFilter);
                    boolean isRealtimeEvent = realtimeFilter.O00000o0(rawEvent.O000000o, rawEvent.O00000Oo);
                    O0000Ooo countsDatabase = O00000o0;
                    O000000o(countsDatabase);
                    O0000Oo realtimeCounts = countsDatabase.O000000o(O0000o00(), rawEvent.O000000o, false,
                            false, false, false, false);
                    if (isRealtimeEvent && realtimeCounts.O00000oO
                            < O0000o0().O00000Oo(rawEvent.O000000o, O00O0O0o.O0000o0O)) {
                        realtime = 1;
                    }
                }
                database.O0000O0o();
                database.O0000OOo();
                Preconditions.checkNotNull(rawEvent);
                Preconditions.checkNotEmpty(rawEvent.O000000o);
                O0O0OOo eventSerializer = database.O00000Oo_4.O0000O0o_3;
                O000000o(eventSerializer);
                byte[] eventBytes = eventSerializer.O000000o(rawEvent).O0000OOo();
                ContentValues eventValues = new ContentValues();
                eventValues.put("app_id", rawEvent.O000000o);
                eventValues.put("name", rawEvent.O00000Oo);
                eventValues.put("timestamp", rawEvent.O00000o);
                eventValues.put("metadata_fingerprint", fingerprint);
                eventValues.put("data", eventBytes);
                eventValues.put("realtime", realtime);
                try {
                    // SQLiteDatabase.insert returns -1 on failure. O0000o0O is reset only after a
                    // successful insert.
                    if (database.O0000oO().insert("raw_events", null, eventValues) == -1L) {
                        database.O000000o.O00000oO().O0000o0O()
                                .O000000o("Failed to insert raw event (got -1). appId",
                                O00O0oo0.O000000o(rawEvent.O000000o));
                    } else {
                        O0000o0O = 0L;
                    }
                } catch (SQLiteException e) {
                    database.O000000o.O00000oO().O0000o0O()
                            .O000000o("Error storing raw event. appId",
                            O00O0oo0.O000000o(rawEvent.O000000o), e);
                }
            } catch (IOException e) {
                // The raw event is lost, but the O0000Ooo call after this block still runs.
                O00000oO().O0000o0O()
                        .O000000o("Data loss. Failed to insert raw event metadata. appId",
                        O00O0oo0.O000000o(metadataBuilder.O0000Ooo()), e);
            }
            database = O00000o0;
            O000000o(database);
            database.O0000Ooo();
        } finally {
            O0000Ooo transactionDatabase = O00000o0;
            O000000o(transactionDatabase);
            transactionDatabase.O0000oo0();
        }
        O00oOooO();
        // Adding 500000 ns rounds to the nearest millisecond, so 2,600,000 ns logs as 3.
        O00000oO().O0000oO()
                .O000000o("Background event processing time, ms",
                (System.nanoTime() - startNanos + 500000L) / 1000000L);
    }
}
