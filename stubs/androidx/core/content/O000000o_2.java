// Stand-in for androidx.core's ContextCompat, under the name the game calls: a permission check.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class O000000o_2 {
    public static int O000000o(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
