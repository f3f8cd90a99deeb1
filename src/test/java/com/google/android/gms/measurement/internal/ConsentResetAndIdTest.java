/*
 * Tests the engine's per-app stored state: consent strings, deletion of one app's rows when
 * measurement is turned off followed by recreation, the app instance id fetched through the
 * worker, the file lock on storage, and a day number built from the clock plus a stored midnight
 * offset. Each test starts its own engine without a server through Engine.start(null) and runs
 * engine calls on the worker through Engine.onWorker. It checks the results with SQL through
 * Engine.rows, or through the shared preferences.
 */
package com.google.android.gms.measurement.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.StandardOpenOption;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Consent read and store, reset analytics data, app instance id, storage lock and age in days. */
@RunWith(RobolectricTestRunner.class)
public class ConsentResetAndIdTest {
    private static final long DAY = 86400000L;
    /**
     * Every table the reset test seeds for both apps; each must be emptied for the reset app and
     * kept for the other.
     */
    private static final String[] RESET_TABLES = {"apps", "events", "user_attributes", "conditional_properties",
            "raw_events", "raw_events_metadata", "queue", "audience_filter_values", "main_event_params",
            "default_event_params"};

    @Test
    public void consentReadsG1ByDefaultKeepsAStoredValueAndDeniedAnalyticsMakesNoInstanceId() throws Exception {
        O0O0OO engine = Engine.start(null);
        O0O0oO app = Engine.app("app.consent.denied", 1L);
        // An app id with no stored consent reads as "G1".
        assertEquals("G1", Engine.onWorker(engine, () -> engine.O000000o("app.consent.none").O00000o0()));
        // AD_STORAGE granted, ANALYTICS_STORAGE denied.
        assertEquals("G110", Engine.onWorker(engine, () -> {
            engine.O000000o(app.O0000Oo, O0000Oo0.O000000o("G110"));
            return engine.O000000o(app.O0000Oo).O00000o0();
        }));
        // What a new start reads: the stored row.
        assertEquals("G110", Engine.rows("select consent_state from consent_settings where app_id=?", app.O0000Oo).get(0).get(0));

        Engine.onWorker(engine, () -> {
            engine.O000000o(app);
            return null;
        });
        // With analytics denied, the id call returns null and the apps row stores no id.
        assertNull(engine.O00000o(app));
        assertNull(Engine.rows("select app_instance_id from apps where app_id=?", app.O0000Oo).get(0).get(0));
        // Granted again, the next call makes one.
        Engine.onWorker(engine, () -> {
            engine.O000000o(app.O0000Oo, O0000Oo0.O000000o("G111"));
            return null;
        });
        String id = engine.O00000o(app);
        // The new id is 32 lowercase hex characters.
        assertTrue(id, id.matches("[0-9a-f]{32}"));
    }

    @Test
    public void resetDeletesTheAppsRowsFromEveryTableAndRecreatesTheAppOnlyWhenMeasurementIsEnabled() throws Exception {
        O0O0OO engine = Engine.start(null);
        O0O0oO app = Engine.app("app.reset.reset", 1L);
        O0O0oO other = Engine.app("app.reset.other", 1L);
        Engine.onWorker(engine, () -> {
            for (O0O0oO each : new O0O0oO[]{app, other}) {
                engine.O000000o(each);
                engine.O00000Oo(Engine.event("level_start", null, engine.O000000o().currentTimeMillis()), each);
                engine.O00000Oo(new O0O0Oo0("hero", engine.O000000o().currentTimeMillis(), "archer", "app"), each);
                // Client calls fill apps, events, user_attributes and the raw tables; the direct
                // inserts cover the other tables.
                fillOtherTables(engine, each.O0000Oo);
            }
            return null;
        });
        for (String table : RESET_TABLES) {
            assertTrue(table, count(engine, table, app.O0000Oo) > 0);
        }

        Engine.onWorker(engine, () -> {
            // This metadata differs from the registered app only by false in the ninth argument,
            // and passing it deletes this app's rows alone.
            engine.O00000Oo(measurementDisabled(app));
            return null;
        });
        for (String table : RESET_TABLES) {
            assertEquals(table, 0, count(engine, table, app.O0000Oo));
            assertTrue(table, count(engine, table, other.O0000Oo) > 0);
        }

        Engine.onWorker(engine, () -> {
            // Registering with the original metadata, where measurement is enabled, recreates the
            // apps row, but the hero property stays gone.
            engine.O00000Oo(app);
            engine.O00000Oo(Engine.event("level_end", null, engine.O000000o().currentTimeMillis()), app);
            return null;
        });
        assertEquals(1, count(engine, "apps", app.O0000Oo));
        assertEquals(0, count(engine, "user_attributes where name='hero' and app_id=?", app.O0000Oo));
        // The day's counts went with the reset: the new first open (_f) and level_end are the day's only events.
        assertEquals("2", Engine.rows("select daily_events_count from apps where app_id=?", app.O0000Oo).get(0).get(0));
    }

    @Test
    public void appInstanceIdComesThroughTheWorkerFutureAlsoOnTheWorkerAndIsNullLoggedWhenItCannot() throws Exception {
        // Verbose FA logging lets ShadowLog capture the failure message checked at the end.
        ShadowLog.setLoggable("FA", Log.VERBOSE);
        O0O0OO engine = Engine.start(null);
        O0O0oO app = Engine.app("app.id.id", 1L);
        // Called from the test thread, so it waits on the worker's future; the result is stored
        // and returned the same on the second call.
        String id = engine.O00000o(app);
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertEquals(id, Engine.rows("select app_instance_id from apps where app_id=?", app.O0000Oo).get(0).get(0));
        assertEquals(id, engine.O00000o(app));
        // On the worker the future runs in place instead of waiting 30 s on itself.
        long start = System.nanoTime();
        assertEquals(id, Engine.onWorker(engine, () -> engine.O00000o(app)));
        assertTrue((System.nanoTime() - start) < 5_000_000_000L);

        // An empty app id yields null, and the failure is logged instead of thrown.
        assertNull(engine.O00000o(Engine.app("", 1L)));
        assertTrue(ShadowLog.getLogsForTag("FA").stream().anyMatch(l -> l.msg.contains("Failed to get app instance id")));
    }

    @Test
    public void storageLockIsRefusedWhileAnotherHolderHasItAndTakenAgainOnceFree() throws Exception {
        O0O0OO engine = Engine.start(null);
        // The engine took the lock at start; freeing it (no other way in) lets the test be the first holder.
        Field held = O0O0OO.class.getDeclaredField("O0000oo0");
        held.setAccessible(true);
        Engine.onWorker(engine, () -> {
            ((FileLock) held.get(engine)).release();
            return null;
        });
        // The lock file has the database's name but lives in the files directory, not the
        // databases directory.
        File lockFile = new File(engine.O00000o0().getFilesDir(), "google_app_measurement.db");
        try (FileChannel other = FileChannel.open(lockFile.toPath(), StandardOpenOption.WRITE)) {
            FileLock otherLock = other.tryLock();
            // O0000Ooo returns false while another channel holds the lock, and true once it is
            // released.
            assertFalse(Engine.onWorker(engine, engine::O0000Ooo));
            otherLock.release();
            assertTrue(Engine.onWorker(engine, engine::O0000Ooo));
            try {
                // Java throws OverlappingFileLockException when a lock is already held in this
                // JVM, so the exception shows that the engine took the lock again.
                other.tryLock();
                throw new AssertionError("the engine did not take the lock again");
            } catch (OverlappingFileLockException expected) {
                // the engine holds it
            }
        }
    }

    @Test
    public void ageInDaysIsWholeDaysOfNowPlusAnOffsetDrawnOnceAndKept() throws Exception {
        O0O0OO engine = Engine.start(null);
        long[] first = Engine.onWorker(engine, () -> {
            // The clock is read before and after the call to bracket the instant the day number
            // was computed from.
            long before = engine.O000000o().currentTimeMillis();
            long day = engine.O0000o00();
            return new long[]{before, day, engine.O000000o().currentTimeMillis()};
        });
        // A missing key reads 0, which fails the range check, so the call must have stored an
        // offset of 1 to DAY.
        long offset = engine.O00000o0().getSharedPreferences(O00ooO.PREFS, 0).getLong("midnight_offset", 0L);
        assertTrue(String.valueOf(offset), offset >= 1L && offset <= DAY);
        // The day is (time + offset) / DAY in whole days. For example, time 1000·DAY + 5 and
        // offset DAY − 3 give 1001.
        assertTrue(first[1] >= (first[0] + offset) / DAY && first[1] <= (first[2] + offset) / DAY);
        long again = Engine.onWorker(engine, engine::O0000o00);
        // The second call reuses the stored offset and does not draw a new one.
        assertEquals(offset, engine.O00000o0().getSharedPreferences(O00ooO.PREFS, 0).getLong("midnight_offset", 0L));
        // A day boundary crossed between the two calls can add 1.
        assertTrue(again >= first[1] && again <= first[1] + 1);
    }

    /** Rows the client calls do not make: one per remaining reset table, written on the worker. */
    private static void fillOtherTables(O0O0OO engine, String appId) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath(engine), null, SQLiteDatabase.OPEN_READWRITE)) {
            String[][] rows = {{"conditional_properties", "name", "cp"}, {"queue", "retry_count", "0"},
                    {"audience_filter_values", "audience_id", "1"}, {"main_event_params", "event_id", "1"},
                    {"default_event_params", "parameters", "x"}, {"events", "name", "ev"},
                    {"raw_events_metadata", "metadata_fingerprint", "7"}, {"raw_events", "name", "ev"}};
            for (String[] row : rows) {
                ContentValues values = new ContentValues();
                values.put("app_id", appId);
                values.put(row[1], row[2]);
                // Each triple names a table, one column and its value, and app_id is added to it.
                // CONFLICT_IGNORE skips a row that breaks a constraint instead of throwing.
                db.insertWithOnConflict(row[0], null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }
    }

    private static O0O0oO measurementDisabled(O0O0oO a) {
        return new O0O0oO(a.O0000Oo, a.O0000OoO, a.O0000Ooo, a.O0000oO, a.O0000o00, a.O0000o0, a.O0000o0O, null, false,
                a.O0000oO0, a.O0000oOO, a.O0000oOo, a.O0000oo0, a.O0000oo, a.O0000ooO, a.O0000ooo, a.O00oOooO,
                a.O00oOooo, a.O000O00o, a.O000O0OO, a.O0000o0o_2, a.O00oOoOo);
    }

    private static int count(O0O0OO engine, String tableAndWhere, String appId) {
        // A where clause is appended only when the text has none, so a caller's own clause has to
        // end in app_id=? to bind appId.
        String sql = "select count(*) from " + tableAndWhere + (tableAndWhere.contains(" where ") ? "" : " where app_id=?");
        return Integer.parseInt((String) Engine.rows(sql, appId).get(0).get(0));
    }

    private static String dbPath(O0O0OO engine) {
        return engine.O00000o0().getDatabasePath("google_app_measurement.db").getPath();
    }
}
