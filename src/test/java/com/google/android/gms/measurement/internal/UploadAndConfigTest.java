/*
 * Drives the engine's upload pass and config fetch against a local MeasurementServer, then
 * inspects the server's recorded requests, the engine's apps and queue tables, and its
 * preferences. Each test first calls start, which reuses one server across tests, sets that
 * server's config and upload answers, and obtains the engine from Engine.start. The log helper
 * registers an app once and queues an event, and pass runs one O0000OoO on the worker. Network
 * answers are handled asynchronously, so every check on their effects goes through await, which
 * keeps draining the worker until the expected state appears.
 */
package com.google.android.gms.measurement.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OOo;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;
import measurement.server.MeasurementServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Upload O0000OoO() + its handler, config fetch + its handler, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UploadAndConfigTest {
    /**
     * The field is static so every test shares one server, started on first use; start only
     * changes the answers it gives.
     */
    private static MeasurementServer server;
    private O0O0OO engine;

    @Test
    public void uploadSendsQueuedBundleAndDeletesItsRowOn200() throws Exception {
        // The config fetch answers 200 with an empty body and no Last-Modified, and uploads answer
        // 200.
        start(200, new byte[0], null, 200);
        String app = "app.upload.first";
        log(app, "level_up");
        pass();
        // await drains the worker repeatedly, so both the config fetch and the upload that follows
        // it can finish before the condition holds; a queued count of 0 shows that the 200 deleted
        // the row.
        await(() -> posts(app).size() == 1 && queued(app) == 0);
        assertTrue(events(posts(app).get(0)).get(0).contains("level_up"));
    }

    @Test
    public void failedUploadKeepsRowsAndBacksOffThenOneBatchCarriesAllQueuedBundles() throws Exception {
        // The first upload answer is 500; the test later switches to 503 and then to 204 while the
        // same row stays queued.
        start(200, new byte[0], null, 500);
        String app = "app.upload.retry";
        log(app, "first_evt");
        // The value is read before the failing pass so the check below can show that a 500 leaves
        // the backoff preference untouched.
        long fallbackBefore = pref("backoff");
        long t0 = System.currentTimeMillis();
        pass();
        // The queue row survives the failure and its retry_count becomes "1" once the answer is
        // handled.
        await(() -> "1".equals(retries(app)));
        assertTrue(pref("last_upload_attempt") >= t0);
        assertEquals("500 is no fallback answer", fallbackBefore, pref("backoff"));

        // Unlike the 500, a 503 is expected to stamp the backoff preference with a time no earlier
        // than t1.
        server.setUploadStatus(503);
        long t1 = System.currentTimeMillis();
        pass();
        await(() -> "2".equals(retries(app)));
        assertTrue(pref("backoff") >= t1);

        // The second event is logged while the first bundle is still queued, so the next
        // successful pass has two bundles to send.
        log(app, "second_evt");
        server.setUploadStatus(204);
        pass();
        // The three posts are the 500 attempt, the 503 attempt, and one 204 batch that carries
        // both bundles.
        await(() -> queued(app) == 0 && posts(app).size() == 3);
        List<String> batch = events(posts(app).get(2));
        assertEquals(2, batch.size());
        assertTrue(batch.get(0).contains("first_evt") && batch.get(1).contains("second_evt"));
        // A successful answer, a 204 included, resets last_upload_attempt to 0.
        assertEquals(0L, pref("last_upload_attempt"));
    }

    @Test
    public void bundlesPastTheByteBudgetWaitAndAnInFlightUploadIsNotStartedTwice() throws Exception {
        // The app's config sets the budget flag (bytes) above the first bundle (~380) but below both (~680).
        start(200, O00OOo.newBuilder().putSetting("measurement.upload.max_batch_size", "550").build().toByteArray(), null, 500);
        // Under the 550-byte budget only one of the two bundles fits into a batch.
        String app = "app.upload.budget";
        log(app, "first_evt");
        pass();
        // The 500 keeps first_evt queued with a retry count of 1, so both bundles are waiting when
        // the upload status turns to 200.
        await(() -> "1".equals(retries(app)));
        log(app, "second_evt");
        server.setUploadStatus(200);
        // Both passes run inside one worker job, so the second starts before the first upload's
        // answer can be handled and must not send the same rows again.
        Engine.onWorker(engine, () -> {
            engine.O0000OoO();
            engine.O0000OoO(); // the first one's upload is still in flight
            return null;
        });
        await(() -> queued(app) == 0);
        // One more drain lets any handler posted after the last row was deleted run before the
        // posts are counted.
        Engine.onWorker(engine, () -> null);
        List<MeasurementServer.Request> posts = posts(app);
        // Expected posts: the failed first_evt attempt, then first_evt alone, then second_evt
        // alone; a duplicate send or a batch over budget would change these counts.
        assertEquals(3, posts.size());
        assertEquals(1, events(posts.get(1)).size());
        assertTrue(events(posts.get(1)).get(0).contains("first_evt"));
        assertEquals(1, events(posts.get(2)).size());
        assertTrue(events(posts.get(2)).get(0).contains("second_evt"));
    }

    @Test
    public void configFetch200StoresConfigAndLastModifiedAndItsBlockedEventIsDropped() throws Exception {
        // The config blocks blocked_evt and carries a Last-Modified value that the engine must
        // keep.
        start(200, O00OOo.newBuilder().addBlockedEvent("blocked_evt").build().toByteArray(), "Wed, 01 Jan 2025 00:00:00 GMT", 200);
        String app = "app.config.first";
        log(app, "blocked_evt");
        log(app, "kept_evt");
        pass();
        await(() -> posts(app).size() == 1 && queued(app) == 0);
        // Config requests are matched through the app_instance_id from the app's apps row, because
        // the request query is where the app shows up.
        MeasurementServer.Request get = configGets(app).get(0);
        assertEquals("android", param(get, "platform"));
        assertEquals("55005", param(get, "gmp_version"));
        // No Last-Modified is stored yet, so the first fetch sends no If-Modified-Since.
        assertNull(get.header("If-Modified-Since"));
        // The Last-Modified value is kept in measurement_remote_config under "last_modified:" plus
        // the app id, and the config itself under "config:" plus the app id.
        assertEquals("Wed, 01 Jan 2025 00:00:00 GMT", config().getString("last_modified:" + app, null));
        assertNotNull(config().getString("config:" + app, null));
        assertTrue(time("config_fetched_time", app) > 0);
        String bundle = events(posts(app).get(0)).get(0);
        // The blocked event is dropped before upload, while the other event from the same pass
        // still goes out.
        assertTrue(bundle, bundle.contains("kept_evt") && !bundle.contains("blocked_evt"));
    }

    @Test
    public void configFetch304And404KeepACachedConfigAnd404StoresAnEmptyOneWhereNoneIs() throws Exception {
        byte[] blocking = O00OOo.newBuilder().addBlockedEvent("blocked_evt").build().toByteArray();
        start(200, blocking, "LM-1", 200);
        String app = "app.config.cached";
        log(app, "e1");
        pass();
        await(() -> posts(app).size() == 1 && queued(app) == 0);
        // This copy of the stored config is compared after each 304 and 404 to show that neither
        // one replaces it.
        String stored = config().getString("config:" + app, null);

        for (int code : new int[]{304, 404}) {
            server.setConfigResponse(code, null, null);
            // Without aging, the cached config would still count as current and the pass would
            // skip the fetch. Example: on the first iteration before is 1, so
            // configGets(app).get(1) is the 304 fetch.
            age(app);
            log(app, "blocked_evt");
            log(app, "e" + code);
            int before = posts(app).size();
            pass();
            await(() -> posts(app).size() == before + 1 && queued(app) == 0);
            // The later fetch sends the stored "LM-1" as If-Modified-Since.
            assertEquals("LM-1", configGets(app).get(before).header("If-Modified-Since"));
            assertEquals(code + " keeps the cached config", stored, config().getString("config:" + app, null));
            assertEquals("LM-1", config().getString("last_modified:" + app, null));
            String bundle = events(posts(app).get(before)).get(0);
            // The kept config still blocks blocked_evt, so the cached rules stay in force after
            // the 304 or 404.
            assertTrue(bundle, bundle.contains("e" + code) && !bundle.contains("blocked_evt"));
            assertTrue(time("config_fetched_time", app) > 0);
        }

        // This app never had a config. The server still answers 404 from the loop's last
        // iteration, and that stores an empty string rather than leaving the key absent.
        String fresh = "app.config.none";
        log(fresh, "e");
        pass();
        await(() -> posts(fresh).size() == 1 && queued(fresh) == 0);
        assertEquals("", config().getString("config:" + fresh, null));
    }

    @Test
    public void failedConfigFetchStampsFailedTimeAndBacksOffAnd429AlsoStampsFallback() throws Exception {
        // Config 500 with no body; uploads would succeed if they were attempted.
        start(500, null, null, 200);
        String app = "app.config.failed";
        log(app, "e");
        long fallbackBefore = pref("backoff");
        long t0 = System.currentTimeMillis();
        pass();
        // A failed fetch stamps failed_config_fetch_time on the apps row instead of
        // config_fetched_time.
        await(() -> time("failed_config_fetch_time", app) >= t0);
        assertEquals(0L, time("config_fetched_time", app));
        assertTrue(pref("last_upload_attempt") >= t0);
        assertEquals("500 is no fallback answer", fallbackBefore, pref("backoff"));
        assertNull(config().getString("config:" + app, null));
        // While the config fetch fails, nothing is uploaded for the app.
        assertTrue(posts(app).isEmpty());

        // A 429, unlike the 500, is also expected to stamp the backoff preference.
        server.setConfigResponse(429, null, null);
        long t1 = System.currentTimeMillis();
        pass();
        await(() -> time("failed_config_fetch_time", app) >= t1);
        assertTrue(pref("backoff") >= t1);
        assertTrue(posts(app).isEmpty());

        // Once the config answers 200, even with a null body, the queued event is uploaded.
        server.setConfigResponse(200, null, null);
        pass();
        await(() -> posts(app).size() == 1 && queued(app) == 0);
    }

    // ---- helpers ----

    private void start(int configStatus, byte[] config, String lastModified, int uploadStatus) throws Exception {
        // The server is started lazily and then kept by the static field for the following tests.
        if (server == null) {
            server = new MeasurementServer();
            server.start();
        }
        server.setConfigResponse(configStatus, config, lastModified);
        server.setUploadStatus(uploadStatus);
        engine = Engine.start(server);
    }

    /** Registers the app (once) and logs an event for it on the worker. */
    private void log(String appId, String name) throws Exception {
        O0O0oO app = Engine.app(appId, 1L);
        Engine.onWorker(engine, () -> {
            // The app is registered only when it has no apps row yet, so repeated calls for one
            // app register it once.
            if (one("select app_id from apps where app_id=?", appId) == null) {
                engine.O000000o(app);
            }
            engine.O00000Oo(Engine.event(name, null, System.currentTimeMillis()), app);
            return null;
        });
    }

    /** The engine's upload pass (config fetch when nothing is queued), as its scheduler runs it. */
    private void pass() throws Exception {
        Engine.onWorker(engine, () -> {
            engine.O0000OoO();
            return null;
        });
    }

    /** Lets the worker run the handlers of finished requests until the condition holds (bounded). */
    private void await(Callable<Boolean> condition) throws Exception {
        // The wait is bounded at 20 s; network answers arrive on other threads.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Draining the worker before each check lets it run the handlers that finished
            // requests have posted.
            Engine.onWorker(engine, () -> null);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // The failure message lists every request the server saw, to show how far the exchange
        // got.
        fail("timed out; server saw " + server.requests());
    }

    /**
     * Upload posts are matched by their first bundle's app id; requests without a batch, such as
     * config GETs, are skipped.
     */
    private List<MeasurementServer.Request> posts(String appId) {
        return server.requests().stream().filter(r -> r.batch != null && !r.batch.getBundles().isEmpty()
                && appId.equals(r.batch.getBundles().get(0).getAppId())).collect(Collectors.toList());
    }

    /** The event names of each bundle of an upload. */
    private static List<String> events(MeasurementServer.Request post) {
        // Each bundle becomes the string form of its list of event names, such as "[first_evt]".
        return post.batch.getBundles().stream().map(b -> b.getEvents().stream().map(e -> e.getName())
                .collect(Collectors.toList()).toString()).collect(Collectors.toList());
    }

    /** Config requests carrying the app's instance id (from its apps row). */
    private List<MeasurementServer.Request> configGets(String appId) {
        String instanceId = one("select app_instance_id from apps where app_id=?", appId);
        return server.requests().stream().filter(r -> r.path.startsWith(MeasurementServer.CONFIG_PATH)
                && instanceId.equals(param(r, "app_instance_id"))).collect(Collectors.toList());
    }

    private static String param(MeasurementServer.Request request, String name) {
        // A placeholder scheme and host are prefixed so that Uri can parse the raw query string.
        return Uri.parse("http://h/?" + request.query).getQueryParameter(name);
    }

    private String retries(String appId) {
        // Returns the value as a string, or null when the app has no queue row.
        return one("select retry_count from queue where app_id=?", appId);
    }

    /** A time column of the app's apps row. */
    private long time(String column, String appId) {
        // The column name is concatenated into the SQL, so callers pass only known apps column
        // names.
        return Long.parseLong(one("select " + column + " from apps where app_id=?", appId));
    }

    private int queued(String appId) {
        return Integer.parseInt(one("select count(*) from queue where app_id=?", appId));
    }

    /**
     * Engine.rows yields column values that are cast to String here; an empty result gives null.
     */
    private static String one(String sql, String... args) {
        List<List<Object>> rows = Engine.rows(sql, args);
        return rows.isEmpty() ? null : (String) rows.get(0).get(0);
    }

    /** Makes the app's config older than its cache time, as a day passing would. */
    private void age(String appId) throws Exception {
        Engine.onWorker(engine, () -> {
            // The path comes from the engine's own context, the one it opened its database in.
            String path = engine.O00000o0().getDatabasePath("google_app_measurement.db").getPath();
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE)) {
                // A config_fetched_time of 1 ms after the epoch lies far behind any cache window.
                db.execSQL("update apps set config_fetched_time = ? where app_id = ?", new Object[]{1L, appId});
            }
            return null;
        });
    }

    /** A time in the engine's own preferences (a later test's context loads a copy of its own). */
    private long pref(String key) throws Exception {
        // Reads the engine's private O0000Oo0_3 field by reflection and takes its preferences
        // through O00000o0().
        java.lang.reflect.Field store = O0O0OO.class.getDeclaredField("O0000Oo0_3");
        store.setAccessible(true);
        return ((O00ooO) store.get(engine)).O00000o0().getLong(key, 0L);
    }

    private SharedPreferences config() {
        // Both config and last_modified entries are read from this preferences file in the
        // engine's context.
        return engine.O00000o0().getSharedPreferences("measurement_remote_config", Context.MODE_PRIVATE);
    }
}
