package com.google.android.gms.measurement.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import measurement.server.MeasurementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/** Upload scheduling O00oOooO() with the upload alarm O00oooo and the network receiver O00OOo; stopping services. */
@RunWith(RobolectricTestRunner.class)
public class SchedulingTest {
    private static MeasurementServer server;
    private O0O0OO engine;
    private Context context;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        ShadowLog.setLoggable("FA", Log.VERBOSE);
        if (server == null) {
            server = new MeasurementServer();
            server.start();
        }
        server.setUploadStatus(200);
        engine = Engine.start(server);
        context = O0O0OO.O000000o(engine).O00000o0();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void pendingDataWithNetworkArmsTheAlarmAndItsFiringUploads() throws Exception {
        log("app.schedule.alarm", true);
        long delay = delay();
        assertTrue("a pending real-time first open checks in within a minute: " + delay, delay > 0 && delay <= 60_000);
        fire();
        await(() -> uploads("app.schedule.alarm") == 1 && logs("Successful upload") == 1);
        assertTrue(server.requests().stream().filter(r -> r.batch != null).flatMap(r -> r.batch.getBundles().stream())
                .anyMatch(b -> "app.schedule.alarm".equals(b.getAppId()) && b.toString().contains("level_up@")));
        assertNull("nothing left to upload", alarms.peekNextScheduledAlarm());
    }

    @Test
    public void failedUploadIsRetriedOneBackoffStepAfterTheAttempt() throws Exception {
        log("app.schedule.backoff", true);
        server.setUploadStatus(500);
        pass();
        await(() -> logs("Network upload failed") == 1);
        // The bundle is back in the queue (not real-time under the empty config): the 1 h check-in counts from
        // the failed attempt, plus one 15 s backoff step because that attempt is the last monitor sample.
        long delay = delay();
        assertTrue("delay " + delay, delay > 3_600_000 && delay <= 3_615_000);
        server.setUploadStatus(200);
        flush();
        assertEquals(2, uploads("app.schedule.backoff"));
    }

    @Test
    public void withoutNetworkTheReceiverWaitsAndTheAlarmIsCancelledUntilTheNetworkReturns() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        shadowOf(manager).setActiveNetworkInfo(null);
        try {
            log("app.schedule.offline", true);
            assertNull(alarms.peekNextScheduledAlarm());
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(change));
            broadcast(change); // still offline: no change, nothing rescheduled
            assertNull(alarms.peekNextScheduledAlarm());
        } finally {
            shadowOf(manager).setActiveNetworkInfo(online);
        }
        broadcast(change);
        long delay = delay();
        assertTrue("delay " + delay, delay > 0 && delay <= 60_000);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(change));
        flush();
        assertEquals(1, uploads("app.schedule.offline"));
    }

    @Test
    public void failedDeleteOfUploadedRowsSuspendsUploadsForAnHour() throws Exception {
        String appId = "app.schedule.suspend";
        log(appId, true);
        flush();
        log(appId, false);
        Engine.onWorker(engine, () -> {
            engine.O0000OoO(); // sends the bundle; its answer is handled after this job, when its row id has moved
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
                db.execSQL("update queue set rowid = rowid + 1000 where app_id = ?", new Object[]{appId});
            }
            return null;
        });
        await(() -> logs("Disable upload") == 1);
        assertNotNull(alarms.peekNextScheduledAlarm());
        // (A newly stored event would lift the suspension, so the network-change entry reschedules here.)
        Engine.onWorker(engine, () -> {
            engine.O000000o(true);
            return null;
        });
        assertNull("suspended with pending data and network", alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3_599_000));
        pass();
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals("still suspended: nothing sent", 2, uploads(appId));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_001));
        pass(); // the hour is over: the scheduler lifts the suspension and arms the alarm again
        assertNotNull(alarms.peekNextScheduledAlarm());
        assertEquals(2, uploads(appId));
        flush();
        assertEquals(3, uploads(appId));
        assertEquals("0", Engine.rows("select count(*) from queue where app_id=?", appId).get(0).get(0));
    }

    @Test
    public void stoppingServicesRunsTheQueuedRunnablesOnceWhenNothingIsInFlight() throws Exception {
        // Each run records how many upload answers were handled by then.
        List<Integer> runs = new CopyOnWriteArrayList<>();
        log("app.schedule.stop", true);
        List<Integer> runsDuringPass = Engine.onWorker(engine, () -> {
            engine.O000000o((Runnable) () -> runs.add(logs("Successful upload")));
            engine.O000000o((Runnable) () -> runs.add(logs("Successful upload")));
            engine.O0000OoO(); // fetches the new app's config; its answer starts the upload
            return new ArrayList<>(runs);
        });
        assertEquals(List.of(), runsDuringPass);
        await(() -> logs("Successful upload") == 1);
        assertEquals("not before the upload (after the fetch) was answered", List.of(1, 1), runs);
        pass();
        assertEquals("the list was emptied", List.of(1, 1), runs);
    }

    /** Registers the app (when asked) and logs an event for it; the engine reschedules after the event. */
    private void log(String appId, boolean register) throws Exception {
        O0O0oO app = Engine.app(appId, 1L);
        Engine.onWorker(engine, () -> {
            if (register) {
                engine.O000000o(app);
            }
            engine.O00000Oo(Engine.event("level_up", null, System.currentTimeMillis()), app);
            return null;
        });
    }

    private long delay() {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull("no upload alarm", alarm);
        return alarm.triggerAtTime - SystemClock.elapsedRealtime();
    }

    private void pass() throws Exception {
        Engine.onWorker(engine, () -> {
            engine.O0000OoO();
            return null;
        });
    }

    /** Runs upload passes (config fetch, then upload) until an upload succeeded. */
    private void flush() throws Exception {
        int done = logs("Successful upload");
        pass();
        await(() -> logs("Successful upload") > done);
    }

    private void fire() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        if (!shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(intent)) {
            // Robolectric gives each test method a new instrumentation, which forgets the receiver that the engine
            // (a process singleton) registered in the method that started it: register that same receiver again.
            Object uploader = field(engine, "O00000oO");
            context.registerReceiver((BroadcastReceiver) field(uploader, "O00000oO"), new IntentFilter(intent.getAction()),
                    Context.RECEIVER_NOT_EXPORTED);
        }
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Engine.onWorker(engine, () -> null);
    }

    private void broadcast(Intent intent) throws Exception {
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        Engine.onWorker(engine, () -> null);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static long uploads(String appId) {
        return server.requests().stream().filter(r -> r.batch != null)
                .filter(r -> r.batch.getBundles().stream().anyMatch(b -> appId.equals(b.getAppId()))).count();
    }

    private static int logs(String text) {
        return (int) ShadowLog.getLogsForTag("FA").stream().filter(l -> l.msg.contains(text)).count();
    }

    /** The engine's database file, in the context it started with. */
    private String dbPath() {
        return context.getDatabasePath("google_app_measurement.db").getPath();
    }

    /** Waits (bounded) for a network result, then for the worker to finish what the result posted. */
    private void await(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        Engine.onWorker(engine, () -> null);
    }
}
