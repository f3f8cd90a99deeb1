package com.google.android.gms.measurement.internal;

import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O0OOo0o;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O0o0O0O;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import com.google.android.gms.common.internal.Preconditions;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class O0O0OO implements O00o0O00 {

    private O0000Ooo O00000o0;
    private O00oooo O00000oO;
    private boolean O0000o0;
    private boolean O0000oO;
    private boolean O0000oOO;
    private FileLock O0000oo0;
    private O00oOO00 O000O00o;
    private String O000O0OO;
    private final O00Ooo0o O0000Ooo;
    private final O0O00oO O0000Oo;
    private final O0O0OOo O0000O0o_3;
    private final O00OOOo O00000Oo_4;
    private final O00OoOO O000000o;

    final void O000000o(O0000oo0 event, O0O0oO appConfig) {
        Preconditions.checkNotNull(appConfig);
        Preconditions.checkNotEmpty(appConfig.O0000Oo);
        O00000Oo().O0000O0o();
        O0000O0o();
        String appId = appConfig.O0000Oo;
        O0000oo0 filteredEvent = event;
        long timestamp = event.O0000o00;
        O0o0O0O.O00000Oo();
        O0000O0o config = O0000o0();
        O00O00oo flag = O00O0O0o.O000oO00_2;
        O00oOO00 cachedState = null;
        if (config.O00000oO(null, flag)) {
            O00O0oo eventBundle = O00O0oo.O000000o(event);
            O00000Oo().O0000O0o();
            // Reuse the cached state only when it belongs to this app
            if (O000O00o != null) {
                String cachedAppId = O000O0OO;
                // A cached state for a different app id, or with a null id, is never passed; null
                // is passed instead.
                if (cachedAppId != null && cachedAppId.equals(appId)) {
                    cachedState = O000O00o;
                }
            }
            O0O0o0.O000000o(cachedState, eventBundle.O00000o, false);
            filteredEvent = eventBundle.O000000o();
        }
        O000000o(O0000O0o_3);
        // Events rejected by this check are dropped before any stored property is touched.
        if (!O0O0OOo.O000000o(filteredEvent, appConfig)) {
            return;
        }
        // When O0000o is false, no event work is done and only O00000o0(appConfig) runs.
        if (!appConfig.O0000o) {
            O00000o0(appConfig);
            return;
        }
        List<String> list = appConfig.O000O0OO;
        if (list != null) {
            // A non-null list, even an empty one, acts as a safelist and drops every event whose
            // name is not in it. A null list lets every event through.
            if (!list.contains(filteredEvent.O0000Oo)) {
                O00000oO().O0000o0().O000000o("Dropping non-safelisted event. appId, event name, origin", appId, filteredEvent.O0000Oo, filteredEvent.O0000Ooo);
                return;
            }
            Bundle bundle = filteredEvent.O0000OoO.O000000o();
            bundle.putLong("ga_safelisted", 1L);
            // The event is rebuilt around the marked bundle, keeping its name, origin and
            // timestamp.
            filteredEvent = new O0000oo0(filteredEvent.O0000Oo, new O0000oOO(bundle), filteredEvent.O0000Ooo, filteredEvent.O0000o00);
        }
        O0000Ooo db = O00000o0;
        O000000o(db);
        // O0000oOo opens a unit that the finally block always closes with O0000oo0, even when a
        // step throws.
        db.O0000oOo();
        try {
            // Drop conditional user properties whose trigger timed out
            O0000Ooo subbase = O00000o0;
            O000000o(subbase);
            Preconditions.checkNotEmpty(appId);
            subbase.O0000O0o();
            subbase.O0000OOo();
            List<O00000o0_2> properties;
            // A negative timestamp skips the query and the list is empty, so nothing times out,
            // expires or triggers for this event.
            if (timestamp < 0L) {
                subbase.O000000o.O00000oO().O0000oOO().O000000o("Invalid time querying timed out conditional properties", O00O0oo0.O000000o(appId), Long.valueOf(timestamp));
                properties = Collections.emptyList();
            } else {
                // The distance is taken with abs(), so a creation time later than the event also
                // counts. For example, creation 1000, timeout 500 and an event at 1600 give 600 >
                // 500, so the property times out.
                properties = subbase.O000000o("active=0 and app_id=? and abs(? - creation_timestamp) > trigger_timeout", new String[]{appId, String.valueOf(timestamp)});
            }
            for (O00000o0_2 property : properties) {
                if (property != null) {
                    O00000oO().O0000oO().O000000o("User property timed out", property.O0000Oo, O0000Ooo.O0000oOo().O00000o0(property.O0000Ooo.O0000OoO), property.O0000Ooo.O00000oO());
                    O0000oo0 timedOutEvent = property.O0000o0o_2;
                    if (timedOutEvent != null) {
                        // The copy carries the current event's timestamp, not the one stored with
                        // the property.
                        O00000o0(new O0000oo0(timedOutEvent, timestamp), appConfig);
                    }
                    O0000Ooo subbase2 = O00000o0;
                    O000000o(subbase2);
                    subbase2.O000000o(appId, property.O0000Ooo.O0000OoO);
                }
            }
            // Remove active conditional user properties whose time to live has passed
            O0000Ooo subbase3 = O00000o0;
            O000000o(subbase3);
            Preconditions.checkNotEmpty(appId);
            subbase3.O0000O0o();
            subbase3.O0000OOo();
            List<O00000o0_2> expiredProperties;
            if (timestamp < 0L) {
                subbase3.O000000o.O00000oO().O0000oOO().O000000o("Invalid time querying expired conditional properties", O00O0oo0.O000000o(appId), Long.valueOf(timestamp));
                expiredProperties = Collections.emptyList();
            } else {
                expiredProperties = subbase3.O000000o("active<>0 and app_id=? and abs(? - triggered_timestamp) > time_to_live", new String[]{appId, String.valueOf(timestamp)});
            }
            List<O0000oo0> others = new ArrayList<>(expiredProperties.size());
            for (O00000o0_2 property : expiredProperties) {
                if (property != null) {
                    O00000oO().O0000oO().O000000o("User property expired", property.O0000Oo, O0000Ooo.O0000oOo().O00000o0(property.O0000Ooo.O0000OoO), property.O0000Ooo.O00000oO());
                    O0000Ooo subbase4 = O00000o0;
                    O000000o(subbase4);
                    subbase4.O00000Oo(appId, property.O0000Ooo.O0000OoO);
                    O0000oo0 expiredEvent = property.O0000oOO;
                    if (expiredEvent != null) {
                        others.add(expiredEvent);
                    }
                    O0000Ooo subbase5 = O00000o0;
                    O000000o(subbase5);
                    subbase5.O000000o(appId, property.O0000Ooo.O0000OoO);
                }
            }
            // Expired events are sent only after every expired property has been deleted.
            // Timed-out events are sent inside their loop, before their own delete.
            for (O0000oo0 other : others) {
                O00000o0(new O0000oo0(other, timestamp), appConfig);
            }
            // Activate conditional user properties triggered by this event
            O0000Ooo subbase6 = O00000o0;
            O000000o(subbase6);
            String eventName = filteredEvent.O0000Oo;
            Preconditions.checkNotEmpty(appId);
            Preconditions.checkNotEmpty(eventName);
            subbase6.O0000O0o();
            subbase6.O0000OOo();
            List<O00000o0_2> triggerProperties;
            if (timestamp < 0L) {
                subbase6.O000000o.O00000oO().O0000oOO().O000000o("Invalid time querying triggered conditional properties", O00O0oo0.O000000o(appId), subbase6.O000000o.O0000oOo().O000000o(eventName), Long.valueOf(timestamp));
                triggerProperties = Collections.emptyList();
            } else {
                // A property is triggered only while the distance between this event and its
                // creation_timestamp is at most trigger_timeout. For example, a property created
                // at 1000 with a timeout of 500 is triggered by an event at 1400 but not by one at
                // 1600.
                triggerProperties = subbase6.O000000o("active=0 and app_id=? and trigger_event_name=? and abs(? - creation_timestamp) <= trigger_timeout", new String[]{appId, eventName, String.valueOf(timestamp)});
            }
            List<O0000oo0> triggerEvents = new ArrayList<>(triggerProperties.size());
            for (O00000o0_2 property : triggerProperties) {
                if (property != null) {
                    O0O0Oo0 record = property.O0000Ooo;
                    String eachAppId = property.O0000Oo;
                    Preconditions.checkNotNull(eachAppId);
                    Object value = record.O00000oO();
                    Preconditions.checkNotNull(value);
                    O0O0Ooo eventProperty = new O0O0Ooo(eachAppId, property.O0000OoO, record.O0000OoO, timestamp, value);
                    O0000Ooo subbase7 = O00000o0;
                    O000000o(subbase7);
                    O00O0oOO log;
                    String message;
                    Object arg1;
                    String arg2;
                    Object arg3;
                    // Whatever this store call returns, the property is still marked active and
                    // saved, and its triggered event is still queued. Only the log level and
                    // message differ.
                    if (subbase7.O000000o(eventProperty)) {
                        log = O00000oO().O0000oO();
                        message = "User property triggered";
                        arg1 = property.O0000Oo;
                        arg2 = O0000Ooo.O0000oOo().O00000o0(eventProperty.O00000o0);
                        arg3 = eventProperty.O00000oO;
                    } else {
                        log = O00000oO().O0000o0O();
                        message = "Too many active user properties, ignoring";
                        arg1 = O00O0oo0.O000000o(property.O0000Oo);
                        arg2 = O0000Ooo.O0000oOo().O00000o0(eventProperty.O00000o0);
                        arg3 = eventProperty.O00000oO;
                    }
                    log.O000000o(message, arg1, arg2, arg3);
                    O0000oo0 triggeredEvent = property.O0000oO0;
                    if (triggeredEvent != null) {
                        triggerEvents.add(triggeredEvent);
                    }
                    // Replaces the stored record with the new value and this event's timestamp.
                    // The property is flagged active, so the next trigger query, which needs
                    // active=0, skips it.
                    property.O0000Ooo = new O0O0Oo0(eventProperty);
                    property.O0000o0 = true;
                    O0000Ooo subbase8 = O00000o0;
                    O000000o(subbase8);
                    subbase8.O000000o(property);
                }
            }
            // The incoming event is handled before the events queued by the properties it
            // triggered, so those follow it.
            O00000o0(filteredEvent, appConfig);
            for (O0000oo0 triggerEvent : triggerEvents) {
                O00000o0(new O0000oo0(triggerEvent, timestamp), appConfig);
            }
            O0000Ooo subbase9 = O00000o0;
            O000000o(subbase9);
            // Reached only when every step above finished without throwing.
            subbase9.O0000Ooo();
        } finally {
            O0000Ooo finalDb = O00000o0;
            O000000o(finalDb);
            finalDb.O0000oo0();
        }
    }

    final void O000000o(O0000oo0 event, String appId) {
        O0000Ooo db = O00000o0;
        O000000o(db);
        O00o000 metadata = db.O00000o0(appId);
        // An event for an app with no stored record, or with an empty O000O0Oo, is dropped.
        if (metadata == null || TextUtils.isEmpty(metadata.O000O0Oo())) {
            O00000oO().O0000o0().O000000o("No app data available; dropping event", appId);
            return;
        }
        // A null result still lets the event through, and the warning is skipped for _ui events.
        // Only false drops the event.
        Boolean result = O00000Oo(metadata);
        if (result == null) {
            if (!"_ui".equals(event.O0000Oo)) {
                O00000oO().O0000oOO().O000000o("Could not find package. appId", O00O0oo0.O000000o(appId));
            }
        } else if (!result) {
            O00000oO().O0000o0O().O000000o("App version does not match; dropping event. appId", O00O0oo0.O000000o(appId));
            return;
        }
        O00o000 appMetadata = metadata;
        O00000Oo(event, new O0O0oO(appId, appMetadata.O000O0o0(), appMetadata.O000O0Oo(), appMetadata.O0000Oo0(), appMetadata.O000O0OO(), appMetadata.O0000oOO(), appMetadata.O0000o(), null, appMetadata.O0000O0o(), false, appMetadata.O00oOoOo(), appMetadata.O00000oO(), 0L, 0, appMetadata.O00000oo(), false, appMetadata.O0000ooo(), appMetadata.O0000ooO(), appMetadata.O0000oO0(), appMetadata.O00000Oo(), null, O000000o(appId).O00000o0()));
    }

    final void O000000o(O00o000 metadata) {
        O00000Oo().O0000O0o();
        // With neither id set there is nothing to request, so the result handler is called at once
        // with code 204 and no data.
        if (TextUtils.isEmpty(metadata.O000O0o0()) && TextUtils.isEmpty(metadata.O0000ooo())) {
            String appId = metadata.O00oOooo();
            Preconditions.checkNotNull(appId);
            O000000o(appId, 204, null, null, null);
            return;
        }
        O00o00oo settingsStore = O0000Oo;
        Uri.Builder builder = new Uri.Builder();
        String gmpId = metadata.O000O0o0();
        if (TextUtils.isEmpty(gmpId)) {
            // Falls back to O0000ooo when O000O0o0 is empty. The check above ensures at least one
            // of them is set.
            gmpId = metadata.O0000ooo();
        }
        O00O00oo schemeFlag = O00O0O0o.O00000oO;
        Map<String, String> requestHeaders = null;
        Uri.Builder encodedAuthority = builder.scheme((String) schemeFlag.O000000o(null)).encodedAuthority((String) O00O0O0o.O00000oo.O000000o(null));
        Uri.Builder pathBuilder = encodedAuthority.path("config/app/".concat(String.valueOf(gmpId))).appendQueryParameter("app_instance_id", metadata.O000O00o()).appendQueryParameter("platform", "android");
        settingsStore.O000000o.O0000o().O0000Oo0();
        pathBuilder.appendQueryParameter("gmp_version", String.valueOf(55005L)).appendQueryParameter("runtime_version", "0");
        String uri = builder.build().toString();
        try {
            String appId = metadata.O00oOooo();
            Preconditions.checkNotNull(appId);
            URL url = new URL(uri);
            O00000oO().O0000oO().O000000o("Fetching remote configuration", appId);
            O00OoOO configStore = O000000o;
            O000000o(configStore);
            O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OOo cachedConfig = configStore.O000000o(appId);
            O00OoOO configStore2 = O000000o;
            O000000o(configStore2);
            String lastModified = configStore2.O00000Oo(appId);
            // Ask only for a newer config when one is already cached
            if (cachedConfig != null && !TextUtils.isEmpty(lastModified)) {
                requestHeaders = new O000000o.O00000o.O000000o_2<>();
                requestHeaders.put("If-Modified-Since", lastModified);
            }
            // Set only after the URL has parsed. A MalformedURLException leaves it unchanged and
            // sends nothing.
            O0000oO = true;
            O00OOOo networkClient = O00000Oo_4;
            O000000o(networkClient);
            O0O00Oo callback = new O0O00Oo(this);
            networkClient.O0000O0o();
            networkClient.O0000OOo();
            Preconditions.checkNotNull(url);
            Preconditions.checkNotNull(callback);
            networkClient.O000000o.O00000Oo().O000000o(new O00OO0o(networkClient, appId, url, null, requestHeaders, callback));
        } catch (MalformedURLException e) {
            O00000oO().O0000o0O().O000000o("Failed to parse config URL. Not fetching. appId", O00O0oo0.O000000o(metadata.O00oOooo()), uri);
        }
    }

    final void O000000o(O0O0Oo0 record, O0O0oO appConfig) {
        O00000Oo().O0000O0o();
        O0000O0o();
        // Returns without any change when O00000oO rejects the config.
        if (!O00000oO(appConfig)) {
            return;
        }
        // When O0000o is false, nothing is removed and only O00000o0(appConfig) runs.
        if (!appConfig.O0000o) {
            O00000o0(appConfig);
            return;
        }
        // When a manifest value is present, _npa is not removed. It is rewritten as 1 or 0 with
        // origin auto, and nothing is deleted.
        if ("_npa".equals(record.O0000OoO) && appConfig.O00oOooo != null) {
            O00000oO().O0000o0().O000000o("Falling back to manifest metadata value for ad personalization");
            O00000Oo(new O0O0Oo0("_npa", O000000o().O000000o(), Long.valueOf(appConfig.O00oOooo.booleanValue() ? 1L : 0L), "auto"), appConfig);
            return;
        }
        O00000oO().O0000o0().O000000o("Removing user property", O0000Ooo.O0000oOo().O00000o0(record.O0000OoO));
        O0000Ooo db = O00000o0;
        O000000o(db);
        db.O0000oOo();
        try {
            O00000o0(appConfig);
            O0OOo0o.O00000Oo();
            // Only when both flags are on does removing _id also remove _lair, and this happens
            // before the property itself is removed.
            if (O0000Ooo.O0000o().O00000oO(null, O00O0O0o.O000o0OO_2)
                    && O0000Ooo.O0000o().O00000oO(null, O00O0O0o.O000o0o0_2) && "_id".equals(record.O0000OoO)) {
                O0000Ooo subbase = O00000o0;
                O000000o(subbase);
                String appId = appConfig.O0000Oo;
                Preconditions.checkNotNull(appId);
                subbase.O00000Oo(appId, "_lair");
            }
            O0000Ooo subbase2 = O00000o0;
            O000000o(subbase2);
            String appId = appConfig.O0000Oo;
            Preconditions.checkNotNull(appId);
            subbase2.O00000Oo(appId, record.O0000OoO);
            O0000Ooo subbase3 = O00000o0;
            O000000o(subbase3);
            subbase3.O0000Ooo();
            O00000oO().O0000o0().O000000o("User property removed", O0000Ooo.O0000oOo().O00000o0(record.O0000OoO));
        } finally {
            O0000Ooo finalDb = O00000o0;
            O000000o(finalDb);
            finalDb.O0000oo0();
        }
    }
}
