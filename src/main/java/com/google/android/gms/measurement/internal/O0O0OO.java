/*
 * Acts as the process-wide controller of a local measurement store. Incoming events and user
 * properties are checked against per-app config and consent, then written to a SQLite database as
 * raw events. Upload passes later fold those raw events into compressed bundles in a queue table
 * and send them in batches over the network. The singleton is built from a Context, and a second
 * setup stage must finish before any method that calls O0000O0o() can run. Upload passes, config
 * fetches and their response handlers share in-progress flags, the in-flight queue row ids and
 * stored timing values, and they reschedule through O00oOooO(). Database work is wrapped in
 * transactions opened with O0000oOo(), marked with O0000Ooo() on success and ended with O0000oo0()
 * in finally blocks, while a file lock and a stored version number guard storage.
 */
package com.google.android.gms.measurement.internal;
import android.content.Context;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.OverlappingFileLockException;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;
import com.google.android.gms.common.internal.Preconditions;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00Oo0oo;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0O;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0o;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoOo;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoOo0;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OooOO;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OooOo;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00Oooo0;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00oo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import java.math.BigInteger;
import java.util.Locale;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O0OOo0o;
import O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O0o0O0O;
import android.net.Uri;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import app.shared.analytics.internal.config.flags.CompatUtil;
import app.shared.analytics.internal.config.flags.ThreadPolicyHelper;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import android.os.Build;
import android.os.Parcelable;
import android.util.Pair;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import analytics.shaded.proto.upload.bundle.model.BundleBatch;
import analytics.shaded.proto.upload.bundle.model.BundleBatchBuilder;
import analytics.shaded.proto.upload.bundle.model.EventBundle;
import analytics.shaded.proto.upload.bundle.model.EventBundleBuilder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

/**
 * Implements O00o0O00 by handing out the clock, runner, context and logger of the O00Ooo0o runtime
 * held in O0000Ooo. Component fields are passed through O000000o(ooooooo) before most uses, so a
 * component that is missing or not yet initialized fails fast with IllegalStateException instead
 * of a NullPointerException deeper in.
 */
public final class O0O0OO implements O00o0O00 {
    /**
     * Holds the single instance built by O000000o(Context); volatile so the double-checked
     * creation there publishes a fully constructed object to other threads.
     */
    private static volatile O0O0OO O00oOoOo;
    private O00OOo O00000o;
    private O0000Ooo O00000o0;
    private O00oooo O00000oO;
    private O0OO00o O00000oo;
    private O00oO O0000OOo_3;
    private O00ooO O0000Oo0_3;
    private O00Oo0oO O0000OoO;
    /**
     * Counts calls to O0000Oo0(); at the end of setup it is compared with O0000oO0, and a mismatch
     * is logged as not all upload components initialized.
     */
    private int O0000o;
    /**
     * Set on the first run of O00000oo(), so the storage version check happens once per instance.
     */
    private boolean O0000o0;
    /**
     * Elapsed-realtime stamp taken when deleting sent bundles hit a database error; 0 means
     * uploads are not suspended. O00oOooO() keeps uploads off for one hour from this stamp, and
     * both a stored raw event and a successful upload reset it to 0.
     */
    long O0000o0O;
    /**
     * Runnables added through O000000o(Runnable); O0000ooo() runs and then clears them once no
     * config fetch, network upload or upload pass is in progress.
     */
    private List O0000o0o_2;
    /**
     * True while a config fetch is outstanding: set just before the request is submitted and
     * cleared in the finally block of the config response handler.
     */
    private boolean O0000oO;
    /**
     * Counts calls to O0000OOo(), the other side of the comparison made at the end of setup.
     */
    private int O0000oO0;
    /**
     * True from the moment a batch is submitted for upload until the upload response handler
     * clears it in its finally block.
     */
    private boolean O0000oOO;
    /**
     * True for the duration of an upload pass in O0000OoO(), cleared in its finally block.
     */
    private boolean O0000oOo;
    /**
     * Channel on the lock file, kept open after O0000Ooo() succeeds so O00000oo() can read and
     * rewrite the stored storage version through it.
     */
    private FileChannel O0000oo;
    /**
     * Lock obtained with tryLock() on that channel; while it stays valid, later calls to
     * O0000Ooo() succeed without reopening the file.
     */
    private FileLock O0000oo0;
    /**
     * Queue row ids of the batch currently being uploaded, or null when none is in flight. A
     * non-null value stops a new upload pass, and the upload response handler takes the list and
     * sets this field back to null.
     */
    private List O0000ooO;
    /**
     * Copy of the in-flight row ids taken when an app's data is reset while an upload is pending.
     * On a successful response, a failed queue delete is tolerated only for ids in this list,
     * because the reset already removed those rows.
     */
    private List O0000ooo;
    /**
     * Cached O00oOO00 state, reused during event processing only while O000O0OO names the same app
     * as the event.
     */
    private O00oOO00 O000O00o;
    /**
     * App id that the cached state in O000O00o belongs to.
     */
    private String O000O0OO;
    /**
     * Set as the last step of component setup; O0000O0o() throws IllegalStateException while it is
     * false.
     */
    private boolean O0000o00 = false;
    /**
     * Passed as the first argument of each O0000ooO().O000000o(...) call that reports an error
     * code for an app.
     */
    private final O0O0o00 O000O0Oo = new O0O0O0o(this);
    private final O00Ooo0o O0000Ooo;
    /**
     * Highest raw_events rowid captured during an upload pass, or -1 when none is captured. It is
     * handed to the raw event reader in O000000o(String, long), and reset to -1 when a pass finds
     * no queued app or a successful upload leaves nothing to send at once.
     */
    private long O00oOooO;
    private final O0O00oO O0000Oo;
    /**
     * Helper used here to read and set event parameters, pair events, hash data and parse queued
     * bundle bytes.
     */
    private final O0O0OOo O0000O0o_3;
    /**
     * Network client: its O0000Ooo() result decides whether uploads and scheduling go ahead, and
     * requests are submitted to it as O00OO0o tasks.
     */
    private final O00OOOo O00000Oo_4;
    /**
     * Per-app config source consulted for blocked events, conversions, sample rates, the cached
     * remote config and its last-modified value.
     */
    private final O00OoOO O000000o;
    /**
     * Consent state per app id, filled lazily by O000000o(String) and updated by O000000o(String,
     * O0000Oo0).
     */
    private final Map O00oOooo;

    /**
     * Builds the runtime from config.O000000o and creates three components, each of which gets
     * O0000Oo0() before it is stored. Other component fields stay null here; the last step posts
     * an O0O000o task to the runner instead of finishing setup inline.
     */
    O0O0OO(O0O0OOO config, O00Ooo0o runtime) {
        Preconditions.checkNotNull(config);
        this.O0000Ooo = O00Ooo0o.O000000o(config.O000000o, null, null);
        // -1 marks that no raw_events rowid has been captured yet, which is the value the upload
        // pass checks before querying for one.
        this.O00oOooO = -1L;

        O0O00oO settings = new O0O00oO(this);
        this.O0000Oo = settings;

        O0O0OOo filter = new O0O0OOo(this);
        filter.O0000Oo0();
        this.O0000O0o_3 = filter;

        O00OOOo executor = new O00OOOo(this);
        executor.O0000Oo0();
        this.O00000Oo_4 = executor;

        O00OoOO clockInstance = new O00OoOO(this);
        clockInstance.O0000Oo0();
        this.O000000o = clockInstance;

        this.O00oOooo = new HashMap<>();

        // Until setup completes on the runner, O0000o00 stays false and any method calling
        // O0000O0o() throws.
        this.O00000Oo().O00000Oo(new O0O000o(this, config));
    }

    /**
     * Static accessor for the runtime field, for code that holds an instance but not the field.
     */
    static O00Ooo0o O000000o(O0O0OO mm) {
        return mm.O0000Ooo;
    }

    /**
     * Lazily creates the singleton with double-checked locking. The unsynchronized null test skips
     * the class lock once the instance exists, and the second test inside the lock stops two
     * racing threads from both constructing one. Contexts passed after the first call are checked
     * for null but otherwise unused.
     */
    public static O0O0OO O000000o(Context context) {
        Preconditions.checkNotNull(context);
        // The application context must exist, even though the O0O0OOO is built from the context
        // passed in.
        Preconditions.checkNotNull(context.getApplicationContext());
        if (O00oOoOo == null) {
            synchronized (O0O0OO.class) {
                if (O00oOoOo == null) {
                    O0O0OOO config = new O0O0OOO(context);
                    Preconditions.checkNotNull(config);
                    O00oOoOo = new O0O0OO(config, null);
                }
            }
        }
        return O00oOoOo;
    }

    /**
     * Guard used before most component accesses in this class. It throws when the component was
     * never created or when its O0000Oo() reports it is not initialized, and otherwise returns the
     * same component so the call can be chained.
     */
    static final ooooooo O000000o(ooooooo uploadComponent) {
        if (uploadComponent == null) {
            throw new IllegalStateException("Upload Component not created");
        }
        if (!uploadComponent.O0000Oo()) {
            String name = String.valueOf(uploadComponent.getClass());
            throw new IllegalStateException("Component not initialized: ".concat(String.valueOf(name)));
        }
        return uploadComponent;
    }

    // Adds delta to the session-scoped (_se) or lifetime (_lte) engagement user property
    private final void O000000o(O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoOo0 eventBuilder, long delta, boolean session) {
        String scope;
        if (true != session) {
            scope = "_lte";
        } else {
            scope = "_se";
        }
        // Reads the stored value of the chosen property for the bundle's app, so the new value is
        // a running total across bundles rather than this bundle's amount alone.
        O0000Ooo db = this.O00000o0;
        O000000o(db);
        O0O0Ooo existing = db.O00000oo(eventBuilder.O0000Ooo(), scope);

        O0O0Ooo updated;
        // A missing row or a null value starts the total at delta; otherwise delta is added to the
        // stored Long. Example: a stored 5000 and a delta of 1200 give 6200.
        if (existing == null || existing.O00000oO == null) {
            updated = new O0O0Ooo(eventBuilder.O0000Ooo(), "auto", scope, O000000o().currentTimeMillis(), delta);
        } else {
            updated = new O0O0Ooo(eventBuilder.O0000Ooo(), "auto", scope, O000000o().currentTimeMillis(), ((Long) existing.O00000oO).longValue() + delta);
        }
        // The bundle gets a user property holding the new total and the current time, whether or
        // not delta is zero.
        O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OooOo propBuilder = O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00Oooo0.O0000oo();
        propBuilder.O000000o(scope);
        propBuilder.O00000Oo(O000000o().currentTimeMillis());
        propBuilder.O000000o(((Long) updated.O00000oO).longValue());
        O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00Oooo0 prop = (O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00Oooo0) propBuilder.O0000Oo0();
        // An existing property of the same name in the bundle is replaced in place; a new one is
        // appended only when the lookup returns a negative index, so this call adds no second
        // copy.
        int index = O0O0OOo.O000000o(eventBuilder, scope);
        if (index >= 0) {
            eventBuilder.O000000o(index, prop);
        } else {
            eventBuilder.O000000o(prop);
        }
        // Only a positive delta is written back to the database and logged; a zero delta leaves
        // the stored total as it was.
        if (delta > 0L) {
            O0000Ooo db2 = this.O00000o0;
            O000000o(db2);
            db2.O000000o(updated);
            String scopeLabel;
            if (true != session) {
                scopeLabel = "lifetime";
            } else {
                scopeLabel = "session-scoped";
            }
            O00000oO().O0000oO().O000000o("Updated engagement user property. scope, value", scopeLabel, updated.O00000oO);
        }
    }

    /**
     * Adds the error pair _err=code and _ev=name to the event, unless some parameter is already
     * named _err, so the first recorded error wins and later ones are ignored. Callers use (18,
     * "value") for a non-numeric value and (19, "currency") for a bad currency.
     */
    static final void O000000o(O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OooOO builder, int code, String name) {
        List list = builder.O0000o0o();
        int index = 0;
        while (true) {
            if (index >= list.size()) {
                break;
            }
            // Returning here leaves the existing error and its _ev untouched.
            if ("_err".equals(((O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0O) list.get(index)).O0000oO0())) {
                return;
            }
            index++;
        }
        O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0o codeBuilder = O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0O.O00oOooO();
        codeBuilder.O000000o("_err");
        codeBuilder.O000000o(code);
        O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0O codeEvent = (O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0O) codeBuilder.O0000Oo0();
        O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0o nameBuilder = O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0O.O00oOooO();
        nameBuilder.O000000o("_ev");
        nameBuilder.O00000Oo(name);
        O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0O nameEvent = (O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0O) nameBuilder.O0000Oo0();
        builder.O000000o(codeEvent);
        builder.O000000o(nameEvent);
    }

    /**
     * Removes the first parameter whose name matches and stops; when no parameter matches, the
     * event is left as it is.
     */
    static final void O000000o(O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OooOO builder, String name) {
        List list = builder.O0000o0o();
        for (int i = 0; i < list.size(); i++) {
            if (name.equals(((O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0O) list.get(i)).O0000oO0())) {
                builder.O000000o(i);
                return;
            }
        }
    }

    /**
     * Second setup stage: creates the remaining components in a fixed order and marks the
     * controller initialized. Most components get O0000Oo0() before their field is assigned, which
     * feeds the count checked at the end.
     */
    static void O000000o(O0O0OO mm, O0O0OOO config) {
        mm.O00000Oo().O0000O0o();

        mm.O0000OoO = new O00Oo0oO(mm);

        O0000Ooo database1 = new O0000Ooo(mm);
        database1.O0000Oo0();
        mm.O00000o0 = database1;

        // The O0000O0o config from O0000o0() receives the O00OoOO component created in the
        // constructor; the checkNotNull makes a missing one fail here rather than later.
        O0000O0o configStore = mm.O0000o0();
        O00OoOO clock1 = mm.O000000o;
        Preconditions.checkNotNull(clock1);
        configStore.O000000o(clock1);

        O00ooO configManager1 = new O00ooO(mm);
        configManager1.O0000Oo0();
        mm.O0000Oo0_3 = configManager1;

        O0OO00o fetcher = new O0OO00o(mm);
        fetcher.O0000Oo0();
        mm.O00000oo = fetcher;

        O00oO appStore1 = new O00oO(mm);
        appStore1.O0000Oo0();
        mm.O0000OOo_3 = appStore1;

        O00oooo uploader = new O00oooo(mm);
        uploader.O0000Oo0();
        mm.O00000oO = uploader;

        mm.O00000o = new O00OOo(mm);

        // O0000o and O0000oO0 are advanced by O0000Oo0() and O0000OOo(); unequal counts only log
        // an error, and setup still completes.
        if (mm.O0000o != mm.O0000oO0) {
            mm.O00000oO().O0000o0O().O000000o("Not all upload components initialized", Integer.valueOf(mm.O0000o), Integer.valueOf(mm.O0000oO0));
        }

        // From here on O0000O0o() stops throwing, so this has to stay the last step of setup.
        mm.O0000o00 = true;
    }

    // When the screen class of event matches the previous screen class of other, adds the
    // engagement time of event to other and flags event with _fr
    private final boolean O000000o(O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OooOO event,
            O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OooOO other) {
        // The event argument has to be an _e engagement event; the other argument is the screen
        // view it may merge into.
        Preconditions.checkArgument("_e".equals(event.O0000o0O()));
        O000000o(this.O0000O0o_3);
        O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0O sc = O0O0OOo.O000000o((O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00Oo0oo) event.O0000Oo0(), "_sc");
        // A missing _sc gives null, and because the match below needs a non-null _pc equal to it,
        // an event without _sc never matches.
        String value = sc == null ? null : sc.O0000oO();

        O000000o(this.O0000O0o_3);
        O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0O pc = O0O0OOo.O000000o((O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00Oo0oo) other.O0000Oo0(), "_pc");
        String otherValue = pc != null ? pc.O0000oO() : null;

        if (otherValue != null && otherValue.equals(value)) {
            Preconditions.checkArgument("_e".equals(event.O0000o0O()));
            O000000o(this.O0000O0o_3);
            O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0O et = O0O0OOo.O000000o((O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00Oo0oo) event.O0000Oo0(), "_et");
            // Only a present, positive _et on the engagement event is merged; otherwise the method
            // still returns true because the screen classes matched, but changes neither event.
            if (et != null && et.O0000oo() && et.O0000o() > 0L) {
                long etValue = et.O0000o();
                O000000o(this.O0000O0o_3);
                O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0O etOther = O0O0OOo.O000000o((O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00Oo0oo) other.O0000Oo0(), "_et");
                // Example: an engagement _et of 300 and a screen view _et of 700 set the screen
                // view's _et to 1000; a missing or non-positive _et on the screen view leaves just
                // 300.
                long merged = etValue;
                if (etOther != null && etOther.O0000o() > 0L) {
                    merged += etOther.O0000o();
                }

                O000000o(this.O0000O0o_3);
                O0O0OOo.O000000o(other, "_et", Long.valueOf(merged));

                O000000o(this.O0000O0o_3);
                // _fr marks the engagement event as folded into the screen view, so the bundling
                // cleanup removes it from the bundle.
                O0O0OOo.O000000o(event, "_fr", Long.valueOf(1L));
            }
            return true;
        }
        return false;
    }

    /**
     * Bundles one batch of raw events read with the given timestamp bound: events are filtered,
     * flagged, paired, sampled and stamped, then written as one compressed queue row while their
     * raw rows are deleted, all in one transaction. Returns false when nothing was read, which
     * ends the caller's loop. Any Throwable is rethrown unchanged through rethrow$.
     */
    private final boolean O000000o(String appId, long timestamp) {
        try {
            O0000Ooo store = O00000o0;
            O000000o(store);
            // The call here pairs with the one in the finally block, which always runs. The
            // success call O0000Ooo() runs only on paths that return, so an exception skips it.
            store.O0000oOo();
            try {
                // O0O0OO0 collects the read result: the metadata builder in O000000o, the raw
                // events in O00000o0 and their rowids in O00000Oo.
                O0O0OO0 rawData = new O0O0OO0(this, null);
                O0000Ooo reader = O00000o0;
                O000000o(reader);
                // The captured rowid bound O00oOooO goes to the reader together with the
                // timestamp; the first argument is null.
                reader.O000000o(null, timestamp, O00oOooO, rawData);
                List events = rawData.O00000o0;
                if (events == null || events.isEmpty()) {
                    O0000Ooo emptyStore = O00000o0;
                    O000000o(emptyStore);
                    emptyStore.O0000Ooo();
                    // The empty case still marks the transaction successful, so the finally block
                    // ends a clean transaction before false is returned.
                    return false;
                }
                O00OoOo0 bundle = (O00OoOo0) rawData.O000000o.O0000Oo();
                // The bundle starts without events, and they are added one by one below.
                bundle.O0000oo0();
                // pendingEngagement and pendingScreenView hold the latest unpaired _e and _vs
                // events, and engagementIndex and screenViewIndex their positions in the bundle.
                O00OooOO pendingEngagement = null;
                O00OooOO pendingScreenView = null;
                int bundledCount = 0;
                int engagementIndex = -1;
                int screenViewIndex = -1;
                // Becomes 1 once an event keeps its real-time flag; it is stored in the
                // has_realtime column of the queue row.
                int hasRealtime = 0;
                for (int eventIndex = 0; eventIndex < rawData.O00000o0.size(); eventIndex++) {
                    O00OooOO event = (O00OooOO) rawData.O00000o0.get(eventIndex).O0000Oo();
                    O00OoOO blockConfig = O000000o;
                    O000000o(blockConfig);
                    // Blocked events are skipped without being added to the bundle, but their
                    // rowids stay in rawData.O00000Oo, so the delete at the end removes them too.
                    if (blockConfig.O00000o(rawData.O000000o.O000o(), event.O0000o0O())) {
                        O00000oO().O0000oOO()
                                .O000000o("Dropping blocked raw event. appId",
                                O00O0oo0.O000000o(rawData.O000000o.O000o()),
                                O0000Ooo.O0000oOo().O000000o(event.O0000o0O()));
                        O00OoOO errorConfig = O000000o;
                        O000000o(errorConfig);
                        if (!errorConfig.O0000O0o(rawData.O000000o.O000o())) {
                            O00OoOO errorConfig2 = O000000o;
                            O000000o(errorConfig2);
                            // Code 11 is reported for the blocked event unless either config check
                            // returns true, and never for an _err event, so a blocked _err does
                            // not produce another error report.
                            if (!errorConfig2.O0000OOo(rawData.O000000o.O000o())
                                    && !"_err".equals(event.O0000o0O())) {
                                O0000ooO()
                                        .O000000o(O000O0Oo, rawData.O000000o.O000o(), 11, "_ev",
                                        event.O0000o0O(), 0);
                            }
                        }
                        continue;
                    }
                    // An event whose name equals O00oo000.O000000o("_ai") is renamed to _ai.
                    if (event.O0000o0O().equals(O00oo000.O000000o("_ai"))) {
                        event.O000000o("_ai");
                        O00000oO().O0000oO().O000000o("Renaming ad_impression to _ai");
                        // The parameter scan only runs when the log tag is loggable at WARN, since
                        // its only result is a log line.
                        if (Log.isLoggable(O00000oO().O0000oo(), Log.WARN)) {
                            for (int k = 0; k < event.O0000OoO(); k++) {
                                if ("ad_platform".equals(event.O00000Oo(k).O0000oO0())
                                        && !TextUtils.isEmpty(event.O00000Oo(k).O0000oO())
                                        && "admob".equalsIgnoreCase(event.O00000Oo(k).O0000oO())) {
                                    O00000oO().O0000oOo()
                                            .O000000o("AdMob ad impression logged from app. Potentially duplicative.");
                                }
                            }
                        }
                    }

                    O00OoOO conversionConfig = O000000o;
                    O000000o(conversionConfig);
                    // isConversion records whether config marks the event as a conversion;
                    // markEvent widens that to three fixed names so they are flagged below.
                    boolean isConversion = conversionConfig.O00000o0(rawData.O000000o.O000o(), event.O0000o0O());
                    boolean markEvent = isConversion;
                    if (!isConversion) {
                        O000000o(O0000O0o_3);
                        String eventName = event.O0000o0O();
                        Preconditions.checkNotEmpty(eventName);
                        // these events get the conversion and real-time flags even when not configured as conversions
                        markEvent = "_in".equals(eventName) || "_ui".equals(eventName) || "_ug".equals(eventName);
                    }
                    // Existing _c and _r parameters are rewritten to 1 in place; flags that are
                    // missing are appended after the scan.
                    if (markEvent) {
                        boolean hasConversionParam = false;
                        boolean hasRealtimeParam = false;
                        for (int k = 0; k < event.O0000OoO(); k++) {
                            if ("_c".equals(event.O00000Oo(k).O0000oO0())) {
                                O00OoO0o param = (O00OoO0o) event.O00000Oo(k).O0000Oo();
                                param.O000000o(1L);
                                event.O000000o(k, (O00OoO0O) param.O0000Oo0());
                                hasConversionParam = true;
                            } else if ("_r".equals(event.O00000Oo(k).O0000oO0())) {
                                O00OoO0o param = (O00OoO0o) event.O00000Oo(k).O0000Oo();
                                param.O000000o(1L);
                                event.O000000o(k, (O00OoO0O) param.O0000Oo0());
                                hasRealtimeParam = true;
                            }
                        }
                        // A missing _c is added only for configured conversions, while a missing
                        // _r is added to each marked event.
                        if (!hasConversionParam && isConversion) {
                            O00000oO().O0000oO()
                                    .O000000o("Marking event as conversion",
                                    O0000Ooo.O0000oOo().O000000o(event.O0000o0O()));
                            O00OoO0o param = O00OoO0O.O00oOooO();
                            param.O000000o("_c");
                            param.O000000o(1L);
                            event.O000000o(param);
                        }
                        if (!hasRealtimeParam) {
                            O00000oO().O0000oO()
                                    .O000000o("Marking event as real-time",
                                    O0000Ooo.O0000oOo().O000000o(event.O0000o0O()));
                            O00OoO0o param = O00OoO0O.O00oOooO();
                            param.O000000o("_r");
                            param.O000000o(1L);
                            event.O000000o(param);
                        }
                        O0000Ooo countStore = O00000o0;
                        O000000o(countStore);
                        // The day count taken with only the last flag set is compared with the
                        // per-app real-time limit. Above it, the _r set just now is removed again;
                        // otherwise the bundle is flagged as holding real-time data.
                        if (countStore.O000000o(O0000o00(), rawData.O000000o.O000o(), false, false, false, false,
                                true).O00000oO > O0000o0().O00000Oo(rawData.O000000o.O000o(), O00O0O0o.O0000o0O)) {
                            O000000o(event, "_r");
                        } else {
                            hasRealtime = 1;
                        }
                        // Only configured conversions whose name passes O0O0o0.O0000OOo face the
                        // daily conversion limit read through O00000o0.
                        if (O0O0o0.O0000OOo(event.O0000o0O()) && isConversion) {
                            O0000Ooo conversionStore = O00000o0;
                            O000000o(conversionStore);
                            if (conversionStore.O000000o(O0000o00(), rawData.O000000o.O000o(), false, false, true,
                                    false, false).O00000o0
                                    > O0000o0().O00000Oo(rawData.O000000o.O000o(), O00O0O0o.O0000o0)) {
                                O00000oO().O0000oOO()
                                        .O000000o("Too many conversions. Not logging as conversion. appId",
                                        O00O0oo0.O000000o(rawData.O000000o.O000o()));
                                boolean hasErrorParam = false;
                                int conversionIndex = -1;
                                O00oo conversionParam = null;
                                for (int k = 0; k < event.O0000OoO(); k++) {
                                    O00OoO0O param = event.O00000Oo(k);
                                    if ("_c".equals(param.O0000oO0())) {
                                        conversionParam = (O00OoO0o) param.O0000Oo();
                                        conversionIndex = k;
                                    } else if ("_err".equals(param.O0000oO0())) {
                                        hasErrorParam = true;
                                    }
                                }
                                // With an _err already present the _c is just removed; otherwise
                                // the _c becomes _err=10 at the same position, so the event still
                                // carries a single error code.
                                if (hasErrorParam && conversionParam != null) {
                                    event.O000000o(conversionIndex);
                                } else if (conversionParam != null) {
                                    // turn the conversion flag into an error parameter
                                    O00OoO0o errorParam = (O00OoO0o) conversionParam.clone();
                                    errorParam.O000000o("_err");
                                    errorParam.O000000o(10L);
                                    event.O000000o(conversionIndex, (O00OoO0O) errorParam.O0000Oo0());
                                } else {
                                    O00000oO().O0000o0O()
                                            .O000000o("Did not find conversion parameter. appId",
                                            O00O0oo0.O000000o(rawData.O000000o.O000o()));
                                }
                            }
                        }
                    } else {
                        isConversion = false;
                    }

                    // Checks value and currency on conversions. params is a copy taken before any
                    // removal, so valueIndex and currencyIndex refer to the event as it stood
                    // before these edits.
                    if (isConversion) {
                        List params = new ArrayList<>(event.O0000o0o());
                        int valueIndex = -1;
                        int currencyIndex = -1;
                        for (int k = 0; k < params.size(); k++) {
                            if ("value".equals(((O00OoO0O) params.get(k)).O0000oO0())) {
                                valueIndex = k;
                            } else if ("currency".equals(((O00OoO0O) params.get(k)).O0000oO0())) {
                                currencyIndex = k;
                            }
                        }
                        if (valueIndex != -1) {
                            // A value that passes neither numeric check is removed together with
                            // _c, and the event gets error 18 naming value.
                            if (!((O00OoO0O) params.get(valueIndex)).O0000oo()
                                    && !((O00OoO0O) params.get(valueIndex)).O0000oOo()) {
                                O00000oO().O0000oOo()
                                        .O000000o("Value must be specified with a numeric type.");
                                event.O000000o(valueIndex);
                                O000000o(event, "_c");
                                O000000o(event, 18, "value");
                            } else {
                                boolean validCurrency = false;
                                if (currencyIndex != -1) {
                                    String currency = ((O00OoO0O) params.get(currencyIndex)).O0000oO();
                                    // A valid currency is exactly three characters, each a letter
                                    // by Character.isLetter; case is not checked. Example: usd
                                    // passes, while US1 and USDT fail.
                                    if (currency.length() == 3) {
                                        validCurrency = true;
                                        int codePoint;
                                        for (int k = 0; k < currency.length(); k += Character.charCount(codePoint)) {
                                            codePoint = currency.codePointAt(k);
                                            if (!Character.isLetter(codePoint)) {
                                                validCurrency = false;
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Without a valid currency the value and _c are dropped and error
                                // 19 naming currency is added; the currency parameter itself stays
                                // on the event.
                                if (!validCurrency) {
                                    O00000oO().O0000oOo()
                                            .O000000o("Value parameter discarded. You must also supply a 3-letter ISO_4217 currency code in the currency parameter.");
                                    event.O000000o(valueIndex);
                                    O000000o(event, "_c");
                                    O000000o(event, 19, "currency");
                                }
                            }
                        }
                    }

                    // pair engagement and screen view events that are at most a second apart
                    if ("_e".equals(event.O0000o0O())) {
                        O000000o(O0000O0o_3);
                        // Engagement events already flagged _fr are passed through without
                        // pairing.
                        if (O0O0OOo.O000000o((O00Oo0oo) event.O0000Oo0(), "_fr") == null) {
                            // Pairing needs a pending screen view within 1000 ms in either
                            // direction. Example: a screen view at 10,000 and an engagement at
                            // 10,800 differ by 800, so they are tried.
                            if (pendingScreenView != null
                                    && Math.abs(pendingScreenView.O0000o00() - event.O0000o00()) <= 1000L) {
                                // The screen view is cloned because merging changes its _et; the
                                // merged clone replaces the copy already in the bundle at
                                // screenViewIndex.
                                O00OooOO screenView = (O00OooOO) pendingScreenView.clone();
                                if (O000000o(event, screenView)) {
                                    // After a merge this engagement still goes into the bundle
                                    // below, now carrying _fr, and the cleanup loop removes it.
                                    bundle.O000000o(screenViewIndex, screenView);
                                    pendingEngagement = null;
                                    pendingScreenView = null;
                                } else {
                                    pendingEngagement = event;
                                    // bundledCount is the position this event will take when it is
                                    // added below. Dropped events never advance it, so it indexes
                                    // the bundle, not the raw list.
                                    engagementIndex = bundledCount;
                                }
                            } else {
                                pendingEngagement = event;
                                engagementIndex = bundledCount;
                            }
                        }
                    } else if ("_vs".equals(event.O0000o0O())) {
                        O000000o(O0000O0o_3);
                        // A screen view that already has _et is not paired.
                        if (O0O0OOo.O000000o((O00Oo0oo) event.O0000Oo0(), "_et") == null) {
                            if (pendingEngagement != null
                                    && Math.abs(pendingEngagement.O0000o00() - event.O0000o00()) <= 1000L) {
                                // Here the pending engagement is cloned and merged into this
                                // screen view; the clone, now with _fr, replaces the engagement
                                // already in the bundle at engagementIndex.
                                O00OooOO engagement = (O00OooOO) pendingEngagement.clone();
                                if (O000000o(engagement, event)) {
                                    bundle.O000000o(engagementIndex, engagement);
                                    pendingScreenView = null;
                                    pendingEngagement = null;
                                } else {
                                    pendingScreenView = event;
                                    screenViewIndex = bundledCount;
                                }
                            } else {
                                pendingScreenView = event;
                                screenViewIndex = bundledCount;
                            }
                        }
                    }
                    // The raw list gets the edited event, so later reads of rawData.O00000o0 see
                    // the same changes as the bundle.
                    rawData.O00000o0.set(eventIndex, (O00Oo0oo) event.O0000Oo0());
                    bundle.O000000o(event);
                    bundledCount++;
                }

                long engagementTime = 0L;
                // Removes the _fr engagements and sums the positive _et values of the rest.
                // Decrementing k and bundledCount keeps the scan on the element that shifted into
                // the removed slot. Example: [_e with _fr, _vs with _et 1000, _e with _et 500]
                // leaves two events and a total of 1500.
                for (int k = 0; k < bundledCount; k++) {
                    O00Oo0oo bundledEvent = bundle.O0000O0o(k);
                    if ("_e".equals(bundledEvent.O0000oO0())) {
                        O000000o(O0000O0o_3);
                        if (O0O0OOo.O000000o(bundledEvent, "_fr") != null) {
                            bundle.O0000OOo(k);
                            bundledCount--;
                            k--;
                            continue;
                        }
                    }
                    O000000o(O0000O0o_3);
                    O00OoO0O elapsedParam = O0O0OOo.O000000o(bundledEvent, "_et");
                    if (elapsedParam != null) {
                        Long elapsed;
                        if (elapsedParam.O0000oo()) {
                            elapsed = elapsedParam.O0000o();
                        } else {
                            elapsed = null;
                        }
                        if (elapsed != null && elapsed > 0L) {
                            engagementTime += elapsed;
                        }
                    }
                }
                // The lifetime total is updated before any session handling.
                O000000o(bundle, engagementTime, false);
                // A session start in the bundle deletes the stored _se, so the session total below
                // restarts from this bundle's engagement.
                Iterator iterator = bundle.O0000o0().iterator();
                while (iterator.hasNext()) {
                    if ("_s".equals(((O00Oo0oo) iterator.next()).O0000oO0())) {
                        O0000Ooo sessionStore = O00000o0;
                        O000000o(sessionStore);
                        sessionStore.O00000Oo(bundle.O0000Ooo(), "_se");
                        break;
                    }
                }
                // Session engagement is added only when the bundle carries a _sid property;
                // without one, an _se already in the bundle is removed and logged.
                if (O0O0OOo.O000000o(bundle, "_sid") >= 0) {
                    O000000o(bundle, engagementTime, true);
                } else {
                    int sessionEngagementIndex = O0O0OOo.O000000o(bundle, "_se");
                    if (sessionEngagementIndex >= 0) {
                        bundle.O0000Oo0(sessionEngagementIndex);
                        O00000oO().O0000o0O()
                                .O000000o("Session engagement user property is in the bundle without session ID. appId",
                                O00O0oo0.O000000o(rawData.O000000o.O000o()));
                    }
                }

                O0O0OOo utils = O0000O0o_3;
                O000000o(utils);
                utils.O000000o.O00000oO().O0000oO()
                        .O000000o("Checking account type status for ad personalization signals");
                O00OoOO accountConfig = utils.O00000Oo_4.O000000o;
                O000000o(accountConfig);
                // When the account type check passes and the stored app record and runtime checks
                // agree, _npa is set to 1 in the bundle, replacing an existing _npa or appended
                // when there is none.
                if (accountConfig.O00000oO(bundle.O0000Ooo())) {
                    O0000Ooo accountStore = utils.O00000Oo_4.O00000o0;
                    O000000o(accountStore);
                    O00o000 appInfo = accountStore.O00000o0(bundle.O0000Ooo());
                    if (appInfo != null && appInfo.O00000oo() && utils.O000000o.O0000oO0().O0000oO0()) {
                        utils.O000000o.O00000oO().O0000o0()
                                .O000000o("Turning off ad personalization due to account type");
                        O00OooOo npaBuilder = O00Oooo0.O0000oo();
                        npaBuilder.O000000o("_npa");
                        npaBuilder.O00000Oo(utils.O000000o.O0000oO0().O0000o0());
                        npaBuilder.O000000o(1L);
                        O00Oooo0 npaProperty = (O00Oooo0) npaBuilder.O0000Oo0();
                        boolean replaced = false;
                        for (int k = 0; k < bundle.O0000o0o(); k++) {
                            if ("_npa".equals(bundle.O00000oo(k).O0000o())) {
                                bundle.O000000o(k, npaProperty);
                                replaced = true;
                                break;
                            }
                        }
                        if (!replaced) {
                            bundle.O000000o(npaProperty);
                        }
                    }
                }

                // Start and end are set to the extremes so the loop finds the smallest and largest
                // event timestamps. Example: events at 100, 300 and 200 give start 100 and end
                // 300.
                bundle.O0000Oo0(Long.MAX_VALUE);
                bundle.O00000oO(Long.MIN_VALUE);
                for (int k = 0; k < bundle.O0000OoO(); k++) {
                    O00Oo0oo bundledEvent = bundle.O0000O0o(k);
                    if (bundledEvent.O0000o() < bundle.O0000oO0()) {
                        bundle.O0000Oo0(bundledEvent.O0000o());
                    }
                    if (bundledEvent.O0000o() > bundle.O0000o()) {
                        bundle.O00000oO(bundledEvent.O0000o());
                    }
                }
                bundle.O000O00o();
                bundle.O0000oOO();
                O0OO00o audiences = O00000oo;
                O000000o(audiences);
                // Audience results are computed from the final events, properties and time range,
                // so this has to follow the range step.
                bundle.O000000o(audiences.O000000o(bundle.O0000Ooo(), bundle.O0000o0(), bundle.O0000o0O(),
                        Long.valueOf(bundle.O0000oO0()), Long.valueOf(bundle.O0000o())));

                // Sampling only runs when config enables it for the app. aggregates caches
                // per-name O0000oO0 records touched in this pass; they are saved after the loop.
                if (O0000o0().O00000oo(rawData.O000000o.O000o())) {
                    Map<String, O0000oO0> aggregates = new HashMap<>();
                    List<O00Oo0oo> sampledEvents = new ArrayList<>();
                    SecureRandom random = O0000ooO().O0000o0();
                    for (int k = 0; k < bundle.O0000OoO(); k++) {
                        O00OooOO sampledEvent = (O00OooOO) bundle.O0000O0o(k).O0000Oo();
                        // An _ep event is kept only when its _en aggregate exists and O0000Oo0 is
                        // null. It copies _sr when the stored rate is above 1 and _efs when the
                        // stored flag is true. Any event left out of sampledEvents is removed
                        // below.
                        if (sampledEvent.O0000o0O().equals("_ep")) {
                            O000000o(O0000O0o_3);
                            String eventName = (String) O0O0OOo.O00000Oo((O00Oo0oo) sampledEvent.O0000Oo0(), "_en");
                            O0000oO0 aggregate = aggregates.get(eventName);
                            if (aggregate == null) {
                                O0000Ooo aggregateStore = O00000o0;
                                O000000o(aggregateStore);
                                String bundleAppId = rawData.O000000o.O000o();
                                Preconditions.checkNotNull(eventName);
                                aggregate = aggregateStore.O00000oO(bundleAppId, eventName);
                                if (aggregate != null) {
                                    aggregates.put(eventName, aggregate);
                                }
                            }
                            if (aggregate != null && aggregate.O0000Oo0 == null) {
                                Long sampleRate = aggregate.O0000Oo;
                                if (sampleRate != null && sampleRate > 1L) {
                                    O000000o(O0000O0o_3);
                                    O0O0OOo.O000000o(sampledEvent, "_sr", aggregate.O0000Oo);
                                }
                                Boolean firstOfDay = aggregate.O0000OoO;
                                if (firstOfDay != null && firstOfDay) {
                                    O000000o(O0000O0o_3);
                                    O0O0OOo.O000000o(sampledEvent, "_efs", Long.valueOf(1L));
                                }
                                sampledEvents.add((O00Oo0oo) sampledEvent.O0000Oo0());
                            }
                            bundle.O000000o(k, sampledEvent);
                            continue;
                        }
                        O00OoOO offsetConfig = O000000o;
                        O000000o(offsetConfig);
                        String bundleAppId = rawData.O000000o.O000o();
                        // The offset comes from a per-app config value; an empty or unparsable
                        // value leaves 0, and a parse failure is logged.
                        String offsetValue = offsetConfig.O000000o(bundleAppId,
                                "measurement.account.time_zone_offset_minutes");
                        long offsetMinutes = 0L;
                        if (!TextUtils.isEmpty(offsetValue)) {
                            try {
                                offsetMinutes = Long.parseLong(offsetValue);
                            } catch (NumberFormatException e) {
                                offsetConfig.O000000o.O00000oO().O0000oOO()
                                        .O000000o("Unable to parse timezone offset. appId",
                                        O00O0oo0.O000000o(bundleAppId), e);
                            }
                        }
                        // day is the day index of the event time under that offset, compared with
                        // the stored day to spot the first event of a new day.
                        long day = O0000ooO().O000000o(sampledEvent.O0000o00(), offsetMinutes);
                        O00Oo0oo builtEvent = (O00Oo0oo) sampledEvent.O0000Oo0();
                        Long one = 1L;
                        // debug events are never sampled
                        O00OoO0O debugParam = null;
                        if (!TextUtils.isEmpty("_dbg")) {
                            Iterator paramIterator = builtEvent.O0000oO().iterator();
                            while (paramIterator.hasNext()) {
                                O00OoO0O param = (O00OoO0O) paramIterator.next();
                                if ("_dbg".equals(param.O0000oO0())) {
                                    debugParam = param;
                                    break;
                                }
                            }
                        }
                        int rate;
                        // _dbg=1 forces a rate of 1, so the event is kept.
                        if (debugParam != null && one.equals(debugParam.O0000o())) {
                            rate = 1;
                        } else {
                            O00OoOO rateConfig = O000000o;
                            O000000o(rateConfig);
                            rate = rateConfig.O00000Oo(rawData.O000000o.O000o(), sampledEvent.O0000o0O());
                        }
                        // A non-positive rate is logged and the event kept without sampling.
                        if (rate <= 0) {
                            O00000oO().O0000oOO()
                                    .O000000o("Sample rate must be positive. event, rate",
                                    sampledEvent.O0000o0O(), Integer.valueOf(rate));
                            sampledEvents.add((O00Oo0oo) sampledEvent.O0000Oo0());
                        } else {
                            O0000oO0 aggregate = aggregates.get(sampledEvent.O0000o0O());
                            if (aggregate == null) {
                                O0000Ooo aggregateStore = O00000o0;
                                O000000o(aggregateStore);
                                aggregate = aggregateStore.O00000oO(rawData.O000000o.O000o(), sampledEvent.O0000o0O());
                                // With no stored aggregate a fresh one is made with counts of 1
                                // and the event time, so the day logic below still has a record to
                                // update.
                                if (aggregate == null) {
                                    O00000oO().O0000oOO()
                                            .O000000o("Event being bundled has no eventAggregate. appId, eventName",
                                            rawData.O000000o.O000o(), sampledEvent.O0000o0O());
                                    aggregate = new O0000oO0(rawData.O000000o.O000o(),
                                            sampledEvent.O0000o0O(), 1L, 1L, 1L, sampledEvent.O0000o00(),
                                            0L, null, null, null, null);
                                }
                            }
                            O000000o(O0000O0o_3);
                            Long eventId = (Long) O0O0OOo.O00000Oo((O00Oo0oo) sampledEvent.O0000Oo0(), "_eid");
                            boolean hasEventId = eventId != null;
                            // With rate r the event is kept when nextInt(r) returns 0, about one
                            // in r. Example: rate 10 keeps about a tenth of the events, each kept
                            // one carrying _sr=10.
                            if (rate != 1) {
                                if (random.nextInt(rate) == 0) {
                                    O000000o(O0000O0o_3);
                                    Long rateValue = (long) rate;
                                    O0O0OOo.O000000o(sampledEvent, "_sr", rateValue);
                                    sampledEvents.add((O00Oo0oo) sampledEvent.O0000Oo0());
                                    // For an event with _eid, the aggregate is first given the
                                    // rate through O000000o(null, rate, null) before the time and
                                    // day update.
                                    if (hasEventId) {
                                        aggregate = aggregate.O000000o(null, rateValue, null);
                                    }
                                    aggregates.put(sampledEvent.O0000o0O(),
                                            aggregate.O000000o(sampledEvent.O0000o00(), day));
                                } else {
                                    // An event not picked at random is still kept when it falls on
                                    // a new day. When the aggregate has no stored day, the day of
                                    // the event's O0000Ooo() time is used in its place.
                                    Long lastDay = aggregate.O0000OOo;
                                    long previousDay;
                                    if (lastDay != null) {
                                        previousDay = lastDay;
                                    } else {
                                        previousDay = O0000ooO()
                                                .O000000o(sampledEvent.O0000Ooo(), offsetMinutes);
                                    }
                                    // the first event of a new day is always kept
                                    if (previousDay != day) {
                                        O000000o(O0000O0o_3);
                                        O0O0OOo.O000000o(sampledEvent, "_efs", Long.valueOf(1L));
                                        O000000o(O0000O0o_3);
                                        Long rateValue = (long) rate;
                                        O0O0OOo.O000000o(sampledEvent, "_sr", rateValue);
                                        sampledEvents.add((O00Oo0oo) sampledEvent.O0000Oo0());
                                        if (hasEventId) {
                                            aggregate = aggregate.O000000o(null, rateValue, Boolean.valueOf(true));
                                        }
                                        aggregates.put(sampledEvent.O0000o0O(),
                                                aggregate.O000000o(sampledEvent.O0000o00(), day));
                                    } else if (hasEventId) {
                                        // Otherwise the event is dropped; if it carries an _eid,
                                        // that id is passed to the aggregate.
                                        aggregates.put(sampledEvent.O0000o0O(),
                                                aggregate.O000000o(eventId, null, null));
                                    }
                                }
                            } else {
                                // Rate 1 keeps the event; an aggregate with any of the three
                                // sampling fields set is reset through O000000o(null, null, null)
                                // when the event has an _eid.
                                sampledEvents.add((O00Oo0oo) sampledEvent.O0000Oo0());
                                if (hasEventId && (aggregate.O0000Oo0 != null || aggregate.O0000Oo != null
                                        || aggregate.O0000OoO != null)) {
                                    O0000oO0 clearedAggregate = aggregate.O000000o(null, null, null);
                                    aggregates.put(sampledEvent.O0000o0O(), clearedAggregate);
                                }
                            }
                        }
                        bundle.O000000o(k, sampledEvent);
                    }
                    // The event list is rewritten only when something was dropped; kept events
                    // were already put back in place with their new parameters.
                    if (sampledEvents.size() < bundle.O0000OoO()) {
                        bundle.O0000oo0();
                        bundle.O00000Oo(sampledEvents);
                    }
                    // Writes back each aggregate in the map, including those only looked up for
                    // _ep events.
                    for (Map.Entry<String, O0000oO0> entry : aggregates.entrySet()) {
                        O0000Ooo aggregateStore = O00000o0;
                        O000000o(aggregateStore);
                        aggregateStore.O000000o(entry.getValue());
                    }
                }

                String bundleAppId = rawData.O000000o.O000o();
                O0000Ooo appStore = O00000o0;
                O000000o(appStore);
                O00o000 app = appStore.O00000o0(bundleAppId);
                // Without an app record the bundle is still stored, just without the fields taken
                // from the record.
                if (app == null) {
                    O00000oO().O0000o0O()
                            .O000000o("Bundling raw events w/o app info. appId",
                            O00O0oo0.O000000o(rawData.O000000o.O000o()));
                } else if (bundle.O0000OoO() > 0) {
                    // The first timestamp field takes the record's O0000oOo(), or is cleared when
                    // it is 0. The second takes O0000oo() when nonzero, else that same O0000oOo()
                    // value, and is cleared when both are 0.
                    long previousTimestamp = app.O0000oOo();
                    if (previousTimestamp != 0L) {
                        bundle.O0000O0o(previousTimestamp);
                    } else {
                        bundle.O0000ooo();
                    }
                    long lastTimestamp = app.O0000oo();
                    if (lastTimestamp != 0L) {
                        previousTimestamp = lastTimestamp;
                    }
                    if (previousTimestamp != 0L) {
                        bundle.O0000OOo(previousTimestamp);
                    } else {
                        bundle.O00oOooO();
                    }
                    app.O00000o();
                    // The record's O0000oo0() value is narrowed to int for the bundle.
                    bundle.O00000Oo((int) app.O0000oo0());
                    // The app record takes this bundle's start and end and is saved below.
                    app.O0000o0o(bundle.O0000oO0());
                    app.O0000o0(bundle.O0000o());
                    // The bundle carries the record's O00oOooO() value when set and clears that
                    // field otherwise.
                    String instanceId = app.O00oOooO();
                    if (instanceId != null) {
                        bundle.O0000Oo(instanceId);
                    } else {
                        bundle.O0000oo();
                    }
                    O0000Ooo updateStore = O00000o0;
                    O000000o(updateStore);
                    updateStore.O000000o(app);
                }

                if (bundle.O0000OoO() > 0) {
                    O0000Ooo.O00000o();
                    O00OoOO measurementConfig = O000000o;
                    O000000o(measurementConfig);
                    // A config whose O0000oo() holds gives the version O0000o0o(); without one, an
                    // empty O0000oOO() in the metadata gives -1, and anything else is logged with
                    // the field left unset.
                    O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OOo config = measurementConfig.O000000o(rawData.O000000o.O000o());
                    if (config != null && config.O0000oo()) {
                        bundle.O00000Oo(config.O0000o0o());
                    } else if (TextUtils.isEmpty(rawData.O000000o.O0000oOO())) {
                        bundle.O00000Oo(-1L);
                    } else {
                        O00000oO().O0000oOO()
                                .O000000o("Did not find measurement config or missing version info. appId",
                                O00O0oo0.O000000o(rawData.O000000o.O000o()));
                    }
                    O0000Ooo queueStore = O00000o0;
                    O000000o(queueStore);
                    O00OoOo builtBundle = (O00OoOo) bundle.O0000Oo0();
                    queueStore.O0000O0o();
                    queueStore.O0000OOo();
                    Preconditions.checkNotNull(builtBundle);
                    Preconditions.checkNotEmpty(builtBundle.O000o());
                    Preconditions.checkNotEmpty(builtBundle.O000OOo0());
                    queueStore.O0000oo();
                    long now = queueStore.O000000o.O000000o().currentTimeMillis();
                    long bundleEnd = builtBundle.O000o0();
                    // A bundle end outside now plus or minus O0000O0o.O0000oO() is logged but
                    // still stored. Example: with now 1,000,000 and a span of 100,000, ends from
                    // 900,000 to 1,100,000 pass without a log.
                    if (bundleEnd >= now - O0000O0o.O0000oO()) {
                        long bundleEnd2 = builtBundle.O000o0();
                        if (bundleEnd2 > O0000O0o.O0000oO() + now) {
                            queueStore.O000000o.O00000oO().O0000oOO()
                                    .O000000o("Storing bundle outside of the max uploading time span. appId, now, timestamp",
                                    O00O0oo0.O000000o(builtBundle.O000o()), Long.valueOf(now),
                                    Long.valueOf(builtBundle.O000o0()));
                        }
                    } else {
                        queueStore.O000000o.O00000oO().O0000oOO()
                                .O000000o("Storing bundle outside of the max uploading time span. appId, now, timestamp",
                                O00O0oo0.O000000o(builtBundle.O000o()), Long.valueOf(now),
                                Long.valueOf(builtBundle.O000o0()));
                    }
                    byte[] bundleBytes = builtBundle.O0000OOo();
                    try {
                        O0O0OOo compressor = queueStore.O00000Oo_4.O0000O0o_3;
                        O000000o(compressor);
                        // The upload pass reads queue data back through GZIPInputStream, so the
                        // bytes stored here have to be gzip data.
                        byte[] compressed = compressor.O00000Oo(bundleBytes);
                        queueStore.O000000o.O00000oO().O0000oO()
                                .O000000o("Saving bundle, size", Integer.valueOf(compressed.length));
                        ContentValues values = new ContentValues();
                        values.put("app_id", builtBundle.O000o());
                        values.put("bundle_end_timestamp", Long.valueOf(builtBundle.O000o0()));
                        values.put("data", compressed);
                        values.put("has_realtime", Integer.valueOf(hasRealtime));
                        if (builtBundle.O000Oo0O()) {
                            // retry_count is written only when the bundle has one set.
                            values.put("retry_count", Integer.valueOf(builtBundle.O000Ooo()));
                        }
                        try {
                            // An insert failure is logged without stopping the method; the raw
                            // rows below are deleted either way.
                            if (queueStore.O0000oO().insert("queue", null, values) == -1L) {
                                queueStore.O000000o.O00000oO().O0000o0O()
                                        .O000000o("Failed to insert bundle (got -1). appId",
                                        O00O0oo0.O000000o(builtBundle.O000o()));
                            }
                        } catch (SQLiteException e) {
                            queueStore.O000000o.O00000oO().O0000o0O()
                                    .O000000o("Error storing bundle. appId",
                                    O00O0oo0.O000000o(builtBundle.O000o()), e);
                        }
                    } catch (IOException e) {
                        queueStore.O000000o.O00000oO().O0000o0O()
                                .O000000o("Data loss. Failed to serialize bundle. appId",
                                O00O0oo0.O000000o(builtBundle.O000o()), e);
                    }
                }

                O0000Ooo deleteStore = O00000o0;
                O000000o(deleteStore);
                List rowIds = rawData.O00000Oo;
                Preconditions.checkNotNull(rowIds);
                deleteStore.O0000O0o();
                deleteStore.O0000OOo();
                // Builds a rowid list such as rowid in (4,5,9) from each rowid read, blocked
                // events included.
                StringBuilder builder = new StringBuilder("rowid in (");
                for (int k = 0; k < rowIds.size(); k++) {
                    if (k != 0) {
                        builder.append(",");
                    }
                    builder.append(((Long) rowIds.get(k)).longValue());
                }
                builder.append(")");
                int deleted = deleteStore.O0000oO().delete("raw_events", builder.toString(), null);
                // A count mismatch is logged and nothing else changes.
                if (deleted != rowIds.size()) {
                    deleteStore.O000000o.O00000oO().O0000o0O()
                            .O000000o("Deleted fewer rows from raw events table than expected",
                            Integer.valueOf(deleted), Integer.valueOf(rowIds.size()));
                }
                O0000Ooo metadataStore = O00000o0;
                O000000o(metadataStore);
                SQLiteDatabase database = metadataStore.O0000oO();
                try {
                    // Removes the app's metadata rows that no remaining raw event references by
                    // fingerprint; raw events share metadata through that fingerprint, so this has
                    // to run after the raw rows are deleted.
                    database.execSQL("delete from raw_events_metadata where app_id=? and metadata_fingerprint not in (select distinct metadata_fingerprint from raw_events where app_id=?)",
                            new String[]{bundleAppId, bundleAppId});
                } catch (SQLiteException e) {
                    metadataStore.O000000o.O00000oO().O0000o0O()
                            .O000000o("Failed to remove unused event metadata. appId",
                            O00O0oo0.O000000o(bundleAppId), e);
                }
                O0000Ooo successStore = O00000o0;
                O000000o(successStore);
                successStore.O0000Ooo();
                return true;
            } finally {
                O0000Ooo endStore = O00000o0;
                O000000o(endStore);
                endStore.O0000oo0();
            }
        } catch (Throwable throwable) {
            // The original throwable, checked or not, leaves the method as it is, with no
            // wrapping.
            throw rethrow$(throwable);
        }
    }

  /**
   * Builds the app config for a stored record, or logs and returns null when there is no record,
   * its O000O0Oo() is empty, or the installed version differs. A null version check, meaning the
   * package was not found, still returns a config.
   */
  private final O0O0oO O00000Oo(String packageName) {
    Object logArg = packageName;
    O0000Ooo store = O00000o0;
    O000000o(store);
    O00o000 appMetadata = store.O00000o0(packageName);

    O00O0oOO logger;
    String msg;
    if (appMetadata != null && !TextUtils.isEmpty(appMetadata.O000O0Oo())) {
      Boolean versionMatches = O00000Oo(appMetadata);
      if (versionMatches == null || versionMatches) {
        // Most arguments come from the record; the others are fixed defaults, and the last is the
        // app's consent in the string form stored in consent_state.
        return new O0O0oO(packageName, appMetadata.O000O0o0(), appMetadata.O000O0Oo(),
                appMetadata.O0000Oo0(), appMetadata.O000O0OO(), appMetadata.O0000oOO(), appMetadata.O0000o(),
                null, appMetadata.O0000O0o(), false, appMetadata.O00oOoOo(), appMetadata.O00000oO(),
                0L, 0, appMetadata.O00000oo(), false, appMetadata.O0000ooo(), appMetadata.O0000ooO(),
                appMetadata.O0000oO0(), appMetadata.O00000Oo(), null,
                O000000o(packageName).O00000o0());
      }
      logger = O00000oO().O0000o0O();
      // The mismatch log wraps the id in O00O0oo0.O000000o, while the missing-data log passes the
      // raw name.
      logArg = O00O0oo0.O000000o(packageName);
      msg = "App version does not match; dropping. appId";
    } else {
      logger = O00000oO().O0000o0();
      msg = "No app data available; dropping";
    }
    logger.O000000o(msg, logArg);
    return null;
  }

  /**
   * Compares the stored version with the installed package; a stored code of Integer.MIN_VALUE
   * means version names are compared instead. Returns true on a match, false on a mismatch and
   * null when the package is not installed. Example: stored code 42 with installed code 43 gives
   * false.
   */
  private final Boolean O00000Oo(O00o000 appMetadata) {
      try {
          if (appMetadata.O0000Oo0() != Integer.MIN_VALUE) {
              int versionCode = com.google.android.gms.common.wrappers.Wrappers.packageManager(O0000Ooo.O00000o0())
                      .getPackageInfo(appMetadata.O00oOooo(), 0).versionCode;
              if (appMetadata.O0000Oo0() == versionCode) {
                  return true;
              }
          } else {
              String versionName = com.google.android.gms.common.wrappers.Wrappers.packageManager(O0000Ooo.O00000o0())
                      .getPackageInfo(appMetadata.O00oOooo(), 0).versionName;
              String recordedVersion = appMetadata.O000O0Oo();
              // A null stored name never matches, so it yields false.
              if (recordedVersion != null && recordedVersion.equals(versionName)) {
                  return true;
              }
          }
      } catch (PackageManager.NameNotFoundException exception) {
          return null;
      }
      return false;
  }

  /**
   * True when either id field of the config is non-empty; callers drop their work for a config
   * where both are empty.
   */
  private static final boolean O00000oO(O0O0oO appConfig) {
    return !TextUtils.isEmpty(appConfig.O0000OoO) || !TextUtils.isEmpty(appConfig.O00oOooO);
  }

  /**
   * Runs and clears the queued runnables, but only while no config fetch, network upload or upload
   * pass is in progress; each of those paths calls this again from its finally block.
   */
  private final void O0000ooo() {
    O00000Oo().O0000O0o();
    if (O0000oO || O0000oOO || O0000oOo) {
        O00000oO().O0000oO().O000000o("Not stopping services. fetch, network, upload", Boolean.valueOf(O0000oO), Boolean.valueOf(O0000oOO), Boolean.valueOf(O0000oOo));
        return;
    }
    O00000oO().O0000oO().O000000o("Stopping uploading service(s)");
    if (O0000o0o_2 == null) {
        return;
    }

    // Runnables run in the order they were added, on the calling thread.
    for (Runnable r : (List<Runnable>) O0000o0o_2) {
      r.run();
    }
    List list = O0000o0o_2;
    Preconditions.checkNotNull(list);
    list.clear();
  }

  /**
   * Decides when the next upload should run and arms or cancels the uploader. Paths that find
   * nothing to send, no network or a zero time cancel it through uploader.O0000Ooo(), while a
   * computed time sets it through uploader.O000000o(delay).
   */
  private final void O00oOooO() {
    O00O00oo key;
    O00000Oo().O0000O0o();
    O0000O0o();
    if (O0000o0O > 0L) {
      // Suspension lasts one hour from O0000o0O on the elapsed clock. Example: a suspension 20
      // minutes ago leaves 2,400,000 ms, so the uploader is cancelled and the method returns; once
      // the hour is over the stamp is cleared.
      long time_to_upload = (60L * 60L * 1000L) - Math.abs(O000000o().elapsedRealtime() - O0000o0O);
      if (time_to_upload > 0L) {
        O00000oO().O0000oO().O000000o("Upload has been suspended. Will update scheduling later in approximately ms", Long.valueOf(time_to_upload));
        O0000oO0().O00000Oo();
        O00oooo uploader = O00000oO;
        O000000o(uploader);
        uploader.O0000Ooo();
        return;
      }
      O0000o0O = 0L;
    }
    // Scheduling needs the runtime's O0000o00() to hold and O00oOooo() to report pending data.
    if (O0000Ooo.O0000o00() && O00oOooo()) {
      long now = O000000o().currentTimeMillis();
      long max_backoff_ms = Math.max(0L, O00O0O0o.O00oOooo_2.O000000o(null));
      O0000Ooo store = O00000o0;
      O000000o(store);
      // hasIdentifier and the configured name choose the check-in delay flag; the name .none.
      // counts the same as an empty one.
      boolean hasIdentifier = store.O0000o0O();
      if (!hasIdentifier) {
        O0000Ooo fallbackStore = O00000o0;
        O000000o(fallbackStore);
        hasIdentifier = fallbackStore.O0000o0();
      }
      if (hasIdentifier) {
        String configName = O0000o0().O0000OoO();
        if (!TextUtils.isEmpty(configName) && !".none.".equals(configName)) {
          key = O00O0O0o.O0000oo0;
        } else {
          key = O00O0O0o.O0000oOo;
        }
      } else {
        key = O00O0O0o.O0000oOO;
      }
      long checkinDeltaMs = Math.max(0L, ((Long) key.O000000o(null)).longValue());
      long metadata_fetched_time_ms = O0000Oo0_3.O0000Oo.O000000o();
      long monitoring_sample_time_ms = O0000Oo0_3.O0000OoO.O000000o();
      O0000Ooo attemptStore = O00000o0;
      O000000o(attemptStore);
      long last_attempt_ms = attemptStore.O0000o();
      O0000Ooo otherAttemptStore = O00000o0;
      O000000o(otherAttemptStore);
      // The later of the two stored attempt times; 0 means no attempt was recorded and leaves
      // next_upload_time at 0.
      long last_metadata_or_event_upload_attempt = Math.max(last_attempt_ms, otherAttemptStore.O0000oO0());
      long next_upload_time = 0L;
      if (last_metadata_or_event_upload_attempt != 0L) {
        // now minus the absolute difference maps a time in the future to the same distance in the
        // past. Example: with now 10,000, both 9,000 and 11,000 give 9,000.
        long last_upload_time_ms = now - Math.abs(last_metadata_or_event_upload_attempt - now);
        long config_fetch_time_ms = Math.abs(metadata_fetched_time_ms - now);
        long last_monitor_sample_time_ms = now - Math.abs(monitoring_sample_time_ms - now);
        long last_upload_or_monitor_time_multi = Math.max(now - config_fetch_time_ms, last_monitor_sample_time_ms);
        // By default the next upload is the backoff after the last attempt; with an identifier and
        // a positive monitor time it becomes the earlier of the two times plus the check-in delay.
        next_upload_time = last_upload_time_ms + max_backoff_ms;
        if (hasIdentifier && last_upload_or_monitor_time_multi > 0L) {
          next_upload_time = Math.min(last_upload_time_ms, last_upload_or_monitor_time_multi) + checkinDeltaMs;
        }
        O0O0OOo timeCheck = O0000O0o_3;
        O000000o(timeCheck);
        // When the O0O0OOo check on the monitor time and delay fails, the monitor time plus the
        // delay is used instead.
        if (!timeCheck.O000000o(last_upload_or_monitor_time_multi, checkinDeltaMs)) {
          next_upload_time = last_upload_or_monitor_time_multi + checkinDeltaMs;
        }
        // A monitor time at or after the last attempt adds the base backoff in doubling steps
        // until the time passes it. Example: start 1,000, base 500, monitor 2,600 gives 1,500,
        // then 2,500, then 4,500, which ends the loop.
        if (last_monitor_sample_time_ms != 0L && last_monitor_sample_time_ms >= last_upload_time_ms) {
          int i = 0;
          while (true) {
            // The step count is clamped to 0..20, which keeps 1L << i in range.
            if (i >= Math.min(20, Math.max(0, O00O0O0o.O000O0OO_2.O000000o(null)))) {
              // backoff steps exhausted without passing the last monitor sample
              next_upload_time = 0L;
              break;
            }

            next_upload_time += Math.max(0L, O00O0O0o.O000O00o.O000000o(null)) * (1L << i);
            if (next_upload_time > last_monitor_sample_time_ms) {
              break;
            }
            ++i;
          }
        }
      }
      if (next_upload_time != 0L) {
          O00OOOo network = O00000Oo_4;
          O000000o(network);
          // Without network the receiver gets O000000o() and the uploader is cancelled; with
          // network, a recent failure stamp may push the time later.
          if (network.O0000Ooo()) {
            long last_failure_time = O0000Oo0_3.O0000Oo0.O000000o();
            long next_fallback_upload_min_backoff_ms = Math.max(0L, O00O0O0o.O0000oO0.O000000o(null));
            O0O0OOo failureCheck = O0000O0o_3;
            O000000o(failureCheck);
            // When the O0O0OOo check on the failure stamp and minimum backoff fails, the time is
            // raised to at least failure time plus that backoff.
            if (!failureCheck.O000000o(last_failure_time, next_fallback_upload_min_backoff_ms)) {
              next_upload_time = Math.max(next_upload_time, last_failure_time + next_fallback_upload_min_backoff_ms);
            }
            O0000oO0().O00000Oo();
            long next_message_backoff_ms = next_upload_time - O000000o().currentTimeMillis();
            // A time already due becomes the default minimum delay, and the O0000Oo time is set to
            // now.
            if (next_message_backoff_ms <= 0L) {
              long default_message_min_backoff_ms = O00O0O0o.O0000oo.O000000o(null);
              next_message_backoff_ms = Math.max(0L, default_message_min_backoff_ms);
              long metadata_time_now_ms = O000000o().currentTimeMillis();
              O0000Oo0_3.O0000Oo.O000000o(metadata_time_now_ms);
            }
            O00000oO().O0000oO().O000000o("Upload scheduled in approximately ms", Long.valueOf(next_message_backoff_ms));
            O00oooo uploader = O00000oO;
            O000000o(uploader);
            uploader.O000000o(next_message_backoff_ms);
            return;
          }
          O00000oO().O0000oO().O000000o("No network");
          O0000oO0().O000000o();
          O00oooo uploader = O00000oO;
          O000000o(uploader);
          uploader.O0000Ooo();
          return;
      }
      O00000oO().O0000oO().O000000o("Next upload time is 0");
      O0000oO0().O00000Oo();
      O00oooo uploader = O00000oO;
      O000000o(uploader);
      uploader.O0000Ooo();
      return;
    }

    O00000oO().O0000oO().O000000o("Nothing to upload or uploading impossible");
    O0000oO0().O00000Oo();
    O00oooo uploader = O00000oO;
    O000000o(uploader);
    uploader.O0000Ooo();
  }

  /**
   * True when the store reports data through O0000o00() or names an app through O0000oOO(), the
   * same call the upload pass uses to pick its app.
   */
  private final boolean O00oOooo() {
      O00000Oo().O0000O0o();
      O0000O0o();
      O0000Ooo store = O00000o0;
      O000000o(store);
      if (!store.O0000o00()) {
          O0000Ooo pendingStore = O00000o0;
          O000000o(pendingStore);
          if (TextUtils.isEmpty(pendingStore.O0000oOO())) {
              return false;
          }
      }
      return true;
  }

  @Override
  public final com.google.android.gms.common.util.Clock O000000o() {
    O00Ooo0o runtime = O0000Ooo;
    Preconditions.checkNotNull(runtime);
    return runtime.O000000o();
  }

  /**
   * Consent for an app: the cached value first, then the consent_state row, then the fixed default
   * string used when no row exists. The parsed value is cached and written back through
   * O000000o(String, O0000Oo0), so a first lookup also stores a row.
   */
  final O0000Oo0 O000000o(String appId) {
      O00000Oo().O0000O0o();
      O0000O0o();
      O0000Oo0 consentState = (O0000Oo0) O00oOooo.get(appId);
      if (consentState == null) {
          O0000Ooo store = O00000o0;
          O000000o(store);
          Preconditions.checkNotNull(appId);
          store.O0000O0o();
          store.O0000OOo();
          String[] args = { appId };
          SQLiteDatabase db = store.O0000oO();
          String consentString = null;
          Cursor blobCursor = null;
          try {
              blobCursor = db.rawQuery("select consent_state from consent_settings where app_id=? limit 1;", args);
              if (blobCursor.moveToFirst()) {
                  consentString = blobCursor.getString(0);
              } else {
                  consentString = "G1";
              }
          } catch(SQLiteException e) {
              store.O000000o.O00000oO().O0000o0O().O000000o("Database error", "select consent_state from consent_settings where app_id=? limit 1;", e);
              // A database error is logged and rethrown, leaving the cache without an entry for
              // the app.
              throw e;
          } finally {
              if (blobCursor != null) {
                  blobCursor.close();
              }
          }
          consentState = O0000Oo0.O000000o(consentString);
          O000000o(appId, consentState);
      }
      return consentState;
  }

  /**
   * Makes a new random id: 16 bytes from the O0000ooO() random source, read as a positive
   * BigInteger and printed as 32 lowercase hex digits with zero padding, so leading zero bytes
   * still give 32 characters. Returns null without analytics storage consent.
   */
  final String O000000o(O0000Oo0 consentSettings) {
    if (consentSettings.O000000o(O0000OOo.ANALYTICS_STORAGE)) {
      byte[] randomBytes = new byte[16];
      O0000ooO().O0000o0().nextBytes(randomBytes);
      return String.format(Locale.US, "%032x", new BigInteger(1, randomBytes));
    }
    return null;
  }

  /**
   * Handles the upload response. The in-flight row ids are taken and the field cleared first, so a
   * later pass can start. A 200 or 204 with no throwable deletes the sent queue rows; anything
   * else records failure times and hands the ids back to the store. In both cases the network flag
   * is cleared and the queued runnables may run.
   */
  final void O000000o(int code, Throwable th, byte[] body, String str) {
      O00000Oo().O0000O0o();
      O0000O0o();
      try {
          if (body == null) {
              body = new byte[0];
          }

          List pendingEventsCopy = O0000ooO;
          Preconditions.checkNotNull(pendingEventsCopy);
          O0000ooO = null;
          // Despite its name, this flag only records that the code was 200 or 204.
          boolean redirectToFallback = false;
          switch (code) {
              case 200:
              case 204:
                  redirectToFallback = true;
                  break;
          }

          if ((redirectToFallback && th == null)) {
              try {

                  long nowMs = O000000o().currentTimeMillis();
                  // Success stamps O0000Oo with now and clears O0000OoO, and O00oOooO() reads both
                  // just below.
                  O0000Oo0_3.O0000Oo.O000000o(nowMs);
                  O0000Oo0_3.O0000OoO.O000000o(0L);

                  O00oOooO();
                  O00000oO().O0000oO().O000000o("Successful upload. Got network response. code, size", Integer.valueOf(code), Integer.valueOf(body.length));

                  O0000Ooo store = O00000o0;
                  O000000o(store);
                  store.O0000oOo();
                  try {
                      // Each sent id has to delete exactly one queue row; a miss is thrown as
                      // SQLiteException and is ignored only for ids in O0000ooo, whose rows a data
                      // reset already deleted.
                      for (Long id : (List<Long>) pendingEventsCopy) {
                          try {
                              O0000Ooo queueStore = O00000o0;
                              O000000o(queueStore);
                              long id2 = id.longValue();
                              queueStore.O0000O0o();
                              queueStore.O0000OOo();
                              SQLiteDatabase db = queueStore.O0000oO();
                              String[] idArgs = new String[1];
                              idArgs[0] = String.valueOf(id2);
                              try {
                                  int result = db.delete("queue", "rowid=?", idArgs);
                                  if (result == 1) {
                                      continue;
                                  } else {
                                      throw new SQLiteException("Deleted fewer rows from queue than expected");
                                  }
                              } catch (SQLiteException e) {
                                  queueStore.O000000o.O00000oO().O0000o0O().O000000o("Failed to delete a bundle in a queue table", e);
                                  throw e;
                              }
                          } catch (SQLiteException e) {
                              List list2 = O0000ooo;
                              if (list2 == null || !list2.contains(id)) {
                                  throw e;
                              }
                          }
                      }
                      // The transaction is marked successful only after every id was handled.
                      O0000Ooo commitStore = O00000o0;
                      O000000o(commitStore);
                      commitStore.O0000Ooo();

                  } finally {
                      O0000Ooo endStore = O00000o0;
                      O000000o(endStore);
                      endStore.O0000oo0();
                  }
                  // The reset snapshot is dropped once the deletes are done.
                  O0000ooo = null;

                  O00OOOo network = O00000Oo_4;
                  O000000o(network);
                  // With network and more pending data the next pass starts at once; otherwise the
                  // rowid bound is dropped and the next upload is scheduled.
                  if (network.O0000Ooo() && O00oOooo()) {
                      O0000OoO();
                  } else {
                      O00oOooO = -1L;
                      O00oOooO();
                  }
                  O0000o0O = 0L;
                  return;
              } catch (SQLiteException e) {
                  O00000oO().O0000o0O().O000000o("Database error while trying to delete uploaded bundles", e);
                  long time = O000000o().elapsedRealtime();
                  O0000o0O = time;
                  O00000oO().O0000oO().O000000o("Disable upload, time", Long.valueOf(O0000o0O));
              }
          } else {
              O00000oO().O0000oO().O000000o("Network upload failed. Will retry later. code, error", Integer.valueOf(code), th);
              long nowMs = O000000o().currentTimeMillis();
              // A failure stamps the monitor time; 503 and 429 also stamp O0000Oo0, which
              // O00oOooO() reads for the fallback backoff.
              O0000Oo0_3.O0000OoO.O000000o(nowMs);
              // Handle server and network errors
              if (code == 503 || code == 429) {
                  long nowMs2 = O000000o().currentTimeMillis();
                  O0000Oo0_3.O0000Oo0.O000000o(nowMs2);
              }

              O0000Ooo store = O00000o0;
              O000000o(store);
              // The in-flight ids are handed back through the store's O000000o(List) before
              // rescheduling.
              store.O000000o(pendingEventsCopy);
              O00oOooO();
          }
      } finally {
          O0000oOO = false;
          O0000ooo();
      }
  }

  /**
   * Looks up the app config by the property's app id and removes the conditional property; when no
   * config can be built nothing happens.
   */
  final void O000000o(O00000o0_2 property) {
    String appId = property.O0000Oo;
    Preconditions.checkNotNull(appId);
    O0O0oO appInfo = O00000Oo(appId);
    if (appInfo != null) {
        O000000o(property, appInfo);
    }
  }

  /**
   * Removes a stored conditional user property inside a transaction. An active stored property
   * also loses its user attribute, and the event held in the request's O0000oOO, if any, is
   * logged. Apps whose config has O0000o false only get their app record refreshed.
   */
  final void O000000o(O00000o0_2 conditionalUserProperty, O0O0oO appConfig) {
    Preconditions.checkNotNull(conditionalUserProperty);
    Preconditions.checkNotEmpty(conditionalUserProperty.O0000Oo);
    Preconditions.checkNotNull(conditionalUserProperty.O0000Ooo);
    Preconditions.checkNotEmpty(conditionalUserProperty.O0000Ooo.O0000OoO);
    O00000Oo().O0000O0o();
    O0000O0o();
    if (O00000oO(appConfig)) {
      if (appConfig.O0000o) {
        O0000Ooo store = O00000o0;
        O000000o(store);
        store.O0000oOo();
        try {
          O00000o0(appConfig);
          String appId = conditionalUserProperty.O0000Oo;
          Preconditions.checkNotNull(appId);
          O0000Ooo lookupStore = O00000o0;
          O000000o(lookupStore);
          O00000o0_2 existingProperty = lookupStore.O00000o(appId, conditionalUserProperty.O0000Ooo.O0000OoO);
          if (existingProperty != null) {
            O00000oO().O0000o0()
                    .O000000o("Removing conditional user property", conditionalUserProperty.O0000Oo,
                    O0000Ooo.O0000oOo().O00000o0(conditionalUserProperty.O0000Ooo.O0000OoO));
            O0000Ooo removeStore = O00000o0;
            O000000o(removeStore);
            removeStore.O000000o(appId, conditionalUserProperty.O0000Ooo.O0000OoO);
            if (existingProperty.O0000o0) {
              O0000Ooo attributeStore = O00000o0;
              O000000o(attributeStore);
              attributeStore.O00000Oo(appId, conditionalUserProperty.O0000Ooo.O0000OoO);
            }
            O0000oo0 event = conditionalUserProperty.O0000oOO;
            if (event != null) {
              O0000oOO eventParams = event.O0000OoO;
              Bundle params = eventParams != null ? eventParams.O000000o() : null;
              O0O0o0 appInfo = O0000ooO();
              O0000oo0 sourceEvent = conditionalUserProperty.O0000oOO;
              Preconditions.checkNotNull(sourceEvent);
              // The logged event is rebuilt by O0O0o0.O000000o from the app id, the event's name
              // and params, the stored property's origin and the request event's time.
              O0000oo0 copyWithAdditionalParams = appInfo.O000000o(appId, sourceEvent.O0000Oo, params, existingProperty.O0000OoO, conditionalUserProperty.O0000oOO.O0000o00, true, true);
              Preconditions.checkNotNull(copyWithAdditionalParams);
              O00000o0(copyWithAdditionalParams, appConfig);
            }
          } else {
            O00000oO().O0000oOO()
                    .O000000o("Conditional user property doesn't exist", O00O0oo0.O000000o(conditionalUserProperty.O0000Oo),
                    O0000Ooo.O0000oOo().O00000o0(conditionalUserProperty.O0000Ooo.O0000OoO));
          }
          O0000Ooo commitStore = O00000o0;
          O000000o(commitStore);
          commitStore.O0000Ooo();
        } finally {
          O0000Ooo endStore = O00000o0;
          O000000o(endStore);
          endStore.O0000oo0();
        }
      } else {
        O00000o0(appConfig);
      }
    }
  }

    /**
     * Processes one event for an app: an optional state filter, the event check and the safelist,
     * then one transaction that times out, expires and triggers conditional user properties around
     * logging the event itself. Events of triggered properties are logged after the event that
     * triggered them.
     */
    final void O000000o(O0000oo0 event, O0O0oO appConfig) {
        Preconditions.checkNotNull(appConfig);
        Preconditions.checkNotEmpty(appConfig.O0000Oo);
        O00000Oo().O0000O0o();
        O0000O0o();
        String appId = appConfig.O0000Oo;
        O0000oo0 filteredEvent = event;
        long timestamp = event.O0000o00;
        O0o0O0O.O00000Oo();
        O0000O0o config = O0000o0();
        O00O00oo flag = O00O0O0o.O000oO00_2;
        O00oOO00 cachedState = null;
        // With the flag on, the params pass through O0O0o0.O000000o with the cached state, or with
        // null when that state belongs to another app.
        if (config.O00000oO(null, flag)) {
            O00O0oo eventBundle = O00O0oo.O000000o(event);
            O00000Oo().O0000O0o();
            // Reuse the cached state only when it belongs to this app
            if (O000O00o != null) {
                String cachedAppId = O000O0OO;
                if (cachedAppId != null && cachedAppId.equals(appId)) {
                    cachedState = O000O00o;
                }
            }
            O0O0o0.O000000o(cachedState, eventBundle.O00000o, false);
            filteredEvent = eventBundle.O000000o();
        }
        O000000o(O0000O0o_3);
        if (!O0O0OOo.O000000o(filteredEvent, appConfig)) {
            return;
        }
        if (!appConfig.O0000o) {
            O00000o0(appConfig);
            return;
        }
        // With a safelist, unlisted events are dropped and listed ones gain ga_safelisted=1; with
        // no safelist, events pass unchanged.
        List<String> list = appConfig.O000O0OO;
        if (list != null) {
            if (!list.contains(filteredEvent.O0000Oo)) {
                O00000oO().O0000o0().O000000o("Dropping non-safelisted event. appId, event name, origin", appId, filteredEvent.O0000Oo, filteredEvent.O0000Ooo);
                return;
            }
            Bundle bundle = filteredEvent.O0000OoO.O000000o();
            bundle.putLong("ga_safelisted", 1L);
            filteredEvent = new O0000oo0(filteredEvent.O0000Oo, new O0000oOO(bundle), filteredEvent.O0000Ooo, filteredEvent.O0000o00);
        }
        O0000Ooo db = O00000o0;
        O000000o(db);
        db.O0000oOo();
        try {
            // Drop conditional user properties whose trigger timed out
            O0000Ooo subbase = O00000o0;
            O000000o(subbase);
            Preconditions.checkNotEmpty(appId);
            subbase.O0000O0o();
            subbase.O0000OOo();
            List<O00000o0_2> properties;
            // A negative timestamp skips each of the three property queries, with a log for each.
            if (timestamp < 0L) {
                subbase.O000000o.O00000oO().O0000oOO().O000000o("Invalid time querying timed out conditional properties", O00O0oo0.O000000o(appId), Long.valueOf(timestamp));
                properties = Collections.emptyList();
            } else {
                // Inactive properties whose creation lies farther than trigger_timeout from this
                // event, in either direction. Example: created at 1,000,000 with a 60,000 timeout,
                // it times out on an event at 1,070,000.
                properties = subbase.O000000o("active=0 and app_id=? and abs(? - creation_timestamp) > trigger_timeout", new String[]{appId, String.valueOf(timestamp)});
            }
            for (O00000o0_2 property : properties) {
                if (property != null) {
                    O00000oO().O0000oO().O000000o("User property timed out", property.O0000Oo, O0000Ooo.O0000oOo().O00000o0(property.O0000Ooo.O0000OoO), property.O0000Ooo.O00000oO());
                    O0000oo0 timedOutEvent = property.O0000o0o_2;
                    if (timedOutEvent != null) {
                        // The timed-out event is logged with this event's time before the property
                        // row is deleted.
                        O00000o0(new O0000oo0(timedOutEvent, timestamp), appConfig);
                    }
                    O0000Ooo subbase2 = O00000o0;
                    O000000o(subbase2);
                    subbase2.O000000o(appId, property.O0000Ooo.O0000OoO);
                }
            }
            // Remove active conditional user properties whose time to live has passed
            O0000Ooo subbase3 = O00000o0;
            O000000o(subbase3);
            Preconditions.checkNotEmpty(appId);
            subbase3.O0000O0o();
            subbase3.O0000OOo();
            List<O00000o0_2> expiredProperties;
            if (timestamp < 0L) {
                subbase3.O000000o.O00000oO().O0000oOO().O000000o("Invalid time querying expired conditional properties", O00O0oo0.O000000o(appId), Long.valueOf(timestamp));
                expiredProperties = Collections.emptyList();
            } else {
                // Active properties whose trigger time lies farther than time_to_live from this
                // event; their user attribute and row are deleted.
                expiredProperties = subbase3.O000000o("active<>0 and app_id=? and abs(? - triggered_timestamp) > time_to_live", new String[]{appId, String.valueOf(timestamp)});
            }
            List<O0000oo0> others = new ArrayList<>(expiredProperties.size());
            for (O00000o0_2 property : expiredProperties) {
                if (property != null) {
                    O00000oO().O0000oO().O000000o("User property expired", property.O0000Oo, O0000Ooo.O0000oOo().O00000o0(property.O0000Ooo.O0000OoO), property.O0000Ooo.O00000oO());
                    O0000Ooo subbase4 = O00000o0;
                    O000000o(subbase4);
                    subbase4.O00000Oo(appId, property.O0000Ooo.O0000OoO);
                    O0000oo0 expiredEvent = property.O0000oOO;
                    if (expiredEvent != null) {
                        others.add(expiredEvent);
                    }
                    O0000Ooo subbase5 = O00000o0;
                    O000000o(subbase5);
                    subbase5.O000000o(appId, property.O0000Ooo.O0000OoO);
                }
            }
            // Expired events are logged after the loop, once all removals are done.
            for (O0000oo0 other : others) {
                O00000o0(new O0000oo0(other, timestamp), appConfig);
            }
            // Activate conditional user properties triggered by this event
            O0000Ooo subbase6 = O00000o0;
            O000000o(subbase6);
            String eventName = filteredEvent.O0000Oo;
            Preconditions.checkNotEmpty(appId);
            Preconditions.checkNotEmpty(eventName);
            subbase6.O0000O0o();
            subbase6.O0000OOo();
            List<O00000o0_2> triggerProperties;
            if (timestamp < 0L) {
                subbase6.O000000o.O00000oO().O0000oOO().O000000o("Invalid time querying triggered conditional properties", O00O0oo0.O000000o(appId), subbase6.O000000o.O0000oOo().O000000o(eventName), Long.valueOf(timestamp));
                triggerProperties = Collections.emptyList();
            } else {
                // Inactive properties with this trigger name within trigger_timeout of the event,
                // in either direction. Example: created at 1,000,000 with a 60,000 timeout, it
                // triggers on an event at 1,050,000.
                triggerProperties = subbase6.O000000o("active=0 and app_id=? and trigger_event_name=? and abs(? - creation_timestamp) <= trigger_timeout", new String[]{appId, eventName, String.valueOf(timestamp)});
            }
            List<O0000oo0> triggerEvents = new ArrayList<>(triggerProperties.size());
            for (O00000o0_2 property : triggerProperties) {
                if (property != null) {
                    O0O0Oo0 record = property.O0000Ooo;
                    String eachAppId = property.O0000Oo;
                    Preconditions.checkNotNull(eachAppId);
                    Object value = record.O00000oO();
                    Preconditions.checkNotNull(value);
                    O0O0Ooo eventProperty = new O0O0Ooo(eachAppId, property.O0000OoO, record.O0000OoO, timestamp, value);
                    O0000Ooo subbase7 = O00000o0;
                    O000000o(subbase7);
                    O00O0oOO log;
                    String message;
                    Object arg1;
                    String arg2;
                    Object arg3;
                    // The user attribute takes the event's time; when the store refuses it, the
                    // property is still marked active and saved.
                    if (subbase7.O000000o(eventProperty)) {
                        log = O00000oO().O0000oO();
                        message = "User property triggered";
                        arg1 = property.O0000Oo;
                        arg2 = O0000Ooo.O0000oOo().O00000o0(eventProperty.O00000o0);
                        arg3 = eventProperty.O00000oO;
                    } else {
                        log = O00000oO().O0000o0O();
                        message = "Too many active user properties, ignoring";
                        arg1 = O00O0oo0.O000000o(property.O0000Oo);
                        arg2 = O0000Ooo.O0000oOo().O00000o0(eventProperty.O00000o0);
                        arg3 = eventProperty.O00000oO;
                    }
                    log.O000000o(message, arg1, arg2, arg3);
                    O0000oo0 triggeredEvent = property.O0000oO0;
                    if (triggeredEvent != null) {
                        triggerEvents.add(triggeredEvent);
                    }
                    property.O0000Ooo = new O0O0Oo0(eventProperty);
                    property.O0000o0 = true;
                    O0000Ooo subbase8 = O00000o0;
                    O000000o(subbase8);
                    subbase8.O000000o(property);
                }
            }
            // The event itself is logged before the events of properties it triggered.
            O00000o0(filteredEvent, appConfig);
            for (O0000oo0 triggerEvent : triggerEvents) {
                O00000o0(new O0000oo0(triggerEvent, timestamp), appConfig);
            }
            O0000Ooo subbase9 = O00000o0;
            O000000o(subbase9);
            subbase9.O0000Ooo();
        } finally {
            O0000Ooo finalDb = O00000o0;
            O000000o(finalDb);
            finalDb.O0000oo0();
        }
    }

    /**
     * Builds an app config from the stored record and logs the event through O00000Oo(O0000oo0,
     * O0O0oO). As in O00000Oo(String), an unknown package still proceeds, logged here except for
     * _ui; only a definite version mismatch drops the event.
     */
    final void O000000o(O0000oo0 event, String appId) {
        O0000Ooo db = O00000o0;
        O000000o(db);
        O00o000 metadata = db.O00000o0(appId);
        if (metadata == null || TextUtils.isEmpty(metadata.O000O0Oo())) {
            O00000oO().O0000o0().O000000o("No app data available; dropping event", appId);
            return;
        }
        Boolean result = O00000Oo(metadata);
        if (result == null) {
            if (!"_ui".equals(event.O0000Oo)) {
                O00000oO().O0000oOO().O000000o("Could not find package. appId", O00O0oo0.O000000o(appId));
            }
        } else if (!result) {
            O00000oO().O0000o0O().O000000o("App version does not match; dropping event. appId", O00O0oo0.O000000o(appId));
            return;
        }
        O00o000 appMetadata = metadata;
        O00000Oo(event, new O0O0oO(appId, appMetadata.O000O0o0(), appMetadata.O000O0Oo(), appMetadata.O0000Oo0(), appMetadata.O000O0OO(), appMetadata.O0000oOO(), appMetadata.O0000o(), null, appMetadata.O0000O0o(), false, appMetadata.O00oOoOo(), appMetadata.O00000oO(), 0L, 0, appMetadata.O00000oo(), false, appMetadata.O0000ooo(), appMetadata.O0000ooO(), appMetadata.O0000oO0(), appMetadata.O00000Oo(), null, O000000o(appId).O00000o0()));
    }

    /**
     * Starts a remote config fetch for an app, or completes one at once as a 204 when the record
     * has neither id. The fetch flag is set only after the URL parses, so a bad URL leaves no
     * fetch marked in progress.
     */
    final void O000000o(O00o000 metadata) {
        O00000Oo().O0000O0o();
        if (TextUtils.isEmpty(metadata.O000O0o0()) && TextUtils.isEmpty(metadata.O0000ooo())) {
            String appId = metadata.O00oOooo();
            Preconditions.checkNotNull(appId);
            O000000o(appId, 204, null, null, null);
            return;
        }
        O00o00oo settingsStore = O0000Oo;
        Uri.Builder builder = new Uri.Builder();
        String gmpId = metadata.O000O0o0();
        if (TextUtils.isEmpty(gmpId)) {
            // Falls back to the O0000ooo() id when O000O0o0() is empty.
            gmpId = metadata.O0000ooo();
        }
        O00O00oo schemeFlag = O00O0O0o.O00000oO;
        Map<String, String> requestHeaders = null;
        Uri.Builder encodedAuthority = builder.scheme((String) schemeFlag.O000000o(null)).encodedAuthority(O00O0O0o.O00000oo.O000000o(null));
        // The path is config/app/ plus that id, with the app instance id and platform=android as
        // query parameters; scheme and authority come from flags.
        Uri.Builder pathBuilder = encodedAuthority.path("config/app/".concat(String.valueOf(gmpId))).appendQueryParameter("app_instance_id", metadata.O000O00o()).appendQueryParameter("platform", "android");
        pathBuilder.appendQueryParameter("gmp_version", String.valueOf(55005L)).appendQueryParameter("runtime_version", "0");
        String uri = builder.build().toString();
        try {
            String appId = metadata.O00oOooo();
            Preconditions.checkNotNull(appId);
            URL url = new URL(uri);
            O00000oO().O0000oO().O000000o("Fetching remote configuration", appId);
            O00OoOO configStore = O000000o;
            O000000o(configStore);
            O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OOo cachedConfig = configStore.O000000o(appId);
            O00OoOO configStore2 = O000000o;
            O000000o(configStore2);
            String lastModified = configStore2.O00000Oo(appId);
            // Ask only for a newer config when one is already cached
            if (cachedConfig != null && !TextUtils.isEmpty(lastModified)) {
                // The header is sent only when a config is cached and its stored last-modified
                // value is non-empty, so a 304 reply can keep the cached config.
                requestHeaders = new androidx.collection.ArrayMap<>();
                requestHeaders.put("If-Modified-Since", lastModified);
            }
            // Cleared by the finally block of the config response handler.
            O0000oO = true;
            O00OOOo networkClient = O00000Oo_4;
            O000000o(networkClient);
            O0O00Oo callback = new O0O00Oo(this);
            networkClient.O0000O0o();
            networkClient.O0000OOo();
            Preconditions.checkNotNull(url);
            Preconditions.checkNotNull(callback);
            // The request runs as an O00OO0o task with no body, the optional headers and an
            // O0O00Oo callback.
            networkClient.O000000o.O00000Oo().O000000o(new O00OO0o(networkClient, appId, url, null, requestHeaders, callback));
        } catch (MalformedURLException e) {
            O00000oO().O0000o0O().O000000o("Failed to parse config URL. Not fetching. appId", O00O0oo0.O000000o(metadata.O00oOooo()), uri);
        }
    }

    /**
     * Removes a user property for an app in a transaction. When _npa is removed while the config
     * holds a manifest value, _npa is set from that value instead, 1 for true and 0 for false.
     */
    final void O000000o(O0O0Oo0 record, O0O0oO appConfig) {
        O00000Oo().O0000O0o();
        O0000O0o();
        if (!O00000oO(appConfig)) {
            return;
        }
        if (!appConfig.O0000o) {
            O00000o0(appConfig);
            return;
        }
        if ("_npa".equals(record.O0000OoO) && appConfig.O00oOooo != null) {
            O00000oO().O0000o0().O000000o("Falling back to manifest metadata value for ad personalization");
            O00000Oo(new O0O0Oo0("_npa", O000000o().currentTimeMillis(), Long.valueOf(appConfig.O00oOooo.booleanValue() ? 1L : 0L), "auto"), appConfig);
            return;
        }
        O00000oO().O0000o0().O000000o("Removing user property", O0000Ooo.O0000oOo().O00000o0(record.O0000OoO));
        O0000Ooo db = O00000o0;
        O000000o(db);
        db.O0000oOo();
        try {
            O00000o0(appConfig);
            O0OOo0o.O00000Oo();
            // With both flags on, removing _id also removes _lair.
            if (O0000Ooo.O0000o().O00000oO(null, O00O0O0o.O000o0OO_2)
                    && O0000Ooo.O0000o().O00000oO(null, O00O0O0o.O000o0o0_2) && "_id".equals(record.O0000OoO)) {
                O0000Ooo subbase = O00000o0;
                O000000o(subbase);
                String appId = appConfig.O0000Oo;
                Preconditions.checkNotNull(appId);
                subbase.O00000Oo(appId, "_lair");
            }
            O0000Ooo subbase2 = O00000o0;
            O000000o(subbase2);
            String appId = appConfig.O0000Oo;
            Preconditions.checkNotNull(appId);
            subbase2.O00000Oo(appId, record.O0000OoO);
            O0000Ooo subbase3 = O00000o0;
            O000000o(subbase3);
            subbase3.O0000Ooo();
            O00000oO().O0000o0().O000000o("User property removed", O0000Ooo.O0000oOo().O00000o0(record.O0000OoO));
        } finally {
            O0000Ooo finalDb = O00000o0;
            O000000o(finalDb);
            finalDb.O0000oo0();
        }
    }

    /**
     * Handles an app config for an app: refreshes stored state, adjusts _npa, wipes data when the
     * ids changed, reports a version change with _au, and on the first run logs _f for installed
     * apps or _v otherwise, with their time properties. Later runs may log _cd. The work after the
     * id check runs in one transaction.
     */
    final void O000000o(O0O0oO app) {
        O00000Oo().O0000O0o();
        O0000O0o();
        Preconditions.checkNotNull(app);
        Preconditions.checkNotEmpty(app.O0000Oo);
        if (O00000oO(app)) {
            O0000Ooo database = O00000o0;
            O000000o(database);
            O00o000 stored = database.O00000o0(app.O0000Oo);
            // The app now has a GMP app id where it had none: force a new config fetch
            if (stored != null && TextUtils.isEmpty(stored.O000O0o0()) && !TextUtils.isEmpty(app.O0000OoO)) {
                // Zero is the value a successful config fetch replaces with the fetch time, so the
                // record reads as never fetched.
                stored.O00000o0(0L);
                O0000Ooo updateDatabase = O00000o0;
                O000000o(updateDatabase);
                updateDatabase.O000000o(stored);
                O00OoOO configStore = O000000o;
                O000000o(configStore);
                configStore.O00000o(app.O0000Oo);
            }
            if (!app.O0000o) {
                O00000o0(app);
                return;
            }
            long timestamp = app.O0000oo0;
            // A zero config time falls back to now.
            if (timestamp == 0L) {
                timestamp = O000000o().currentTimeMillis();
            }
            O0000Ooo.O0000oO0().O0000o();
            int appType = app.O0000oo;
            // Only 0 and 1 are accepted app types; other values are logged and treated as 0.
            if (appType != 0 && appType != 1) {
                O00000oO().O0000oOO()
                        .O000000o("Incorrect app type, assuming installed app. appId, appType",
                        O00O0oo0.O000000o(app.O0000Oo), Integer.valueOf(appType));
                appType = 0;
            }
            O0000Ooo transactionDatabase = O00000o0;
            O000000o(transactionDatabase);
            transactionDatabase.O0000oOo();
            try {
                O0000Ooo propertyDatabase = O00000o0;
                O000000o(propertyDatabase);
                O0O0Ooo npaProperty = propertyDatabase.O00000oo(app.O0000Oo, "_npa");
                // Only an "_npa" value that was set automatically follows the app's setting
                if (npaProperty == null || "auto".equals(npaProperty.O00000Oo)) {
                    // A manifest value sets _npa to 1 or 0 unless the stored value already
                    // matches; with no manifest value, a stored automatic _npa is removed.
                    if (app.O00oOooo != null) {
                        O0O0Oo0 npa = new O0O0Oo0("_npa", timestamp,
                                Long.valueOf(app.O00oOooo.booleanValue() ? 1L : 0L), "auto");
                        if (npaProperty == null || !npaProperty.O00000oO.equals(npa.O0000o00)) {
                            O00000Oo(npa, app);
                        }
                    } else if (npaProperty != null) {
                        O000000o(new O0O0Oo0("_npa", timestamp, null, "auto"), app);
                    }
                }
                O0000Ooo metadataDatabase = O00000o0;
                O000000o(metadataDatabase);
                String appId = app.O0000Oo;
                Preconditions.checkNotNull(appId);
                O00o000 metadata = metadataDatabase.O00000o0(appId);
                // When O0000ooO().O000000o reports the ids changed, each listed table loses the
                // app's rows and metadata becomes null, which also skips the _au check.
                if (metadata != null && O0000ooO().O000000o(app.O0000OoO, metadata.O000O0o0(), app.O00oOooO, metadata.O0000ooo())) {
                    O00000oO().O0000oOO()
                            .O000000o("New GMP App Id passed in. Removing cached database data. appId",
                            O00O0oo0.O000000o(metadata.O00oOooo()));
                    O0000Ooo deleteDatabase = O00000o0;
                    O000000o(deleteDatabase);
                    String staleAppId = metadata.O00oOooo();
                    deleteDatabase.O0000OOo();
                    deleteDatabase.O0000O0o();
                    Preconditions.checkNotEmpty(staleAppId);
                    try {
                        SQLiteDatabase sqlite = deleteDatabase.O0000oO();
                        String[] args = {staleAppId};
                        int deleted = sqlite.delete("events", "app_id=?", args)
                                + sqlite.delete("user_attributes", "app_id=?", args)
                                + sqlite.delete("conditional_properties", "app_id=?", args)
                                + sqlite.delete("apps", "app_id=?", args)
                                + sqlite.delete("raw_events", "app_id=?", args)
                                + sqlite.delete("raw_events_metadata", "app_id=?", args)
                                + sqlite.delete("event_filters", "app_id=?", args)
                                + sqlite.delete("property_filters", "app_id=?", args)
                                + sqlite.delete("audience_filter_values", "app_id=?", args)
                                + sqlite.delete("consent_settings", "app_id=?", args);
                        if (deleted > 0) {
                            deleteDatabase.O000000o.O00000oO().O0000oO()
                                    .O000000o("Deleted application data. app, records", staleAppId, Integer.valueOf(deleted));
                        }
                    } catch (SQLiteException e) {
                        deleteDatabase.O000000o.O00000oO().O0000o0O()
                                .O000000o("Error deleting application data. appId, error", O00O0oo0.O000000o(staleAppId), e);
                    }
                    metadata = null;
                }
                // A changed app version is reported with an "_au" event
                if (metadata != null) {
                    // Integer.MIN_VALUE marks a stored version code that is unknown.
                    // In that case only the stored version name is compared, and a null stored
                    // name never counts as a change. The non-short-circuit "|" evaluates both
                    // sides, which has no side effects here.
                    boolean versionCodeChanged = metadata.O0000Oo0() != Integer.MIN_VALUE && metadata.O0000Oo0() != app.O0000oO;
                    String previousVersion = metadata.O000O0Oo();
                    if (versionCodeChanged | (metadata.O0000Oo0() == Integer.MIN_VALUE && previousVersion != null
                            && !previousVersion.equals(app.O0000Ooo))) {
                        Bundle bundle = new Bundle();
                        bundle.putString("_pv", previousVersion);
                        O000000o(new O0000oo0("_au", new O0000oOO(bundle), "auto", timestamp), app);
                    }
                }
                // The app record is created or refreshed before the first-event lookup.
                O00000o0(app);
                O0000oO0 firstEvent;
                if (appType == 0) {
                    O0000Ooo countDatabase = O00000o0;
                    O000000o(countDatabase);
                    // An existing _f or _v aggregate means the first event was logged on an
                    // earlier run.
                    firstEvent = countDatabase.O00000oO(app.O0000Oo, "_f");
                } else {
                    O0000Ooo countDatabase = O00000o0;
                    O000000o(countDatabase);
                    firstEvent = countDatabase.O00000oO(app.O0000Oo, "_v");
                }
                O0000oo0 event;
                if (firstEvent == null) {
                    // Start of the next full hour
                    long nextHour = (timestamp / 3600000L + 1L) * 3600000L;
                    if (appType == 0) {
                        // Example: timestamp 7,250,000 is in hour 2, so the property value is
                        // 10,800,000.
                        O00000Oo(new O0O0Oo0("_fot", timestamp, Long.valueOf(nextHour), "auto"), app);
                        O00000Oo().O0000O0o();
                        O00Oo0oO referrerReporter = O0000OoO;
                        Preconditions.checkNotNull(referrerReporter);
                        String packageName = app.O0000Oo;
                        // Binding goes ahead only when the reporter is available, the intent
                        // resolves to a named service in the expected package, and the reporter is
                        // still available; the other cases are logged.
                        if (packageName != null && !packageName.isEmpty()) {
                            referrerReporter.O000000o.O00000Oo().O0000O0o();
                            if (!referrerReporter.O000000o()) {
                                referrerReporter.O000000o.O00000oO().O0000oO0()
                                        .O000000o("Install Referrer Reporter is not available");
                            } else {
                                O00Oo0o connection = new O00Oo0o(referrerReporter, packageName);
                                referrerReporter.O000000o.O00000Oo().O0000O0o();
                                Intent intent = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE");
                                intent.setComponent(new ComponentName("com.android.vending",
                                        "com.google.android.finsky.externalreferrer.GetInstallReferrerService"));
                                PackageManager packageManager = referrerReporter.O000000o.O00000o0().getPackageManager();
                                if (packageManager == null) {
                                    referrerReporter.O000000o.O00000oO().O0000oo0()
                                            .O000000o("Failed to obtain Package Manager to verify binding conditions for Install Referrer");
                                } else {
                                    List<ResolveInfo> services = packageManager.queryIntentServices(intent, 0);
                                    if (services != null && !services.isEmpty()) {
                                        ResolveInfo resolveInfo = services.get(0);
                                        if (resolveInfo.serviceInfo != null) {
                                            String servicePackage = resolveInfo.serviceInfo.packageName;
                                            if (resolveInfo.serviceInfo.name != null
                                                    && "com.android.vending".equals(servicePackage) && referrerReporter.O000000o()) {
                                                Intent bindIntent = new Intent(intent);
                                                try {
                                                    // BIND_AUTO_CREATE starts the service if needed; a
                                                    // runtime error while binding is logged rather than
                                                    // thrown.
                                                    boolean bound = com.google.android.gms.common.stats.ConnectionTracker.getInstance()
                                                            .bindService(referrerReporter.O000000o.O00000o0(), bindIntent, connection, Context.BIND_AUTO_CREATE);
                                                    referrerReporter.O000000o.O00000oO().O0000oO()
                                                            .O000000o("Install Referrer Service is",
                                                            bound ? "available" : "not available");
                                                } catch (RuntimeException e) {
                                                    referrerReporter.O000000o.O00000oO().O0000o0O()
                                                            .O000000o("Exception occurred while binding to Install Referrer Service",
                                                            e.getMessage());
                                                }
                                            } else {
                                                referrerReporter.O000000o.O00000oO().O0000oOO()
                                                        .O000000o("Play Store version 8.3.73 or higher required for Install Referrer");
                                            }
                                        }
                                    } else {
                                        referrerReporter.O000000o.O00000oO().O0000oO0()
                                                .O000000o("Play Service for fetching Install Referrer is unavailable on device");
                                    }
                                }
                            }
                        } else {
                            referrerReporter.O000000o.O00000oO().O0000oo0()
                                    .O000000o("Install Referrer Reporter was called with invalid app package name");
                        }
                        O00000Oo().O0000O0o();
                        O0000O0o();
                        // Default first-open flags; the package checks below raise _uwa, _sys and
                        // _sysu and set _pfo.
                        Bundle bundle = new Bundle();
                        bundle.putLong("_c", 1L);
                        bundle.putLong("_r", 1L);
                        bundle.putLong("_uwa", 0L);
                        bundle.putLong("_pfo", 0L);
                        bundle.putLong("_sys", 0L);
                        bundle.putLong("_sysu", 0L);
                        bundle.putLong("_et", 1L);
                        if (app.O0000ooo) {
                            bundle.putLong("_dac", 1L);
                        }
                        String firstOpenAppId = app.O0000Oo;
                        Preconditions.checkNotNull(firstOpenAppId);
                        O0000Ooo firstOpenDatabase = O00000o0;
                        O000000o(firstOpenDatabase);
                        Preconditions.checkNotEmpty(firstOpenAppId);
                        firstOpenDatabase.O0000O0o();
                        firstOpenDatabase.O0000OOo();
                        // The stored first_open_count becomes _pfo when it is zero or more.
                        long previousFirstOpenCount = firstOpenDatabase.O00000o0(firstOpenAppId, "first_open_count");
                        if (O0000Ooo.O00000o0().getPackageManager() == null) {
                            O00000oO().O0000o0O()
                                    .O000000o("PackageManager is null, first open report might be inaccurate. appId",
                                    O00O0oo0.O000000o(firstOpenAppId));
                        } else {
                            PackageInfo packageInfo;
                            try {
                                packageInfo = com.google.android.gms.common.wrappers.Wrappers.packageManager(O0000Ooo.O00000o0())
                                        .getPackageInfo(firstOpenAppId, 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                O00000oO().O0000o0O()
                                        .O000000o("Package info is null, first open report might be inaccurate. appId",
                                        O00O0oo0.O000000o(firstOpenAppId), e);
                                packageInfo = null;
                            }
                            if (packageInfo != null && packageInfo.firstInstallTime != 0L) {
                                boolean firstInstall;
                                // Differing install and update times mean the app was updated
                                // since install: _uwa becomes 1, and with the flag on only while
                                // the previous count is zero. _fi is 1 only when the two times are
                                // equal.
                                if (packageInfo.firstInstallTime != packageInfo.lastUpdateTime) {
                                    O0000O0o settings = O0000o0();
                                    if (settings.O00000oO(null, O00O0O0o.O000OooO)) {
                                        if (previousFirstOpenCount == 0L) {
                                            bundle.putLong("_uwa", 1L);
                                        }
                                    } else {
                                        bundle.putLong("_uwa", 1L);
                                    }
                                    firstInstall = false;
                                } else {
                                    firstInstall = true;
                                }
                                O00000Oo(new O0O0Oo0("_fi", timestamp, Long.valueOf(firstInstall ? 1L : 0L), "auto"), app);
                            }
                            ApplicationInfo applicationInfo = null;
                            try {
                                applicationInfo = com.google.android.gms.common.wrappers.Wrappers.packageManager(O0000Ooo.O00000o0())
                                        .getApplicationInfo(firstOpenAppId, 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                O00000oO().O0000o0O()
                                        .O000000o("Application info is null, first open report might be inaccurate. appId",
                                        O00O0oo0.O000000o(firstOpenAppId), e);
                            }
                            if (applicationInfo != null) {
                                // System apps get _sys=1 and updated system apps get _sysu=1.
                                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                                    bundle.putLong("_sys", 1L);
                                }
                                if ((applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                                    bundle.putLong("_sysu", 1L);
                                }
                            }
                        }
                        if (previousFirstOpenCount >= 0L) {
                            bundle.putLong("_pfo", previousFirstOpenCount);
                        }
                        O00000Oo(new O0000oo0("_f", new O0000oOO(bundle), "auto", timestamp), app);
                    } else {
                        O00000Oo(new O0O0Oo0("_fvt", timestamp, Long.valueOf(nextHour), "auto"), app);
                        O00000Oo().O0000O0o();
                        O0000O0o();
                        Bundle bundle = new Bundle();
                        bundle.putLong("_c", 1L);
                        bundle.putLong("_r", 1L);
                        bundle.putLong("_et", 1L);
                        if (app.O0000ooo) {
                            bundle.putLong("_dac", 1L);
                        }
                        event = new O0000oo0("_v", new O0000oOO(bundle), "auto", timestamp);
                        O00000Oo(event, app);
                    }
                } else if (app.O0000oO0) {
                    // A later run with O0000oO0 set logs _cd with an empty bundle.
                    event = new O0000oo0("_cd", new O0000oOO(new Bundle()), "auto", timestamp);
                    O00000Oo(event, app);
                }
                O0000Ooo commitDatabase = O00000o0;
                O000000o(commitDatabase);
                commitDatabase.O0000Ooo();
            } finally {
                O0000Ooo endDatabase = O00000o0;
                O000000o(endDatabase);
                endDatabase.O0000oo0();
            }
        }
    }

    /**
     * Queues a runnable for O0000ooo(); the list is created on first use.
     */
    final void O000000o(Runnable runnable) {
        O00000Oo().O0000O0o();
        if (O0000o0o_2 == null) {
            O0000o0o_2 = new ArrayList<>();
        }
        O0000o0o_2.add(runnable);
    }

    /**
     * Handles a config fetch response in one transaction. 200, 204 and 304 with no error count as
     * fetched, and 404 is handled as an empty config. A failure stamps failure times and
     * reschedules; a success stores the config and fetch time, then uploads at once or
     * reschedules. The finally block clears the fetch flag.
     */
    final void O000000o(String appId, int code, Throwable error, byte[] response, Map headers) {
        O00000Oo().O0000O0o();
        O0000O0o();
        Preconditions.checkNotEmpty(appId);
        try {
            if (response == null) {
                response = new byte[0];
            }
            O00O0oOO infoLog = O00000oO().O0000oO();
            Integer responseSize = response.length;
            infoLog.O000000o("onConfigFetched. Response size", responseSize);
            O0000Ooo database = O00000o0;
            O000000o(database);
            database.O0000oOo();
            try {
                O0000Ooo metadataDatabase = O00000o0;
                O000000o(metadataDatabase);
                O00o000 metadata = metadataDatabase.O00000o0(appId);
                // A 404 takes the success branch whatever the error value.
                boolean fetched = (code == 200 || code == 204 || code == 304) && error == null;
                // A missing app record is logged and the transaction still committed.
                if (metadata == null) {
                    O00000oO().O0000oOO()
                            .O000000o("App does not exist in onConfigFetched. appId", O00O0oo0.O000000o(appId));
                } else if (!fetched && code != 404) {
                    // The failure time is saved on the app record, and the config source gets
                    // O00000o0(appId) before the failure stamps are set.
                    metadata.O0000Ooo(O000000o().currentTimeMillis());
                    O0000Ooo failureDatabase = O00000o0;
                    O000000o(failureDatabase);
                    failureDatabase.O000000o(metadata);
                    O00000oO().O0000oO()
                            .O000000o("Fetching config failed. code, error", Integer.valueOf(code), error);
                    O00OoOO configStore = O000000o;
                    O000000o(configStore);
                    configStore.O00000o0(appId);
                    O0000Oo0_3.O0000OoO.O000000o(O000000o().currentTimeMillis());
                    // The server asked to back off
                    if (code == 503 || code == 429) {
                        O0000Oo0_3.O0000Oo0.O000000o(O000000o().currentTimeMillis());
                    }
                    O00oOooO();
                } else {
                    List lastModifiedValues;
                    if (headers != null) {
                        // Only the first Last-Modified value is kept; a missing header gives null.
                        lastModifiedValues = (List) headers.get("Last-Modified");
                    } else {
                        lastModifiedValues = null;
                    }
                    String lastModified = lastModifiedValues != null && lastModifiedValues.size() > 0
                            ? (String) lastModifiedValues.get(0) : null;
                    // 200 and 204 store the body with its last-modified value; 404 and 304 keep a
                    // cached config, storing an empty one when none exists.
                    if (code != 404 && code != 304) {
                        O00OoOO configStore = O000000o;
                        O000000o(configStore);
                        if (!configStore.O000000o(appId, response, lastModified)) {
                            // The transaction ends without being marked successful
                            return;
                        }
                    } else {
                        O00OoOO configStore = O000000o;
                        O000000o(configStore);
                        if (configStore.O000000o(appId) == null) {
                            O00OoOO emptyConfigStore = O000000o;
                            O000000o(emptyConfigStore);
                            if (!emptyConfigStore.O000000o(appId, null, null)) {
                                return;
                            }
                        }
                    }
                    // A fetched config stamps the record with now, the same value that
                    // O000000o(O0O0oO) resets to 0.
                    metadata.O00000o0(O000000o().currentTimeMillis());
                    O0000Ooo successDatabase = O00000o0;
                    O000000o(successDatabase);
                    successDatabase.O000000o(metadata);
                    if (code == 404) {
                        O00000oO().O0000oOo().O000000o("Config not found. Using empty config. appId", appId);
                    } else {
                        O00000oO().O0000oO()
                                .O000000o("Successfully fetched config. Got network response. code, size",
                                Integer.valueOf(code), responseSize);
                    }
                    O00OOOo network = O00000Oo_4;
                    O000000o(network);
                    if (network.O0000Ooo() && O00oOooo()) {
                        O0000OoO();
                    } else {
                        O00oOooO();
                    }
                }
                O0000Ooo commitDatabase = O00000o0;
                O000000o(commitDatabase);
                commitDatabase.O0000Ooo();
            } finally {
                O0000Ooo endDatabase = O00000o0;
                O000000o(endDatabase);
                endDatabase.O0000oo0();
            }
        } finally {
            O0000oO = false;
            O0000ooo();
        }
    }

    /**
     * Caches the consent and writes it with CONFLICT_REPLACE, so a conflicting row is replaced.
     * Write failures are logged and the cache keeps the new value.
     */
    final void O000000o(String appId, O0000Oo0 consent) {
        O00000Oo().O0000O0o();
        O0000O0o();
        O00oOooo.put(appId, consent);
        O0000Ooo database = O00000o0;
        O000000o(database);
        Preconditions.checkNotNull(appId);
        Preconditions.checkNotNull(consent);
        database.O0000O0o();
        database.O0000OOo();
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("consent_state", consent.O00000o0());
        try {
            // 5 = SQLiteDatabase.CONFLICT_REPLACE
            if (database.O0000oO().insertWithOnConflict("consent_settings", null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1L) {
                database.O000000o.O00000oO().O0000o0O()
                        .O000000o("Failed to insert/update consent setting (got -1). appId", O00O0oo0.O000000o(appId));
            }
        } catch (SQLiteException e) {
            database.O000000o.O00000oO().O0000o0O()
                    .O000000o("Error storing consent setting. appId, error", O00O0oo0.O000000o(appId), e);
        }
    }

    /**
     * Records a cached state for an app. A null state for an app other than the recorded one is
     * ignored, so another app cannot clear the current entry. Example: with app A recorded, (B,
     * null) does nothing, (B, state) switches to B, and (A, null) clears it.
     */
    public final void O000000o(String appId, O00oOO00 cachedConfig) {
        O00000Oo().O0000O0o();
        String currentAppId = O000O0OO;
        if (currentAppId != null && !currentAppId.equals(appId) && cachedConfig == null) {
            return;
        }
        O000O0OO = appId;
        O000O00o = cachedConfig;
    }

    final void O000000o(boolean value) {
        O00oOooO();
    }

    /**
     * Runner used for the thread checks and for posting work.
     */
    @Override
    public final O00Ooo00 O00000Oo() {
        O00Ooo0o runtime = O0000Ooo;
        Preconditions.checkNotNull(runtime);
        return runtime.O00000Oo();
    }

    /**
     * Сохранение условно-определяемого свойства пользователя (conditional user property).
     *
     * @param conditionalUserProperty условно-определяемое свойство пользователя (conditional user property)
     */
    final void O00000Oo(O00000o0_2 conditionalUserProperty) {
        // Does nothing when no app config can be built for the id.
        String appId = conditionalUserProperty.O0000Oo;
        Preconditions.checkNotNull(appId);
        O0O0oO appConfig = O00000Oo(appId);
        if (appConfig != null) {
            O00000Oo(conditionalUserProperty, appConfig);
        }
    }

    /**
     * Добавление условно-определяемого свойства пользователя (conditional user property).
     *
     * @param conditionalUserProperty условно-определяемое свойство пользователя (conditional user property)
     */
    final void O00000Oo(O00000o0_2 conditionalUserProperty, O0O0oO appConfig) {
        Preconditions.checkNotNull(conditionalUserProperty);
        Preconditions.checkNotEmpty(conditionalUserProperty.O0000Oo);
        Preconditions.checkNotNull(conditionalUserProperty.O0000OoO);
        Preconditions.checkNotNull(conditionalUserProperty.O0000Ooo);
        Preconditions.checkNotEmpty(conditionalUserProperty.O0000Ooo.O0000OoO);
        O00000Oo().O0000O0o();
        O0000O0o();
        if (!O00000oO(appConfig)) {
            return;
        }
        if (!appConfig.O0000o) {
            O00000o0(appConfig);
            return;
        }
        // Works on a copy so the caller's object is not changed; the copy starts inactive.
        O00000o0_2 conditionalUserProperty2 = new O00000o0_2(conditionalUserProperty);
        int i = 0;
        conditionalUserProperty2.O0000o0 = false;
        O0000Ooo database = O00000o0;
        O000000o(database);
        database.O0000oOo();
        try {
            O0000Ooo database2 = O00000o0;
            O000000o(database2);
            String appId = conditionalUserProperty2.O0000Oo;
            Preconditions.checkNotNull(appId);
            O00000o0_2 storedProperty = database2.O00000o(appId, conditionalUserProperty2.O0000Ooo.O0000OoO);
            if (storedProperty != null && !storedProperty.O0000OoO.equals(conditionalUserProperty2.O0000OoO)) {
                O00000oO().O0000oOO().O000000o("Updating a conditional user property with different origin. name, origin, origin (from DB)", O0000Ooo.O0000oOo().O00000o0(conditionalUserProperty2.O0000Ooo.O0000OoO), conditionalUserProperty2.O0000OoO, storedProperty.O0000OoO);
            }

            // A new or inactive property with no trigger event name is activated at once with its
            // creation time, and i records that its triggered event has to be logged.
            if (storedProperty == null || !storedProperty.O0000o0) {
                if (TextUtils.isEmpty(conditionalUserProperty2.O0000o0O)) {
                    O0O0Oo0 attribute = conditionalUserProperty2.O0000Ooo;
                    conditionalUserProperty2.O0000Ooo = new O0O0Oo0(attribute.O0000OoO, conditionalUserProperty2.O0000o00, attribute.O00000oO(), conditionalUserProperty2.O0000Ooo.O0000o0O);
                    conditionalUserProperty2.O0000o0 = true;
                    i = 1;
                }
            } else {
                // An active stored property keeps its origin, creation time, trigger fields,
                // triggered event and the stored attribute time and origin; only the name and
                // value come from the request.
                conditionalUserProperty2.O0000OoO = storedProperty.O0000OoO;
                conditionalUserProperty2.O0000o00 = storedProperty.O0000o00;
                conditionalUserProperty2.O0000o = storedProperty.O0000o;
                conditionalUserProperty2.O0000o0O = storedProperty.O0000o0O;
                conditionalUserProperty2.O0000oO0 = storedProperty.O0000oO0;
                conditionalUserProperty2.O0000o0 = true;
                O0O0Oo0 attribute2 = conditionalUserProperty2.O0000Ooo;
                conditionalUserProperty2.O0000Ooo = new O0O0Oo0(attribute2.O0000OoO, storedProperty.O0000Ooo.O0000Ooo, attribute2.O00000oO(), storedProperty.O0000Ooo.O0000o0O);
            }

            if (conditionalUserProperty2.O0000o0) {
                O0O0Oo0 attribute3 = conditionalUserProperty2.O0000Ooo;
                String propertyAppId = conditionalUserProperty2.O0000Oo;
                Preconditions.checkNotNull(propertyAppId);
                String origin = conditionalUserProperty2.O0000OoO;
                String name = attribute3.O0000OoO;
                long timestamp = attribute3.O0000Ooo;
                Object value = attribute3.O00000oO();
                Preconditions.checkNotNull(value);
                O0O0Ooo userAttribute = new O0O0Ooo(propertyAppId, origin, name, timestamp, value);
                O0000Ooo database3 = O00000o0;
                O000000o(database3);
                // An attribute refused by the store is logged, and the conditional property is
                // saved regardless.
                if (database3.O000000o(userAttribute)) {
                    O00000oO().O0000o0().O000000o("User property updated immediately", conditionalUserProperty2.O0000Oo, O0000Ooo.O0000oOo().O00000o0(userAttribute.O00000o0), userAttribute.O00000oO);
                } else {
                    O00000oO().O0000o0O().O000000o("(2)Too many active user properties, ignoring", O00O0oo0.O000000o(conditionalUserProperty2.O0000Oo), O0000Ooo.O0000oOo().O00000o0(userAttribute.O00000o0), userAttribute.O00000oO);
                }
                // The triggered event is logged only for a property activated in this call, at its
                // creation time.
                if (i != 0 && conditionalUserProperty2.O0000oO0 != null) {
                    O0000oo0 triggerEvent = conditionalUserProperty2.O0000oO0;
                    O00000o0(new O0000oo0(triggerEvent, conditionalUserProperty2.O0000o00), appConfig);
                }
            }
            O0000Ooo database4 = O00000o0;
            O000000o(database4);
            if (database4.O000000o(conditionalUserProperty2)) {
                O00000oO().O0000o0().O000000o("Conditional property added", conditionalUserProperty2.O0000Oo, O0000Ooo.O0000oOo().O00000o0(conditionalUserProperty2.O0000Ooo.O0000OoO), conditionalUserProperty2.O0000Ooo.O00000oO());
            } else {
                O00000oO().O0000o0O().O000000o("Too many conditional properties, ignoring", O00O0oo0.O000000o(conditionalUserProperty2.O0000Oo), O0000Ooo.O0000oOo().O00000o0(conditionalUserProperty2.O0000Ooo.O0000OoO), conditionalUserProperty2.O0000Ooo.O00000oO());
            }
            O0000Ooo database5 = O00000o0;
            O000000o(database5);
            database5.O0000Ooo();
        } finally {
            O0000Ooo database6 = O00000o0;
            O000000o(database6);
            database6.O0000oo0();
        }
    }

    /**
     * Сохранение событий от клиента.
     *
     * @param event     событие
     * @param appConfig конфигурация приложения, от которого пришли события
     */
    final void O00000Oo(O0000oo0 event, O0O0oO appConfig) {
        Preconditions.checkNotEmpty(appConfig.O0000Oo);
        O00O0oo eventBundle = O00O0oo.O000000o(event);
        O0O0o0 utils = O0000ooO();
        Bundle params = eventBundle.O00000o;
        O0000Ooo database = O00000o0;
        O000000o(database);
        // The app's stored default parameters are merged into the params, then the bundle passes
        // through O0000ooO().O000000o with a per-app value from O0000o0().
        utils.O000000o(params, database.O00000Oo(appConfig.O0000Oo));
        O0000ooO().O000000o(eventBundle, O0000o0().O00000Oo(appConfig.O0000Oo));
        O0000oo0 processedEvent = eventBundle.O000000o();
        // A _cmp event whose _cis is referrer API v2 and that carries a gclid also sets _lgclid,
        // before the event itself is processed.
        if ("_cmp".equals(processedEvent.O0000Oo) && "referrer API v2".equals(processedEvent.O0000OoO.O00000o("_cis"))) {
            String gclid = processedEvent.O0000OoO.O00000o("gclid");
            if (!TextUtils.isEmpty(gclid)) {
                O00000Oo(new O0O0Oo0("_lgclid", processedEvent.O0000o00, gclid, "auto"), appConfig);
            }
        }
        O000000o(processedEvent, appConfig);
    }

    /**
     * Сохранение свойства пользователя (user property).
     *
     * @param property  свойство пользователя (user property)
     * @param appConfig конфигурация приложения, от которого пришли события
     */
    final void O00000Oo(O0O0Oo0 property, O0O0oO appConfig) {
        O00000Oo().O0000O0o();
        O0000O0o();
        if (!O00000oO(appConfig)) {
            return;
        }
        if (!appConfig.O0000o) {
            O00000o0(appConfig);
            return;
        }
        // Name and value errors both report a code with the name cut to 24 characters; the length
        // sent is the name length for name errors, and for value errors the string value length or
        // 0 for non-strings.
        int nameError = O0000ooO().O00000oo(property.O0000OoO);
        if (nameError != 0) {
            String truncatedName = O0000ooO().O000000o(property.O0000OoO, 24, true);
            String name = property.O0000OoO;
            int length = name != null ? name.length() : 0;
            O0000ooO().O000000o(O000O0Oo, appConfig.O0000Oo, nameError, "_ev", truncatedName, length);
            return;
        }
        int valueError = O0000ooO().O00000o0(property.O0000OoO, property.O00000oO());
        if (valueError != 0) {
            String truncatedName2 = O0000ooO().O000000o(property.O0000OoO, 24, true);
            Object value = property.O00000oO();
            int valueLength = value != null && (value instanceof String || value instanceof CharSequence) ? value.toString().length() : 0;
            O0000ooO().O000000o(O000O0Oo, appConfig.O0000Oo, valueError, "_ev", truncatedName2, valueLength);
            return;
        }
        Object normalizedValue = O0000ooO().O00000Oo(property.O0000OoO, property.O00000oO());
        // A value the normaliser rejects is dropped silently.
        if (normalizedValue == null) {
            return;
        }
        // Setting _sid first sets _sno to the last session number plus one, through this same
        // method. Example: a stored _sno of 4 gives 5; without a usable _sno the _s aggregate's
        // O00000o0 is used, or 0, giving 1.
        if ("_sid".equals(property.O0000OoO)) {
            long timestamp = property.O0000Ooo;
            String sidOrigin = property.O0000o0O;
            String sidAppId = appConfig.O0000Oo;
            Preconditions.checkNotNull(sidAppId);
            O0000Ooo database = O00000o0;
            O000000o(database);
            O0O0Ooo sessionNumber = database.O00000oo(sidAppId, "_sno");
            Object storedValue;
            long lastSessionNumber;
            if (sessionNumber != null && (storedValue = sessionNumber.O00000oO) instanceof Long) {
                lastSessionNumber = (Long) storedValue;
            } else {
                if (sessionNumber != null) {
                    O00000oO().O0000oOO().O000000o("Retrieved last session number from database does not contain a valid (long) value", sessionNumber.O00000oO);
                }
                O0000Ooo database2 = O00000o0;
                O000000o(database2);
                O0000oO0 sessionEvents = database2.O00000oO(sidAppId, "_s");
                if (sessionEvents != null) {
                    lastSessionNumber = sessionEvents.O00000o0;
                    O00000oO().O0000oO().O000000o("Backfill the session number. Last used session number", Long.valueOf(lastSessionNumber));
                } else {
                    lastSessionNumber = 0L;
                }
            }
            Long nextSessionNumber = lastSessionNumber + 1L;
            O00000Oo(new O0O0Oo0("_sno", timestamp, nextSessionNumber, sidOrigin), appConfig);
        }
        String appId = appConfig.O0000Oo;
        Preconditions.checkNotNull(appId);
        String origin = property.O0000o0O;
        Preconditions.checkNotNull(origin);
        O0O0Ooo userAttribute = new O0O0Ooo(appId, origin, property.O0000OoO, property.O0000Ooo, normalizedValue);
        O00000oO().O0000oO().O000000o("Setting user property", O0000Ooo.O0000oOo().O00000o0(userAttribute.O00000o0), normalizedValue);
        O0000Ooo database3 = O00000o0;
        O000000o(database3);
        database3.O0000oOo();
        try {
            ThreadPolicyHelper.ensureLoaded();
            // Setting _id removes _lair when the flag is on; with the second flag also on, only
            // when _id changes value.
            if (O0000Ooo.O0000o().O00000oO(null, O00O0O0o.O000o0OO_2) && "_id".equals(userAttribute.O00000o0)) {
                O0000Ooo lairDatabase;
                String lairAppId;
                if (O0000Ooo.O0000o().O00000oO(null, O00O0O0o.O000o0o_2)) {
                    O0000Ooo database5 = O00000o0;
                    O000000o(database5);
                    O0O0Ooo previousId = database5.O00000oo(appConfig.O0000Oo, "_id");
                    if (previousId != null && !userAttribute.O00000oO.equals(previousId.O00000oO)) {
                        lairDatabase = O00000o0;
                        O000000o(lairDatabase);
                        lairAppId = appConfig.O0000Oo;
                        lairDatabase.O00000Oo(lairAppId, "_lair");
                    }
                } else {
                    lairDatabase = O00000o0;
                    O000000o(lairDatabase);
                    lairAppId = appConfig.O0000Oo;
                    lairDatabase.O00000Oo(lairAppId, "_lair");
                }
            }
            O00000o0(appConfig);
            O0000Ooo database9 = O00000o0;
            O000000o(database9);
            boolean inserted = database9.O000000o(userAttribute);
            O0000Ooo database10 = O00000o0;
            O000000o(database10);
            // The transaction is marked successful before the refusal check, so a refused
            // attribute is only logged and reported with code 9.
            database10.O0000Ooo();
            if (!inserted) {
                O00000oO().O0000o0O().O000000o("Too many unique user properties are set. Ignoring user property", O0000Ooo.O0000oOo().O00000o0(userAttribute.O00000o0), userAttribute.O00000oO);
                O0000ooO().O000000o(O000O0Oo, appConfig.O0000Oo, 9, null, null, 0);
            }
        } finally {
            O0000Ooo database11 = O00000o0;
            O000000o(database11);
            database11.O0000oo0();
        }
    }

    /**
     * Удаление всех данных приложения из БД.
     *
     * @param appConfig конфигурация приложения
     */
    final void O00000Oo(O0O0oO appConfig) {
        // Snapshots the in-flight row ids, so the pending upload response ignores failed deletes
        // of the queue rows removed here.
        if (O0000ooO != null) {
            O0000ooo = new ArrayList<>();
            O0000ooo.addAll(O0000ooO);
        }
        O0000Ooo database = O00000o0;
        O000000o(database);
        String appId = appConfig.O0000Oo;
        Preconditions.checkNotNull(appId);
        Preconditions.checkNotEmpty(appId);
        database.O0000O0o();
        database.O0000OOo();
        try {
            SQLiteDatabase database2 = database.O0000oO();
            String[] strArr = {appId};
            // The queue rows go with the app's other data; a failure is logged rather than thrown.
            int delete = database2.delete("apps", "app_id=?", strArr) + database2.delete("events", "app_id=?", strArr) + database2.delete("user_attributes", "app_id=?", strArr) + database2.delete("conditional_properties", "app_id=?", strArr) + database2.delete("raw_events", "app_id=?", strArr) + database2.delete("raw_events_metadata", "app_id=?", strArr) + database2.delete("queue", "app_id=?", strArr) + database2.delete("audience_filter_values", "app_id=?", strArr) + database2.delete("main_event_params", "app_id=?", strArr) + database2.delete("default_event_params", "app_id=?", strArr);
            if (delete > 0) {
                database.O000000o.O00000oO().O0000oO().O000000o("Reset analytics data. app, records", appId, Integer.valueOf(delete));
            }
        } catch (SQLiteException e) {
            database.O000000o.O00000oO().O0000o0O().O000000o("Error resetting analytics data. appId, error", O00O0oo0.O000000o(appId), e);
        }
        // Apps whose config has O0000o set then run through the app setup again.
        if (appConfig.O0000o) {
            O000000o(appConfig);
        }
    }

    @Override
    public final O00000Oo_2 O00000o() {
        throw null;
    }

    /**
     * Получение app instance id на рабочем потоке с ожиданием не более 30 секунд.
     *
     * @param appConfig конфигурация приложения
     * @return app instance id или null при ошибке или истечении ожидания
     */
    final String O00000o(O0O0oO appConfig) {
        // The caller blocks on the Future; a timeout, interrupt or task failure is logged and
        // gives null.
        Future future = O00000Oo().O000000o(new O0O00o0(this, appConfig));
        try {
            int timeout = 30000;
            return (String) future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (TimeoutException | InterruptedException | ExecutionException e) {
            O00000oO().O0000o0O().O000000o("Failed to get app instance id. appId", O00O0oo0.O000000o(appConfig.O0000Oo), e);
            return null;
        }
    }

    @Override
    public final Context O00000o0() {
        return O0000Ooo.O00000o0();
    }

    /**
     * Создание или обновление записи приложения в БД по его конфигурации.
     *
     * @param appConfig конфигурация приложения
     * @return запись приложения
     */
    final O00o000 O00000o0(O0O0oO appConfig) {
        // Creates or updates the stored app record from the config and saves it when O0000OOo()
        // reports a change. The ad id is read only with ad storage consent, and a new instance id
        // is made only with analytics storage consent.
        String adId;
        O00000Oo().O0000O0o();
        O0000O0o();
        Preconditions.checkNotNull(appConfig);
        Preconditions.checkNotEmpty(appConfig.O0000Oo);
        O0000Ooo database = O00000o0;
        O000000o(database);
        O00o000 app = database.O00000o0(appConfig.O0000Oo);
        // The stored consent is combined with the consent string carried in the config.
        O0000Oo0 consent = O000000o(appConfig.O0000Oo).O000000o(O0000Oo0.O000000o(appConfig.O00oOoOo));
        if (consent.O000000o(O0000OOo.AD_STORAGE)) {
            adId = O0000Oo0_3.O00000Oo(appConfig.O0000Oo);
        } else {
            adId = "";
        }
        if (app == null) {
            O00o000 newApp = new O00o000(O0000Ooo, appConfig.O0000Oo);
            if (consent.O000000o(O0000OOo.ANALYTICS_STORAGE)) {
                newApp.O00000Oo(O000000o(consent));
            }
            if (consent.O000000o(O0000OOo.AD_STORAGE)) {
                newApp.O0000OOo(adId);
            }
            app = newApp;
        } else if (!consent.O000000o(O0000OOo.AD_STORAGE) || adId == null || adId.equals(app.O000000o())) {
            // An existing record with an unchanged ad id, or without ad storage consent, only gets
            // a new instance id when it has none and analytics storage is granted.
            if (TextUtils.isEmpty(app.O000O00o()) && consent.O000000o(O0000OOo.ANALYTICS_STORAGE)) {
                app.O00000Oo(O000000o(consent));
            }
        } else {
            // A changed ad id is stored, and the instance id is replaced unless both flags are on
            // and the first element from O0000Oo0_3.O000000o equals the fixed string in the
            // condition. With the first flag on and a different value, _lair=1 is added when _id
            // exists and _lair does not.
            app.O0000OOo(adId);
            ThreadPolicyHelper.ensureLoaded();
            if (!O0000o0().O00000oO(null, O00O0O0o.O000o0OO_2) || !O0000o0().O00000oO(null, O00O0O0o.O000o_2) || !"00000000-0000-0000-0000-000000000000".equals(O0000Oo0_3.O000000o(appConfig.O0000Oo, consent).first)) {
                app.O00000Oo(O000000o(consent));
            }
            ThreadPolicyHelper.ensureLoaded();
            if (O0000o0().O00000oO(null, O00O0O0o.O000o0OO_2) && !"00000000-0000-0000-0000-000000000000".equals(O0000Oo0_3.O000000o(appConfig.O0000Oo, consent).first)) {
                O0000Ooo database2 = O00000o0;
                O000000o(database2);
                if (database2.O00000oo(appConfig.O0000Oo, "_id") != null) {
                    O0000Ooo database3 = O00000o0;
                    O000000o(database3);
                    if (database3.O00000oo(appConfig.O0000Oo, "_lair") == null) {
                        long now = O000000o().currentTimeMillis();
                        O0O0Ooo userAttribute = new O0O0Ooo(appConfig.O0000Oo, "auto", "_lair", now, 1L);
                        O0000Ooo database4 = O00000o0;
                        O000000o(database4);
                        database4.O000000o(userAttribute);
                    }
                }
            }
        }
        app.O00000oo(appConfig.O0000OoO);
        app.O000000o(appConfig.O00oOooO);
        // Several fields are copied only when non-empty or nonzero, so missing values keep what is
        // stored.
        if (!TextUtils.isEmpty(appConfig.O0000oOO)) {
            app.O00000oO(appConfig.O0000oOO);
        }
        long sdkVersion = appConfig.O0000o0;
        if (sdkVersion != 0L) {
            app.O0000o00(sdkVersion);
        }
        if (!TextUtils.isEmpty(appConfig.O0000Ooo)) {
            app.O00000o(appConfig.O0000Ooo);
        }
        app.O00000Oo(appConfig.O0000oO);
        String appStore = appConfig.O0000o00;
        if (appStore != null) {
            app.O00000o0(appStore);
        }
        app.O0000Oo(appConfig.O0000o0O);
        app.O00000Oo(appConfig.O0000o);
        if (!TextUtils.isEmpty(appConfig.O0000o0o_2)) {
            app.O0000O0o(appConfig.O0000o0o_2);
        }
        if (!O0000o0().O00000oO(null, O00O0O0o.O000o00o_2)) {
            app.O000000o(appConfig.O0000oOo);
        }
        app.O000000o(appConfig.O0000ooO);
        app.O000000o(appConfig.O00oOooo);
        app.O0000OoO(appConfig.O000O00o);
        CompatUtil.ensureLoaded();
        // With the first flag the safelist is stored; with only the second, a stored safelist is
        // cleared.
        if (O0000o0().O00000oO(null, O00O0O0o.O000oO_2)) {
            app.O000000o(appConfig.O000O0OO);
        } else {
            CompatUtil.ensureLoaded();
            if (O0000o0().O00000oO(null, O00O0O0o.O000oO0o_2)) {
                app.O000000o((List) null);
            }
        }
        if (app.O0000OOo()) {
            O0000Ooo database5 = O00000o0;
            O000000o(database5);
            database5.O000000o(app);
        }
        return app;
    }

    /**
     * Stores one event as a raw event: checks and blocked-event handling, purchase and lifetime
     * values, daily limits, parameter stamping, trimming, aggregates, metadata and the raw_events
     * row, inside one transaction. Afterwards it reschedules uploads and logs the time taken.
     */
    final void O00000o0(O0000oo0 eventParcel, O0O0oO appMetadata) {
        Preconditions.checkNotNull(appMetadata);
        Preconditions.checkNotEmpty(appMetadata.O0000Oo);
        long startNanos = System.nanoTime();
        O00000Oo().O0000O0o();
        O0000O0o();
        String appId = appMetadata.O0000Oo;
        O000000o(O0000O0o_3);
        if (!O0O0OOo.O000000o(eventParcel, appMetadata)) {
            return;
        }
        if (!appMetadata.O0000o) {
            O00000o0(appMetadata);
            return;
        }

        // Events from a blocked source are dropped; a stale config is refetched
        O00OoOO eventFilter = O000000o;
        O000000o(eventFilter);
        // Blocked events are dropped. When neither config check holds, code 11 is reported except
        // for _err and the method returns; otherwise a stale config is refetched.
        if (eventFilter.O00000o(appId, eventParcel.O0000Oo)) {
            O00000oO().O0000oOO()
                    .O000000o("Dropping blocked event. appId", O00O0oo0.O000000o(appId),
                    O0000Ooo.O0000oOo().O000000o(eventParcel.O0000Oo));
            eventFilter = O000000o;
            O000000o(eventFilter);
            if (!eventFilter.O0000O0o(appId)) {
                eventFilter = O000000o;
                O000000o(eventFilter);
                if (!eventFilter.O0000OOo(appId)) {
                    if (!"_err".equals(eventParcel.O0000Oo)) {
                        O0000ooO().O000000o(O000O0Oo, appId, 11, "_ev", eventParcel.O0000Oo, 0);
                    }
                    return;
                }
            }
            O0000Ooo database = O00000o0;
            O000000o(database);
            O00o000 appInfo = database.O00000o0(appId);
            if (appInfo != null) {
                // The last config time is the later of two record times, and its age is the
                // absolute difference from now.
                long lastConfigTime = Math.max(appInfo.O0000oO(), appInfo.O0000Oo());
                long sinceConfig = Math.abs(O000000o().currentTimeMillis() - lastConfigTime);
                if (sinceConfig > O00O0O0o.O00oOooO_2.O000000o(null)) {
                    O00000oO().O0000o0().O000000o("Fetching config for blocked app");
                    O000000o(appInfo);
                }
            }
            return;
        }

        O00O0oo eventBuilder = O00O0oo.O000000o(eventParcel);
        O0000ooO().O000000o(eventBuilder, O0000o0().O00000Oo(appId));
        O0000oo0 event = eventBuilder.O000000o();
        if (Log.isLoggable(O00000oO().O0000oo(), Log.VERBOSE)) {
            O00000oO().O0000oO().O000000o("Logging event", O0000Ooo.O0000oOo().O000000o(event));
        }
        O0000Ooo database = O00000o0;
        O000000o(database);
        database.O0000oOo();
        try {
            O00000o0(appMetadata);
            O0OOo0o.O00000Oo();
            // With the first flag off and the second on, _lair is removed on each logged event.
            if (!O0000o0().O00000oO(null, O00O0O0o.O000o0OO_2)
                    && O0000o0().O00000oO(null, O00O0O0o.O000o0Oo_2)) {
                database = O00000o0;
                O000000o(database);
                database.O00000Oo(appMetadata.O0000Oo, "_lair");
            }

            // Purchases update the lifetime value kept per currency
            boolean isPurchase = "ecommerce_purchase".equals(event.O0000Oo)
                    || "purchase".equals(event.O0000Oo)
                    || "refund".equals(event.O0000Oo);
            if ("_iap".equals(event.O0000Oo) || isPurchase) {
                String currency = event.O0000OoO.O00000o("currency");
                long value;
                if (isPurchase) {
                    // Purchase values are stored in millionths. Example: 9.99 becomes 9,990,000; a
                    // double of 0 falls back to the long value, so 5 becomes 5,000,000; a refund
                    // is negated.
                    double amount = event.O0000OoO.O000000o("value") * 1E06;
                    if (amount == 0.0) {
                        long fallbackValue = event.O0000OoO.O00000Oo("value");
                        amount = fallbackValue * 1E06;
                    }
                    // An amount outside the long range is logged, the transaction marked
                    // successful and the event dropped.
                    if (amount <= Long.MAX_VALUE && amount >= Long.MIN_VALUE) {
                        value = Math.round(amount);
                        if ("refund".equals(event.O0000Oo)) {
                            value = -value;
                        }
                    } else {
                        O00000oO().O0000oOO()
                                .O000000o("Data lost. Currency value is too big. appId",
                                O00O0oo0.O000000o(appId), amount);
                        database = O00000o0;
                        O000000o(database);
                        database.O0000Ooo();
                        return;
                    }
                } else {
                    // _iap takes the long value as is.
                    value = event.O0000OoO.O00000Oo("value");
                }
                if (!TextUtils.isEmpty(currency)) {
                    String currencyCode = currency.toUpperCase(Locale.US);
                    // The upper-cased currency has to be three letters A to Z; the total lives in
                    // a property named _ltv_ plus the code, such as _ltv_USD.
                    if (currencyCode.matches("[A-Z]{3}")) {
                        String ltvName = "_ltv_".concat(currencyCode);
                        database = O00000o0;
                        O000000o(database);
                        O0O0Ooo previousLtv = database.O00000oo(appId, ltvName);
                        O0O0Ooo ltv;
                        // An existing Long total gets this value added.
                        if (previousLtv != null && previousLtv.O00000oO instanceof Long) {
                            long previousValue = (Long) previousLtv.O00000oO;
                            ltv = new O0O0Ooo(appId, event.O0000Ooo, ltvName, O000000o().currentTimeMillis(),
                                    previousValue + value);
                        } else {
                            database = O00000o0;
                            O000000o(database);
                            // For a new currency the older _ltv_ properties are pruned first: the
                            // newest limit-minus-one are kept and up to ten after them deleted,
                            // leaving room for this one. Example: a limit of 3 keeps the two
                            // newest.
                            int keptCurrencies = O0000o0().O00000Oo(appId, O00O0O0o.O00oOoOo_2) - 1;
                            Preconditions.checkNotEmpty(appId);
                            database.O0000O0o();
                            database.O0000OOo();
                            try {
                                database.O0000oO()
                                        .execSQL("delete from user_attributes where app_id=? and name in (select name from user_attributes where app_id=? and name like '_ltv_%' order by set_timestamp desc limit ?,10);",
                                        new String[]{appId, appId, String.valueOf(keptCurrencies)});
                            } catch (SQLiteException e) {
                                database.O000000o.O00000oO().O0000o0O()
                                        .O000000o("Error pruning currencies. appId",
                                        O00O0oo0.O000000o(appId), e);
                            }
                            ltv = new O0O0Ooo(appId, event.O0000Ooo, ltvName, O000000o().currentTimeMillis(), value);
                        }
                        database = O00000o0;
                        O000000o(database);
                        // A refused lifetime-value property is logged and reported with code 9.
                        if (!database.O000000o(ltv)) {
                            O00000oO().O0000o0O()
                                    .O000000o("Too many unique user properties are set. Ignoring user property. appId",
                                    O00O0oo0.O000000o(appId), O0000Ooo.O0000oOo().O00000o0(ltv.O00000o0),
                                    ltv.O00000oO);
                            O0000ooO().O000000o(O000O0Oo, appId, 9, null, null, 0);
                        }
                    }
                }
            }

            boolean isPublicEvent = O0O0o0.O0000OOo(event.O0000Oo);
            boolean isErrorEvent = "_err".equals(event.O0000Oo);
            // Each bundle inside a parcelable array param counts as an extra event
            O0000oOO params = event.O0000OoO;
            // Each element of a Parcelable array parameter counts as one more event. Example: one
            // array of 3 items gives a count of 4.
            long bundleCount = 0L;
            if (params != null) {
                O0000oO paramNames = new O0000oO(params);
                while (paramNames.hasNext()) {
                    Object param = params.O00000o0(paramNames.next());
                    if (param instanceof Parcelable[]) {
                        bundleCount += ((Parcelable[]) param).length;
                    }
                }
            }
            long eventCount = bundleCount + 1L;
            database = O00000o0;
            O000000o(database);
            O0000Oo dailyCounts = database.O000000o(O0000o00(), appId, eventCount, true, isPublicEvent, false,
                    isErrorEvent, false);
            // Over the per-app total limit the event is dropped; the log fires at overages 1,
            // 1001, 2001 and so on.
            long overEventLimit = dailyCounts.O00000Oo - O00O0O0o.O0000OoO.O000000o(null);
            if (overEventLimit > 0L) {
                if (overEventLimit % 1000L == 1L) {
                    O00000oO().O0000o0O()
                            .O000000o("Data loss. Too many events logged. appId, count",
                            O00O0oo0.O000000o(appId), dailyCounts.O00000Oo);
                }
                database = O00000o0;
                O000000o(database);
                database.O0000Ooo();
                return;
            }
            if (isPublicEvent) {
                // Public events over their limit are dropped and reported with code 16.
                long overPublicLimit = dailyCounts.O000000o - O00O0O0o.O0000o00.O000000o(null);
                if (overPublicLimit > 0L) {
                    if (overPublicLimit % 1000L == 1L) {
                        O00000oO().O0000o0O()
                                .O000000o("Data loss. Too many public events logged. appId, count",
                                O00O0oo0.O000000o(appId), dailyCounts.O000000o);
                    }
                    O0000ooO().O000000o(O000O0Oo, appId, 16, "_ev", event.O0000Oo, 0);
                    database = O00000o0;
                    O000000o(database);
                    database.O0000Ooo();
                    return;
                }
            }
            if (isErrorEvent) {
                // The error-event limit is clamped to 0..1,000,000 and logs only at the first
                // overage.
                long overErrorLimit = dailyCounts.O00000o - Math.max(0,
                        Math.min(1000000, O0000o0().O00000Oo(appMetadata.O0000Oo, O00O0O0o.O0000Ooo)));
                if (overErrorLimit > 0L) {
                    if (overErrorLimit == 1L) {
                        O00000oO().O0000o0O()
                                .O000000o("Too many error events logged. appId, count",
                                O00O0oo0.O000000o(appId), dailyCounts.O00000o);
                    }
                    database = O00000o0;
                    O000000o(database);
                    database.O0000Ooo();
                    return;
                }
            }

            Bundle bundle = event.O0000OoO.O000000o();
            // The origin goes into _o; debug apps also get _dbg=1 and _r=1.
            O0000ooO().O000000o(bundle, "_o", event.O0000Ooo);
            if (O0000ooO().O00000Oo(appId)) {
                O0O0o0 utils = O0000ooO();
                Long one = 1L;
                utils.O000000o(bundle, "_dbg", one);
                O0000ooO().O000000o(bundle, "_r", one);
            }
            if ("_s".equals(event.O0000Oo)) {
                database = O00000o0;
                O000000o(database);
                O0O0Ooo sessionNumber = database.O00000oo(appMetadata.O0000Oo, "_sno");
                // Session start events carry the current _sno when it is a Long.
                if (sessionNumber != null && sessionNumber.O00000oO instanceof Long) {
                    O0000ooO().O000000o(bundle, "_sno", sessionNumber.O00000oO);
                }
            }

            // Keep the stored raw events of the app within the configured limit
            database = O00000o0;
            O000000o(database);
            Preconditions.checkNotEmpty(appId);
            database.O0000O0o();
            database.O0000OOo();
            long deletedEvents;
            try {
                // Keeps the newest N raw events of the app by rowid, N being the flag value
                // clamped to 0..1,000,000; LIMIT -1 with OFFSET N selects all older rows. Example:
                // N of 1000 with 1005 rows deletes the 5 oldest.
                deletedEvents = database.O0000oO()
                        .delete("raw_events",
                        "rowid in (select rowid from raw_events where app_id=? order by rowid desc limit -1 offset ?)",
                        new String[]{appId,
                        String.valueOf(Math.max(0,
                        Math.min(1000000,
                        database.O000000o.O0000o().O00000Oo(appId, O00O0O0o.O0000o0o))))});
            } catch (SQLiteException e) {
                database.O000000o.O00000oO().O0000o0O()
                        .O000000o("Error deleting over the limit events. appId",
                        O00O0oo0.O000000o(appId), e);
                deletedEvents = 0L;
            }
            if (deletedEvents > 0L) {
                O00000oO().O0000oOO()
                        .O000000o("Data lost. Too many events stored on disk, deleted. appId",
                        O00O0oo0.O000000o(appId), deletedEvents);
            }

            int realtime = 0;
            O0000o rawEvent = new O0000o(O0000Ooo, event.O0000Ooo, appId,
                    event.O0000Oo, event.O0000o00, 0L, bundle);
            database = O00000o0;
            O000000o(database);
            // An existing aggregate updates the raw event through O000000o(runtime, O00000oo) and
            // takes its timestamp; a new name is refused when the app already uses the name limit
            // and the event is public.
            O0000oO0 storedAggregates = database.O00000oO(appId, rawEvent.O00000Oo);
            O0000oO0 aggregates;
            if (storedAggregates == null) {
                database = O00000o0;
                O000000o(database);
                if (database.O000000o(appId) >= O0000o0().O000000o(appId) && isPublicEvent) {
                    O00000oO().O0000o0O()
                            .O000000o("Too many event names used, ignoring event. appId, name, supported count",
                            O00O0oo0.O000000o(appId),
                            O0000Ooo.O0000oOo().O000000o(rawEvent.O00000Oo),
                            O0000o0().O000000o(appId));
                    O0000ooO().O000000o(O000O0Oo, appId, 8, null, null, 0);
                    // This return skips O0000Ooo(), so the finally block ends the transaction
                    // without a success mark, after code 8 is reported.
                    return;
                }
                aggregates = new O0000oO0(appId, rawEvent.O00000Oo, 0L, 0L, 0L, rawEvent.O00000o, 0L,
                        null, null, null, null);
            } else {
                rawEvent = rawEvent.O000000o(O0000Ooo, storedAggregates.O00000oo);
                aggregates = storedAggregates.O000000o(rawEvent.O00000o);
            }
            database = O00000o0;
            O000000o(database);
            database.O000000o(aggregates);

            O00000Oo().O0000O0o();
            O0000O0o();
            Preconditions.checkNotNull(rawEvent);
            Preconditions.checkNotNull(appMetadata);
            Preconditions.checkNotEmpty(rawEvent.O000000o);
            Preconditions.checkArgument(rawEvent.O000000o.equals(appMetadata.O0000Oo));

            // Build the metadata stored alongside the raw event
            O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoOo0 metadataBuilder = O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoOo.O000oO0o();
            // Metadata fields come from the config, with empty text and zero numbers left unset;
            // Integer.MIN_VALUE marks an unknown version code.
            metadataBuilder.O00000o0(1);
            metadataBuilder.O0000Ooo("android");
            if (!TextUtils.isEmpty(appMetadata.O0000Oo)) {
                metadataBuilder.O000000o(appMetadata.O0000Oo);
            }
            if (!TextUtils.isEmpty(appMetadata.O0000o00)) {
                metadataBuilder.O00000o0(appMetadata.O0000o00);
            }
            if (!TextUtils.isEmpty(appMetadata.O0000Ooo)) {
                metadataBuilder.O00000o(appMetadata.O0000Ooo);
            }
            long appVersion = appMetadata.O0000oO;
            if (appVersion != Integer.MIN_VALUE) {
                metadataBuilder.O000000o((int) appVersion);
            }
            metadataBuilder.O00000oo(appMetadata.O0000o0);
            if (!TextUtils.isEmpty(appMetadata.O0000OoO)) {
                metadataBuilder.O0000Oo0(appMetadata.O0000OoO);
            }
            String consentAppId = appMetadata.O0000Oo;
            Preconditions.checkNotNull(consentAppId);
            metadataBuilder.O00000oO(O000000o(consentAppId).O000000o(O0000Oo0.O000000o(appMetadata.O00oOoOo))
                    .O00000o0());
            // The config's O00oOooO id is used only when the builder's O0000o00() is still empty.
            if (TextUtils.isEmpty(metadataBuilder.O0000o00()) && !TextUtils.isEmpty(appMetadata.O00oOooO)) {
                metadataBuilder.O0000o0O(appMetadata.O00oOooO);
            }
            long installTime = appMetadata.O0000o0O;
            if (installTime != 0L) {
                metadataBuilder.O00000o0(installTime);
            }
            metadataBuilder.O00000o(appMetadata.O000O00o);

            // Experiment ids come from flags named "measurement.id.*"
            O0O0OOo helper = O0000O0o_3;
            O000000o(helper);
            // Experiment ids are the nonzero integer values of flags whose key starts with
            // measurement.id.; unparsable values are skipped, and collection stops with a log once
            // the configured maximum is reached. No ids leaves the field unset.
            Map flags = O00O0O0o.O000000o(helper.O00000Oo_4.O0000Ooo.O00000o0());
            List<Integer> experimentIds;
            if (flags != null && flags.size() != 0) {
                experimentIds = new ArrayList<>();
                int maxExperimentIds = O00O0O0o.O000OOoO_2.O000000o(null);
                for (Object item : flags.entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    if (!((String) entry.getKey()).startsWith("measurement.id.")) {
                        continue;
                    }
                    try {
                        int experimentId = Integer.parseInt((String) entry.getValue());
                        if (experimentId == 0) {
                            continue;
                        }
                        experimentIds.add(experimentId);
                        if (experimentIds.size() < maxExperimentIds) {
                            continue;
                        }
                        helper.O000000o.O00000oO().O0000oOO()
                                .O000000o("Too many experiment IDs. Number of IDs", experimentIds.size());
                    } catch (NumberFormatException e) {
                        helper.O000000o.O00000oO().O0000oOO()
                                .O000000o("Experiment ID NumberFormatException", e);
                        continue;
                    }
                    break;
                }
                if (experimentIds.size() == 0) {
                    experimentIds = null;
                }
            } else {
                experimentIds = null;
            }
            if (experimentIds != null) {
                metadataBuilder.O00000o0(experimentIds);
            }

            String storageAppId = appMetadata.O0000Oo;
            Preconditions.checkNotNull(storageAppId);
            O0000Oo0 consent = O000000o(storageAppId).O000000o(O0000Oo0.O000000o(appMetadata.O00oOoOo));
            if (consent.O000000o(O0000OOo.AD_STORAGE)) {
                Pair pair = O0000Oo0_3.O000000o(appMetadata.O0000Oo, consent);
                // The ad id and its flag are copied only with ad storage consent, a non-empty id
                // and O0000ooO set in the config.
                if (!TextUtils.isEmpty((CharSequence) pair.first) && appMetadata.O0000ooO) {
                    metadataBuilder.O0000o00((String) pair.first);
                    if (pair.second != null) {
                        metadataBuilder.O000000o((Boolean) pair.second);
                    }
                }
            }
            O0000Ooo.O0000oO0().O0000Oo();
            metadataBuilder.O00000oo(Build.MODEL);
            O0000Ooo.O0000oO0().O0000Oo();
            metadataBuilder.O0000OoO(Build.VERSION.RELEASE);
            metadataBuilder.O00000oO((int) O0000Ooo.O0000oO0().O0000o0O());
            metadataBuilder.O0000o0(O0000Ooo.O0000oO0().O0000o0o());
            if (!O0000o0().O00000oO(null, O00O0O0o.O000o00o_2)) {
                metadataBuilder.O0000Ooo(appMetadata.O0000oOo);
            }
            if (O0000Ooo.O0000Oo()) {
                if (!TextUtils.isEmpty(null)) {
                    metadataBuilder.O0000O0o(null);
                }
            }

            database = O00000o0;
            O000000o(database);
            O00o000 appInfo = database.O00000o0(appMetadata.O0000Oo);
            // With no stored record a new one is built and saved, its O0000o0O, O0000o0o and
            // O0000o0 values set to 0.
            if (appInfo == null) {
                appInfo = new O00o000(O0000Ooo, appMetadata.O0000Oo);
                appInfo.O00000Oo(O000000o(consent));
                appInfo.O00000oO(appMetadata.O0000oOO);
                appInfo.O00000oo(appMetadata.O0000OoO);
                if (consent.O000000o(O0000OOo.AD_STORAGE)) {
                    appInfo.O0000OOo(O0000Oo0_3.O00000Oo(appMetadata.O0000Oo));
                }
                appInfo.O0000o0O(0L);
                appInfo.O0000o0o(0L);
                appInfo.O0000o0(0L);
                appInfo.O00000o(appMetadata.O0000Ooo);
                appInfo.O00000Oo(appMetadata.O0000oO);
                appInfo.O00000o0(appMetadata.O0000o00);
                appInfo.O0000o00(appMetadata.O0000o0);
                appInfo.O0000Oo(appMetadata.O0000o0O);
                appInfo.O00000Oo(appMetadata.O0000o);
                if (!O0000o0().O00000oO(null, O00O0O0o.O000o00o_2)) {
                    appInfo.O000000o(appMetadata.O0000oOo);
                }
                appInfo.O0000OoO(appMetadata.O000O00o);
                database = O00000o0;
                O000000o(database);
                database.O000000o(appInfo);
            }
            // The app instance id goes in only with analytics storage consent.
            if (consent.O000000o(O0000OOo.ANALYTICS_STORAGE)
                    && !TextUtils.isEmpty(appInfo.O000O00o())) {
                String appInstanceId = appInfo.O000O00o();
                Preconditions.checkNotNull(appInstanceId);
                metadataBuilder.O00000Oo(appInstanceId);
            }
            if (!TextUtils.isEmpty(appInfo.O00oOoOo())) {
                String firebaseInstanceId = appInfo.O00oOoOo();
                Preconditions.checkNotNull(firebaseInstanceId);
                metadataBuilder.O0000OOo(firebaseInstanceId);
            }

            database = O00000o0;
            O000000o(database);
            // Each stored user property is copied into the metadata with its name, time and value.
            List userAttributes = database.O00000o(appMetadata.O0000Oo);
            for (int index = 0; index < userAttributes.size(); index++) {
                O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OooOo propertyBuilder = O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00Oooo0.O0000oo();
                propertyBuilder.O000000o(((O0O0Ooo) userAttributes.get(index)).O00000o0);
                propertyBuilder.O00000Oo(((O0O0Ooo) userAttributes.get(index)).O00000o);
                O0O0OOo propertyHelper = O0000O0o_3;
                O000000o(propertyHelper);
                propertyHelper.O000000o(propertyBuilder, ((O0O0Ooo) userAttributes.get(index)).O00000oO);
                metadataBuilder.O000000o(propertyBuilder);
            }

            try {
                database = O00000o0;
                O000000o(database);
                O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoOo metadata = (O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoOo) metadataBuilder.O0000Oo0();
                database.O0000O0o();
                database.O0000OOo();
                Preconditions.checkNotNull(metadata);
                Preconditions.checkNotEmpty(metadata.O000o());
                byte[] metadataBytes = metadata.O0000OOo();
                O0O0OOo serializer = database.O00000Oo_4.O0000O0o_3;
                O000000o(serializer);
                // Metadata is stored once per fingerprint: CONFLICT_IGNORE keeps an existing row,
                // and raw events point to it by fingerprint. Bundling later deletes metadata rows
                // that no raw event references.
                long fingerprint = serializer.O000000o(metadataBytes);
                ContentValues metadataValues = new ContentValues();
                metadataValues.put("app_id", metadata.O000o());
                metadataValues.put("metadata_fingerprint", fingerprint);
                metadataValues.put("metadata", metadataBytes);
                try {
                    database.O0000oO()
                            .insertWithOnConflict("raw_events_metadata", null,
                            metadataValues, SQLiteDatabase.CONFLICT_IGNORE);
                } catch (SQLiteException e) {
                    database.O000000o.O00000oO().O0000o0O()
                            .O000000o("Error storing raw event metadata. appId",
                            O00O0oo0.O000000o(metadata.O000o()), e);
                    // A storage error is logged and rethrown out of the method.
                    throw e;
                }

                // An event is realtime when it carries "_r" or is a realtime event still under its daily limit
                database = O00000o0;
                O000000o(database);
                O0000oO eventParamNames = new O0000oO(rawEvent.O00000oo);
                while (eventParamNames.hasNext()) {
                    if ("_r".equals(eventParamNames.next())) {
                        realtime = 1;
                        break;
                    }
                }
                // Without _r, the event is real-time only when config marks its name and the day
                // count is below the limit.
                if (realtime == 0) {
                    O00OoOO realtimeFilter = O000000o;
                    O000000o(realtimeFilter);
                    boolean isRealtimeEvent = realtimeFilter.O00000o0(rawEvent.O000000o, rawEvent.O00000Oo);
                    O0000Ooo countsDatabase = O00000o0;
                    O000000o(countsDatabase);
                    O0000Oo realtimeCounts = countsDatabase.O000000o(O0000o00(), rawEvent.O000000o, false,
                            false, false, false, false);
                    if (isRealtimeEvent && realtimeCounts.O00000oO
                            < O0000o0().O00000Oo(rawEvent.O000000o, O00O0O0o.O0000o0O)) {
                        realtime = 1;
                    }
                }
                database.O0000O0o();
                database.O0000OOo();
                Preconditions.checkNotNull(rawEvent);
                Preconditions.checkNotEmpty(rawEvent.O000000o);
                O0O0OOo eventSerializer = database.O00000Oo_4.O0000O0o_3;
                O000000o(eventSerializer);
                byte[] eventBytes = eventSerializer.O000000o(rawEvent).O0000OOo();
                ContentValues eventValues = new ContentValues();
                eventValues.put("app_id", rawEvent.O000000o);
                eventValues.put("name", rawEvent.O00000Oo);
                eventValues.put("timestamp", rawEvent.O00000o);
                eventValues.put("metadata_fingerprint", fingerprint);
                eventValues.put("data", eventBytes);
                eventValues.put("realtime", realtime);
                try {
                    if (database.O0000oO().insert("raw_events", null, eventValues) == -1L) {
                        database.O000000o.O00000oO().O0000o0O()
                                .O000000o("Failed to insert raw event (got -1). appId",
                                O00O0oo0.O000000o(rawEvent.O000000o));
                    } else {
                        // A stored event ends any upload suspension.
                        O0000o0O = 0L;
                    }
                } catch (SQLiteException e) {
                    database.O000000o.O00000oO().O0000o0O()
                            .O000000o("Error storing raw event. appId",
                            O00O0oo0.O000000o(rawEvent.O000000o), e);
                }
            } catch (IOException e) {
                // A serialisation failure loses the event, but the transaction is still marked
                // successful below.
                O00000oO().O0000o0O()
                        .O000000o("Data loss. Failed to insert raw event metadata. appId",
                        O00O0oo0.O000000o(metadataBuilder.O0000Ooo()), e);
            }
            database = O00000o0;
            O000000o(database);
            database.O0000Ooo();
        } finally {
            O0000Ooo transactionDatabase = O00000o0;
            O000000o(transactionDatabase);
            transactionDatabase.O0000oo0();
        }
        // Scheduling runs after the transaction has ended.
        O00oOooO();
        // Nanoseconds are rounded to the nearest millisecond. Example: 1,499,999 ns gives 1 and
        // 1,500,000 ns gives 2.
        O00000oO().O0000oO()
                .O000000o("Background event processing time, ms",
                (System.nanoTime() - startNanos + 500000L) / 1000000L);
    }

    @Override
    public final O00O0oo0 O00000oO() {
        // Logger from the runtime.
        final O00Ooo0o ooo0o = this.O0000Ooo;
        Preconditions.checkNotNull(ooo0o);
        return ooo0o.O00000oO();
    }

    // Compares the version stored in the channel with the current one and upgrades it when older.
    final void O00000oo() {
        this.O00000Oo().O0000O0o();
        this.O0000O0o();
        // Runs once per instance; later calls return here.
        if (this.O0000o0) {
            return;
        }
        this.O0000o0 = true;
        // Needs the file lock; without it the version is not checked.
        if (this.O0000Ooo()) {
            final FileChannel currentFileChannel = this.O0000oo;
            this.O00000Oo().O0000O0o();
            int previousVersion = 0;
            if (currentFileChannel != null && currentFileChannel.isOpen()) {
                final ByteBuffer allocate = ByteBuffer.allocate(Integer.BYTES);
                int read;
                try {
                    // Reads the int at the start of the file. An empty file reads -1 and leaves
                    // previousVersion at 0, while a short read is logged and also leaves 0.
                    currentFileChannel.position(0L);
                    read = currentFileChannel.read(allocate);
                    if (read == Integer.BYTES) {
                        ((Buffer) allocate).flip();
                        previousVersion = allocate.getInt();
                    }
                    else if (read != -1) {
                        this.O00000oO().O0000oOO().O000000o("Unexpected data length. Bytes read", read);
                    }
                }
                catch (IOException ex) {
                    this.O00000oO().O0000o0O().O000000o("Failed to read from channel", ex);
                }
            }
            else {
                this.O00000oO().O0000o0O().O000000o("Bad channel to read from");
            }
            final int version = this.O0000Ooo.O0000oO().O0000o0O();
            this.O00000Oo().O0000O0o();
            // A stored version above the current one is refused and left as is; an equal version
            // needs no write.
            if (previousVersion > version) {
                this.O00000oO().O0000o0O().O000000o("Panic: can't downgrade version. Previous, current version", previousVersion, version);
                return;
            }
            if (previousVersion >= version) {
                return;
            }
            final FileChannel currentFileChannel2 = this.O0000oo;
            this.O00000Oo().O0000O0o();
            write: {
                if (currentFileChannel2 == null || !currentFileChannel2.isOpen()) {
                    this.O00000oO().O0000o0O().O000000o("Bad channel to read from");
                }
                else {
                    final ByteBuffer allocate2 = ByteBuffer.allocate(Integer.BYTES);
                    allocate2.putInt(version);
                    ((Buffer) allocate2).flip();
                    try {
                        // The file is truncated and rewritten with the single int, then forced to
                        // disk; a size other than 4 bytes is logged.
                        currentFileChannel2.truncate(0L);
                        // With the flag on and API level KITKAT or lower, the position is reset to
                        // 0 before writing.
                        if (this.O0000o0().O00000oO(null, O00O0O0o.O000o00O_2) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                            currentFileChannel2.position(0L);
                        }
                        currentFileChannel2.write(allocate2);
                        currentFileChannel2.force(true);
                        if (currentFileChannel2.size() != Integer.BYTES) {
                            this.O00000oO().O0000o0O().O000000o("Error writing to channel. Bytes written", currentFileChannel2.size());
                        }
                        this.O00000oO().O0000oO().O000000o("Storage version upgraded. Previous, current version", previousVersion, version);
                        return;
                    }
                    catch (IOException ex2) {
                        this.O00000oO().O0000o0O().O000000o("Failed to write to channel", ex2);
                        break write;
                    }
                }
                // Reached when the channel is unusable; a write error breaks out to the same log
                // after the block.
                this.O00000oO().O0000o0O().O000000o("Storage version upgrade failed. Previous, current version", previousVersion, version);
                return;
            }
            this.O00000oO().O0000o0O().O000000o("Storage version upgrade failed. Previous, current version", previousVersion, version);
        }
    }
    

    /**
     * Throws until setup has finished.
     */
    final void O0000O0o() {
        if(!this.O0000o00)
        {
            throw new IllegalStateException("UploadController is not initialized");
        }
    }
   
    /**
     * Adds one to the count compared with O0000o at the end of setup.
     */
    final void O0000OOo() {
        ++O0000oO0;
    }

	/**
	 * Start step: the store runs O0000oo(), the O0000Oo time is set to now on a first start, and
	 * the next upload is scheduled.
	 */
	protected final void O0000Oo() {
		this.O00000Oo().O0000O0o();
		final O0000Ooo ooo = this.O00000o0;
		O000000o(ooo);
		ooo.O0000oo();
		if (this.O0000Oo0_3.O0000Oo.O000000o() == 0L) {
			this.O0000Oo0_3.O0000Oo.O000000o(O000000o().currentTimeMillis());
		}
		O00oOooO();
	}
	
	final void O0000Oo0()
	{
		// Adds one to the count compared with O0000oO0 at the end of setup.
		O0000o++;
	}

   // Uploads the queued bundles of the next app, or refreshes an expired config when nothing is queued.
   final void O0000OoO() {
      this.O00000Oo().O0000O0o();
      this.O0000O0o();
      this.O0000oOo = true;

      try {
         this.O0000Ooo.O00000o();
         // A null answer means the service decision is pending and true means the service should
         // upload; in both cases this pass does nothing.
         Boolean serviceUsed = this.O0000Ooo.O000O00o().O0000oO();
         if (serviceUsed == null) {
            this.O00000oO().O0000oOO().O000000o("Upload data called on the client side before use of service was decided");
            return;
         }

         if (serviceUsed) {
            this.O00000oO().O0000o0O().O000000o("Upload called in the client side when service should be used");
            return;
         }

         // While uploads are suspended only the schedule is refreshed.
         if (this.O0000o0O > 0L) {
            this.O00oOooO();
            return;
         }

         this.O00000Oo().O0000O0o();
         // An upload already in flight stops a second one.
         if (this.O0000ooO != null) {
            this.O00000oO().O0000oO().O000000o("Uploading requested multiple times");
            return;
         }

         O00OOOo network = this.O00000Oo_4;
         O000000o(network);
         if (!network.O0000Ooo()) {
            this.O00000oO().O0000oO().O000000o("Network not connected, ignoring upload request");
            this.O00oOooO();
            return;
         }

         long now = this.O000000o().currentTimeMillis();
         int maxRuns = this.O0000o0().O00000Oo(null, O00O0O0o.O000OOoo_2);
         // Raw events are bundled first: up to maxRuns calls, stopping at the first one that finds
         // nothing.
         long cutoff = now - O0000O0o.O0000oOO();

         for(int run = 0; run < maxRuns && O000000o(null, cutoff); ++run) {
         }

         long lastAttempt = this.O0000Oo0_3.O0000Oo.O000000o();
         if (lastAttempt != 0L) {
            this.O00000oO().O0000o0().O000000o("Uploading events. Elapsed time since last upload attempt (ms)", Long.valueOf(Math.abs(now - lastAttempt)));
         }

         O0000Ooo database = this.O00000o0;
         O000000o(database);
         String appId = database.O0000oOO();
         if (!TextUtils.isEmpty(appId)) {
            // The highest rowid is captured while the field is -1 and reused until reset; -1 stays
            // when the table is empty or the query fails.
            if (this.O00oOooO == -1L) {
               O0000Ooo rawEventsDb = this.O00000o0;
               O000000o(rawEventsDb);
               long lastRowId = -1L;
               Cursor cursor = null;

               try {
                  cursor = rawEventsDb.O0000oO().rawQuery("select rowid from raw_events order by rowid desc limit 1;", null);
                  if (cursor.moveToFirst()) {
                     lastRowId = cursor.getLong(0);
                  }
               } catch (SQLiteException e) {
                  rawEventsDb.O000000o.O00000oO().O0000o0O().O000000o("Error querying raw events", e);
               } finally {
                  if (cursor != null) {
                     cursor.close();
                  }
               }

               this.O00oOooO = lastRowId;
            }

            int maxBundles = this.O0000o0().O00000Oo(appId, O00O0O0o.O0000O0o);
            int maxBytes = Math.max(0, this.O0000o0().O00000Oo(appId, O00O0O0o.O0000OOo));
            O0000Ooo queueDb = this.O00000o0;
            O000000o(queueDb);
            queueDb.O0000O0o();
            queueDb.O0000OOo();
            Preconditions.checkArgument(maxBundles > 0);
            Preconditions.checkArgument(maxBytes > 0);
            Preconditions.checkNotEmpty(appId);
            Cursor cursor = null;
            List list;

            try {
               // Oldest queued bundles first, at most maxBundles rows for the app.
               cursor = queueDb.O0000oO().query("queue", new String[]{"rowid", "data", "retry_count"}, "app_id=?", new String[]{appId}, null, null, "rowid", String.valueOf(maxBundles));
               if (!cursor.moveToFirst()) {
                  list = Collections.emptyList();
               } else {
                  list = new ArrayList<>();
                  int totalBytes = 0;

                  do {
                     long rowId = cursor.getLong(0);

                     try {
                        byte[] blob = cursor.getBlob(1);
                        O0O0OOo serializer = queueDb.O00000Oo_4.O0000O0o_3;
                        O000000o(serializer);
                        byte[] data;

                        try {
                           ByteArrayInputStream input = new ByteArrayInputStream(blob);
                           GZIPInputStream gzipInput = new GZIPInputStream(input);
                           ByteArrayOutputStream output = new ByteArrayOutputStream();
                           byte[] buffer = new byte[1024];

                           while(true) {
                              int read = gzipInput.read(buffer);
                              if (read <= 0) {
                                 gzipInput.close();
                                 input.close();
                                 data = output.toByteArray();
                                 break;
                              }

                              output.write(buffer, 0, read);
                           }
                        } catch (IOException e) {
                           serializer.O000000o.O00000oO().O0000o0O().O000000o("Failed to ungzip content", e);
                           throw e;
                        }

                        // The first decoded bundle is taken even when larger than maxBytes; later
                        // ones stop the scan once the total would pass it. Example: a cap of 100
                        // with sizes 60, 30, 50 takes 60 and 30, then stops.
                        if (!list.isEmpty() && data.length + totalBytes > maxBytes) {
                           break;
                        }

                        EventBundleBuilder builder;
                        try {
                           EventBundleBuilder parsed = EventBundle.newBuilder();
                           O0O0OOo.O000000o(parsed, data);
                           builder = parsed;
                        } catch (IOException e) {
                           queueDb.O000000o.O00000oO().O0000o0O().O000000o("Failed to merge queued bundle. appId", O00O0oo0.O000000o(appId), e);
                           // An unparsable bundle is skipped; continue still runs the loop
                           // condition.
                           continue;
                        }

                        if (!cursor.isNull(2)) {
                           // A stored retry_count sets the bundle's retry counter.
                           builder.setRetryCounter(cursor.getInt(2));
                        }

                        totalBytes += data.length;
                        list.add(Pair.create(builder.build(), Long.valueOf(rowId)));
                     } catch (IOException e) {
                        queueDb.O000000o.O00000oO().O0000o0O().O000000o("Failed to unzip queued bundle. appId", O00O0oo0.O000000o(appId), e);
                     }
                  } while(cursor.moveToNext() && totalBytes <= maxBytes);
               }
            } catch (SQLiteException e) {
               queueDb.O000000o.O00000oO().O0000o0O().O000000o("Error querying bundles. appId", O00O0oo0.O000000o(appId), e);
               list = Collections.emptyList();
            } finally {
               if (cursor != null) {
                  cursor.close();
               }
            }

            if (!list.isEmpty()) {
               if (O000000o(appId).O000000o(O0000OOo.AD_STORAGE)) {
                  // Only the leading bundles that share the first non-empty batch key go out together.
                  String batchKey = null;
                  Iterator iterator = list.iterator();

                  while(iterator.hasNext()) {
                     EventBundle bundle = (EventBundle)((Pair)iterator.next()).first;
                     if (!TextUtils.isEmpty(bundle.getBatchKey())) {
                        batchKey = bundle.getBatchKey();
                        break;
                     }
                  }

                  // Example: keys empty, A, A, B, A give A, and the list is cut before B to its
                  // first three; empty keys never cause a cut.
                  if (batchKey != null) {
                     for(int index = 0; index < list.size(); ++index) {
                        EventBundle bundle = (EventBundle)((Pair)list.get(index)).first;
                        if (!TextUtils.isEmpty(bundle.getBatchKey()) && !bundle.getBatchKey().equals(batchKey)) {
                           list = list.subList(0, index);
                           break;
                        }
                     }
                  }
               }

               BundleBatchBuilder batch = BundleBatch.newBuilder();
               int size = list.size();
               List rowIds = new ArrayList<>(list.size());
               // Identifiers follow consent: device ids need config and ad storage, the ad id and
               // tracking flag need ad storage, and analytics ids need analytics storage.
               boolean keepDeviceIdentifiers = this.O0000o0().O00000oO(appId) && O000000o(appId).O000000o(O0000OOo.AD_STORAGE);
               boolean adStorageGranted = O000000o(appId).O000000o(O0000OOo.AD_STORAGE);
               boolean analyticsStorageGranted = O000000o(appId).O000000o(O0000OOo.ANALYTICS_STORAGE);

               for(int index = 0; index < size; ++index) {
                  EventBundleBuilder bundleBuilder = ((EventBundle)((Pair)list.get(index)).first).toBuilder();
                  rowIds.add((Long)((Pair)list.get(index)).second);
                  bundleBuilder.setSdkVersion(55005L);
                  bundleBuilder.setUploadTimestamp(now);
                  this.O0000Ooo.O00000o();
                  bundleBuilder.setServiceUpload(false);
                  if (!keepDeviceIdentifiers) {
                     bundleBuilder.clearDeviceIdentifiers();
                  }

                  if (!adStorageGranted) {
                     bundleBuilder.clearAdvertisingId();
                     bundleBuilder.clearAdTrackingFlag();
                  }

                  if (!analyticsStorageGranted) {
                     bundleBuilder.clearAnalyticsIdentifiers();
                  }

                  // With the flag on, the hash is computed from the bundle as built so far and
                  // then set on it.
                  if (this.O0000o0().O00000oO(appId, O00O0O0o.O000Oo0o_2)) {
                     byte[] bundleBytes = bundleBuilder.build().toByteArray();
                     O0O0OOo serializer = this.O0000O0o_3;
                     O000000o(serializer);
                     bundleBuilder.setDataHash(serializer.O000000o(bundleBytes));
                  }

                  batch.addBundle(bundleBuilder);
               }

               String batchText;
               // The text form is built only for verbose logging.
               if (Log.isLoggable(this.O00000oO().O0000oo(), Log.VERBOSE)) {
                  O0O0OOo serializer = this.O0000O0o_3;
                  O000000o(serializer);
                  batchText = serializer.O000000o(batch.build());
               } else {
                  batchText = null;
               }

               O000000o(this.O0000O0o_3);
               byte[] payload = batch.build().toByteArray();
               String uploadUrl = O00O0O0o.O0000o.O000000o(null);

               try {
                  URL url = new URL(uploadUrl);
                  Preconditions.checkArgument(!rowIds.isEmpty());
                  // The row ids are recorded for the response handler unless some are already set,
                  // in which case this is logged and the old ids kept.
                  if (this.O0000ooO != null) {
                     this.O00000oO().O0000o0O().O000000o("Set uploading progress before finishing the previous upload");
                  } else {
                     this.O0000ooO = new ArrayList<>(rowIds);
                  }

                  // This attempt time is what O00oOooO() later reads as the monitor time.
                  this.O0000Oo0_3.O0000OoO.O000000o(now);
                  String firstAppId = size > 0 ? batch.getBundle(0).getAppId() : "?";
                  this.O00000oO().O0000oO().O000000o("Uploading data. app, uncompressed size, data", firstAppId, Integer.valueOf(payload.length), batchText);
                  // Stays true until the upload response handler clears it.
                  this.O0000oOO = true;
                  O00OOOo uploader = this.O00000Oo_4;
                  O000000o(uploader);
                  O0O00OO callback = new O0O00OO(this, appId);
                  uploader.O0000O0o();
                  uploader.O0000OOo();
                  Preconditions.checkNotNull(url);
                  Preconditions.checkNotNull(payload);
                  Preconditions.checkNotNull(callback);
                  uploader.O000000o.O00000Oo().O000000o(new O00OO0o(uploader, appId, url, payload, null, callback));
               } catch (MalformedURLException e) {
                  this.O00000oO().O0000o0O().O000000o("Failed to parse upload URL. Not uploading. appId", O00O0oo0.O000000o(appId), uploadUrl);
               }
            }
         } else {
            // With no queued app, the rowid bound is reset, and the app with raw events whose
            // config is older than the cutoff, first by failed_config_fetch_time, has its config
            // fetched.
            String expiredAppId = null;
            this.O00oOooO = -1L;
            O0000Ooo configDb = this.O00000o0;
            O000000o(configDb);
            long fetchCutoff = now - O0000O0o.O0000oOO();
            configDb.O0000O0o();
            configDb.O0000OOo();
            Cursor cursor = null;

            try {
               cursor = configDb.O0000oO().rawQuery("select app_id from apps where app_id in (select distinct app_id from raw_events) and config_fetched_time < ? order by failed_config_fetch_time limit 1;", new String[]{String.valueOf(fetchCutoff)});
               if (!cursor.moveToFirst()) {
                  configDb.O000000o.O00000oO().O0000oO().O000000o("No expired configs for apps with pending events");
               } else {
                  expiredAppId = cursor.getString(0);
               }
            } catch (SQLiteException e) {
               configDb.O000000o.O00000oO().O0000o0O().O000000o("Error selecting expired configs", e);
            } finally {
               if (cursor != null) {
                  cursor.close();
               }
            }

            if (!TextUtils.isEmpty(expiredAppId)) {
               O0000Ooo appsDb = this.O00000o0;
               O000000o(appsDb);
               O00o000 app = appsDb.O00000o0(expiredAppId);
               if (app != null) {
                  O000000o(app);
               }
            }
         }
      } finally {
         // Clearing the flag lets O0000ooo() run the queued runnables once the other flags are
         // clear too.
         this.O0000oOo = false;
         this.O0000ooo();
      }
   }

    // Takes the storage lock on google_app_measurement.db in the files dir; a valid lock is reused.
    final boolean O0000Ooo() {
        // Takes a non-blocking lock: null from tryLock means another process holds it, and
        // OverlappingFileLockException means this process already holds one.
        O00000Oo().O0000O0o();
        if (O0000oo0 != null && O0000oo0.isValid()) {
            O00000oO().O0000oO().O000000o("Storage concurrent access okay");
            return true;
        }
        File dbFile = new File(O0000Ooo.O00000o0().getFilesDir(), "google_app_measurement.db");
        try {
            // The channel stays open in O0000oo for the version read and write.
            O0000oo = new RandomAccessFile(dbFile, "rw").getChannel();
            O0000oo0 = O0000oo.tryLock();
            if (O0000oo0 != null) {
                O00000oO().O0000oO().O000000o("Storage concurrent access okay");
                return true;
            }
            O00000oO().O0000o0O().O000000o("Storage concurrent data access panic");
        } catch (FileNotFoundException err) {
            O00000oO().O0000o0O().O000000o("Failed to acquire storage lock", err);
        } catch (IOException err) {
            O00000oO().O0000o0O().O000000o("Failed to access storage lock file", err);
        } catch (OverlappingFileLockException err) {
            O00000oO().O0000oOO().O000000o("Storage lock already acquired", err);
        }
        return false;
    }

    // Whole days of now plus a per-install random offset of 1 to 86400000 ms, drawn once and kept.
    final long O0000o00() {
        long now = O000000o().currentTimeMillis();
        O00ooO prefs = O0000Oo0_3;
        prefs.O0000O0o();
        prefs.O0000OOo();
        long offset = prefs.timeOffset.O000000o();
        if (offset == 0L) {
            offset = 1L + O0000ooO().O0000o0().nextInt(86400000);
            prefs.timeOffset.O000000o(offset);
        }
        // Example: now 172,000,000 with offset 1,000,000 gives 173,000,000 ms, which is day 2.
        // Zero marks an offset not yet drawn, hence the added 1.
        return (now + offset) / 1000L / 60L / 60L / 24L;
    }

    final O0000O0o O0000o0() {
        // Config from the runtime; the runtime must exist.
        Preconditions.checkNotNull(O0000Ooo);
        return O0000Ooo.O0000o();
    }

    final O0O0o0 O0000ooO() {
        // Helper from the runtime used for random values, validation and error reports.
        Preconditions.checkNotNull(O0000Ooo);
        return O0000Ooo.getAppInfo();
    }

    final O00OOo O0000oO0() {
        // Fails fast when setup has not yet created the receiver.
        if (O00000o == null) {
            throw new IllegalStateException("Network broadcast receiver not created");
        }
        return O00000o;
    }

    // Rethrows any throwable unchanged, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        // The cast to T is unchecked and erased, so the throwable is thrown as it is, and the call
        // site can read throw rethrow$(t).
        throw (T) throwable;
    }
}
