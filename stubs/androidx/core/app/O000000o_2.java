// Stand-in for androidx.core's ActivityCompat, under the names the game calls: requesting
// permissions and asking whether to show the rationale for one.
package androidx.core.app;

import android.app.Activity;

public class O000000o_2 {
    public static void O000000o(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean O000000o(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
