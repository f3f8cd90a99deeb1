package com.google.android.gms.measurement.internal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import measurement.server.MeasurementServer;

import org.robolectric.RuntimeEnvironment;

/** Starts the engine as the library's client side does and runs jobs on its worker, for the engine's tests and example. */
final class Engine {
    static final String GMP_APP_ID = "1:1234567890:android:0123456789abcdef";

    /** Points the engine's settings at the server (when given) and starts it; returns once its start task ran. */
    static O0O0OO start(MeasurementServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (server != null) {
            Bundle settings = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
            settings.putString("measurement.config.url_scheme", "http");
            settings.putString("measurement.config.url_authority", server.configAuthority());
            settings.putString("measurement.upload.url", server.uploadUrl());
        }
        O0O0OO engine = O0O0OO.O000000o(app);
        onWorker(engine, () -> null);
        return engine;
    }

    static <T> T onWorker(O0O0OO engine, Callable<T> job) throws Exception {
        return engine.O00000Oo().O000000o(job).get();
    }

    /** The metadata a client sends for an installed app (app type 0), measurement enabled, consent "G1". */
    static O0O0oO app(String appId, long versionCode) {
        return new O0O0oO(appId, GMP_APP_ID, "1.0", versionCode, "manual_install", 55005L, 0L, null, true, false, null,
                0L, 0L, 0, true, false, null, null, 0L, null, null, "G1");
    }

    static O0000oo0 event(String name, Bundle params, long timestamp) {
        return new O0000oo0(name, new O0000oOO(params == null ? new Bundle() : params), "app", timestamp);
    }

    /** Rows of a query on the engine's database file (in the context the engine started with): text, a blob as byte[]. */
    static List<List<Object>> rows(String sql, String... args) {
        String path = O0O0OO.O000000o(RuntimeEnvironment.getApplication()).O00000o0().getDatabasePath("google_app_measurement.db").getPath();
        List<List<Object>> rows = new ArrayList<>();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                List<Object> row = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.add(cursor.getType(i) == Cursor.FIELD_TYPE_BLOB ? cursor.getBlob(i) : cursor.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }
}
