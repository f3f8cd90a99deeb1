/*
 * Stores the engine's per-app state in one SQLite database, whose tables are created from the
 * TABLES spec by an SQLiteOpenHelper that opens the file on first use. Each operation runs the
 * base checks O0000O0o() and O0000OOo() (Config names them checkInitialized and checkOnThread),
 * gets the database through O0000oO(), and converts Java values to and from column types with
 * put() and value(). Events inside conditional properties are kept as Parcel blobs, while raw
 * events and bundle metadata are protocol buffers. Most SQL errors are logged and turned into
 * null, empty or default results rather than thrown. Write transactions keep a stack of success
 * marks, so the commit decision is made only when each transaction ends.
 */
package com.google.android.gms.measurement.internal;

import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00Oo0oo;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoOo;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import com.google.android.gms.common.internal.Preconditions;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The SQLite store over google_app_measurement.db in the app's database folder (the storage lock file of the
 * same name lives in the files folder). Callers run on the worker thread and bracket writes with
 * O0000oOo() (begin) / O0000Ooo() (success) / O0000oo0() (end).
 */
final class O0000Ooo extends Database {
    /**
     * SQLiteOpenHelper creates the file under this name the first time getWritableDatabase() is
     * called.
     */
    private static final String NAME = "google_app_measurement.db";
    /**
     * The helper calls onUpgrade only when this number is higher than the one stored in the file;
     * onUpgrade here only adds tables that are missing, so tables that already exist keep their
     * columns.
     */
    private static final int VERSION = 1;
    /**
     * The limit is checked only when a new name is inserted, so replacing an existing property or
     * writing any "_" name always goes through.
     */
    private static final int MAX_USER_PROPERTIES = 25; // per app, names not starting with "_"
    /**
     * Counted over all names of the app, including "_" ones, and checked only when the name is not
     * stored yet.
     */
    private static final int MAX_CONDITIONAL_PROPERTIES = 100; // per app
    /**
     * O0000oo() deletes rows whose retry_count is greater than this value, so a row stays while
     * its count is at most 10; a NULL count never matches.
     */
    private static final int MAX_QUEUE_RETRIES = 10; // failed uploads of a bundle before it is dropped
    /**
     * The order is a contract: property(Cursor) reads by these indexes (for example 10 is
     * triggered_timestamp) and O000000o(O00000o0_2) writes its row array in the same order.
     */
    private static final String[] PROPERTY_COLUMNS = {"app_id", "origin", "name", "value", "active",
            "trigger_event_name", "trigger_timeout", "timed_out_event", "creation_timestamp", "triggered_event",
            "triggered_timestamp", "time_to_live", "expired_event"};
    /**
     * Indexes match the reads in O00000oO(), where 2–6 are read as plain longs and 7–10 may be
     * NULL, and the row array in O000000o(O0000oO0); first_of_day is stored as 1 or 0.
     */
    private static final String[] EVENT_COLUMNS = {"app_id", "name", "lifetime_count", "bundle_count",
            "reset_count", "last_timestamp", "sampled_timestamp", "sampled_day", "sampled_event_id", "sampling_rate",
            "first_of_day"};
    /**
     * Index 0 is compared with the requested day, and indexes 1–5 hold the all, public,
     * conversion, error and realtime counts, in the order the daily counter method reads and
     * writes them.
     */
    private static final String[] COUNTER_COLUMNS = {"day", "daily_events_count", "daily_public_events_count",
            "daily_conversions_count", "daily_error_events_count", "daily_realtime_events_count"};
    // Each table: name, primary key ("" = rowid only), column definitions. "value" has no type so a user
    // property keeps the type it was stored with (INTEGER, REAL or TEXT).
    private static final String[][] TABLES = {
            table("apps", "app_id", concat(new String[]{"app_id TEXT NOT NULL", "first_open_count INTEGER",
                    "day INTEGER", "daily_events_count INTEGER", "daily_public_events_count INTEGER",
                    "daily_conversions_count INTEGER", "daily_error_events_count INTEGER",
                    "daily_realtime_events_count INTEGER"}, O00o000.COLUMNS)),
            table("events", "app_id, name", "app_id TEXT NOT NULL", "name TEXT NOT NULL", "lifetime_count INTEGER",
                    "bundle_count INTEGER", "reset_count INTEGER", "last_timestamp INTEGER", "sampled_timestamp INTEGER",
                    "sampled_day INTEGER", "sampled_event_id INTEGER", "sampling_rate INTEGER", "first_of_day INTEGER"),
            table("user_attributes", "app_id, name", "app_id TEXT NOT NULL", "name TEXT NOT NULL", "origin TEXT",
                    "set_timestamp INTEGER", "value"),
            table("conditional_properties", "app_id, name", "app_id TEXT NOT NULL", "name TEXT NOT NULL",
                    "origin TEXT", "value", "active INTEGER", "trigger_event_name TEXT", "trigger_timeout INTEGER",
                    "timed_out_event BLOB", "creation_timestamp INTEGER", "triggered_event BLOB",
                    "triggered_timestamp INTEGER", "time_to_live INTEGER", "expired_event BLOB"),
            table("raw_events", "", "app_id TEXT NOT NULL", "name TEXT", "timestamp INTEGER",
                    "metadata_fingerprint INTEGER", "data BLOB", "realtime INTEGER"),
            table("raw_events_metadata", "app_id, metadata_fingerprint", "app_id TEXT NOT NULL",
                    "metadata_fingerprint INTEGER NOT NULL", "metadata BLOB"),
            table("queue", "", "app_id TEXT NOT NULL", "bundle_end_timestamp INTEGER", "data BLOB",
                    "retry_count INTEGER", "has_realtime INTEGER"),
            table("consent_settings", "app_id", "app_id TEXT NOT NULL", "consent_state TEXT"),
            table("event_filters", "app_id, audience_id, filter_id", "app_id TEXT NOT NULL",
                    "audience_id INTEGER NOT NULL", "filter_id INTEGER NOT NULL", "event_name TEXT", "data BLOB"),
            table("property_filters", "app_id, audience_id, filter_id", "app_id TEXT NOT NULL",
                    "audience_id INTEGER NOT NULL", "filter_id INTEGER NOT NULL", "property_name TEXT", "data BLOB"),
            table("audience_filter_values", "app_id, audience_id", "app_id TEXT NOT NULL",
                    "audience_id INTEGER NOT NULL", "current_results BLOB"),
            table("main_event_params", "app_id, event_id", "app_id TEXT NOT NULL", "event_id INTEGER NOT NULL",
                    "children_to_process INTEGER", "main_event BLOB"),
            table("default_event_params", "app_id", "app_id TEXT NOT NULL", "parameters BLOB")};
    /**
     * Opens the database lazily; every access goes through O0000oO(), which also logs open
     * failures.
     */
    private final SQLiteOpenHelper helper;

    O0000Ooo(O0O0OO owner) {
        super(owner);
        // The context comes from the runtime field set up by the base class; onCreate and
        // onUpgrade both call createTables.
        helper = new SQLiteOpenHelper(O000000o.O00000o0(), NAME, null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs once, when the file does not exist yet, so every table in TABLES is
                // created.
                createTables(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // CREATE TABLE IF NOT EXISTS leaves existing tables alone, so an upgrade only adds
                // tables that are new in TABLES.
                createTables(db);
            }
        };
    }

    @Override
    protected boolean onInitialize() {
        // Nothing is set up here, because the database opens on the first O0000oO() call.
        return false;
    }

    /**
     * Builds the row layout that createTables expects: for example table("consent_settings",
     * "app_id", "app_id TEXT NOT NULL", "consent_state TEXT") gives {"consent_settings", "app_id",
     * "app_id TEXT NOT NULL", "consent_state TEXT"}.
     */
    private static String[] table(String name, String key, String... columns) {
        return concat(new String[]{name, key}, columns);
    }

    /**
     * Returns a new array holding a followed by b; the apps spec uses it to append O00o000.COLUMNS
     * after its own columns.
     */
    private static String[] concat(String[] a, String[] b) {
        String[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    /** Creates the missing tables. */
    private static void createTables(SQLiteDatabase db) {
        // Builds one statement per table, for example "CREATE TABLE IF NOT EXISTS consent_settings
        // (app_id TEXT NOT NULL, consent_state TEXT, PRIMARY KEY (app_id))".
        for (String[] table : TABLES) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table[0]).append(" (");
            sql.append(TextUtils.join(", ", Arrays.copyOfRange(table, 2, table.length)));
            // An empty key (raw_events, queue) gives no PRIMARY KEY clause, so rows are told apart
            // only by SQLite's rowid, which the queue and raw-event queries order and delete by.
            sql.append(table[1].isEmpty() ? ")" : ", PRIMARY KEY (" + table[1] + "))");
            db.execSQL(sql.toString());
        }
    }

    /** The writable database. */
    SQLiteDatabase O0000oO() {
        // Every caller goes through this check before touching the database.
        O0000OOo();
        try {
            // The helper caches the opened database, so only the first call creates or opens the
            // file.
            return helper.getWritableDatabase();
        } catch (SQLiteException e) {
            O000000o.O00000oO().O0000oOO().O000000o("Error opening database", e);
            // Unlike the other methods this rethrows; callers that reach it inside their own
            // SQLiteException catch log the error a second time, and O0000oOo() lets it propagate.
            throw e;
        }
    }

    // Success marks of the open transactions, innermost first, applied at their end: a caller may still open a
    // nested transaction after marking its own successful (O0O0OO reports error 9 after O0000Ooo()).
    private final ArrayDeque<Boolean> successMarks = new ArrayDeque<>();

    void O0000oOo() {
        O0000O0o();
        // Android transactions nest: if an inner one ends without success, the outer one is rolled
        // back as well.
        O0000oO().beginTransaction();
        // One mark is pushed per begin, so the stack depth always equals the number of open
        // transactions.
        successMarks.push(false);
    }

    void O0000Ooo() {
        O0000O0o();
        // Replaces the innermost mark. This needs a transaction opened by O0000oOo(); with none
        // open, pop() throws NoSuchElementException.
        successMarks.pop();
        successMarks.push(true);
    }

    void O0000oo0() {
        O0000O0o();
        // poll() removes the innermost mark, and returns null when the stack is empty, which
        // counts as not successful.
        if (Boolean.TRUE.equals(successMarks.poll())) {
            O0000oO().setTransactionSuccessful();
        }
        // Ends the transaction whether or not it was marked, so a transaction that is never marked
        // is rolled back.
        O0000oO().endTransaction();
    }

    // ---- typed values, event blobs ----

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else if (value instanceof Boolean) {
            // Booleans are stored as 1 or 0; value() gives them back as Long, not as Boolean.
            values.put(column, (Boolean) value ? 1L : 0L);
        } else {
            // Any other type, byte[] included, throws; blob columns are therefore filled with
            // values.put(byte[]) instead.
            throw new IllegalArgumentException("Invalid value type: " + value.getClass().getName());
        }
    }

    private Object value(Cursor c, int i) {
        // Reverses put(): INTEGER comes back as Long, REAL as Double, TEXT as String and NULL as
        // null.
        switch (c.getType(i)) {
            case Cursor.FIELD_TYPE_INTEGER:
                return c.getLong(i);
            case Cursor.FIELD_TYPE_FLOAT:
                return c.getDouble(i);
            case Cursor.FIELD_TYPE_STRING:
                return c.getString(i);
            case Cursor.FIELD_TYPE_NULL:
                return null;
            default:
                // A BLOB is logged and read as null, so a row holding one still loads.
                O000000o.O00000oO().O0000o0O().O000000o("Loaded invalid blob type value, ignoring it");
                return null;
        }
    }

    private static Long longOrNull(Cursor c, int i) {
        // getLong() alone cannot tell a NULL from a stored 0.
        return c.isNull(i) ? null : c.getLong(i);
    }

    // A Bundle (or an event: name, origin, timestamp, params) in Parcel form.
    private static byte[] bytes(O0000oo0 event, Bundle params) {
        // With both arguments null, the column is stored as NULL instead of as an empty Parcel.
        if (event == null && params == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            if (event != null) {
                // Layout is name, origin, timestamp, then the params bundle; event(byte[]) reads
                // the fields back in exactly this order.
                parcel.writeString(event.O0000Oo);
                parcel.writeString(event.O0000Ooo);
                parcel.writeLong(event.O0000o00);
                // When an event is given, the params argument is replaced by the event's own
                // params, or by an empty Bundle so the reader always finds a bundle.
                params = event.O0000OoO == null ? new Bundle() : event.O0000OoO.O000000o();
            }
            parcel.writeBundle(params);
            return parcel.marshall();
        } finally {
            // Returns the Parcel to the platform pool; this happens after marshall() has copied
            // the bytes out.
            parcel.recycle();
        }
    }

    private O0000oo0 event(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall() leaves the position at the end of the data, so reading would find
            // nothing without this rewind.
            parcel.setDataPosition(0);
            String name = parcel.readString();
            String origin = parcel.readString();
            long timestamp = parcel.readLong();
            // Uses this class's class loader so the bundle's values can be rebuilt.
            return new O0000oo0(name, new O0000oOO(parcel.readBundle(getClass().getClassLoader())), origin, timestamp);
        } catch (RuntimeException e) {
            // A corrupt blob becomes a null event, so one bad column does not stop the rest of a
            // conditional property from loading.
            O000000o.O00000oO().O0000o0O().O000000o("Failed to load event from the database", e);
            return null;
        } finally {
            parcel.recycle();
        }
    }

    // First column of the first row as a long; absent when there is no row, NULL, or a database error.
    private long number(String sql, String[] args, long absent) {
        try (Cursor c = O0000oO().rawQuery(sql, args)) {
            // For example, "select max(timestamp) from raw_events" on an empty table returns one
            // row holding NULL, so the result is absent (0 for that caller).
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : absent;
        } catch (SQLiteException e) {
            // Errors are reported through absent too, so the caller cannot tell them from an empty
            // result.
            O000000o.O00000oO().O0000o0O().O000000o("Database error", sql, e);
            return absent;
        }
    }

    private void replace(String table, ContentValues values) {
        String appId = values.getAsString("app_id");
        try {
            // CONFLICT_REPLACE deletes the row with the same primary key and inserts the new one,
            // so any column missing from values becomes NULL.
            if (O0000oO().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1L) {
                // Failures are only logged: replace() returns nothing, and callers such as
                // O000000o(O0O0Ooo) return true all the same.
                O000000o.O00000oO().O0000o0O().O000000o("Failed to insert/update row (got -1). table, appId", table,
                        O00O0oo0.O000000o(appId));
            }
        } catch (SQLiteException e) {
            O000000o.O00000oO().O0000o0O().O000000o("Error storing row. table, appId, error", table,
                    O00O0oo0.O000000o(appId), e);
        }
    }

    private void delete(String table, String appId, String name) {
        // Both keys must be non-empty; otherwise checkNotEmpty throws before any SQL runs.
        Preconditions.checkNotEmpty(appId);
        Preconditions.checkNotEmpty(name);
        O0000O0o();
        O0000OOo();
        try {
            int deleted = O0000oO().delete(table, "app_id=? and name=?", new String[]{appId, name});
            // A count of 0 is not an error; it only means no such row existed.
            O000000o.O00000oO().O0000oO().O000000o("Deleted rows. table, count", table, deleted);
        } catch (SQLiteException e) {
            O000000o.O00000oO().O0000o0O().O000000o("Error deleting row. table, appId, error", table,
                    O00O0oo0.O000000o(appId), e);
        }
    }

    // ---- apps ----

    O00o000 O00000o0(String appId) {
        Preconditions.checkNotEmpty(appId);
        O0000O0o();
        O0000OOo();
        // Returns null both when the app has no row and when the query fails.
        try (Cursor c = O0000oO().query("apps", null, "app_id=?", new String[]{appId}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            O00o000 app = new O00o000(O000000o, appId);
            for (String column : O00o000.COLUMNS) {
                // Each spec is "name TYPE…", so the first word is the column; for example "day
                // INTEGER" gives "day".
                String name = column.split(" ")[0];
                // getColumnIndexOrThrow throws IllegalArgumentException, which is not caught here,
                // when a spec names a column that is not in the table.
                put(app.values, name, value(c, c.getColumnIndexOrThrow(name)));
            }
            // Called once the values match the stored row, as it is again after a successful write
            // in O000000o(O00o000).
            app.clean();
            // Only the first row is used; since app_id is the primary key, a second row is only
            // logged.
            if (c.moveToNext()) {
                O000000o.O00000oO().O0000o0O().O000000o("Got multiple records for app, expected one. appId",
                        O00O0oo0.O000000o(appId));
            }
            return app;
        } catch (SQLiteException e) {
            O000000o.O00000oO().O0000o0O().O000000o("Error querying app. appId", O00O0oo0.O000000o(appId), e);
            return null;
        }
    }

    /** Writes the app record; columns it does not own (first_open_count, the day's counts) keep their value. */
    void O000000o(O00o000 app) {
        Preconditions.checkNotNull(app);
        O0000O0o();
        O0000OOo();
        String appId = app.O00oOooo();
        try {
            SQLiteDatabase db = O0000oO();
            ContentValues values = new ContentValues(app.values);
            // Updates first so that only the columns held in values change; a row is inserted only
            // when no row matched, which is why first_open_count and the daily counts survive.
            if (db.update("apps", values, "app_id=?", new String[]{appId}) == 0
                    && db.insertWithOnConflict("apps", null, values, SQLiteDatabase.CONFLICT_IGNORE) == -1L) {
                O000000o.O00000oO().O0000o0O().O000000o("Failed to insert/update app (got -1). appId",
                        O00O0oo0.O000000o(appId));
                // On failure clean() is skipped; it runs only after the row was updated or
                // inserted.
                return;
            }
            app.clean();
        } catch (SQLiteException e) {
            O000000o.O00000oO().O0000o0O().O000000o("Error storing app. appId", O00O0oo0.O000000o(appId), e);
        }
    }

    /**
     * Counts one more use of a numeric apps column (e.g. "first_open_count") and returns the count before it;
     * -1 when the app has no row or the column is not a numeric apps column.
     */
    long O00000o0(String appId, String column) {
        Preconditions.checkNotEmpty(appId);
        Preconditions.checkNotEmpty(column);
        O0000O0o();
        O0000OOo();
        // The column must appear in the apps spec exactly as "<column> INTEGER":
        // "first_open_count" matches, "app_id" ("app_id TEXT NOT NULL") does not, and only names
        // that pass reach the SQL string built below.
        if (!Arrays.asList(TABLES[0]).contains(column + " INTEGER")) {
            O000000o.O00000oO().O0000o0O().O000000o("Not a numeric apps column", column);
            return -1L;
        }
        // ifnull makes a NULL count read as 0, so the first call returns 0 and stores 1; with no
        // app row, number() gives -1 and nothing is updated.
        long previous = number("select ifnull(" + column + ", 0) from apps where app_id=?", new String[]{appId}, -1L);
        if (previous >= 0) {
            ContentValues values = new ContentValues();
            values.put(column, previous + 1);
            try {
                // The read and the write are separate statements; an update that fails is logged,
                // and previous is still returned.
                O0000oO().update("apps", values, "app_id=?", new String[]{appId});
            } catch (SQLiteException e) {
                O000000o.O00000oO().O0000o0O().O000000o("Error updating apps column. appId, column, error",
                        O00O0oo0.O000000o(appId), column, e);
            }
        }
        // Returns the count from before this call, not the new count.
        return previous;
    }

    // ---- events aggregates ----

    O0000oO0 O00000oO(String appId, String name) {
        Preconditions.checkNotEmpty(appId);
        Preconditions.checkNotEmpty(name);
        O0000O0o();
        O0000OOo();
        try (Cursor c = O0000oO().query("events", EVENT_COLUMNS, "app_id=? and name=?", new String[]{appId, name},
                null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            // first_of_day becomes three states: 1 gives true, any other value gives false, and
            // NULL gives null.
            Long firstOfDay = longOrNull(c, 10);
            return new O0000oO0(appId, name, c.getLong(2), c.getLong(3), c.getLong(4), c.getLong(5), c.getLong(6),
                    longOrNull(c, 7), longOrNull(c, 8), longOrNull(c, 9),
                    firstOfDay == null ? null : firstOfDay == 1L);
        } catch (SQLiteException e) {
            O000000o.O00000oO().O0000o0O().O000000o("Error querying events. appId, name, error",
                    O00O0oo0.O000000o(appId), O000000o.O0000oOo().O000000o(name), e);
            return null;
        }
    }

    void O000000o(O0000oO0 aggregate) {
        Preconditions.checkNotNull(aggregate);
        O0000O0o();
        O0000OOo();
        ContentValues values = new ContentValues();
        // Must follow EVENT_COLUMNS order; nullable fields become NULL through put(), and
        // first_of_day becomes 1 or 0.
        Object[] row = {aggregate.O000000o, aggregate.O00000Oo, aggregate.O00000o0, aggregate.O00000o,
                aggregate.O00000oO, aggregate.O00000oo, aggregate.O0000O0o, aggregate.O0000OOo, aggregate.O0000Oo0,
                aggregate.O0000Oo, aggregate.O0000OoO};
        for (int i = 0; i < row.length; i++) {
            put(values, EVENT_COLUMNS[i], row[i]);
        }
        // replace() rewrites the whole row, so every column must be filled from the aggregate.
        replace("events", values);
    }

    /** Number of distinct public (not "_"-prefixed) event names stored for the app. */
    long O000000o(String appId) {
        Preconditions.checkNotEmpty(appId);
        O0000O0o();
        O0000OOo();
        // substr(name, 1, 1) <> '_' leaves out internal names; on a database error the count is 0.
        return number("select count(1) from events where app_id=? and substr(name, 1, 1) <> '_'",
                new String[]{appId}, 0L);
    }

    // ---- user attributes ----

    O0O0Ooo O00000oo(String appId, String name) {
        Preconditions.checkNotEmpty(appId);
        Preconditions.checkNotEmpty(name);
        O0000O0o();
        O0000OOo();
        try (Cursor c = O0000oO().query("user_attributes", new String[]{"origin", "set_timestamp", "value"},
                "app_id=? and name=?", new String[]{appId, name}, null, null, null)) {
            // value(c, 2) keeps the stored type, so a property saved from a Boolean is read back
            // as Long 1 or 0.
            return c.moveToFirst() ? new O0O0Ooo(appId, c.getString(0), name, c.getLong(1), value(c, 2)) : null;
        } catch (SQLiteException e) {
            O000000o.O00000oO().O0000o0O().O000000o("Error querying user property. appId, name, error",
                    O00O0oo0.O000000o(appId), O000000o.O0000oOo().O00000o0(name), e);
            return null;
        }
    }

    List<O0O0Ooo> O00000o(String appId) {
        Preconditions.checkNotEmpty(appId);
        O0000O0o();
        O0000OOo();
        List<O0O0Ooo> attributes = new ArrayList<>();
        try (Cursor c = O0000oO().query("user_attributes", new String[]{"name", "origin", "set_timestamp", "value"},
                "app_id=?", new String[]{appId}, null, null, "rowid", "1000")) {
            while (c.moveToNext()) {
                attributes.add(new O0O0Ooo(appId, c.getString(1), c.getString(0), c.getLong(2), value(c, 3)));
            }
        } catch (SQLiteException e) {
            O000000o.O00000oO().O0000o0O().O000000o("Error querying user properties. appId", O00O0oo0.O000000o(appId), e);
        }
        return attributes;
    }

    /** Inserts or replaces; false when a new public property would exceed the per-app limit. */
    boolean O000000o(O0O0Ooo attribute) {
        Preconditions.checkNotNull(attribute);
        O0000O0o();
        O0000OOo();
        // For example, with 25 public properties stored, a new "color" is refused and false is
        // returned, while rewriting an existing "color" or setting "_x" goes through; if the count
        // query fails it reads 0, so the insert goes ahead.
        if (!attribute.O00000o0.startsWith("_") && O00000oo(attribute.O000000o, attribute.O00000o0) == null
                && number("select count(1) from user_attributes where app_id=? and substr(name, 1, 1) <> '_'",
                new String[]{attribute.O000000o}, 0L) >= MAX_USER_PROPERTIES) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("app_id", attribute.O000000o);
        values.put("origin", attribute.O00000Oo);
        values.put("name", attribute.O00000o0);
        values.put("set_timestamp", attribute.O00000o);
        // Only value goes through put(), so a String, Long, Double or Boolean keeps its column
        // type.
        put(values, "value", attribute.O00000oO);
        replace("user_attributes", values);
        return true;
    }

    void O00000Oo(String appId, String name) {
        delete("user_attributes", appId, name);
    }

    // ---- conditional properties ----

    private O00000o0_2 property(Cursor c) {
        O00000o0_2 property = new O00000o0_2();
        property.O0000Oo = c.getString(0);
        property.O0000OoO = c.getString(1);
        // The property's timestamp is triggered_timestamp (index 10), and its origin is the row's
        // origin (index 1), which is also read into the outer field.
        property.O0000Ooo = new O0O0Oo0(c.getString(2), c.getLong(10), value(c, 3), c.getString(1));
        // Any non-zero value in active counts as true.
        property.O0000o0 = c.getLong(4) != 0;
        property.O0000o0O = c.getString(5);
        property.O0000o = c.getLong(6);
        property.O0000o0o_2 = event(c.getBlob(7));
        property.O0000o00 = c.getLong(8);
        property.O0000oO0 = event(c.getBlob(9));
        property.O0000oOo = c.getLong(11);
        property.O0000oOO = event(c.getBlob(12));
        return property;
    }

    O00000o0_2 O00000o(String appId, String name) {
        // app_id and name form the primary key, so the list holds at most one entry.
        List<O00000o0_2> found = O000000o("app_id=? and name=?", new String[]{appId, name});
        return found.isEmpty() ? null : found.get(0);
    }

    /** Conditional properties matching a WHERE clause (with ? arguments), oldest first. */
    List<O00000o0_2> O000000o(String where, String[] args) {
        Preconditions.checkNotEmpty(where);
        O0000O0o();
        O0000OOo();
        List<O00000o0_2> properties = new ArrayList<>();
        // Asks for 1001 rows so that a 1001st row shows the limit of 1000 was passed; that extra
        // row is logged and dropped.
        try (Cursor c = O0000oO().query("conditional_properties", PROPERTY_COLUMNS, where, args, null, null, "rowid",
                "1001")) {
            while (c.moveToNext()) {
                if (properties.size() >= 1000) {
                    O000000o.O00000oO().O0000o0O().O000000o("Read more than the max allowed conditional properties, ignoring extra", 1000);
                    break;
                }
                properties.add(property(c));
            }
        } catch (SQLiteException e) {
            O000000o.O00000oO().O0000o0O().O000000o("Error querying conditional user property value", e);
            // Unlike O00000o(), an error here gives an empty list even when some rows were already
            // read.
            return Collections.emptyList();
        }
        return properties;
    }

    /** Inserts or replaces; false when a new property would exceed the per-app limit. */
    boolean O000000o(O00000o0_2 property) {
        Preconditions.checkNotNull(property);
        O0000O0o();
        O0000OOo();
        String appId = Preconditions.checkNotEmpty(property.O0000Oo);
        // The row's name is the name of the wrapped property, not of the outer object.
        String name = property.O0000Ooo.O0000OoO;
        // Counts every stored name of the app, including "_" ones, and only when this name is new;
        // a failed count reads 0.
        if (O00000o(appId, name) == null && number("select count(1) from conditional_properties where app_id=?",
                new String[]{appId}, 0L) >= MAX_CONDITIONAL_PROPERTIES) {
            return false;
        }
        ContentValues values = new ContentValues();
        // Must follow PROPERTY_COLUMNS order; index 10 takes the wrapped property's timestamp,
        // which property(Cursor) reads back from the same column.
        Object[] row = {appId, property.O0000OoO, name, property.O0000Ooo.O00000oO(), property.O0000o0,
                property.O0000o0O, property.O0000o, bytes(property.O0000o0o_2, null), property.O0000o00,
                bytes(property.O0000oO0, null), property.O0000Ooo.O0000Ooo, property.O0000oOo,
                bytes(property.O0000oOO, null)};
        for (int i = 0; i < row.length; i++) {
            // Event blobs skip put(), which would throw on byte[]; an absent event is null, not
            // byte[], so put() writes it as NULL.
            if (row[i] instanceof byte[]) {
                values.put(PROPERTY_COLUMNS[i], (byte[]) row[i]);
            } else {
                put(values, PROPERTY_COLUMNS[i], row[i]);
            }
        }
        replace("conditional_properties", values);
        return true;
    }

    void O000000o(String appId, String name) {
        delete("conditional_properties", appId, name);
    }

    // ---- default event params ----

    /** The app's default event params (merged into each logged event); empty when none are stored. */
    Bundle O00000Oo(String appId) {
        Preconditions.checkNotEmpty(appId);
        O0000O0o();
        O0000OOo();
        byte[] bytes = null;
        try (Cursor c = O0000oO().rawQuery("select parameters from default_event_params where app_id=?",
                new String[]{appId})) {
            if (c.moveToFirst()) {
                bytes = c.getBlob(0);
            }
        } catch (SQLiteException e) {
            O000000o.O00000oO().O0000o0O().O000000o("Error selecting default event parameters", e);
        }
        Bundle params = null;
        if (bytes != null) {
            Parcel parcel = Parcel.obtain();
            try {
                // The blob is a bare Parcel bundle with no name, origin or timestamp before it, so
                // it is read directly instead of through event(byte[]).
                parcel.unmarshall(bytes, 0, bytes.length);
                parcel.setDataPosition(0);
                params = parcel.readBundle(getClass().getClassLoader());
            } catch (RuntimeException e) {
                O000000o.O00000oO().O0000o0O().O000000o("Failed to retrieve default event parameters. appId",
                        O00O0oo0.O000000o(appId), e);
            } finally {
                parcel.recycle();
            }
        }
        // Never returns null: a missing row, a query error or a corrupt blob all give an empty
        // Bundle.
        return params == null ? new Bundle() : params;
    }

    // ---- daily counters ----

    /** Counts one event of each selected kind for today and returns today's totals (all false = read only). */
    O0000Oo O000000o(long day, String appId, boolean total, boolean isPublic, boolean conversion, boolean error,
            boolean realtime) {
        // Adds 1 to each selected counter by passing delta 1 to the general method below.
        return O000000o(day, appId, 1L, total, isPublic, conversion, error, realtime);
    }

    /** Adds delta to today's selected counters (a new day starts from zero) and returns today's totals. */
    O0000Oo O000000o(long day, String appId, long delta, boolean total, boolean isPublic, boolean conversion,
            boolean error, boolean realtime) {
        Preconditions.checkNotEmpty(appId);
        O0000O0o();
        O0000OOo();
        O0000Oo counts = new O0000Oo();
        try {
            SQLiteDatabase db = O0000oO();
            try (Cursor c = db.query("apps", COUNTER_COLUMNS, "app_id=?", new String[]{appId}, null, null,
                    null)) {
                // Counts carry over only when the stored day equals day; for example, stored day
                // 19000 with 7 events, called for day 19001 with total set, gives total 1 and
                // writes day 19001 with zeros in the other counters.
                if (c.moveToFirst() && c.getLong(0) == day) {
                    counts.O00000Oo = c.getLong(1);
                    counts.O000000o = c.getLong(2);
                    counts.O00000o0 = c.getLong(3);
                    counts.O00000o = c.getLong(4);
                    counts.O00000oO = c.getLong(5);
                }
            }
            // A read-only call returns before writing, so the stored day is not moved and older
            // counts are not reset.
            if (!(total || isPublic || conversion || error || realtime)) {
                return counts;
            }
            counts.O00000Oo += total ? delta : 0;
            counts.O000000o += isPublic ? delta : 0;
            counts.O00000o0 += conversion ? delta : 0;
            counts.O00000o += error ? delta : 0;
            counts.O00000oO += realtime ? delta : 0;
            ContentValues values = new ContentValues();
            Object[] row = {day, counts.O00000Oo, counts.O000000o, counts.O00000o0, counts.O00000o, counts.O00000oO};
            for (int i = 0; i < row.length; i++) {
                put(values, COUNTER_COLUMNS[i], row[i]);
            }
            // Only updates: with no apps row nothing is stored, yet the computed counts are still
            // returned.
            db.update("apps", values, "app_id=?", new String[]{appId});
        } catch (SQLiteException e) {
            // After an error the counts computed so far are returned.
            O000000o.O00000oO().O0000o0O().O000000o("Error updating daily counts. appId", O00O0oo0.O000000o(appId), e);
        }
        return counts;
    }

    // ---- raw data and queue ----

    /**
     * Loads the next bundle's raw data: the app (given, or else the app of the oldest raw event among apps
     * whose config was fetched at or after configCutoff; stale ones get their config refetched first), the
     * metadata of its oldest raw event, and that metadata's raw events (rowid ≤ maxRowId unless -1), oldest
     * first. Leaves the events unset when there is nothing to bundle.
     */
    void O000000o(String appId, long configCutoff, long maxRowId, O0O0OO0 data) {
        Preconditions.checkNotNull(data);
        O0000O0o();
        O0000OOo();
        SQLiteDatabase db = O0000oO();
        // -1 means no upper bound; otherwise each query gains " and rowid <= ?", with maxRow as
        // its last argument.
        boolean capped = maxRowId != -1L;
        String rowLimit = capped ? " and rowid <= ?" : "";
        String maxRow = String.valueOf(maxRowId);
        try {
            if (TextUtils.isEmpty(appId)) {
                // Picks the app of the oldest raw event (lowest rowid) among apps whose
                // config_fetched_time is at least configCutoff.
                String sql = "select app_id from raw_events where app_id in (select app_id from apps where "
                        + "config_fetched_time >= ?)" + rowLimit + " order by rowid limit 1";
                String cutoff = String.valueOf(configCutoff);
                try (Cursor c = db.rawQuery(sql, capped ? new String[]{cutoff, maxRow} : new String[]{cutoff})) {
                    if (!c.moveToFirst()) {
                        O000000o.O00000oO().O0000oO().O000000o("No raw events of apps with a current config");
                        // With no such app, data is left untouched.
                        return;
                    }
                    appId = c.getString(0);
                }
            }
            String[] args = capped ? new String[]{appId, maxRow} : new String[]{appId};
            // The oldest raw event of the app sets which metadata this bundle uses; Long.MIN_VALUE
            // stands for no row, a NULL value, or an error.
            long fingerprint = number("select metadata_fingerprint from raw_events where app_id=?" + rowLimit
                    + " order by rowid limit 1", args, Long.MIN_VALUE);
            if (fingerprint == Long.MIN_VALUE) {
                return;
            }
            String fingerprintArg = String.valueOf(fingerprint);
            byte[] metadataBytes = null;
            try (Cursor c = db.rawQuery("select metadata from raw_events_metadata where app_id=? and "
                    + "metadata_fingerprint=?", new String[]{appId, fingerprintArg})) {
                if (c.moveToFirst()) {
                    metadataBytes = c.getBlob(0);
                }
            }
            if (metadataBytes == null) {
                O000000o.O00000oO().O0000o0O().O000000o("Raw event metadata record is missing. appId",
                        O00O0oo0.O000000o(appId));
                // Returns without deleting anything, so the raw events stay stored.
                return;
            }
            O00OoOo metadata;
            try {
                metadata = (O00OoOo) O00OoOo.O000oO0o().O000000o(metadataBytes).O0000Oo0();
            } catch (IOException e) {
                O000000o.O00000oO().O0000o0O().O000000o("Data loss. Failed to merge raw event metadata. appId",
                        O00O0oo0.O000000o(appId), e);
                // Parse failure is logged as data loss, and the rows stay stored.
                return;
            }
            // The metadata is handed over before any event, so the collector has it when events
            // arrive.
            data.O000000o(metadata);
            String[] eventArgs = capped ? new String[]{appId, fingerprintArg, maxRow}
                    : new String[]{appId, fingerprintArg};
            // Only events with this fingerprint are read, oldest first; events with other metadata
            // wait for a later call.
            try (Cursor c = db.rawQuery("select rowid, data from raw_events where app_id=? and metadata_fingerprint=?"
                    + rowLimit + " order by rowid", eventArgs)) {
                while (c.moveToNext()) {
                    long rowId = c.getLong(0);
                    O00Oo0oo event;
                    try {
                        event = (O00Oo0oo) O00Oo0oo.newBuilder().O000000o(c.getBlob(1)).O0000Oo0();
                    } catch (IOException e) {
                        O000000o.O00000oO().O0000o0O().O000000o("Data loss. Failed to merge raw event. appId",
                                O00O0oo0.O000000o(appId), e);
                        // An event that cannot be parsed is deleted by rowid, so it cannot block
                        // later bundles, and the loop goes on.
                        db.delete("raw_events", "rowid=?", new String[]{String.valueOf(rowId)});
                        continue;
                    }
                    // The collector decides when the bundle is full: false stops the loop, and the
                    // rows not read stay for the next call.
                    if (!data.O000000o(rowId, event)) {
                        break;
                    }
                }
            }
        } catch (SQLiteException e) {
            // Any SQLiteException ends the load here, and data may already hold the metadata and
            // some events.
            O000000o.O00000oO().O0000o0O().O000000o("Data loss. Error selecting raw event. appId",
                    O00O0oo0.O000000o(appId), e);
        }
    }

    /** App id of the next app with queued bundles (realtime ones first); null when the queue is empty. */
    String O0000oOO() {
        O0000O0o();
        O0000OOo();
        // has_realtime desc puts realtime bundles (1) before 0 and NULL; rowid asc then picks the
        // oldest of those.
        try (Cursor c = O0000oO().rawQuery("select app_id from queue order by has_realtime desc, rowid asc limit 1;",
                null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } catch (SQLiteException e) {
            O000000o.O00000oO().O0000o0O().O000000o("Database error getting next bundle app id", e);
            return null;
        }
    }

    /** Hands back in-flight bundles after a failed upload: each one counts one more retry. */
    void O000000o(List<Long> rowIds) {
        Preconditions.checkNotNull(rowIds);
        O0000O0o();
        O0000OOo();
        if (rowIds.isEmpty()) {
            // With nothing to update, no statement is run.
            return;
        }
        // One placeholder per id, so three ids give "rowid in (?,?,?)"; ifnull makes a NULL count
        // start from 0.
        String marks = TextUtils.join(",", Collections.nCopies(rowIds.size(), "?"));
        try {
            O0000oO().execSQL("update queue set retry_count = ifnull(retry_count, 0) + 1 where rowid in (" + marks
                    + ")", rowIds.toArray());
        } catch (SQLiteException e) {
            O000000o.O00000oO().O0000o0O().O000000o("Error incrementing retry count. error", e);
        }
    }

    /** Housekeeping: drops queued bundles outside the upload time span around now or retried too often. */
    void O0000oo() {
        O0000O0o();
        O0000OOo();
        long now = O000000o.O000000o().currentTimeMillis();
        // abs() keeps the window well formed even if the flag is negative.
        long span = Math.abs(O0000O0o.O0000oO());
        try {
            // Keeps ends inside [now − span, now + span]: with now = 1,000,000 and span = 100, an
            // end of 999,899 or 1,000,101 is deleted; NULL ends or counts never match, so those
            // rows stay.
            int deleted = O0000oO().delete("queue", "bundle_end_timestamp < ? or bundle_end_timestamp > ? or "
                    + "retry_count > ?", new String[]{String.valueOf(now - span), String.valueOf(now + span),
                    String.valueOf(MAX_QUEUE_RETRIES)});
            if (deleted > 0) {
                O000000o.O00000oO().O0000oO().O000000o("Deleted stale rows. rowsDeleted", deleted);
            }
        } catch (SQLiteException e) {
            O000000o.O00000oO().O0000o0O().O000000o("Error deleting stale rows", e);
        }
    }

    /** End of the newest queued bundle (ms), 0 when none. */
    long O0000o() {
        O0000O0o();
        O0000OOo();
        // max() over an empty queue is NULL, which number() turns into 0.
        return number("select max(bundle_end_timestamp) from queue", null, 0L);
    }

    /** Timestamp of the newest raw event (ms), 0 when none. */
    long O0000oO0() {
        O0000O0o();
        O0000OOo();
        // As with the queue, an empty table gives 0.
        return number("select max(timestamp) from raw_events", null, 0L);
    }

    /** A queued bundle holds realtime events. */
    boolean O0000o0O() {
        O0000O0o();
        O0000OOo();
        // "count(1) > 0" yields 0 or 1; a database error also reads as 0, so the result is false.
        return number("select count(1) > 0 from queue where has_realtime = 1", null, 0L) != 0;
    }

    /** A raw event waiting for bundling is realtime. */
    boolean O0000o0() {
        O0000O0o();
        O0000OOo();
        // Counts only rows whose realtime column is exactly 1.
        return number("select count(1) > 0 from raw_events where realtime = 1", null, 0L) != 0;
    }

    /** Raw events wait for bundling. */
    boolean O0000o00() {
        O0000O0o();
        O0000OOo();
        // Returns true as soon as any raw event exists, for any app.
        return number("select count(1) > 0 from raw_events", null, 0L) != 0;
    }
}
