package com.google.android.gms.measurement.internal;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.common.wrappers.Wrappers;
import java.util.Arrays;
import java.util.Map;

/** The process runtime: one per process, it hands out clock, worker, context, logger, config and helpers. */
class O00Ooo0o extends AppMeasurementRuntime {
    private static volatile O00Ooo0o instance;
    private final Context context;
    private final Clock clock = DefaultClock.getInstance();
    private final O00O0oo0 logger = new O00O0oo0();
    private final O00Ooo00 worker;
    private final O0000O0o config;
    private final O0O0o0 utils;
    private final DeviceInfo device;
    private final LogNameFormatter names = new LogNameFormatter();
    private final StorageVersion storage = new StorageVersion();
    private final UploadServiceCheck uploadDecision;
    private final O00000Oo_2 clientManager = new O00000Oo_2();
    private final boolean mainProcess;
    private Boolean uploadPossible;

    private O00Ooo0o(Context context) {
        this.context = context.getApplicationContext();
        Map<String, String> settings = O00O0O0o.O000000o(this.context);
        logger.O0000oO().O000000o("Measurement settings loaded. Flags", settings.size());
        this.worker = new O00Ooo00(this);
        this.config = new O0000O0o(this);
        this.utils = new O0O0o0(this);
        this.device = new DeviceInfo(this);
        this.uploadDecision = new UploadServiceCheck(this);
        String process = Application.getProcessName();
        this.mainProcess = process == null || process.equals(this.context.getPackageName());
    }

    /**
     * The runtime of this process, created on the first call. The engine always passes null for the
     * second and third arguments (creation options of a hosting service and its start time), which this
     * client-only engine has no use for.
     */
    static O00Ooo0o O000000o(Context context, Object options, Object startTime) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(context.getApplicationContext());
        if (instance == null) {
            synchronized (O00Ooo0o.class) {
                if (instance == null) {
                    instance = new O00Ooo0o(context);
                }
            }
        }
        return instance;
    }

    Clock O000000o() {
        return clock;
    }

    O00Ooo00 O00000Oo() {
        return worker;
    }

    /** Bundle storage and uploads do disk and network I/O: never on the main thread. */
    void O00000o() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Storage and upload must not run on the main thread");
        }
    }

    Context O00000o0() {
        return context;
    }

    O00O0oo0 O00000oO() {
        return logger;
    }

    /** True in the app's main process (where the app id is the process name). */
    boolean O0000Oo() {
        return mainProcess;
    }

    O0000O0o O0000o() {
        return config;
    }

    /** Uploading is possible only for an app that holds the INTERNET permission (asked once). */
    boolean O0000o00() {
        if (uploadPossible == null) {
            boolean requested = false;
            try {
                PackageInfo info = Wrappers.packageManager(context).getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
                requested = info.requestedPermissions != null
                        && Arrays.asList(info.requestedPermissions).contains(Manifest.permission.INTERNET);
            } catch (PackageManager.NameNotFoundException e) {
                logger.O0000o0O().O000000o("Package not found. appId", O00O0oo0.O000000o(context.getPackageName()));
            }
            uploadPossible = requested
                    || context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED;
            if (!uploadPossible) {
                logger.O0000oOO().O000000o("Uploading impossible: the app lacks the INTERNET permission");
            }
        }
        return uploadPossible;
    }

    StorageVersion O0000oO() {
        return storage;
    }

    DeviceInfo O0000oO0() {
        return device;
    }

    LogNameFormatter O0000oOo() {
        return names;
    }

    UploadServiceCheck O000O00o() {
        return uploadDecision;
    }

    @Override
    public O0O0o0 getAppInfo() {
        return utils;
    }

    @Override
    public O00000Oo_2 getClientManager() {
        return clientManager;
    }

    @Override
    public Context getContext() {
        return O00000o0();
    }

    @Override
    public O0000O0o getMeasurementConfig() {
        return O0000o();
    }
}
