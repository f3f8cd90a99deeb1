package com.google.android.gms.measurement.internal;
import android.content.Context;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton. Components are reached through O000000o(ooooooo), which throws unless
 * the component exists and reports itself initialized.
 */
public final class O0O0OO implements O00o0O00 {
    private static volatile O0O0OO O00oOoOo;
    private O00OOo O00000o;
    private O0000Ooo O00000o0;
    private O00oooo O00000oO;
    private O0OO00o O00000oo;
    private O00oO O0000OOo_3;
    private O00ooO O0000Oo0_3;
    private O00Oo0oO O0000OoO;
    private int O0000o;
    private boolean O0000o0;
    long O0000o0O;
    private List O0000o0o_2;
    private boolean O0000oO;
    private int O0000oO0;
    private boolean O0000oOO;
    private boolean O0000oOo;
    private FileChannel O0000oo;
    private FileLock O0000oo0;
    private List O0000ooO;
    private List O0000ooo;
    private O00oOO00 O000O00o;
    private String O000O0OO;
    private boolean O0000o00 = false;
    private final O0O0o00 O000O0Oo = new O0O0O0o(this);
    private final O00Ooo0o O0000Ooo;
    private long O00oOooO;
    private final O0O00oO O0000Oo;
    private final O0O0OOo O0000O0o_3;
    private final O00OOOo O00000Oo_4;
    private final O00OoOO O000000o;
    private final Map O00oOooo;

    /**
     * Only settings, filter, executor and clockInstance are set here. The other component fields
     * stay null until O000000o(O0O0OO, O0O0OOO) assigns them.
     */
    O0O0OO(O0O0OOO config, O00Ooo0o runtime) {
        com.google.android.gms.common.internal.O0000o0o.O000000o(config);
        this.O0000Ooo = O00Ooo0o.O000000o(config.O000000o, null, null);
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

        this.O00000Oo().O00000Oo(new O0O000o(this, config));
    }

    static O00Ooo0o O000000o(O0O0OO mm) {
        return mm.O0000Ooo;
    }

    public static O0O0OO O000000o(Context context) {
        com.google.android.gms.common.internal.O0000o0o.O000000o(context);
        com.google.android.gms.common.internal.O0000o0o.O000000o(context.getApplicationContext());
        // Double-checked locking: the volatile field means a thread skipping the lock never sees a
        // partly built instance. Once an instance exists, later contexts are ignored.
        if (O00oOoOo == null) {
            synchronized (O0O0OO.class) {
                if (O00oOoOo == null) {
                    O0O0OOO config = new O0O0OOO(context);
                    com.google.android.gms.common.internal.O0000o0o.O000000o(config);
                    O0O0OOO config2 = config;
                    O00oOoOo = new O0O0OO(config2, null);
                }
            }
        }
        return O00oOoOo;
    }

    /**
     * A null argument means the component was never constructed, and false from O0000Oo() means it
     * was constructed but not initialized. Both cases throw IllegalStateException.
     */
    private static final ooooooo O000000o(ooooooo uploadComponent) {
        if (uploadComponent == null) {
            throw new IllegalStateException("Upload Component not created");
        }
        if (!uploadComponent.O0000Oo()) {
            String name = String.valueOf(uploadComponent.getClass());
            String message = "Component not initialized: ".concat(String.valueOf(name));
            throw new IllegalStateException(message);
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
        O0000Ooo db = this.O00000o0;
        O000000o(db);
        O0O0Ooo existing = db.O00000oo(eventBuilder.O0000Ooo(), scope);

        O0O0Ooo updated;
        // With no stored row or a null stored value, the total restarts at delta. Otherwise the
        // stored value must be a Long or the cast throws. Example: stored 5000 and delta 1200 give
        // 6200.
        if (existing == null || existing.O00000oO == null) {
            updated = new O0O0Ooo(eventBuilder.O0000Ooo(), "auto", scope, O000000o().O000000o(), delta);
        } else {
            updated = new O0O0Ooo(eventBuilder.O0000Ooo(), "auto", scope, O000000o().O000000o(), ((Long) existing.O00000oO).longValue() + delta);
        }
        O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OooOo propBuilder = O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00Oooo0.O0000oo();
        propBuilder.O000000o(scope);
        propBuilder.O00000Oo(O000000o().O000000o());
        propBuilder.O000000o(((Long) updated.O00000oO).longValue());
        O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00Oooo0 prop = (O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00Oooo0) propBuilder.O0000Oo0();
        // Replacing at the found index keeps one property per scope in the event. Appending
        // happens only when none is present.
        int index = O0O0OOo.O000000o(eventBuilder, scope);
        if (index >= 0) {
            eventBuilder.O000000o(index, prop);
        } else {
            eventBuilder.O000000o(prop);
        }
        // Only a positive delta is stored and logged. Zero or negative still writes the computed
        // total into the event but leaves storage unchanged.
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
            O00O0oo0 logger = O00000oO();
            logger.O0000oO().O000000o("Updated engagement user property. scope, value", scopeLabel, updated.O00000oO);
        }
    }

    static final void O000000o(O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OooOO builder, int code, String name) {
        List list = builder.O0000o0o();
        // An event that already carries _err keeps its first code and name, so later calls add
        // nothing.
        int j = 0;
        while (true) {
            if (j >= list.size()) {
                break;
            }
            if ("_err".equals(((O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0O) list.get(j)).O0000oO0())) {
                return;
            }
            j++;
        }
        O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0o codeBuilder = O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0O.O00oOooO();
        codeBuilder.O000000o("_err");
        codeBuilder.O000000o(((long) code));
        O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0O codeEvent = (O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0O) codeBuilder.O0000Oo0();
        O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0o nameBuilder = O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0O.O00oOooO();
        nameBuilder.O000000o("_ev");
        nameBuilder.O00000Oo(name);
        O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0O nameEvent = (O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0O) nameBuilder.O0000Oo0();
        builder.O000000o(codeEvent);
        builder.O000000o(nameEvent);
    }

    static final void O000000o(O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OooOO builder, String name) {
        List list = builder.O0000o0o();
        // Only the first parameter with this name is removed. A null name throws
        // NullPointerException.
        for (int i = 0; i < list.size(); i++) {
            if (name.equals(((O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0O) list.get(i)).O0000oO0())) {
                builder.O000000o(i);
                return;
            }
        }
    }

    static void O000000o(O0O0OO mm, O0O0OOO config) {
        O00Ooo00 clock2 = mm.O00000Oo();
        clock2.O0000O0o();

        mm.O0000OoO = new O00Oo0oO(mm);

        // Each component here is constructed and initialized with O0000Oo0() before it is stored,
        // so these fields never hold an uninitialized instance.
        O0000Ooo database1 = new O0000Ooo(mm);
        database1.O0000Oo0();
        mm.O00000o0 = database1;

        O0000O0o configStore = mm.O0000o0();
        O00OoOO clock1 = mm.O000000o;
        com.google.android.gms.common.internal.O0000o0o.O000000o(clock1);
        configStore.O000000o((O00000oo) clock1);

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

        // This component is stored without an O0000Oo0() call.
        mm.O00000o = new O00OOo(mm);

        // A count mismatch is only logged. Setup still finishes and O0000o00 becomes true.
        if (mm.O0000o != mm.O0000oO0) {
            O00O0oo0 loggerObj = mm.O00000oO();
            loggerObj.O0000o0O().O000000o("Not all upload components initialized", Integer.valueOf(mm.O0000o), Integer.valueOf(mm.O0000oO0));
        }

        mm.O0000o00 = true;
    }

    // When the screen class of event matches the previous screen class of other, adds the
    // engagement time of event to other and flags event with _fr
    private final boolean O000000o(O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OooOO event,
            O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OooOO other) {
        // Callers must pass an _e event, and this is checked before any parameter lookup.
        boolean valid = "_e".equals(event.O0000o0O());
        com.google.android.gms.common.internal.O0000o0o.O000000o(valid);
        O0O0OOo filter = this.O0000O0o_3;
        O000000o(filter);
        O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0O sc = O0O0OOo.O000000o((O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00Oo0oo) event.O0000Oo0(), "_sc");
        String value = sc == null ? null : sc.O0000oO();

        O0O0OOo filter2 = this.O0000O0o_3;
        O000000o(filter2);
        O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0O pc = O0O0OOo.O000000o((O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00Oo0oo) other.O0000Oo0(), "_pc");
        String otherValue = pc != null ? pc.O0000oO() : null;

        // A missing _sc on event never matches, even when other also lacks _pc, because otherValue
        // must be non-null.
        if (otherValue != null && otherValue.equals(value)) {
            boolean valid2 = "_e".equals(event.O0000o0O());
            com.google.android.gms.common.internal.O0000o0o.O000000o(valid2);
            O0O0OOo filter3 = this.O0000O0o_3;
            O000000o(filter3);
            O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0O et = O0O0OOo.O000000o((O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00Oo0oo) event.O0000Oo0(), "_et");
            // The method returns true whenever the screen classes match, even when event's _et is
            // missing or not positive and nothing changes.
            if (et != null && et.O0000oo() && et.O0000o() > 0L) {
                long etValue = et.O0000o();
                O0O0OOo filter4 = this.O0000O0o_3;
                O000000o(filter4);
                O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00OoO0O etOther = O0O0OOo.O000000o((O00000Oo.O00000Oo.O000000o.O00000o.O00000oO.O0000OOo.O00Oo0oo) other.O0000Oo0(), "_et");
                long merged = etValue;
                // A non-positive _et on other is ignored rather than added. Example: event _et
                // 3000 and other _et 2000 set other's _et to 5000 and mark event with _fr 1.
                if (etOther != null && etOther.O0000o() > 0L) {
                    merged += etOther.O0000o();
                }

                O0O0OOo filter5 = this.O0000O0o_3;
                O000000o(filter5);
                O0O0OOo.O000000o(other, "_et", Long.valueOf(merged));

                O0O0OOo filter6 = this.O0000O0o_3;
                O000000o(filter6);
                O0O0OOo.O000000o(event, "_fr", Long.valueOf(1L));
            }
            return true;
        }
        return false;
    }
}
