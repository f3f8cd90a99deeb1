/*
 * Holds the measurement runtime, a clock and helper components, and hands them out through
 * accessors, most of which first pass the field through checkInitialized. Runtime-backed accessors
 * delegate to appRuntime rather than to fields. acquireStorageLock keeps an exclusive lock on the
 * measurement database file, storing the channel and lock in fields so the lock outlives the call
 * and a valid one is reused. getAgeInDays seeds a random offset into the config on its first call
 * and reads it back afterwards.
 */
package com.google.android.gms.measurement.internal;

import com.google.android.gms.common.internal.Preconditions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.List;

public final class MeasurementManager implements AppDataProvider {

    private final AppMeasurementRuntime appRuntime;
    private final Clock clock;

    private Database database;
    private AppStore appStore;
    private Config configManager;
    private EventUploader logger;
    private ClientHelper clientHelper;
    private final EventHelper eventFilter;
    private final TaskExecutor taskExecutor;


    private boolean enabled;
    private boolean connected;
    private boolean connected2;
    private int retryCount;
    private boolean completed = false;

    /**
     * Closing this channel would release the lock, so both fields stay set for as long as the lock
     * is needed.
     */
    private FileLock fileLock;
    private FileChannel channel;
    private int failureCount;
    private List pendingEvents;

    private boolean configFetching;


    long firstRunTime;

    MeasurementManager(AppMeasurementRuntime appRuntime, Clock clock, EventHelper eventFilter, TaskExecutor taskExecutor) {
        this.appRuntime = appRuntime;
        this.clock = clock;
        this.eventFilter = eventFilter;
        this.taskExecutor = taskExecutor;
    }

    /**
     * These three accessors cast appRuntime to O00Ooo0o, so a runtime of any other type makes them
     * throw ClassCastException.
     */
    @Override
    public final com.google.android.gms.common.util.Clock getClock() {
        return ((O00Ooo0o) appRuntime).O000000o();
    }

    @Override
    public final O00Ooo00 getClock2() {
        return ((O00Ooo0o) appRuntime).O00000Oo();
    }

    @Override
    public final O00O0oo0 getLogger() {
        return ((O00Ooo0o) appRuntime).O00000oO();
    }

    final boolean acquireStorageLock() {
        // The thread check runs before any file work.
        getClock2().checkOnThread();

        // A lock still valid from an earlier call short-circuits the method without reopening the
        // file.
        if (this.fileLock != null && this.fileLock.isValid()) {
            getLogger().debug().log("Storage concurrent access okay");
            return true;
        } else {
            this.database.runtime.getMeasurementConfig();

            File dbFile = new File(appRuntime.getContext().getFilesDir(), "google_app_measurement.db");

            try {
                // Mode "rw" creates the file if it is absent, so a missing file alone does not
                // fail here.
                // A channel left by an earlier failed attempt is closed first.
                if (this.channel != null) {
                    this.channel.close();
                }
                this.channel = (new RandomAccessFile(dbFile, "rw")).getChannel();
                // tryLock does not block: it returns null when another process holds the lock and
                // throws OverlappingFileLockException when this process already does.
                this.fileLock = this.channel.tryLock();

                if (this.fileLock != null) {
                    getLogger().debug().log("Storage concurrent access okay");
                    return true;
                } else {
                    getLogger().error().log("Storage concurrent data access panic");
                    return false;
                }
            } catch (FileNotFoundException err) {
                getLogger().error().log("Failed to acquire storage lock", err);
            } catch (IOException err) {
                getLogger().error().log("Failed to access storage lock file", err);
            } catch (OverlappingFileLockException err) {
                getLogger().warning().log("Storage lock already acquired", err);
            }

            // Each caught exception ends here with false, and the channel opened above stays in
            // the field for the next attempt to close.
            return false;
        }
    }

    public final TaskExecutor getTaskExecutor() {
        checkInitialized(this.taskExecutor);
        return this.taskExecutor;
    }

    public final MeasurementConfig getConfigStore() {
        Preconditions.checkNotNull(this.appRuntime);
        return this.appRuntime.getMeasurementConfig();
    }

    // Whole days elapsed, shifted by a random per-install offset of up to one day.
    final long getAgeInDays() {
        long ageInMilliS = getClock().currentTimeMillis();
        Config config = this.configManager;
        config.checkInitialized();
        config.checkOnThread();
        // Zero marks an unset offset.
        long firstRunTime = config.timeOffset.get();

        if (firstRunTime == 0L) {
            // nextInt(86400000) yields 0 to 86399999, and adding 1 gives 1 to 86400000, so the
            // stored value is never zero and this branch runs once.
            firstRunTime = 1L + config.runtime.getAppInfo().getRandom().nextInt(86400000);
            config.timeOffset.set(firstRunTime);
        }

        // The divisions equal dividing by 86400000; for example 172800000 plus an offset of
        // 43200000 gives 216000000, which truncates to 2 days.
        return (ageInMilliS + firstRunTime) / 1000L / 60L / 60L / 24L;
    }


    public final Database getDatabase() {
        checkInitialized(this.database);
        return this.database;
    }


    public final ClientManager getClientManager() {
        return this.appRuntime.getClientManager();
    }


    /**
     * Returns the clock given to the constructor, not the one reached through getClock.
     */
    public final Clock getEventStore() {
        checkInitialized(this.clock);
        return this.clock;
    }

    /**
     * A missing receiver throws IllegalStateException here instead of going through
     * checkInitialized.
     */
    public final ClientHelper getNetworkReceiver() {
        if (this.clientHelper == null) {
            throw new IllegalStateException("Network broadcast receiver not created");
        } else {
            return this.clientHelper;
        }
    }


    final AppMeasurementRuntime getServiceRegistry() {
        return this.appRuntime;
    }


    public final AppStore getAppStore() {
        checkInitialized(this.appStore);
        return this.appStore;
    }


    public final EventHelper getWorkQueue() {
        checkInitialized(this.eventFilter);
        return this.eventFilter;
    }


    /**
     * Returns the config field without the checkInitialized call the other accessors make.
     */
    public final Config getUploader() {
        return this.configManager;
    }


    public final AppInfo getAppInfo() {
        Preconditions.checkNotNull(this.appRuntime);
        return this.appRuntime.getAppInfo();
    }
}
