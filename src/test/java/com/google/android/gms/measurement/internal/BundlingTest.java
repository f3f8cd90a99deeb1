/*
 * Tests how the engine turns logged raw events into gzipped bundles in its queue table, and what
 * each bundle carries: conversion and realtime marks, merged engagement time, lifetime and session
 * engagement properties, sampling, audiences and the ad-personalization flag. Each test registers
 * an app through register and then logs events and properties on the worker. It then calls bundle,
 * which runs one upload pass, reads the queued rows back from the database file and waits until
 * the upload empties the queue. Every app id is distinct, so row counts and queue reads see only
 * that test's data.
 */
package com.google.android.gms.measurement.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OOo;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00Oo0oo;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0O;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00Oooo0;
import analytics.shaded.proto.upload.bundle.model.EventBundle;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Process;
import android.os.UserManager;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;
import measurement.server.MeasurementServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bundling O0O0OO.O000000o(String, long), driven by the upload pass O0000OoO() on the worker. */
@RunWith(RobolectricTestRunner.class)
public class BundlingTest {
    /**
     * Static and started only on the first setUp, so all tests share one server; each register
     * call replaces its config response.
     */
    private static MeasurementServer server;
    private O0O0OO engine;
    private long now;

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = new MeasurementServer();
            server.start();
        }
        engine = Engine.start(server);
        // Timestamps are built from the engine's own clock, so logged events sit at this instant
        // plus small offsets in milliseconds.
        now = engine.O000000o().currentTimeMillis();
    }

    @Test
    public void rawEventsBecomeOneGzippedQueuedBundleAndRawRowsGo() throws Exception {
        O0O0oO app = register("app.bundle.queue", O00OOo.newBuilder());
        log(app, "level_start", now, "level_name", "forest");
        log(app, "level_end", now + 10, "score", 420L);
        // Both events land in one bundle, in the order they were logged.
        List<EventBundle> bundles = bundle(app);
        assertEquals(1, bundles.size());
        assertEquals("app.bundle.queue", bundles.get(0).getAppId());
        assertEquals(Arrays.asList("level_start", "level_end"), names(bundles.get(0)));
        assertEquals(420L, param(bundles.get(0).getEvents().get(1), "score"));
        // Once the upload took the bundle, neither the raw rows nor their metadata rows remain for
        // this app.
        assertEquals("0", count("raw_events", app));
        assertEquals("0", count("raw_events_metadata", app));
    }

    @Test
    public void conversionsGetConversionAndRealtimeMarksWithinLimits() throws Exception {
        // Purchase is a conversion, and the settings allow one realtime event and three
        // conversions per day.
        O0O0oO app = register("app.bundle.conversion", O00OOo.newBuilder().addConversionEvent("purchase")
                .putSetting("measurement.upload.max_realtime_events_per_day", "1").putSetting("measurement.upload.max_conversions_per_day", "3"));
        log(app, "purchase", now, "value", 5L, "currency", "USD");
        log(app, "purchase", now + 1, "value", 5L, "currency", "USD");
        log(app, "purchase", now + 2, "value", 5L, "currency", "US1");
        log(app, "purchase", now + 3, "value", 5L, "currency", "USD");
        // events flattens every bundle, so the indexes follow logging order: purchase 0 is the
        // first realtime event, and purchase 1 keeps _c but finds the realtime quota of 1 used.
        List<O00Oo0oo> purchases = events(bundle(app), "purchase");
        assertEquals(1L, param(purchases.get(0), "_c"));
        assertEquals(1L, param(purchases.get(0), "_r"));
        assertEquals(1L, param(purchases.get(1), "_c"));
        assertNull(param(purchases.get(1), "_r"));
        // an invalid currency drops the value and the conversion mark, with error 19
        assertNull(param(purchases.get(2), "value"));
        assertNull(param(purchases.get(2), "_c"));
        assertEquals(19L, param(purchases.get(2), "_err"));
        assertEquals("currency", param(purchases.get(2), "_ev"));
        assertNull(param(purchases.get(3), "_c")); // over the conversion limit: error 10 instead
        assertEquals(10L, param(purchases.get(3), "_err"));
    }

    @Test
    public void engagementMergesIntoScreenViewAndAddsUpInLifetimeEngagement() throws Exception {
        O0O0oO app = register("app.bundle.engagement", O00OOo.newBuilder());
        log(app, "_e", now, "_sc", "Menu", "_et", 3000L);
        log(app, "_vs", now + 1000, "_pc", "Menu", "_sc", "Game");
        log(app, "_e", now + 5000, "_sc", "Game", "_et", 700L);
        log(app, "_vs", now + 6500, "_pc", "Game", "_sc", "Shop");
        log(app, "_vs", now + 10000, "_pc", "Shop", "_sc", "Menu");
        log(app, "_e", now + 10300, "_sc", "Shop", "_et", 200L);
        List<EventBundle> bundles = bundle(app);
        // The first _e and the _vs 1000 ms later share the screen "Menu", and the last _e comes
        // 300 ms after the _vs whose previous screen is "Shop". Both fold into those _vs events
        // and drop out, while the middle _e stays on its own.
        assertEquals(Arrays.asList("_vs", "_e", "_vs", "_vs"), names(bundles.get(0)));
        List<O00Oo0oo> views = events(bundles, "_vs");
        assertEquals(3000L, param(views.get(0), "_et"));
        assertNull(param(views.get(1), "_et")); // 1500 ms apart: no merge
        assertEquals(200L, param(views.get(2), "_et"));
        // Engagement counts toward _lte whether or not it was merged: 1 + 3000 + 700 + 200 = 3901.
        assertEquals(1L + 3000L + 700L + 200L, prop(bundles.get(0), "_lte")); // 1: the first open's
    }

    @Test
    public void sessionEngagementNeedsSessionIdAndRestartsWithASession() throws Exception {
        O0O0oO app = register("app.bundle.session", O00OOo.newBuilder());
        log(app, "_e", now, "_et", 100L);
        setProperty(app, "_sid", now);
        log(app, "_e", now + 10, "_et", 40L);
        // One pass queues two bundles here, and only the second one carries _se.
        List<EventBundle> first = bundle(app);
        assertNull(prop(first.get(0), "_se")); // no _sid yet
        assertEquals(101L, prop(first.get(0), "_lte"));
        assertEquals(40L, prop(first.get(1), "_se"));
        assertEquals(141L, prop(first.get(1), "_lte"));
        log(app, "_e", now + 20, "_et", 60L);
        EventBundle second = bundle(app).get(0);
        // The session total keeps adding up across passes: 40 + 60 = 100, while _lte goes from 141
        // to 201.
        assertEquals(100L, prop(second, "_se"));
        assertEquals(201L, prop(second, "_lte"));
        log(app, "_s", now + 30);
        log(app, "_e", now + 40, "_et", 30L);
        EventBundle third = bundle(app).get(0);
        assertEquals(30L, prop(third, "_se")); // a session start drops the stored session total
        // _lte is unaffected by the session start: 201 + 30 = 231.
        assertEquals(231L, prop(third, "_lte"));
    }

    @Test
    public void samplingKeepsAboutOneInRateAndAlwaysTheFirstOfADay() throws Exception {
        // Tap is kept at a rate of about one in 4, and swipe at a rate of one in 1000000.
        O0O0oO app = register("app.bundle.sampling", O00OOo.newBuilder().putSampleRate("tap", 4).putSampleRate("swipe", 1000000));
        // One day back, so yesterday's swipe is the first swipe of a different day.
        long yesterday = now - 86400000L;
        for (long t : new long[]{yesterday, now, now + 1, now + 2}) {
            log(app, "swipe", t);
        }
        for (int i = 0; i < 60; i++) {
            log(app, "tap", now + i);
        }
        log(app, "tap", now + 100, "_dbg", 1L);
        List<EventBundle> bundles = bundle(app);
        List<O00Oo0oo> swipes = events(bundles, "swipe");
        // Only the first swipe of each day survives: yesterday's and the one at now. The swipes at
        // now+1 and now+2 fall to the 1000000 rate.
        assertEquals(Arrays.asList(yesterday, now), swipes.stream().map(O00Oo0oo::getTimestamp).collect(Collectors.toList()));
        for (O00Oo0oo swipe : swipes) {
            assertEquals(1000000L, param(swipe, "_sr"));
            assertEquals(1L, param(swipe, "_efs"));
        }
        List<O00Oo0oo> taps = events(bundles, "tap");
        // The _dbg tap was logged last, so it is the last tap, and it is set aside before the
        // sampled ones are counted.
        O00Oo0oo debug = taps.remove(taps.size() - 1);
        assertEquals(now + 100, debug.getTimestamp()); // debug events are never sampled
        assertNull(param(debug, "_sr"));
        // At rate 4 about 15 of the 60 taps are expected; the wide bounds leave room for the
        // random draws.
        assertTrue(taps.size() + " of 60 kept", taps.size() >= 3 && taps.size() <= 40);
        assertEquals(now, taps.get(0).getTimestamp());
        for (O00Oo0oo tap : taps) {
            assertEquals(4L, param(tap, "_sr"));
        }
    }

    @Test
    public void configuredAudiencesTheUserBelongsToAreInTheBundle() throws Exception {
        O0O0oO app = register("app.bundle.audience", O00OOo.newBuilder().addAudience(7, "level_up", "", "")
                .addAudience(8, "", "hero", "archer").addAudience(9, "level_up", "hero", "knight").addAudience(10, "boss", "", ""));
        setProperty(app, "hero", "archer");
        log(app, "level_up", now);
        // Audience 7 needs level_up and audience 8 needs hero=archer, so both match. Audience 9
        // also wants hero=knight, and audience 10 needs a boss event that is never logged.
        assertEquals(Arrays.asList(7L, 8L), bundle(app).get(0).getAudiences());
    }

    @Test
    public void restrictedAccountTurnsOffAdPersonalization() throws Exception {
        UserManager users = (UserManager) engine.O00000o0().getSystemService(Context.USER_SERVICE);
        // Marks the current user as barred from modifying accounts, the restriction the
        // ad_personalization_check setting looks at.
        shadowOf(users).setUserRestriction(Process.myUserHandle(), UserManager.DISALLOW_MODIFY_ACCOUNTS, true);
        O0O0oO app = register("app.bundle.npa", O00OOo.newBuilder().putSetting("measurement.account.ad_personalization_check", "1"));
        log(app, "level_up", now);
        assertEquals(1L, prop(bundle(app).get(0), "_npa"));
    }

    private O0O0oO register(String appId, O00OOo.Builder config) throws Exception {
        // The config response has to be set before the first pass, because that pass fetches the
        // config.
        server.setConfigResponse(200, config.build().toByteArray(), null);
        O0O0oO app = Engine.app(appId, 1L);
        // the first pass fetches the config, whose answer bundles and uploads the first-open event
        Engine.onWorker(engine, () -> {
            engine.O000000o(app);
            engine.O0000OoO();
            return null;
        });
        // Waiting for both the raw rows and the queue to empty keeps the first-open bundle out of
        // the test's own bundle calls.
        awaitUploaded(app, true);
        return app;
    }

    private void setProperty(O0O0oO app, String name, Object value) throws Exception {
        Engine.onWorker(engine, () -> {
            engine.O00000Oo(new O0O0Oo0(name, now, value, "auto"), app);
            return null;
        });
    }

    private void log(O0O0oO app, String name, long timestamp, Object... params) throws Exception {
        Bundle bundle = new Bundle();
        // params alternates name and value: a Long goes in with putLong, and any other value is
        // cast to String.
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] instanceof Long) {
                bundle.putLong((String) params[i], (Long) params[i + 1]);
            } else {
                bundle.putString((String) params[i], (String) params[i + 1]);
            }
        }
        Engine.onWorker(engine, () -> {
            engine.O00000Oo(new O0000oo0(name, new O0000oOO(bundle), "auto", timestamp), app);
            return null;
        });
    }

    /** Runs an upload pass and returns the app's bundles it queued; then waits until the upload took them. */
    private List<EventBundle> bundle(O0O0oO app) throws Exception {
        List<EventBundle> queued = Engine.onWorker(engine, () -> {
            engine.O0000OoO();
            // Reading the queue in the same worker job as the pass sees the rows before the upload
            // removes them.
            return queue(app);
        });
        assertTrue("nothing bundled", !queued.isEmpty());
        awaitUploaded(app, false);
        return queued;
    }

    private void awaitUploaded(O0O0oO app, boolean rawToo) throws Exception {
        // && binds before ||, so raw_events is polled only when rawToo is set, while the queue is
        // always polled. Up to 200 rounds of 50 ms gives about 10 s before the test fails.
        for (int i = 0; rawToo && !count("raw_events", app).equals("0") || !count("queue", app).equals("0"); i++) {
            assertTrue("not uploaded: " + app.O0000Oo, i < 200);
            Thread.sleep(50);
        }
    }

    private List<EventBundle> queue(O0O0oO app) throws Exception {
        List<EventBundle> bundles = new ArrayList<>();
        try (SQLiteDatabase db = open();
             Cursor cursor = db.rawQuery("select data from queue where app_id=? order by rowid", new String[]{app.O0000Oo})) {
            while (cursor.moveToNext()) {
                // Each queue row holds a gzip-compressed EventBundle, which is unzipped and then
                // parsed. Ordering by rowid keeps insertion order.
                byte[] data = new GZIPInputStream(new ByteArrayInputStream(cursor.getBlob(0))).readAllBytes();
                bundles.add(EventBundle.parseFrom(data));
            }
        }
        return bundles;
    }

    private String count(String table, O0O0oO app) {
        try (SQLiteDatabase db = open();
             Cursor cursor = db.rawQuery("select count(*) from " + table + " where app_id=?", new String[]{app.O0000Oo})) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    private SQLiteDatabase open() {
        String path = engine.O00000o0().getDatabasePath("google_app_measurement.db").getPath();
        // Opens the engine's database read-only in the engine's context; callers close it with
        // try-with-resources.
        return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
    }

    private static List<String> names(EventBundle bundle) {
        return bundle.getEvents().stream().map(O00Oo0oo::getName).collect(Collectors.toList());
    }

    private static List<O00Oo0oo> events(List<EventBundle> bundles, String name) {
        return bundles.stream().flatMap(b -> b.getEvents().stream()).filter(e -> e.getName().equals(name)).collect(Collectors.toList());
    }

    private static Object param(O00Oo0oo event, String name) {
        // Returns the first parameter with that name, or null when it is absent, which the tests
        // use to assert a dropped mark.
        return event.getParams().stream().filter(p -> p.getName().equals(name)).map(O00OoO0O::getValue).findFirst().orElse(null);
    }

    private static Object prop(EventBundle bundle, String name) {
        return bundle.getUserProperties().stream().filter(p -> p.getName().equals(name)).map(O00Oooo0::getValue).findFirst().orElse(null);
    }
}
