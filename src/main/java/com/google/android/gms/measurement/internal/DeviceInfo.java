package com.google.android.gms.measurement.internal;

import android.content.Context;
import android.os.UserManager;
import java.util.Calendar;
import java.util.Locale;

/** Device and environment facts for the bundle metadata: time-zone offset, locale, account restrictions. */
final class DeviceInfo {
    private static final long ACCOUNT_CHECK_INTERVAL_MS = 24L * 60 * 60 * 1000;
    private final O00Ooo0o runtime;
    private boolean loaded;
    private long zoneOffsetMinutes;
    private String locale;
    private boolean accountRestricted;
    private long accountCheckTime;

    DeviceInfo(O00Ooo0o runtime) {
        this.runtime = runtime;
    }

    /** Takes the snapshot of time zone and locale once. */
    void O0000Oo() {
        if (!loaded) {
            O0000o();
        }
    }

    /** Takes a new snapshot (time zone or locale may have changed since the last one). */
    void O0000o() {
        Calendar calendar = Calendar.getInstance();
        zoneOffsetMinutes = (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 60000L;
        Locale current = Locale.getDefault();
        locale = current.getLanguage().toLowerCase(Locale.ENGLISH) + "-" + current.getCountry().toLowerCase(Locale.ENGLISH);
        loaded = true;
    }

    /** Offset of the device time zone from UTC, in minutes. */
    long O0000o0O() {
        O0000Oo();
        return zoneOffsetMinutes;
    }

    /** Locale as "language-country", e.g. "en-us". */
    String O0000o0o() {
        O0000Oo();
        return locale;
    }

    /**
     * True when the device user's accounts are managed (supervised or administered: accounts may not be
     * changed), which turns ad personalization off. Checked at most once a day.
     */
    boolean O0000oO0() {
        long now = runtime.O000000o().currentTimeMillis();
        if (accountCheckTime == 0L || Math.abs(now - accountCheckTime) > ACCOUNT_CHECK_INTERVAL_MS) {
            UserManager users = (UserManager) runtime.O00000o0().getSystemService(Context.USER_SERVICE);
            accountRestricted = users != null && users.hasUserRestriction(UserManager.DISALLOW_MODIFY_ACCOUNTS);
            accountCheckTime = now;
            runtime.O00000oO().O0000oO().O000000o("Account restriction checked", accountRestricted);
        }
        return accountRestricted;
    }

    /** Time (ms) of the last account check. */
    long O0000o0() {
        return accountCheckTime;
    }
}
