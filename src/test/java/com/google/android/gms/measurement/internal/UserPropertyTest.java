/*
 * Exercises the engine's handling of user properties and conditional user properties by submitting
 * requests on its worker and reading back the user_attributes, conditional_properties, events and
 * raw_events tables through Engine.rows. One server and one engine are started on first use and
 * shared through static fields by all tests. Before each test the package meta-data is pointed at
 * that server again. Helpers build property and conditional objects stamped with the engine's
 * clock, and decode stored raw events into name-plus-sorted-params strings so that assertions can
 * compare exact text.
 */
package com.google.android.gms.measurement.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00Oo0oo;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0O;
import analytics.shaded.proto.upload.bundle.model.EventBundle;
import android.app.Application;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import measurement.server.MeasurementServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** User property set/remove and conditional user property set/clear, through O0O0OO on its worker. */
@RunWith(RobolectricTestRunner.class)
public class UserPropertyTest {
    /**
     * Static, together with engine, so that every test method talks to the same server and engine.
     */
    private static MeasurementServer server;
    private static O0O0OO engine;

    @Before
    public void start() throws Exception {
        // The engine starts only once; later tests reuse it.
        if (engine == null) {
            server = new MeasurementServer();
            server.start();
            engine = Engine.start(server);
        }
        // The settings are reread from this test's package meta-data.
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's mutable package info supplies the meta-data bundle; the three keys send
        // config requests over http to the local server and uploads to its upload URL.
        Bundle settings = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        settings.putString("measurement.config.url_scheme", "http");
        settings.putString("measurement.config.url_authority", server.configAuthority());
        settings.putString("measurement.upload.url", server.uploadUrl());
    }

    private static O0O0oO register(String appId, Boolean manifestNpa) throws Exception {
        // manifestNpa is passed through unchanged; the removal test relies on it as the fallback
        // value for _npa.
        O0O0oO app = new O0O0oO(appId, Engine.GMP_APP_ID, "1.0", 1L, "manual_install", 55005L, 0L, null, true, false,
                null, 0L, 0L, 0, true, false, null, manifestNpa, 0L, null, null, "G1");
        run(e -> e.O000000o(app));
        return app;
    }

    interface Job { void run(O0O0OO e); }

    /**
     * Engine.onWorker returns the job's result, so the job has finished by the time run returns.
     */
    private static void run(Job job) throws Exception {
        Engine.onWorker(engine, () -> { job.run(engine); return null; });
    }

    private static long now() {
        // Times come from the engine's own clock so they line up with the times the engine stamps
        // itself.
        return engine.O000000o().currentTimeMillis();
    }

    private static void set(O0O0oO app, String name, Object value) throws Exception {
        O0O0Oo0 p = new O0O0Oo0(name, now(), value, "app");
        run(e -> e.O00000Oo(p, app));
    }

    private static void remove(O0O0oO app, String name) throws Exception {
        // A null value marks the property for removal through O000000o.
        O0O0Oo0 p = new O0O0Oo0(name, now(), null, "app");
        run(e -> e.O000000o(p, app));
    }

    /** "value|origin" of a stored user property, null when absent. */
    private static String prop(O0O0oO app, String name) {
        List<List<Object>> r = Engine.rows("select value, origin from user_attributes where app_id=? and name=?", app.O0000Oo, name);
        // For example, a property set by set(app, "favorite_hero", "archer") reads back as
        // "archer|app".
        return r.isEmpty() ? null : r.get(0).get(0) + "|" + r.get(0).get(1);
    }

    /** The app's raw events as "name{sorted params}". */
    private static List<String> events(O0O0oO app) throws Exception {
        List<String> out = new ArrayList<>();
        // Ordering by rowid returns events in insertion order.
        for (List<Object> row : Engine.rows("select data from raw_events where app_id=? order by rowid", app.O0000Oo)) {
            out.add(describe(O00Oo0oo.parseFrom((byte[]) row.get(0))));
        }
        return out;
    }

    private static String describe(O00Oo0oo event) {
        // A TreeMap sorts the parameter names, so the text is stable, for example "_err{_el=41,
        // _err=7, _ev=hero, _o=auto}".
        TreeMap<String, Object> params = new TreeMap<>();
        for (O00OoO0O p : event.getParams()) {
            params.put(p.getName(), p.getValue());
        }
        return event.getName() + params;
    }

    private static void assertEvent(O0O0oO app, String expected) throws Exception {
        List<String> all = events(app);
        assertTrue(expected + " not in " + all, all.contains(expected));
    }

    private static O00000o0_2 conditional(O0O0oO app, String name, String trigger, String expired) throws Exception {
        // The conditional is stamped with the engine's clock; its value is always "gold" with
        // origin "app".
        O00000o0_2 c = new O00000o0_2();
        c.O0000Oo = app.O0000Oo;
        c.O0000OoO = "app";
        c.O0000o00 = now();
        c.O0000Ooo = new O0O0Oo0(name, c.O0000o00, "gold", "app");
        c.O0000o0O = trigger;
        // Two timing values, 60_000 ms and 3_600_000 ms, are set on the conditional; no test here
        // waits long enough to reach either.
        c.O0000o = 60_000L;
        c.O0000oOo = 3_600_000L;
        // The triggered event is always cp_triggered; the expired event's name comes from the
        // caller.
        c.O0000oO0 = new O0000oo0("cp_triggered", new O0000oOO(new Bundle()), "app", c.O0000o00);
        c.O0000oOO = new O0000oo0(expired, new O0000oOO(new Bundle()), "app", c.O0000o00);
        return c;
    }

    private static String conditionalRow(O0O0oO app, String name) {
        // For example, "gold|active=0" while the conditional is pending and "gold|active=1" once
        // it is active.
        List<List<Object>> r = Engine.rows("select value, active from conditional_properties where app_id=? and name=?", app.O0000Oo, name);
        return r.isEmpty() ? null : r.get(0).get(0) + "|active=" + r.get(0).get(1);
    }

    // A set property is stored, and travels to the server in the metadata of the events logged after it.
    @Test
    public void setPropertyIsStoredAndReachesServerWithTheNextEvent() throws Exception {
        O0O0oO app = register("app.property.set", null);
        set(app, "favorite_hero", "archer");
        // The property is stored with origin "app" as soon as the set request returns.
        assertEquals("archer|app", prop(app, "favorite_hero"));
        O0000oo0 level = Engine.event("level_start", null, now());
        run(e -> e.O00000Oo(level, app));

        EventBundle bundle = null;
        // Up to 8 passes, each polled for 2 s, because one pass may only fetch config before the
        // upload happens.
        for (int pass = 0; pass < 8 && bundle == null; pass++) {
            run(O0O0OO::O0000OoO);
            for (long end = System.currentTimeMillis() + 2000; bundle == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
                Engine.onWorker(engine, () -> null);
                for (MeasurementServer.Request request : server.requests()) {
                    for (EventBundle b : request.batch == null ? new ArrayList<EventBundle>() : request.batch.getBundles()) {
                        if (app.O0000Oo.equals(b.getAppId()) && b.getEvents().toString().contains("level_start")) {
                            bundle = b;
                        }
                    }
                }
            }
        }
        assertTrue("the app's level_start bundle did not reach the server", bundle != null);
        // The bundle carries the property as metadata even though it was set before level_start,
        // not sent with it.
        assertTrue(bundle.getUserProperties().toString(), bundle.getUserProperties().toString().contains("favorite_hero=archer"));
    }

    // Validation: a bad name or value logs _err with its code and stores nothing; a NaN is dropped silently.
    @Test
    public void invalidNameOrValueLogsErrorEventAndStoresNothing() throws Exception {
        O0O0oO app = register("app.property.invalid", null);
        set(app, "a_name_longer_than_24_chars", "x");
        set(app, "hero", "a value longer than thirty-six characters");
        set(app, "ga_hero", "x");
        set(app, "ratio", Double.NaN);
        // The name is cut to 24 characters plus "...", and _el=27 is the full name's length.
        assertEvent(app, "_err{_el=27, _err=6, _ev=a_name_longer_than_24_ch..., _o=auto}");
        // The value "a value longer than thirty-six characters" is 41 characters long, so _el=41.
        assertEvent(app, "_err{_el=41, _err=7, _ev=hero, _o=auto}");
        // A name starting with ga_ is refused with code 3; _el=7 is the length of "ga_hero".
        assertEvent(app, "_err{_el=7, _err=3, _ev=ga_hero, _o=auto}");
        // Only three errors are logged, because the NaN value is dropped without an _err event.
        assertEquals(3, events(app).stream().filter(s -> s.startsWith("_err")).count());
        // No property whose name lacks a leading underscore was stored.
        assertEquals(0, Engine.rows("select name from user_attributes where app_id=? and substr(name, 1, 1) <> '_'", app.O0000Oo).size());
    }

    // _sid: _sno becomes the last session number + 1 (backfilled from the _s count when none is stored).
    @Test
    public void sessionIdWritesNextSessionNumber() throws Exception {
        O0O0oO app = register("app.property.session", null);
        for (int i = 0; i < 2; i++) {
            O0000oo0 s = new O0000oo0("_s", new O0000oOO(new Bundle()), "auto", now());
            run(e -> e.O00000Oo(s, app));
        }
        // The _s lifetime count is read back instead of assumed, in case this shared engine has
        // logged _s for the app before.
        long sessions = Long.parseLong((String) Engine.rows("select lifetime_count from events where app_id=? and name='_s'", app.O0000Oo).get(0).get(0));
        set(app, "_sid", 1000L);
        // Example: with 2 sessions counted, the first _sid writes "3|app" into _sno.
        assertEquals((sessions + 1) + "|app", prop(app, "_sno"));
        assertEquals("1000|app", prop(app, "_sid"));
        set(app, "_sid", 2000L);
        // Each further _sid advances _sno by one from the stored value.
        assertEquals((sessions + 2) + "|app", prop(app, "_sno"));
    }

    // Limit: the 26th public property is refused with error 9; replacing one and internal ones still work.
    @Test
    public void tooManyPropertiesReportsError9() throws Exception {
        O0O0oO app = register("app.property.limit", null);
        // p0 through p24 fill the 25 public slots.
        for (int i = 0; i < 25; i++) {
            set(app, "p" + i, (long) i);
        }
        set(app, "p25", 25L);
        // The 26th distinct public name is refused and stored nothing.
        assertEquals(null, prop(app, "p25"));
        assertEvent(app, "_err{_err=9, _o=auto}");
        set(app, "p0", "again");
        set(app, "_internal", 1L);
        // Replacing an existing name and setting an underscore-prefixed name both succeed even at
        // the limit.
        assertEquals("again|app", prop(app, "p0"));
        assertEquals("1|app", prop(app, "_internal"));
    }

    // Remove: the row goes; _npa falls back to the manifest value; _id changes and removal clear _lair.
    @Test
    public void removeDeletesAndNpaFallsBackAndIdClearsLair() throws Exception {
        O0O0oO app = register("app.property.remove", Boolean.TRUE);
        set(app, "hero", "archer");
        remove(app, "hero");
        assertEquals(null, prop(app, "hero"));
        set(app, "_npa", 0L);
        remove(app, "_npa");
        // After removal, the manifest value TRUE comes back as "1" with origin "auto".
        assertEquals("1|auto", prop(app, "_npa"));

        set(app, "_lair", 1L);
        set(app, "_id", "a");
        set(app, "_id", "a");
        // Setting the same _id twice leaves _lair in place.
        assertEquals("1|app", prop(app, "_lair"));
        set(app, "_id", "b");
        // A different _id value clears _lair.
        assertEquals(null, prop(app, "_lair"));
        set(app, "_lair", 1L);
        remove(app, "_id");
        // Removing _id clears _lair as well.
        assertEquals(null, prop(app, "_lair"));
        assertEquals(null, prop(app, "_id"));
    }

    // Conditional: without a trigger the property is active at once, with its triggered event logged.
    @Test
    public void conditionalPropertyWithoutTriggerActivatesAtOnce() throws Exception {
        O0O0oO app = register("app.conditional.now", null);
        // An empty trigger name means there is no event to wait for.
        O00000o0_2 c = conditional(app, "tier", "", "cp_expired");
        run(e -> e.O00000Oo(c, app));
        assertEquals("gold|active=1", conditionalRow(app, "tier"));
        assertEquals("gold|app", prop(app, "tier"));
        assertEvent(app, "cp_triggered{_o=app}");
    }

    // Conditional: with a trigger it stays pending until the event, then activates; clearing removes it and logs its expiry.
    @Test
    public void triggeredPropertyWaitsForItsEventAndClearLogsExpiredEvent() throws Exception {
        O0O0oO app = register("app.conditional.trigger", null);
        O00000o0_2 c = conditional(app, "tier", "level_up", "cp_cleared");
        run(e -> e.O00000Oo(c, app));
        assertEquals("gold|active=0", conditionalRow(app, "tier"));
        assertEquals(null, prop(app, "tier"));
        // Nothing has fired yet: neither cp_triggered nor the expired event has been logged.
        assertEquals(0, events(app).stream().filter(s -> s.startsWith("cp_")).count());

        O0000oo0 trigger = Engine.event("level_up", null, now());
        // Logging the trigger event activates the pending conditional and copies its value into
        // user_attributes.
        run(e -> e.O00000Oo(trigger, app));
        assertEquals("gold|active=1", conditionalRow(app, "tier"));
        assertEquals("gold|app", prop(app, "tier"));
        assertEvent(app, "cp_triggered{_o=app}");

        O00000o0_2 clear = conditional(app, "tier", "", "cp_cleared");
        // Clearing deletes both the conditional row and the user property, and logs the clear
        // request's expired event, cp_cleared.
        run(e -> e.O000000o(clear, app));
        assertEquals(null, conditionalRow(app, "tier"));
        assertEquals(null, prop(app, "tier"));
        assertEvent(app, "cp_cleared{_o=app}");
    }
}
