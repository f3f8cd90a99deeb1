package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import io.sentry.core.Sentry;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The game's launcher activity. JS reaches Java only through static methods, so the PhotoUtil of
 * the running activity is kept in a static field and reached through getPhoto.
 */
public class AppActivity extends Cocos2dxActivity {
    private static PhotoUtil photoUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoUtil = new PhotoUtil(this);
        initSentry();
    }

    /**
     * Starts Sentry once per process with the DSN of the manifest meta-data "io.sentry.dsn".
     */
    private void initSentry() {
        if (Sentry.isEnabled()) {
            return;
        }
        try {
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            String dsn = metaData == null ? null : metaData.getString("io.sentry.dsn");
            if (dsn == null) {
                Log.w("AppActivity", "no io.sentry.dsn, Sentry stays off");
                return;
            }
            Sentry.init(options -> options.setDsn(dsn));
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("AppActivity", "Sentry not started", e);
        }
    }

    /**
     * Called from JS on the GL thread; the photo flow starts activities, so it runs on the UI thread.
     */
    public static void getPhoto(final int photo, final int width, final int height, final int compress, final String callBack) {
        ((AppActivity) getContext()).runOnUiThread(() -> photoUtil.getPhoto(photo, width, height, compress, callBack));
    }

    /**
     * Hands a JS statement to the engine, which evaluates it on its GL thread.
     */
    public static void dealCommand(final String js) {
        ((Cocos2dxActivity) getContext()).runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(js));
    }

    /**
     * The details screen of this app in the system Settings, where the user can grant permissions.
     */
    public static Intent getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        photoUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        photoUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
