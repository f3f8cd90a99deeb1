package com.google.android.gms.measurement.internal;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;
import com.google.android.gms.common.internal.Preconditions;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OOo;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00Oo0oo;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0O;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0o;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoOo;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoOo0;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OooOO;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OooOo;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00Oooo0;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00oo;

public final class O0O0OO implements O00o0O00 {
    private O0000Ooo O00000o0;
    private O00oooo O00000oO;
    private O0OO00o O00000oo;
    private boolean O0000o0;
    private int O0000oO0;
    private List O0000ooO;
    private boolean O0000o00 = false;
    private final O0O0o00 O000O0Oo = new O0O0O0o(this);
    private final O00Ooo0o O0000Ooo;
    private long O00oOooO;
    private final O0O0OOo O0000O0o_3;
    private final O00OoOO O000000o;

    private final boolean O000000o(String appId, long timestamp) {
        try {
            O0000Ooo store = O00000o0;
            O000000o(store);
            // The call here pairs with the one in the finally block, which always runs. The
            // success call at 55 or 689 runs only on paths that return, so an exception skips it.
            store.O0000oOo();
            try {
                O0O0OO0 rawData = new O0O0OO0(this, null);
                O0000Ooo reader = O00000o0;
                O000000o(reader);
                // The reader fills rawData with the metadata in O000000o, the events in O00000o0
                // and their row ids in O00000Oo.
                reader.O000000o(null, timestamp, O00oOooO, rawData);
                List events = rawData.O00000o0;
                // With no raw events, the method ends early and returns false.
                if (events == null || events.isEmpty()) {
                    O0000Ooo emptyStore = O00000o0;
                    O000000o(emptyStore);
                    emptyStore.O0000Ooo();
                    return false;
                }
                O00OoOo0 bundle = (O00OoOo0) rawData.O000000o.O0000Oo();
                // The bundle starts without events, and they are added one by one at 284.
                bundle.O0000oo0();
                O00OooOO pendingEngagement = null;
                O00OooOO pendingScreenView = null;
                int bundledCount = 0;
                int engagementIndex = -1;
                int screenViewIndex = -1;
                int hasRealtime = 0;
                for (int eventIndex = 0; eventIndex < rawData.O00000o0.size(); eventIndex++) {
                    O00OooOO event = (O00OooOO) ((O00Oo0oo) rawData.O00000o0.get(eventIndex)).O0000Oo();
                    O00OoOO blockConfig = O000000o;
                    O000000o(blockConfig);
                    if (blockConfig.O00000o(rawData.O000000o.O000o(), event.O0000o0O())) {
                        O00000oO().O0000oOO()
                                .O000000o("Dropping blocked raw event. appId",
                                O00O0oo0.O000000o(rawData.O000000o.O000o()),
                                O0000Ooo.O0000oOo().O000000o(event.O0000o0O()));
                        O00OoOO errorConfig = O000000o;
                        O000000o(errorConfig);
                        // An error 11 for a blocked event is recorded only when neither config
                        // check holds. It is never recorded for an _err event itself.
                        if (!errorConfig.O0000O0o(rawData.O000000o.O000o())) {
                            O00OoOO errorConfig2 = O000000o;
                            O000000o(errorConfig2);
                            if (!errorConfig2.O0000OOo(rawData.O000000o.O000o())
                                    && !"_err".equals(event.O0000o0O())) {
                                O0000ooO()
                                        .O000000o(O000O0Oo, rawData.O000000o.O000o(), 11, "_ev",
                                        event.O0000o0O(), 0);
                            }
                        }
                        continue;
                    }
                    if (event.O0000o0O().equals(O00oo000.O000000o("_ai"))) {
                        event.O000000o("_ai");
                        O00000oO().O0000oO().O000000o("Renaming ad_impression to _ai");
                        // Level 5 is Log.WARN. This loop only warns when the ad platform is admob
                        // and changes nothing.
                        if (Log.isLoggable(O00000oO().O0000oo(), 5)) {
                            for (int k = 0; k < event.O0000OoO(); k++) {
                                if ("ad_platform".equals(event.O00000Oo(k).O0000oO0())
                                        && !TextUtils.isEmpty(event.O00000Oo(k).O0000oO())
                                        && "admob".equalsIgnoreCase(event.O00000Oo(k).O0000oO())) {
                                    O00000oO().O0000oOo()
                                            .O000000o("AdMob ad impression logged from app. Potentially duplicative.");
                                }
                            }
                        }
                    }

                    O00OoOO conversionConfig = O000000o;
                    O000000o(conversionConfig);
                    boolean isConversion = conversionConfig.O00000o0(rawData.O000000o.O000o(), event.O0000o0O());
                    boolean markEvent = isConversion;
                    if (!isConversion) {
                        O000000o(O0000O0o_3);
                        String eventName = event.O0000o0O();
                        Preconditions.checkNotEmpty(eventName);
                        // these events get the conversion and real-time flags even when not configured as conversions
                        markEvent = "_in".equals(eventName) || "_ui".equals(eventName) || "_ug".equals(eventName);
                    }
                    if (markEvent) {
                        boolean hasConversionParam = false;
                        boolean hasRealtimeParam = false;
                        // Existing _c and _r parameters are forced to 1 before checking which of
                        // them are missing.
                        for (int k = 0; k < event.O0000OoO(); k++) {
                            if ("_c".equals(event.O00000Oo(k).O0000oO0())) {
                                O00OoO0o param = (O00OoO0o) event.O00000Oo(k).O0000Oo();
                                param.O000000o(1L);
                                event.O000000o(k, (O00OoO0O) param.O0000Oo0());
                                hasConversionParam = true;
                            } else if ("_r".equals(event.O00000Oo(k).O0000oO0())) {
                                O00OoO0o param = (O00OoO0o) event.O00000Oo(k).O0000Oo();
                                param.O000000o(1L);
                                event.O000000o(k, (O00OoO0O) param.O0000Oo0());
                                hasRealtimeParam = true;
                            }
                        }
                        // _c is added only for configured conversions, while _r is added for every
                        // marked event.
                        if (!hasConversionParam && isConversion) {
                            O00000oO().O0000oO()
                                    .O000000o("Marking event as conversion",
                                    O0000Ooo.O0000oOo().O000000o(event.O0000o0O()));
                            O00OoO0o param = O00OoO0O.O00oOooO();
                            param.O000000o("_c");
                            param.O000000o(1L);
                            event.O000000o(param);
                        }
                        if (!hasRealtimeParam) {
                            O00000oO().O0000oO()
                                    .O000000o("Marking event as real-time",
                                    O0000Ooo.O0000oOo().O000000o(event.O0000o0O()));
                            O00OoO0o param = O00OoO0O.O00oOooO();
                            param.O000000o("_r");
                            param.O000000o(1L);
                            event.O000000o(param);
                        }
                        O0000Ooo countStore = O00000o0;
                        O000000o(countStore);
                        // Over the per-app real-time limit, the event goes to O000000o with "_r"
                        // instead. Only events under the limit set hasRealtime, which is stored as
                        // has_realtime.
                        if (countStore.O000000o(O0000o00(), rawData.O000000o.O000o(), false, false, false, false,
                                true).O00000oO > O0000o0().O00000Oo(rawData.O000000o.O000o(), O00O0O0o.O0000o0O)) {
                            O000000o(event, "_r");
                        } else {
                            hasRealtime = 1;
                        }
                        // When the conversion count is over the limit, an event that already has
                        // _err just loses its _c. Otherwise _c is rewritten in place as _err with
                        // value 10, so the event never ends up with two _err parameters.
                        if (O0O0o0.O0000OOo(event.O0000o0O()) && isConversion) {
                            O0000Ooo conversionStore = O00000o0;
                            O000000o(conversionStore);
                            if (conversionStore.O000000o(O0000o00(), rawData.O000000o.O000o(), false, false, true,
                                    false, false).O00000o0
                                    > O0000o0().O00000Oo(rawData.O000000o.O000o(), O00O0O0o.O0000o0)) {
                                O00000oO().O0000oOO()
                                        .O000000o("Too many conversions. Not logging as conversion. appId",
                                        O00O0oo0.O000000o(rawData.O000000o.O000o()));
                                boolean hasErrorParam = false;
                                int conversionIndex = -1;
                                O00oo conversionParam = null;
                                for (int k = 0; k < event.O0000OoO(); k++) {
                                    O00OoO0O param = event.O00000Oo(k);
                                    if ("_c".equals(param.O0000oO0())) {
                                        conversionParam = (O00OoO0o) param.O0000Oo();
                                        conversionIndex = k;
                                    } else if ("_err".equals(param.O0000oO0())) {
                                        hasErrorParam = true;
                                    }
                                }
                                if (hasErrorParam && conversionParam != null) {
                                    event.O000000o(conversionIndex);
                                } else if (conversionParam != null) {
                                    // turn the conversion flag into an error parameter
                                    O00OoO0o errorParam = (O00OoO0o) conversionParam.clone();
                                    errorParam.O000000o("_err");
                                    errorParam.O000000o(10L);
                                    event.O000000o(conversionIndex, (O00OoO0O) errorParam.O0000Oo0());
                                } else {
                                    O00000oO().O0000o0O()
                                            .O000000o("Did not find conversion parameter. appId",
                                            O00O0oo0.O000000o(rawData.O000000o.O000o()));
                                }
                            }
                        }
                    } else {
                        isConversion = false;
                    }

                    // The value parameter must be one of the two numeric kinds. Otherwise it is
                    // removed, _c is passed to O000000o, and error 18 is recorded.
                    if (isConversion) {
                        List params = new ArrayList<>(event.O0000o0o());
                        int valueIndex = -1;
                        int currencyIndex = -1;
                        for (int k = 0; k < params.size(); k++) {
                            if ("value".equals(((O00OoO0O) params.get(k)).O0000oO0())) {
                                valueIndex = k;
                            } else if ("currency".equals(((O00OoO0O) params.get(k)).O0000oO0())) {
                                currencyIndex = k;
                            }
                        }
                        if (valueIndex != -1) {
                            if (!((O00OoO0O) params.get(valueIndex)).O0000oo()
                                    && !((O00OoO0O) params.get(valueIndex)).O0000oOo()) {
                                O00000oO().O0000oOo()
                                        .O000000o("Value must be specified with a numeric type.");
                                event.O000000o(valueIndex);
                                O000000o(event, "_c");
                                O000000o(event, 18, "value");
                            } else {
                                boolean validCurrency = false;
                                if (currencyIndex != -1) {
                                    String currency = ((O00OoO0O) params.get(currencyIndex)).O0000oO();
                                    // The currency must be exactly three characters and all
                                    // letters. "USD" and "usd" pass, "US1" and "USDX" fail. A
                                    // missing currency also discards the value with error 19.
                                    if (currency.length() == 3) {
                                        validCurrency = true;
                                        int codePoint;
                                        for (int k = 0; k < currency.length(); k += Character.charCount(codePoint)) {
                                            codePoint = currency.codePointAt(k);
                                            if (!Character.isLetter(codePoint)) {
                                                validCurrency = false;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (!validCurrency) {
                                    O00000oO().O0000oOo()
                                            .O000000o("Value parameter discarded. You must also supply a 3-letter ISO_4217 currency code in the currency parameter.");
                                    event.O000000o(valueIndex);
                                    O000000o(event, "_c");
                                    O000000o(event, 19, "currency");
                                }
                            }
                        }
                    }

                    // pair engagement and screen view events that are at most a second apart
                    if ("_e".equals(event.O0000o0O())) {
                        O000000o(O0000O0o_3);
                        if (O0O0OOo.O000000o((O00Oo0oo) event.O0000Oo0(), "_fr") == null) {
                            // An _e without _fr pairs with a pending _vs whose timestamp is at
                            // most 1000 ms away in either direction. For example, 10000 and 10800
                            // pair, but 10000 and 11200 do not.
                            if (pendingScreenView != null
                                    && Math.abs(pendingScreenView.O0000o00() - event.O0000o00()) <= 1000L) {
                                // The merge works on a clone, so a failed merge leaves the pending
                                // screen view untouched. On success the merged copy replaces the
                                // screen view at the bundle position recorded earlier.
                                O00OooOO screenView = (O00OooOO) pendingScreenView.clone();
                                if (O000000o(event, screenView)) {
                                    bundle.O000000o(screenViewIndex, screenView);
                                    pendingEngagement = null;
                                    pendingScreenView = null;
                                } else {
                                    pendingEngagement = event;
                                    // bundledCount is the position this event will take when it is
                                    // added at 284. Dropped events never advance it, so it indexes
                                    // the bundle, not the raw list.
                                    engagementIndex = bundledCount;
                                }
                            } else {
                                pendingEngagement = event;
                                engagementIndex = bundledCount;
                            }
                        }
                    } else if ("_vs".equals(event.O0000o0O())) {
                        O000000o(O0000O0o_3);
                        if (O0O0OOo.O000000o((O00Oo0oo) event.O0000Oo0(), "_et") == null) {
                            if (pendingEngagement != null
                                    && Math.abs(pendingEngagement.O0000o00() - event.O0000o00()) <= 1000L) {
                                O00OooOO engagement = (O00OooOO) pendingEngagement.clone();
                                if (O000000o(engagement, event)) {
                                    bundle.O000000o(engagementIndex, engagement);
                                    pendingScreenView = null;
                                    pendingEngagement = null;
                                } else {
                                    pendingScreenView = event;
                                    screenViewIndex = bundledCount;
                                }
                            } else {
                                pendingScreenView = event;
                                screenViewIndex = bundledCount;
                            }
                        }
                    }
                    rawData.O00000o0.set(eventIndex, (O00Oo0oo) event.O0000Oo0());
                    bundle.O000000o(event);
                    bundledCount++;
                }

                long engagementTime = 0L;
                // Second pass over the bundled events. _e events carrying _fr are removed here,
                // after pairing has finished. Both k and bundledCount step back because the
                // removal shifts the next event into slot k.
                for (int k = 0; k < bundledCount; k++) {
                    O00Oo0oo bundledEvent = bundle.O0000O0o(k);
                    if ("_e".equals(bundledEvent.O0000oO0())) {
                        O000000o(O0000O0o_3);
                        if (O0O0OOo.O000000o(bundledEvent, "_fr") != null) {
                            bundle.O0000OOo(k);
                            bundledCount--;
                            k--;
                            continue;
                        }
                    }
                    O000000o(O0000O0o_3);
                    O00OoO0O elapsedParam = O0O0OOo.O000000o(bundledEvent, "_et");
                    if (elapsedParam != null) {
                        Long elapsed;
                        if (elapsedParam.O0000oo()) {
                            elapsed = elapsedParam.O0000o();
                        } else {
                            elapsed = null;
                        }
                        // Only positive whole-number _et values are summed. For example, _et
                        // values 500, 0, -3 and 1200 give an engagementTime of 1700.
                        if (elapsed != null && elapsed > 0L) {
                            engagementTime += elapsed;
                        }
                    }
                }
                O000000o(bundle, engagementTime, false);
                Iterator iterator = bundle.O0000o0().iterator();
                while (iterator.hasNext()) {
                    // Only the first _s event triggers the _se update, because of the break.
                    if ("_s".equals(((O00Oo0oo) iterator.next()).O0000oO0())) {
                        O0000Ooo sessionStore = O00000o0;
                        O000000o(sessionStore);
                        sessionStore.O00000Oo(bundle.O0000Ooo(), "_se");
                        break;
                    }
                }
                // The second call, with true, runs only when a _sid property is present. Without
                // _sid, any _se property is removed and the mismatch logged.
                if (O0O0OOo.O000000o(bundle, "_sid") >= 0) {
                    O000000o(bundle, engagementTime, true);
                } else {
                    int sessionEngagementIndex = O0O0OOo.O000000o(bundle, "_se");
                    if (sessionEngagementIndex >= 0) {
                        bundle.O0000Oo0(sessionEngagementIndex);
                        O00000oO().O0000o0O()
                                .O000000o("Session engagement user property is in the bundle without session ID. appId",
                                O00O0oo0.O000000o(rawData.O000000o.O000o()));
                    }
                }

                O0O0OOo utils = O0000O0o_3;
                O000000o(utils);
                utils.O000000o.O00000oO().O0000oO()
                        .O000000o("Checking account type status for ad personalization signals");
                O00OoOO accountConfig = utils.O00000Oo_4.O000000o;
                O000000o(accountConfig);
                if (accountConfig.O00000oO(bundle.O0000Ooo())) {
                    O0000Ooo accountStore = utils.O00000Oo_4.O00000o0;
                    O000000o(accountStore);
                    O00o000 appInfo = accountStore.O00000o0(bundle.O0000Ooo());
                    if (appInfo != null && appInfo.O00000oo() && utils.O000000o.O0000oO0().O0000oO0()) {
                        utils.O000000o.O00000oO().O0000o0()
                                .O000000o("Turning off ad personalization due to account type");
                        O00OooOo npaBuilder = O00Oooo0.O0000oo();
                        npaBuilder.O000000o("_npa");
                        npaBuilder.O00000Oo(utils.O000000o.O0000oO0().O0000o0());
                        npaBuilder.O000000o(1L);
                        O00Oooo0 npaProperty = (O00Oooo0) npaBuilder.O0000Oo0();
                        boolean replaced = false;
                        // An existing _npa property is replaced in place, so the bundle never
                        // holds two of them.
                        for (int k = 0; k < bundle.O0000o0o(); k++) {
                            if ("_npa".equals(bundle.O00000oo(k).O0000o())) {
                                bundle.O000000o(k, npaProperty);
                                replaced = true;
                                break;
                            }
                        }
                        if (!replaced) {
                            bundle.O000000o(npaProperty);
                        }
                    }
                }

                // The start and end start at MAX_VALUE and MIN_VALUE so the first event sets both.
                // For example, events at 300, 100 and 200 give a start of 100 and an end of 300.
                bundle.O0000Oo0(Long.MAX_VALUE);
                bundle.O00000oO(Long.MIN_VALUE);
                for (int k = 0; k < bundle.O0000OoO(); k++) {
                    O00Oo0oo bundledEvent = bundle.O0000O0o(k);
                    if (bundledEvent.O0000o() < bundle.O0000oO0()) {
                        bundle.O0000Oo0(bundledEvent.O0000o());
                    }
                    if (bundledEvent.O0000o() > bundle.O0000o()) {
                        bundle.O00000oO(bundledEvent.O0000o());
                    }
                }
                bundle.O000O00o();
                bundle.O0000oOO();
                O0OO00o audiences = O00000oo;
                O000000o(audiences);
                // Audiences are computed after the start and end timestamps, because both are
                // passed in.
                bundle.O000000o(audiences.O000000o(bundle.O0000Ooo(), bundle.O0000o0(), bundle.O0000o0O(),
                        Long.valueOf(bundle.O0000oO0()), Long.valueOf(bundle.O0000o())));

                // Sampling runs only when the config enables it for this app.
                if (O0000o0().O00000oo(rawData.O000000o.O000o())) {
                    Map<String, O0000oO0> aggregates = new HashMap<>();
                    List<O00Oo0oo> sampledEvents = new ArrayList<>();
                    SecureRandom random = O0000ooO().O0000o0();
                    for (int k = 0; k < bundle.O0000OoO(); k++) {
                        O00OooOO sampledEvent = (O00OooOO) bundle.O0000O0o(k).O0000Oo();
                        // An _ep event is kept only when its _en aggregate exists and O0000Oo0 is
                        // null. It copies _sr when the stored rate is above 1 and _efs when the
                        // stored flag is true. Any event left out of sampledEvents is removed at
                        // 532.
                        if (sampledEvent.O0000o0O().equals("_ep")) {
                            O000000o(O0000O0o_3);
                            String eventName = (String) O0O0OOo.O00000Oo((O00Oo0oo) sampledEvent.O0000Oo0(), "_en");
                            O0000oO0 aggregate = aggregates.get(eventName);
                            if (aggregate == null) {
                                O0000Ooo aggregateStore = O00000o0;
                                O000000o(aggregateStore);
                                String bundleAppId = rawData.O000000o.O000o();
                                // The map lookup runs before this check, so an _ep event without
                                // an _en name fails here only if no aggregate was cached for a
                                // null key.
                                Preconditions.checkNotNull((Object) eventName);
                                aggregate = aggregateStore.O00000oO(bundleAppId, eventName);
                                if (aggregate != null) {
                                    aggregates.put(eventName, aggregate);
                                }
                            }
                            if (aggregate != null && aggregate.O0000Oo0 == null) {
                                Long sampleRate = aggregate.O0000Oo;
                                if (sampleRate != null && sampleRate > 1L) {
                                    O000000o(O0000O0o_3);
                                    O0O0OOo.O000000o(sampledEvent, "_sr", aggregate.O0000Oo);
                                }
                                Boolean firstOfDay = aggregate.O0000OoO;
                                if (firstOfDay != null && firstOfDay) {
                                    O000000o(O0000O0o_3);
                                    O0O0OOo.O000000o(sampledEvent, "_efs", Long.valueOf(1L));
                                }
                                sampledEvents.add((O00Oo0oo) sampledEvent.O0000Oo0());
                            }
                            bundle.O000000o(k, sampledEvent);
                            continue;
                        }
                        O00OoOO offsetConfig = O000000o;
                        O000000o(offsetConfig);
                        String bundleAppId = rawData.O000000o.O000o();
                        String offsetValue = offsetConfig.O000000o(bundleAppId,
                                "measurement.account.time_zone_offset_minutes");
                        // The offset defaults to 0 minutes. A value that does not parse, such as
                        // "abc", is logged and leaves 0, while "-300" gives -300.
                        long offsetMinutes = 0L;
                        if (!TextUtils.isEmpty(offsetValue)) {
                            try {
                                offsetMinutes = Long.parseLong(offsetValue);
                            } catch (NumberFormatException e) {
                                offsetConfig.O000000o.O00000oO().O0000oOO()
                                        .O000000o("Unable to parse timezone offset. appId",
                                        O00O0oo0.O000000o(bundleAppId), e);
                            }
                        }
                        long day = O0000ooO().O000000o(sampledEvent.O0000o00(), offsetMinutes);
                        O00Oo0oo builtEvent = (O00Oo0oo) sampledEvent.O0000Oo0();
                        Long one = 1L;
                        // debug events are never sampled
                        O00OoO0O debugParam = null;
                        if (!TextUtils.isEmpty("_dbg")) {
                            Iterator paramIterator = builtEvent.O0000oO().iterator();
                            while (paramIterator.hasNext()) {
                                O00OoO0O param = (O00OoO0O) paramIterator.next();
                                if ("_dbg".equals(param.O0000oO0())) {
                                    debugParam = param;
                                    break;
                                }
                            }
                        }
                        int rate;
                        // A _dbg parameter equal to 1 forces rate 1. Any other _dbg value falls
                        // back to the configured rate.
                        if (debugParam != null && one.equals(debugParam.O0000o())) {
                            rate = 1;
                        } else {
                            O00OoOO rateConfig = O000000o;
                            O000000o(rateConfig);
                            rate = rateConfig.O00000Oo(rawData.O000000o.O000o(), sampledEvent.O0000o0O());
                        }
                        // A non-positive rate cannot be passed to nextInt, so the event is logged
                        // and kept unsampled.
                        if (rate <= 0) {
                            O00000oO().O0000oOO()
                                    .O000000o("Sample rate must be positive. event, rate",
                                    sampledEvent.O0000o0O(), Integer.valueOf(rate));
                            sampledEvents.add((O00Oo0oo) sampledEvent.O0000Oo0());
                        } else {
                            O0000oO0 aggregate = aggregates.get(sampledEvent.O0000o0O());
                            if (aggregate == null) {
                                O0000Ooo aggregateStore = O00000o0;
                                O000000o(aggregateStore);
                                aggregate = aggregateStore.O00000oO(rawData.O000000o.O000o(), sampledEvent.O0000o0O());
                                if (aggregate == null) {
                                    O00000oO().O0000oOO()
                                            .O000000o("Event being bundled has no eventAggregate. appId, eventName",
                                            rawData.O000000o.O000o(), sampledEvent.O0000o0O());
                                    // A missing aggregate is replaced by a fresh one whose counts
                                    // are 1 and whose timestamp is this event's. This lets
                                    // sampling continue instead of skipping the event.
                                    aggregate = new O0000oO0(rawData.O000000o.O000o(),
                                            sampledEvent.O0000o0O(), 1L, 1L, 1L, sampledEvent.O0000o00(),
                                            0L, null, null, null, null);
                                }
                            }
                            O000000o(O0000O0o_3);
                            Long eventId = (Long) O0O0OOo.O00000Oo((O00Oo0oo) sampledEvent.O0000Oo0(), "_eid");
                            boolean hasEventId = eventId != null;
                            // With a rate of n, nextInt(n) is 0 for one value in n, so about one
                            // such event in n is kept and carries _sr = n. For example, at rate 10
                            // roughly one event in ten survives, tagged _sr = 10.
                            if (rate != 1) {
                                if (random.nextInt(rate) == 0) {
                                    O000000o(O0000O0o_3);
                                    Long rateValue = (long) rate;
                                    O0O0OOo.O000000o(sampledEvent, "_sr", rateValue);
                                    sampledEvents.add((O00Oo0oo) sampledEvent.O0000Oo0());
                                    if (hasEventId) {
                                        aggregate = aggregate.O000000o(null, rateValue, null);
                                    }
                                    aggregates.put(sampledEvent.O0000o0O(),
                                            aggregate.O000000o(sampledEvent.O0000o00(), day));
                                } else {
                                    // A rejected event is still kept if its day differs from the
                                    // last day stored in the aggregate. It then gets _efs = 1, so
                                    // each day keeps at least one event per name. With no stored
                                    // day, the fallback day is computed from
                                    // sampledEvent.O0000Ooo() instead.
                                    Long lastDay = aggregate.O0000OOo;
                                    long previousDay;
                                    if (lastDay != null) {
                                        previousDay = lastDay;
                                    } else {
                                        previousDay = O0000ooO()
                                                .O000000o(sampledEvent.O0000Ooo(), offsetMinutes);
                                    }
                                    // the first event of a new day is always kept
                                    if (previousDay != day) {
                                        O000000o(O0000O0o_3);
                                        O0O0OOo.O000000o(sampledEvent, "_efs", Long.valueOf(1L));
                                        O000000o(O0000O0o_3);
                                        Long rateValue = (long) rate;
                                        O0O0OOo.O000000o(sampledEvent, "_sr", rateValue);
                                        sampledEvents.add((O00Oo0oo) sampledEvent.O0000Oo0());
                                        if (hasEventId) {
                                            aggregate = aggregate.O000000o(null, rateValue, Boolean.valueOf(true));
                                        }
                                        aggregates.put(sampledEvent.O0000o0O(),
                                                aggregate.O000000o(sampledEvent.O0000o00(), day));
                                    } else if (hasEventId) {
                                        aggregates.put(sampledEvent.O0000o0O(),
                                                aggregate.O000000o(eventId, null, null));
                                    }
                                }
                            } else {
                                // Rate 1 always keeps the event. With an _eid, any stored outcome
                                // values are reset, so later _ep events for this name do not
                                // inherit an old rate or flag.
                                sampledEvents.add((O00Oo0oo) sampledEvent.O0000Oo0());
                                if (hasEventId && (aggregate.O0000Oo0 != null || aggregate.O0000Oo != null
                                        || aggregate.O0000OoO != null)) {
                                    O0000oO0 clearedAggregate = aggregate.O000000o(null, null, null);
                                    aggregates.put(sampledEvent.O0000o0O(), clearedAggregate);
                                }
                            }
                        }
                        bundle.O000000o(k, sampledEvent);
                    }
                    // sampledEvents is smaller exactly when at least one event was left out, so
                    // the bundle is rebuilt from the kept events only.
                    if (sampledEvents.size() < bundle.O0000OoO()) {
                        bundle.O0000oo0();
                        bundle.O00000Oo(sampledEvents);
                    }
                    // Every aggregate touched in this pass is written back once, including ones
                    // only read from the store for _ep events.
                    for (Map.Entry<String, O0000oO0> entry : aggregates.entrySet()) {
                        O0000Ooo aggregateStore = O00000o0;
                        O000000o(aggregateStore);
                        aggregateStore.O000000o(entry.getValue());
                    }
                }

                String bundleAppId = rawData.O000000o.O000o();
                O0000Ooo appStore = O00000o0;
                O000000o(appStore);
                O00o000 app = appStore.O00000o0(bundleAppId);
                if (app == null) {
                    O00000oO().O0000o0O()
                            .O000000o("Bundling raw events w/o app info. appId",
                            O00O0oo0.O000000o(rawData.O000000o.O000o()));
                } else if (bundle.O0000OoO() > 0) {
                    // A zero stored timestamp counts as absent. The second field falls back to the
                    // first when its own value is 0. For example, 500 and 0 set both to 500, while
                    // 500 and 700 set 500 and 700.
                    long previousTimestamp = app.O0000oOo();
                    if (previousTimestamp != 0L) {
                        bundle.O0000O0o(previousTimestamp);
                    } else {
                        bundle.O0000ooo();
                    }
                    long lastTimestamp = app.O0000oo();
                    if (lastTimestamp != 0L) {
                        previousTimestamp = lastTimestamp;
                    }
                    if (previousTimestamp != 0L) {
                        bundle.O0000OOo(previousTimestamp);
                    } else {
                        bundle.O00oOooO();
                    }
                    app.O00000o();
                    // The app value is narrowed to int here, so values beyond the int range wrap.
                    bundle.O00000Oo((int) app.O0000oo0());
                    // The app record takes this bundle's start and end and is saved at 579.
                    app.O0000o0o(bundle.O0000oO0());
                    app.O0000o0(bundle.O0000o());
                    String instanceId = app.O00oOooO();
                    if (instanceId != null) {
                        bundle.O0000Oo(instanceId);
                    } else {
                        bundle.O0000oo();
                    }
                    O0000Ooo updateStore = O00000o0;
                    O000000o(updateStore);
                    updateStore.O000000o(app);
                }

                if (bundle.O0000OoO() > 0) {
                    O0000Ooo.O00000o();
                    O00OoOO measurementConfig = O000000o;
                    O000000o(measurementConfig);
                    O00OOo config = measurementConfig.O000000o(rawData.O000000o.O000o());
                    // The version comes from the config when present and enabled. Otherwise it is
                    // -1 when the raw version string is empty. If the string is set but no config
                    // matches, the value is only logged and left unset.
                    if (config != null && config.O0000oo()) {
                        bundle.O00000Oo(config.O0000o0o());
                    } else if (TextUtils.isEmpty(rawData.O000000o.O0000oOO())) {
                        bundle.O00000Oo(-1L);
                    } else {
                        O00000oO().O0000oOO()
                                .O000000o("Did not find measurement config or missing version info. appId",
                                O00O0oo0.O000000o(rawData.O000000o.O000o()));
                    }
                    O0000Ooo queueStore = O00000o0;
                    O000000o(queueStore);
                    O00OoOo builtBundle = (O00OoOo) bundle.O0000Oo0();
                    queueStore.O0000O0o();
                    queueStore.O0000OOo();
                    Preconditions.checkNotNull(builtBundle);
                    Preconditions.checkNotEmpty(builtBundle.O000o());
                    Preconditions.checkNotEmpty(builtBundle.O000OOo0());
                    queueStore.O0000oo();
                    long now = queueStore.O000000o.O000000o().O000000o();
                    long bundleEnd = builtBundle.O000o0();
                    queueStore.O000000o.O0000o();
                    // A bundle ending before now minus the span, or after now plus the span, is
                    // only logged and is still stored.
                    if (bundleEnd >= now - O0000O0o.O0000oO()) {
                        long bundleEnd2 = builtBundle.O000o0();
                        queueStore.O000000o.O0000o();
                        if (bundleEnd2 > O0000O0o.O0000oO() + now) {
                            queueStore.O000000o.O00000oO().O0000oOO()
                                    .O000000o("Storing bundle outside of the max uploading time span. appId, now, timestamp",
                                    O00O0oo0.O000000o(builtBundle.O000o()), Long.valueOf(now),
                                    Long.valueOf(builtBundle.O000o0()));
                        }
                    } else {
                        queueStore.O000000o.O00000oO().O0000oOO()
                                .O000000o("Storing bundle outside of the max uploading time span. appId, now, timestamp",
                                O00O0oo0.O000000o(builtBundle.O000o()), Long.valueOf(now),
                                Long.valueOf(builtBundle.O000o0()));
                    }
                    // If serialization fails or the insert returns -1, this is only logged. The
                    // raw rows are still deleted below, so those events are lost.
                    byte[] bundleBytes = builtBundle.O0000OOo();
                    try {
                        O0O0OOo compressor = queueStore.O00000Oo_4.O0000O0o_3;
                        O000000o(compressor);
                        byte[] compressed = compressor.O00000Oo(bundleBytes);
                        queueStore.O000000o.O00000oO().O0000oO()
                                .O000000o("Saving bundle, size", Integer.valueOf(compressed.length));
                        ContentValues values = new ContentValues();
                        values.put("app_id", builtBundle.O000o());
                        values.put("bundle_end_timestamp", Long.valueOf(builtBundle.O000o0()));
                        values.put("data", compressed);
                        values.put("has_realtime", Integer.valueOf(hasRealtime));
                        // retry_count is written only when the bundle carries one.
                        if (builtBundle.O000Oo0O()) {
                            values.put("retry_count", Integer.valueOf(builtBundle.O000Ooo()));
                        }
                        try {
                            if (queueStore.O0000oO().insert("queue", null, values) == -1L) {
                                queueStore.O000000o.O00000oO().O0000o0O()
                                        .O000000o("Failed to insert bundle (got -1). appId",
                                        O00O0oo0.O000000o(builtBundle.O000o()));
                            }
                        } catch (SQLiteException e) {
                            queueStore.O000000o.O00000oO().O0000o0O()
                                    .O000000o("Error storing bundle. appId",
                                    O00O0oo0.O000000o(builtBundle.O000o()), e);
                        }
                    } catch (IOException e) {
                        queueStore.O000000o.O00000oO().O0000o0O()
                                .O000000o("Data loss. Failed to serialize bundle. appId",
                                O00O0oo0.O000000o(builtBundle.O000o()), e);
                    }
                }

                O0000Ooo deleteStore = O00000o0;
                O000000o(deleteStore);
                List rowIds = rawData.O00000Oo;
                Preconditions.checkNotNull(rowIds);
                deleteStore.O0000O0o();
                deleteStore.O0000OOo();
                // Row ids are longs, so they are written unquoted. For example, ids 4 and 7 give
                // "rowid in (4,7)".
                StringBuilder builder = new StringBuilder("rowid in (");
                for (int k = 0; k < rowIds.size(); k++) {
                    if (k != 0) {
                        builder.append(",");
                    }
                    builder.append(((Long) rowIds.get(k)).longValue());
                }
                builder.append(")");
                int deleted = deleteStore.O0000oO().delete("raw_events", builder.toString(), null);
                // A mismatch in the deleted count is logged but does not stop the run.
                if (deleted != rowIds.size()) {
                    deleteStore.O000000o.O00000oO().O0000o0O()
                            .O000000o("Deleted fewer rows from raw events table than expected",
                            Integer.valueOf(deleted), Integer.valueOf(rowIds.size()));
                }
                O0000Ooo metadataStore = O00000o0;
                O000000o(metadataStore);
                SQLiteDatabase database = metadataStore.O0000oO();
                try {
                    // Metadata rows whose fingerprint no raw event for this app still uses are
                    // removed. Both placeholders take the app id, and a failure is logged without
                    // aborting.
                    database.execSQL("delete from raw_events_metadata where app_id=? and metadata_fingerprint not in (select distinct metadata_fingerprint from raw_events where app_id=?)",
                            new String[]{bundleAppId, bundleAppId});
                } catch (SQLiteException e) {
                    metadataStore.O000000o.O00000oO().O0000o0O()
                            .O000000o("Failed to remove unused event metadata. appId",
                            O00O0oo0.O000000o(bundleAppId), e);
                }
                O0000Ooo successStore = O00000o0;
                O000000o(successStore);
                successStore.O0000Ooo();
                return true;
            } finally {
                O0000Ooo endStore = O00000o0;
                O000000o(endStore);
                endStore.O0000oo0();
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }
}
