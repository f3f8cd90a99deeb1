package com.google.android.gms.measurement.internal;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Install Referrer reporter: the Play Store's referrer service is bound from the first-open path of O0O0OO. */
final class O00Oo0oO {
    final O00Ooo0o O000000o;

    O00Oo0oO(O0O0OO owner) {
        O000000o = O0O0OO.O000000o(owner);
    }

    /** Available when the Play Store is installed at version 8.3.73 (code 80837300) or later. */
    final boolean O000000o() {
        try {
            PackageInfo info = com.google.android.gms.common.wrappers.Wrappers.packageManager(O000000o.O00000o0())
                    .getPackageInfo("com.android.vending", PackageManager.GET_META_DATA);
            return info != null && info.versionCode >= 80837300;
        } catch (PackageManager.NameNotFoundException e) {
            O000000o.O00000oO().O0000oO().O000000o("Play Store not found, Install Referrer unavailable");
            return false;
        }
    }
}
