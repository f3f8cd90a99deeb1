/*
 * Drives one shared engine through app registration and event logging and checks the rows it
 * leaves in its tables. Each test registers or logs under its own app id, and every query filters
 * by app_id, so rows from other tests on the same engine do not match. Jobs reach the engine
 * through run, which wraps them for Engine.onWorker. The helpers names, attr and params read back
 * event names, user attribute value/origin pairs and decoded event parameters.
 */
package com.google.android.gms.measurement.internal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.*;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OOo; // not the same-package O00OOo
import android.app.Application;
import android.content.pm.*;
import android.os.Bundle;
import android.util.Log;
import java.util.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** App registration O000000o(O0O0oO) and event logging O00000Oo(O0000oo0, O0O0oO) on the engine's store. */
@RunWith(RobolectricTestRunner.class)
public class AppRegistrationAndEventTest {
    /**
     * Most tests register with this GMP app id; a different one triggers the wipe checked in
     * newGmpAppIdWipesTheAppsRows.
     */
    private static final String G = Engine.GMP_APP_ID;
    /**
     * Static, so the first test starts the engine and the rest reuse it; rows written by earlier
     * tests stay in its store.
     */
    private static O0O0OO engine;

    @Before
    public void start() throws Exception {
        // A flag setting, set for each test as the engine reloads its flags from the meta-data.
        Application a = RuntimeEnvironment.getApplication();
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).applicationInfo.metaData.putString("measurement.upload.max_events_per_day", "5");
        ShadowLog.setLoggable("FA", Log.VERBOSE);
        // Engine.start is called only when no engine exists yet.
        engine = engine == null ? Engine.start(null) : engine;
    }

    /**
     * Fixed values: version name "v" plus the code, store "manual_install", SDK 55005, measurement
     * and ad-id collection on, consent "G1". cd becomes the first-open-recorded flag, type the app
     * type, npa the manifest ad-personalization setting.
     */
    private static O0O0oO app(String id, String gmp, long version, int type, boolean cd, Boolean npa, List<String> safelist) {
        return new O0O0oO(id, gmp, "v" + version, version, "manual_install", 55005L, 0L, null, true, cd, null, 0L, 0L,
                type, true, false, null, npa, 0L, safelist, null, "G1");
    }

    /**
     * Defaults: version 1, app type 0, no first open recorded, no npa setting and a null safelist,
     * so every event is allowed.
     */
    private static O0O0oO app(String id) { return app(id, G, 1L, 0, false, null, null); }

    private static void run(Runnable job) throws Exception {
        // The job is wrapped in a callable that returns null, since these jobs produce no value.
        Engine.onWorker(engine, () -> { job.run(); return null; });
    }

    private static void register(O0O0oO app) throws Exception { run(() -> engine.O000000o(app)); }

    private static void log(O0O0oO app, String name, Bundle params, long time) throws Exception {
        run(() -> engine.O00000Oo(Engine.event(name, params, time), app));
    }

    private static long now() { return engine.O000000o().currentTimeMillis(); }

    private static String names(String table, String appId) {
        // Flattens the one-column rows into one list, e.g. [[_f], [level_up]] becomes [_f,
        // level_up].
        return Engine.rows("select name from " + table + " where app_id=? order by rowid", appId).toString().replace("[[", "[").replace("]]", "]").replace("], [", ", ");
    }

    private static String attr(String appId, String name) {
        List<List<Object>> r = Engine.rows("select value, origin from user_attributes where app_id=? and name=?", appId, name);
        // Gives value/origin, e.g. "1/auto", or null when the attribute is absent.
        return r.isEmpty() ? null : r.get(0).get(0) + "/" + r.get(0).get(1);
    }

    private static Map<String, String> params(String appId, String name) throws Exception {
        Map<String, String> m = new HashMap<>();
        // Reads only the first stored event of that name.
        byte[] data = (byte[]) Engine.rows("select data from raw_events where app_id=? and name=?", appId, name).get(0).get(0);
        // Parameter values are compared as strings, so a long 3 reads "3".
        O00Oo0oo.parseFrom(data).getParams().forEach(p -> m.put(p.getName(), String.valueOf(p.getValue())));
        return m;
    }

    @Test
    public void firstRegistrationWritesAppRowAndFirstOpenWithItsProperties() throws Exception {
        // A system package with install time 1000, registered below under its own package name.
        PackageInfo info = new PackageInfo();
        info.packageName = "app.register.first";
        info.firstInstallTime = info.lastUpdateTime = 1000L;
        info.applicationInfo = new ApplicationInfo();
        // FLAG_SYSTEM is what the _sys=1 check below expects.
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        long time = now();
        register(app("app.register.first"));

        assertEquals(Arrays.asList(G, "1"), Engine.rows("select gmp_app_id, app_version_int from apps where app_id=?", "app.register.first").get(0));
        assertEquals("[_f]", names("raw_events", "app.register.first"));
        Map<String, String> f = params("app.register.first", "_f");
        assertEquals(Arrays.asList("1", "1", "0", "auto"), Arrays.asList(f.get("_c"), f.get("_sys"), f.get("_pfo"), f.get("_o")));
        // _fot is the registration time rounded up to the next full hour: a time of 7,200,500 ms
        // gives 7200500 / 3600000 = 2, plus 1, times 3,600,000 = 10,800,000.
        assertEquals((time / 3600000L + 1L) * 3600000L + "/auto", attr("app.register.first", "_fot"));
        assertEquals("1/auto", attr("app.register.first", "_fi"));
        // The FA log must hold the message that the install referrer reporter is not available.
        assertTrue(ShadowLog.getLogsForTag("FA").stream().anyMatch(l -> l.msg.contains("Install Referrer Reporter is not available")));
    }

    @Test
    public void newVersionLogsAppUpdateAndAKnownFirstOpenOnlyCd() throws Exception {
        register(app("app.register.update"));
        // Registering version 2 after version 1 logs _au, whose _pv carries the earlier version
        // name.
        register(app("app.register.update", G, 2L, 0, false, null, null));
        assertEquals("v1", params("app.register.update", "_au").get("_pv"));
        // The same version again, now with first open marked as recorded: only _cd is added, with
        // no further _f or _au.
        register(app("app.register.update", G, 2L, 0, true, null, null));
        assertEquals("[_f, _au, _cd]", names("raw_events", "app.register.update"));
        assertEquals("2", Engine.rows("select app_version_int from apps where app_id=?", "app.register.update").get(0).get(0));
    }

    @Test
    public void appTypeOneIsFirstVisitAndOtherTypesCountAsInstalled() throws Exception {
        // Type 1 yields _v and _fvt in place of _f and _fot.
        register(app("app.register.visit", G, 1L, 1, false, null, null));
        assertEquals("[_v]", names("raw_events", "app.register.visit"));
        assertEquals("[_fvt]", names("user_attributes", "app.register.visit"));
        // Type 7 is handled like type 0.
        register(app("app.register.type7", G, 1L, 7, false, null, null));
        assertEquals("[_f]", names("raw_events", "app.register.type7"));
        assertEquals("[_fot]", names("user_attributes", "app.register.type7"));
    }

    @Test
    public void newGmpAppIdWipesTheAppsRows() throws Exception {
        O0O0oO first = app("app.register.wipe");
        register(first);
        log(first, "level_up", null, now());
        // Sets a user attribute so the wipe has one to remove.
        run(() -> engine.O00000Oo(new O0O0Oo0("hero", now(), "archer", "app"), first));
        // Same app id, different GMP app id.
        register(app("app.register.wipe", "1:999:android:fedcba9876543210", 1L, 0, false, null, null));
        // level_up and the hero attribute are gone; a single _f and _fot remain.
        assertEquals("[_f]", names("raw_events", "app.register.wipe"));
        assertEquals("[_fot]", names("user_attributes", "app.register.wipe"));
        assertEquals("1:999:android:fedcba9876543210", Engine.rows("select gmp_app_id from apps where app_id=?", "app.register.wipe").get(0).get(0));
    }

    @Test
    public void npaFollowsTheAppOnlyWhileAuto() throws Exception {
        // Manifest setting true stores _npa 1 with origin auto; false then stores 0.
        register(app("app.register.npa", G, 1L, 0, false, true, null));
        assertEquals("1/auto", attr("app.register.npa", "_npa"));
        register(app("app.register.npa", G, 1L, 0, false, false, null));
        assertEquals("0/auto", attr("app.register.npa", "_npa"));
        // No setting removes the auto _npa.
        register(app("app.register.npa"));
        assertNull(attr("app.register.npa", "_npa"));
        O0O0oO app = app("app.register.npa", G, 1L, 0, false, false, null);
        // The app sets _npa itself, with origin app.
        run(() -> engine.O00000Oo(new O0O0Oo0("_npa", now(), 1L, "app"), app));
        register(app);
        // A later registration with setting false leaves the app's value 1 in place.
        assertEquals("1/app", attr("app.register.npa", "_npa"));
    }

    @Test
    public void loggedEventIsStoredWithOriginMetadataAndAggregate() throws Exception {
        Bundle params = new Bundle();
        params.putLong("level", 3L);
        log(app("app.event.log"), "level_up", params, now());
        // Second event, with an explicit time of 5000 that becomes the aggregate's last_timestamp.
        log(app("app.event.log"), "level_up", null, 5000L);
        Map<String, String> stored = params("app.event.log", "level_up");
        assertEquals(Arrays.asList("3", "app"), Arrays.asList(stored.get("level"), stored.get("_o")));
        // Joins each raw event to its metadata row by fingerprint.
        byte[] meta = (byte[]) Engine.rows("select m.metadata from raw_events r join raw_events_metadata m using (app_id, metadata_fingerprint) where app_id=?", "app.event.log").get(0).get(0);
        // The decoded metadata names the app.
        assertEquals("app.event.log", ((O00OoOo) O00OoOo.O000oO0o().O000000o(meta).O0000Oo0()).O000o());
        // A new name's aggregate starts at 0 and counts the events after the first.
        assertEquals(Arrays.asList("1", "5000"), Engine.rows("select lifetime_count, last_timestamp from events where app_id=? and name=?", "app.event.log", "level_up").get(0));
    }

    @Test
    public void loggingByAppIdUsesTheStoredAppAndNeedsOne() throws Exception {
        register(app("app.event.byid"));
        // Logged by app id alone: the app metadata comes from the apps row that register stored.
        run(() -> engine.O000000o(Engine.event("level_up", null, now()), "app.event.byid"));
        // No apps row exists for this id, so nothing is stored.
        run(() -> engine.O000000o(Engine.event("level_up", null, now()), "app.event.unknown"));
        assertEquals("[_f, level_up]", names("raw_events", "app.event.byid"));
        assertEquals("[]", names("raw_events", "app.event.unknown"));
    }

    @Test
    public void nonNullSafelistDropsUnlistedEvents() throws Exception {
        // A non-null safelist admits only the listed names.
        O0O0oO app = app("app.event.safe", G, 1L, 0, false, null, Arrays.asList("allowed"));
        log(app, "allowed", null, now());
        log(app, "other", null, now());
        assertEquals("[allowed]", names("raw_events", "app.event.safe"));
    }

    @Test
    public void blockedEventIsDroppedWithErrorElevenUnlessItIsErr() throws Exception {
        // Configs stored through the fetch response handler (its upload pass may bundle the "_f" events).
        for (String blocked : new String[]{"bad_event", "_err"}) {
            String id = "app.event.block" + blocked;
            // A config of version 1 that blocks one event name.
            byte[] config = O00OOo.newBuilder().setVersion(1L).addBlockedEvent(blocked).build().toByteArray();
            register(app(id));
            // Fed to the engine as a response with status 200 for the app.
            run(() -> engine.O000000o(id, 200, null, config, null));
        }
        log(app("app.event.blockbad_event"), "bad_event", null, now());
        // Strips any _f, so the check holds whether or not the upload pass bundled it.
        assertEquals("[_err]", names("raw_events", "app.event.blockbad_event").replace("_f, ", ""));
        Map<String, String> err = params("app.event.blockbad_event", "_err");
        // Error code 11, with _ev naming the blocked event.
        assertEquals(Arrays.asList("11", "bad_event"), Arrays.asList(err.get("_err"), err.get("_ev")));
        log(app("app.event.block_err"), "_err", null, now()); // reporting it would recurse without end
        // Replacing "_f" turns "[_f]" into "[]", so only a stored _err fails this check.
        assertEquals("[]", names("raw_events", "app.event.block_err").replace("_f", ""));
    }

    @Test
    public void purchaseAndRefundMoveLifetimeValueInMillionths() throws Exception {
        Bundle money = new Bundle();
        money.putString("currency", "usd");
        money.putDouble("value", 12.34);
        log(app("app.event.ltv"), "purchase", money, now());
        // 12.34 times 1,000,000 = 12,340,000; the key uses the currency in upper case, usd to USD.
        assertEquals("12340000/app", attr("app.event.ltv", "_ltv_USD"));
        money.putDouble("value", 2.5);
        log(app("app.event.ltv"), "refund", money, now());
        // A refund of 2.5 subtracts 2,500,000: 12,340,000 - 2,500,000 = 9,840,000.
        assertEquals("9840000/app", attr("app.event.ltv", "_ltv_USD"));
    }

    @Test
    public void dailyEventLimitDropsTheExcess() throws Exception {
        // Seven events against the daily limit of 5 set in start.
        for (int i = 0; i < 7; i++) {
            log(app("app.event.limit"), "tick", null, now());
        }
        assertEquals(5, Engine.rows("select 1 from raw_events where app_id=?", "app.event.limit").size());
    }

    /**
     * A conditional property of app.event.cond with value 1; as the cases below show, timeout
     * bounds the wait for the trigger event and ttl its lifetime.
     */
    private static O00000o0_2 property(String name, long created, String trigger, long timeout, long ttl) {
        O00000o0_2 p = new O00000o0_2();
        p.O0000Oo = "app.event.cond";
        p.O0000OoO = "app";
        p.O0000Ooo = new O0O0Oo0(name, created, 1L, "app");
        p.O0000o00 = created;
        p.O0000o0O = trigger;
        p.O0000o = timeout;
        p.O0000oOo = ttl;
        p.O0000o0o_2 = Engine.event(name + "_timed_out", null, 0L);
        // Without a trigger name there is no triggered event.
        p.O0000oO0 = trigger == null ? null : Engine.event(name + "_triggered", null, 0L);
        p.O0000oOO = Engine.event(name + "_expired", null, 0L);
        return p;
    }

    @Test
    public void conditionalPropertiesTimeOutExpireAndTriggerOnTheEvent() throws Exception {
        O0O0oO app = app("app.event.cond");
        long t = now();
        run(() -> {
            // Created 10 s ago with a 1 s trigger timeout, so it times out before go arrives.
            engine.O00000Oo(property("late", t - 10000L, "go", 1000L, 0L), app);
            // No trigger name; created 10 s ago with a ttl of 1 s, so it expires.
            engine.O00000Oo(property("old", t - 10000L, null, 0L, 1000L), app);
            // Created 0.1 s ago, inside its 1 s timeout and far from its 100 s ttl, so go triggers
            // it.
            engine.O00000Oo(property("hit", t - 100L, "go", 1000L, 100000L), app);
        });
        log(app, "go", null, t);
        // The timed-out and expired events come before go, and hit_triggered after it.
        assertEquals("[late_timed_out, old_expired, go, hit_triggered]", names("raw_events", "app.event.cond"));
        // Only hit keeps a row, now active.
        assertEquals("[[hit, 1]]", Engine.rows("select name, active from conditional_properties where app_id=?", "app.event.cond").toString());
        // Triggering set hit as a user attribute.
        assertEquals("[hit]", names("user_attributes", "app.event.cond"));
    }
}
