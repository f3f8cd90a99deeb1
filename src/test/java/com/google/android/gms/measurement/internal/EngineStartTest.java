/*
 * Starts the engine through its static factory on a Robolectric application whose files directory
 * already holds a four-byte google_app_measurement.db, then checks what the start left behind. It
 * expects the same instance for the application context, a worker job that runs without throwing,
 * the seeded bytes rewritten, a lock held on that file, a database file created, and a nonzero
 * last_upload time in the measurement preferences.
 */
package com.google.android.gms.measurement.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.nio.channels.FileChannel;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine's start through O0O0OO.O000000o(Context). */
@RunWith(RobolectricTestRunner.class)
public class EngineStartTest {
    @Test
    public void startInitializesOnWorkerLocksStorageUpgradesVersionAndStampsUploadTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File lockFile = new File(app.getFilesDir(), "google_app_measurement.db");
        // The file is seeded before the engine starts so that the later check can tell whether the
        // start rewrote these exact bytes.
        Files.write(lockFile.toPath(), new byte[]{0, 0, 0, 1});

        O0O0OO engine = O0O0OO.O000000o(app);
        // A second call with a different Context object must hand back the already-started engine
        // instead of building another one.
        assertSame(engine, O0O0OO.O000000o(app.getApplicationContext()));
        // Throws unless the start task built and initialized every component on the worker.
        engine.O00000Oo().O000000o(() -> {
            engine.O0000O0o();
            return null;
        }).get();

        assertArrayEquals(new byte[]{0, 0, 0, 3}, Files.readAllBytes(lockFile.toPath()));
        try (FileChannel other = FileChannel.open(lockFile.toPath(), StandardOpenOption.WRITE)) {
            // FileChannel.tryLock throws OverlappingFileLockException when this JVM already holds
            // a lock on the file, so reaching the next line means no lock was held.
            other.tryLock();
            throw new AssertionError("the storage lock is not held");
        } catch (OverlappingFileLockException held) {
            // the engine holds it
        }
        assertTrue(app.getDatabasePath("google_app_measurement.db").exists());
        long firstUpload = app.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE)
                .getLong("last_upload", 0L);
        assertNotEquals(0L, firstUpload);
    }
}
