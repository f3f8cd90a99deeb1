package com.google.android.gms.measurement.internal;

import app.shared.analytics.internal.config.flags.CompatUtil;
import app.shared.analytics.internal.config.flags.ThreadPolicyHelper;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.TextUtils;
import com.google.android.gms.common.internal.Preconditions;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class O0O0OO implements O00o0O00 {
    private O00OOo O00000o;
    private O0000Ooo O00000o0;
    private O00oooo O00000oO;
    private O00ooO O0000Oo0_3;
    private boolean O0000o0;
    private int O0000oO0;
    private FileLock O0000oo0;
    private List O0000ooO;
    private List O0000ooo;
    private final O0O0o00 O000O0Oo = new O0O0O0o(this);
    private final O00Ooo0o O0000Ooo;
    private final O00OoOO O000000o;

    /**
     * Сохранение условно-определяемого свойства пользователя (conditional user property).
     *
     * @param conditionalUserProperty условно-определяемое свойство пользователя (conditional user property)
     */
    final void O00000Oo(O00000o0_2 conditionalUserProperty) {
        String str = conditionalUserProperty.O0000Oo;
        Preconditions.checkNotNull(str);
        O0O0oO appConfig = O00000Oo(str);
        if (appConfig != null) {
            O00000Oo(conditionalUserProperty, appConfig);
        }
    }

    /**
     * Добавление условно-определяемого свойства пользователя (conditional user property).
     *
     * @param conditionalUserProperty условно-определяемое свойство пользователя (conditional user property)
     */
    final void O00000Oo(O00000o0_2 conditionalUserProperty, O0O0oO appConfig) {
        Preconditions.checkNotNull(conditionalUserProperty);
        Preconditions.checkNotEmpty(conditionalUserProperty.O0000Oo);
        Preconditions.checkNotNull(conditionalUserProperty.O0000OoO);
        Preconditions.checkNotNull(conditionalUserProperty.O0000Ooo);
        Preconditions.checkNotEmpty(conditionalUserProperty.O0000Ooo.O0000OoO);
        O00000Oo().O0000O0o();
        O0000O0o();
        // Nothing is stored when O00000oO rejects the config. When O0000o is false, only the app
        // record is refreshed and the property is dropped.
        if (!O00000oO(appConfig)) {
            return;
        }
        if (!appConfig.O0000o) {
            O00000o0(appConfig);
            return;
        }
        O00000o0_2 conditionalUserProperty2 = new O00000o0_2(conditionalUserProperty);
        int i = 0;
        conditionalUserProperty2.O0000o0 = false;
        O0000Ooo database = O00000o0;
        O000000o(database);
        // This call is paired with the one in the finally block. Every exit after it, including an
        // exception, reaches that call.
        database.O0000oOo();
        try {
            O0000Ooo database2 = O00000o0;
            O000000o(database2);
            String str = conditionalUserProperty2.O0000Oo;
            Preconditions.checkNotNull(str);
            O00000o0_2 storedProperty = database2.O00000o(str, conditionalUserProperty2.O0000Ooo.O0000OoO);
            // A different origin is only logged. The stored origin still wins in the active branch
            // below.
            if (storedProperty != null && !storedProperty.O0000OoO.equals(conditionalUserProperty2.O0000OoO)) {
                O00000oO().O0000oOO().O000000o("Updating a conditional user property with different origin. name, origin, origin (from DB)", O0000Ooo.O0000oOo().O00000o0(conditionalUserProperty2.O0000Ooo.O0000OoO), conditionalUserProperty2.O0000OoO, storedProperty.O0000OoO);
            }

            // Two paths. With no stored property, or a stored one whose O0000o0 is false, the
            // property turns active at once only if O0000o0O is empty. A stored active property
            // keeps its origin, timestamps, O0000o, O0000o0O, trigger event and value timestamp;
            // only the name and new value come from the argument.
            if (storedProperty == null || !storedProperty.O0000o0) {
                if (TextUtils.isEmpty(conditionalUserProperty2.O0000o0O)) {
                    O0O0Oo0 attribute = conditionalUserProperty2.O0000Ooo;
                    conditionalUserProperty2.O0000Ooo = new O0O0Oo0(attribute.O0000OoO, conditionalUserProperty2.O0000o00, attribute.O00000oO(), conditionalUserProperty2.O0000Ooo.O0000o0O);
                    conditionalUserProperty2.O0000o0 = true;
                    // i marks an activation made by this call. Only then is the trigger event
                    // O0000oO0 logged below, so re-adding an already active property does not log
                    // it again.
                    i = 1;
                }
            } else {
                conditionalUserProperty2.O0000OoO = storedProperty.O0000OoO;
                conditionalUserProperty2.O0000o00 = storedProperty.O0000o00;
                conditionalUserProperty2.O0000o = storedProperty.O0000o;
                conditionalUserProperty2.O0000o0O = storedProperty.O0000o0O;
                conditionalUserProperty2.O0000oO0 = storedProperty.O0000oO0;
                conditionalUserProperty2.O0000o0 = true;
                O0O0Oo0 attribute2 = conditionalUserProperty2.O0000Ooo;
                conditionalUserProperty2.O0000Ooo = new O0O0Oo0(attribute2.O0000OoO, storedProperty.O0000Ooo.O0000Ooo, attribute2.O00000oO(), storedProperty.O0000Ooo.O0000o0O);
            }

            if (conditionalUserProperty2.O0000o0) {
                O0O0Oo0 attribute3 = conditionalUserProperty2.O0000Ooo;
                String propertyAppId = conditionalUserProperty2.O0000Oo;
                Preconditions.checkNotNull(propertyAppId);
                String origin = conditionalUserProperty2.O0000OoO;
                String name = attribute3.O0000OoO;
                long timestamp = attribute3.O0000Ooo;
                Object value = attribute3.O00000oO();
                Preconditions.checkNotNull(value);
                O0O0Ooo userAttribute = new O0O0Ooo(propertyAppId, origin, name, timestamp, value);
                O0000Ooo database3 = O00000o0;
                O000000o(database3);
                if (database3.O000000o(userAttribute)) {
                    O00000oO().O0000o0().O000000o("User property updated immediately", conditionalUserProperty2.O0000Oo, O0000Ooo.O0000oOo().O00000o0(userAttribute.O00000o0), userAttribute.O00000oO);
                } else {
                    O00000oO().O0000o0O().O000000o("(2)Too many active user properties, ignoring", O00O0oo0.O000000o(conditionalUserProperty2.O0000Oo), O0000Ooo.O0000oOo().O00000o0(userAttribute.O00000o0), userAttribute.O00000oO);
                }
                if (i != 0 && conditionalUserProperty2.O0000oO0 != null) {
                    O0000oo0 triggerEvent = conditionalUserProperty2.O0000oO0;
                    O00000o0(new O0000oo0(triggerEvent, conditionalUserProperty2.O0000o00), appConfig);
                }
            }
            O0000Ooo database4 = O00000o0;
            O000000o(database4);
            if (database4.O000000o(conditionalUserProperty2)) {
                O00000oO().O0000o0().O000000o("Conditional property added", conditionalUserProperty2.O0000Oo, O0000Ooo.O0000oOo().O00000o0(conditionalUserProperty2.O0000Ooo.O0000OoO), conditionalUserProperty2.O0000Ooo.O00000oO());
            } else {
                O00000oO().O0000o0O().O000000o("Too many conditional properties, ignoring", O00O0oo0.O000000o(conditionalUserProperty2.O0000Oo), O0000Ooo.O0000oOo().O00000o0(conditionalUserProperty2.O0000Ooo.O0000OoO), conditionalUserProperty2.O0000Ooo.O00000oO());
            }
            O0000Ooo database5 = O00000o0;
            O000000o(database5);
            database5.O0000Ooo();
        } finally {
            O0000Ooo database6 = O00000o0;
            O000000o(database6);
            database6.O0000oo0();
        }
    }

    /**
     * Сохранение событий от клиента.
     *
     * @param event     событие
     * @param appConfig конфигурация приложения, от которого пришли события
     */
    final void O00000Oo(O0000oo0 event, O0O0oO appConfig) {
        Preconditions.checkNotEmpty(appConfig.O0000Oo);
        O00O0oo eventBundle = O00O0oo.O000000o(event);
        O0O0o0 utils = O0000ooO();
        Bundle params = eventBundle.O00000o;
        O0000Ooo database = O00000o0;
        O000000o(database);
        utils.O000000o(params, database.O00000Oo(appConfig.O0000Oo));
        O0000ooO().O000000o(eventBundle, O0000o0().O00000Oo(appConfig.O0000Oo));
        O0000oo0 processedEvent = eventBundle.O000000o();
        // A "_cmp" event whose "_cis" is "referrer API v2" also stores a non-empty gclid as the
        // "_lgclid" user property, origin "auto". This is done before the event itself is logged.
        if ("_cmp".equals(processedEvent.O0000Oo) && "referrer API v2".equals(processedEvent.O0000OoO.O00000o("_cis"))) {
            String gclid = processedEvent.O0000OoO.O00000o("gclid");
            if (!TextUtils.isEmpty(gclid)) {
                O00000Oo(new O0O0Oo0("_lgclid", processedEvent.O0000o00, gclid, "auto"), appConfig);
            }
        }
        O000000o(processedEvent, appConfig);
    }

    /**
     * Сохранение свойства пользователя (user property).
     *
     * @param property  свойство пользователя (user property)
     * @param appConfig конфигурация приложения, от которого пришли события
     */
    final void O00000Oo(O0O0Oo0 property, O0O0oO appConfig) {
        O00000Oo().O0000O0o();
        O0000O0o();
        if (!O00000oO(appConfig)) {
            return;
        }
        if (!appConfig.O0000o) {
            O00000o0(appConfig);
            return;
        }
        int nameError = O0000ooO().O00000oo(property.O0000OoO);
        if (nameError != 0) {
            O0O0o0 utils = O0000ooO();
            String str = property.O0000OoO;
            O0000o0();
            // The name is cut to 24 characters before it is passed as the "_ev" parameter. Its
            // length is reported from the untruncated name, and a null name reports 0.
            String truncatedName = utils.O000000o(str, 24, true);
            String str2 = property.O0000OoO;
            int length = str2 != null ? str2.length() : 0;
            O0000ooO().O000000o(O000O0Oo, appConfig.O0000Oo, nameError, "_ev", truncatedName, length);
            return;
        }
        int valueError = O0000ooO().O00000o0(property.O0000OoO, property.O00000oO());
        if (valueError != 0) {
            O0O0o0 utils2 = O0000ooO();
            String str3 = property.O0000OoO;
            O0000o0();
            String truncatedName2 = utils2.O000000o(str3, 24, true);
            Object value = property.O00000oO();
            // Length is reported only for string values; numbers report 0.
            int valueLength = value != null && (value instanceof String || value instanceof CharSequence) ? value.toString().length() : 0;
            O0000ooO().O000000o(O000O0Oo, appConfig.O0000Oo, valueError, "_ev", truncatedName2, valueLength);
            return;
        }
        Object normalizedValue = O0000ooO().O00000Oo(property.O0000OoO, property.O00000oO());
        // A null normalized value drops the property silently, with no error event.
        if (normalizedValue == null) {
            return;
        }
        if ("_sid".equals(property.O0000OoO)) {
            long timestamp = property.O0000Ooo;
            String sidOrigin = property.O0000o0O;
            String sidAppId = appConfig.O0000Oo;
            Preconditions.checkNotNull(sidAppId);
            O0000Ooo database = O00000o0;
            O000000o(database);
            O0O0Ooo sessionNumber = database.O00000oo(sidAppId, "_sno");
            Object storedValue;
            long lastSessionNumber;
            if (sessionNumber != null && (storedValue = sessionNumber.O00000oO) instanceof Long) {
                lastSessionNumber = (Long) storedValue;
            } else {
                if (sessionNumber != null) {
                    O00000oO().O0000oOO().O000000o("Retrieved last session number from database does not contain a valid (long) value", sessionNumber.O00000oO);
                }
                O0000Ooo database2 = O00000o0;
                O000000o(database2);
                // Backfill only runs when "_sno" is missing or not a Long. The count is then taken
                // from the "_s" record's O00000o0 field.
                O0000oO0 sessionEvents = database2.O00000oO(sidAppId, "_s");
                if (sessionEvents != null) {
                    lastSessionNumber = sessionEvents.O00000o0;
                    O00000oO().O0000oO().O000000o("Backfill the session number. Last used session number", Long.valueOf(lastSessionNumber));
                } else {
                    lastSessionNumber = 0L;
                }
            }
            // Example: a stored "_sno" of 4 gives 5. With no usable "_sno" and no "_s" record the
            // count starts from 0, so the first session gets 1.
            Long nextSessionNumber = lastSessionNumber + 1L;
            // "_sno" is written through this same method before "_sid" itself, so it passes the
            // same validation. Its name is not "_sid", so the recursion stops after one level.
            O00000Oo(new O0O0Oo0("_sno", timestamp, nextSessionNumber, sidOrigin), appConfig);
        }
        String str6 = appConfig.O0000Oo;
        Preconditions.checkNotNull(str6);
        String str7 = property.O0000o0O;
        Preconditions.checkNotNull(str7);
        O0O0Ooo userAttribute = new O0O0Ooo(str6, str7, property.O0000OoO, property.O0000Ooo, normalizedValue);
        O00000oO().O0000oO().O000000o("Setting user property", O0000Ooo.O0000oOo().O00000o0(userAttribute.O00000o0), normalizedValue);
        O0000Ooo database3 = O00000o0;
        O000000o(database3);
        database3.O0000oOo();
        try {
            ThreadPolicyHelper.ensureLoaded();
            // Both checks apply only when the O000o0OO_2 flag is on and the attribute is "_id".
            // With O000o0o_2 on, "_lair" is cleared only if a stored "_id" exists and its value
            // differs. With it off, "_lair" is cleared on every "_id" write.
            if (O0000Ooo.O0000o().O00000oO(null, O00O0O0o.O000o0OO_2) && "_id".equals(userAttribute.O00000o0)) {
                O0000Ooo lairDatabase;
                String lairAppId;
                if (O0000Ooo.O0000o().O00000oO(null, O00O0O0o.O000o0o_2)) {
                    O0000Ooo database5 = O00000o0;
                    O000000o(database5);
                    O0O0Ooo previousId = database5.O00000oo(appConfig.O0000Oo, "_id");
                    if (previousId != null && !userAttribute.O00000oO.equals(previousId.O00000oO)) {
                        lairDatabase = O00000o0;
                        O000000o(lairDatabase);
                        lairAppId = appConfig.O0000Oo;
                        lairDatabase.O00000Oo(lairAppId, "_lair");
                    }
                } else {
                    lairDatabase = O00000o0;
                    O000000o(lairDatabase);
                    lairAppId = appConfig.O0000Oo;
                    lairDatabase.O00000Oo(lairAppId, "_lair");
                }
            }
            // The app record is refreshed inside the same bracketed section as the attribute
            // insert.
            O00000o0(appConfig);
            O0000Ooo database9 = O00000o0;
            O000000o(database9);
            // The outcome is checked after O0000Ooo() has run. A rejected attribute is logged and
            // reported with code 9, but the app record update made above is kept.
            boolean inserted = database9.O000000o(userAttribute);
            O0000Ooo database10 = O00000o0;
            O000000o(database10);
            database10.O0000Ooo();
            if (!inserted) {
                O00000oO().O0000o0O().O000000o("Too many unique user properties are set. Ignoring user property", O0000Ooo.O0000oOo().O00000o0(userAttribute.O00000o0), userAttribute.O00000oO);
                O0000ooO().O000000o(O000O0Oo, appConfig.O0000Oo, 9, null, null, 0);
            }
        } finally {
            O0000Ooo database11 = O00000o0;
            O000000o(database11);
            database11.O0000oo0();
        }
    }

    /**
     * Удаление всех данных приложения из БД.
     *
     * @param appConfig конфигурация приложения
     */
    final void O00000Oo(O0O0oO appConfig) {
        // O0000ooO is copied into a new list before the data is deleted. It stays unchanged when
        // O0000ooO is null.
        if (O0000ooO != null) {
            O0000ooo = new ArrayList<>();
            O0000ooo.addAll(O0000ooO);
        }
        O0000Ooo database = O00000o0;
        O000000o(database);
        String str = appConfig.O0000Oo;
        Preconditions.checkNotNull(str);
        String str2 = str;
        Preconditions.checkNotEmpty(str2);
        database.O0000O0o();
        database.O0000OOo();
        try {
            SQLiteDatabase database2 = database.O0000oO();
            String[] strArr = {str2};
            // The result is the row count summed over ten tables, e.g. 3 + 5 + 2 = 10, all deleted
            // by app_id. An SQLiteException on any delete skips the rest of the statement and is
            // logged, not thrown. The app record is then still re-created below when O0000o is
            // set.
            int delete = database2.delete("apps", "app_id=?", strArr) + database2.delete("events", "app_id=?", strArr) + database2.delete("user_attributes", "app_id=?", strArr) + database2.delete("conditional_properties", "app_id=?", strArr) + database2.delete("raw_events", "app_id=?", strArr) + database2.delete("raw_events_metadata", "app_id=?", strArr) + database2.delete("queue", "app_id=?", strArr) + database2.delete("audience_filter_values", "app_id=?", strArr) + database2.delete("main_event_params", "app_id=?", strArr) + database2.delete("default_event_params", "app_id=?", strArr);
            if (delete > 0) {
                database.O000000o.O00000oO().O0000oO().O000000o("Reset analytics data. app, records", str2, Integer.valueOf(delete));
            }
        } catch (SQLiteException e) {
            database.O000000o.O00000oO().O0000o0O().O000000o("Error resetting analytics data. appId, error", O00O0oo0.O000000o(str2), e);
        }
        // The app record is rebuilt only when O0000o is true. Otherwise the app is left with no
        // row in "apps".
        if (appConfig.O0000o) {
            O000000o(appConfig);
        }
    }

    @Override
    public final O00000Oo_2 O00000o() {
        throw null;
    }

    /**
     * Получение app instance id на рабочем потоке с ожиданием не более 30 секунд.
     *
     * @param appConfig конфигурация приложения
     * @return app instance id или null при ошибке или истечении ожидания
     */
    final String O00000o(O0O0oO appConfig) {
        Future future = O00000Oo().O000000o(new O0O00o0(this, appConfig));
        try {
            // The wait is 30000 ms, i.e. 30 s. On timeout, interrupt or task failure the error is
            // logged and null is returned; callers must handle null.
            int timeout = 30000;
            return (String) future.get((long) timeout, TimeUnit.MILLISECONDS);
        } catch (TimeoutException | InterruptedException | ExecutionException e) {
            O00000oO().O0000o0O().O000000o("Failed to get app instance id. appId", O00O0oo0.O000000o(appConfig.O0000Oo), e);
            return null;
        }
    }

    @Override
    public final Context O00000o0() {
        return O0000Ooo.O00000o0();
    }

    /**
     * Создание или обновление записи приложения в БД по его конфигурации.
     *
     * @param appConfig конфигурация приложения
     * @return запись приложения
     */
    final O00o000 O00000o0(O0O0oO appConfig) {
        String adId;
        O00000Oo().O0000O0o();
        O0000O0o();
        Preconditions.checkNotNull(appConfig);
        Preconditions.checkNotEmpty(appConfig.O0000Oo);
        O0000Ooo database = O00000o0;
        O000000o(database);
        O00o000 app = database.O00000o0(appConfig.O0000Oo);
        // The ad id is read only when AD_STORAGE is granted; otherwise it is "". A record with
        // AD_STORAGE denied therefore never gets its ad id replaced.
        O0000Oo0 consent = O000000o(appConfig.O0000Oo).O000000o(O0000Oo0.O000000o(appConfig.O00oOoOo));
        if (consent.O000000o(O0000OOo.AD_STORAGE)) {
            adId = O0000Oo0_3.O00000Oo(appConfig.O0000Oo);
        } else {
            adId = "";
        }
        if (app == null) {
            O00o000 newApp = new O00o000(O0000Ooo, appConfig.O0000Oo);
            if (consent.O000000o(O0000OOo.ANALYTICS_STORAGE)) {
                newApp.O00000Oo(O000000o(consent));
            }
            if (consent.O000000o(O0000OOo.AD_STORAGE)) {
                newApp.O0000OOo(adId);
            }
            app = newApp;
        } else if (!consent.O000000o(O0000OOo.AD_STORAGE) || adId == null || adId.equals(app.O000000o())) {
            if (TextUtils.isEmpty(app.O000O00o()) && consent.O000000o(O0000OOo.ANALYTICS_STORAGE)) {
                app.O00000Oo(O000000o(consent));
            }
        } else {
            app.O0000OOo(adId);
            ThreadPolicyHelper.ensureLoaded();
            if (!O0000o0().O00000oO(null, O00O0O0o.O000o0OO_2) || !O0000o0().O00000oO(null, O00O0O0o.O000o_2) || !"00000000-0000-0000-0000-000000000000".equals(O0000Oo0_3.O000000o(appConfig.O0000Oo, consent).first)) {
                app.O00000Oo(O000000o(consent));
            }
            ThreadPolicyHelper.ensureLoaded();
            if (O0000o0().O00000oO(null, O00O0O0o.O000o0OO_2) && !"00000000-0000-0000-0000-000000000000".equals(O0000Oo0_3.O000000o(appConfig.O0000Oo, consent).first)) {
                O0000Ooo database2 = O00000o0;
                O000000o(database2);
                if (database2.O00000oo(appConfig.O0000Oo, "_id") != null) {
                    O0000Ooo database3 = O00000o0;
                    O000000o(database3);
                    // After the ad id changes, "_lair" is set to 1 with origin "auto" at the
                    // current time. This happens only if an "_id" is stored and no "_lair" exists
                    // yet, so an existing "_lair" is never overwritten here.
                    if (database3.O00000oo(appConfig.O0000Oo, "_lair") == null) {
                        long now = O000000o().O000000o();
                        O0O0Ooo userAttribute = new O0O0Ooo(appConfig.O0000Oo, "auto", "_lair", now, 1L);
                        O0000Ooo database4 = O00000o0;
                        O000000o(database4);
                        database4.O000000o(userAttribute);
                    }
                }
            }
        }
        app.O00000oo(appConfig.O0000OoO);
        app.O000000o(appConfig.O00oOooO);
        if (!TextUtils.isEmpty(appConfig.O0000oOO)) {
            app.O00000oO(appConfig.O0000oOO);
        }
        // A value of 0 means unset, so the stored value is kept.
        long j = appConfig.O0000o0;
        if (j != 0L) {
            app.O0000o00(j);
        }
        if (!TextUtils.isEmpty(appConfig.O0000Ooo)) {
            app.O00000o(appConfig.O0000Ooo);
        }
        app.O00000Oo(appConfig.O0000oO);
        String str = appConfig.O0000o00;
        if (str != null) {
            app.O00000o0(str);
        }
        app.O0000Oo(appConfig.O0000o0O);
        app.O00000Oo(appConfig.O0000o);
        if (!TextUtils.isEmpty(appConfig.O0000o0o_2)) {
            app.O0000O0o(appConfig.O0000o0o_2);
        }
        // O0000oOo is copied only while the O000o00o_2 flag is off.
        if (!O0000o0().O00000oO(null, O00O0O0o.O000o00o_2)) {
            app.O000000o(appConfig.O0000oOo);
        }
        app.O000000o(appConfig.O0000ooO);
        app.O000000o(appConfig.O00oOooo);
        app.O0000OoO(appConfig.O000O00o);
        CompatUtil.ensureLoaded();
        // With O000oO_2 on, the list from the config is stored. Otherwise the stored list is
        // cleared only when O000oO0o_2 is on.
        if (O0000o0().O00000oO(null, O00O0O0o.O000oO_2)) {
            app.O000000o(appConfig.O000O0OO);
        } else {
            CompatUtil.ensureLoaded();
            if (O0000o0().O00000oO(null, O00O0O0o.O000oO0o_2)) {
                app.O000000o((List) null);
            }
        }
        // The record is written back only when O0000OOo() returns true. Otherwise this call
        // returns it without writing it.
        if (app.O0000OOo()) {
            O0000Ooo database5 = O00000o0;
            O000000o(database5);
            database5.O000000o(app);
        }
        return app;
    }
}
