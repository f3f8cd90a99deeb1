// Stand-in for Google Play services' common library: a wrapper over the app's PackageManager.
package com.google.android.gms.common.O0000o0O;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class O00000Oo {
    final Context O000000o;

    O00000Oo(Context context) {
        O000000o = context;
    }

    /** getApplicationInfo(packageName, flags). */
    public ApplicationInfo O000000o(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return O000000o.getPackageManager().getApplicationInfo(packageName, flags);
    }

    /** getPackageInfo(packageName, flags). */
    public PackageInfo O00000Oo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return O000000o.getPackageManager().getPackageInfo(packageName, flags);
    }
}
