package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import server.SentryReceiver;

/**
 * The game's start command (README): starts AppActivity under Robolectric, asks for a camera photo
 * as JS would, plays the camera app with an image it makes, and prints the JS line that reached
 * dealCommand; then makes SentryUtils calls as JS would, and the stand-in Sentry receiver prints the
 * event it gets. Run: mvn -q test -Dtest=GameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameExample {
    @Test
    public void run() throws Exception {
        SentryReceiver receiver = new SentryReceiver(0);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg)
                .applicationInfo.metaData.putString("io.sentry.dsn", receiver.dsn());
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);

        AppActivity.getPhoto(1, 0, 0, 0, "onPhoto");

        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        System.out.println("camera asked to write " + output);
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.MAGENTA);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

        for (ShadowLog.LogItem js : ShadowLog.getLogsForTag("Cocos2dxJS")) {
            System.out.println("JS: " + js.msg);
        }

        SentryUtils.setUserBaseInfo("player-1", "Player One");
        SentryUtils.addUserOtherInfo("level", "12", true);
        SentryUtils.setTagInfo("scene", "lobby", true);
        SentryUtils.setExtraInfo("roomId", "4711", true);
        SentryUtils.addBreadcrumbWithData("enter room", "{\"roomId\":4711}", "navigation");
        SentryUtils.jsError("TypeError: x is undefined", "at lobby.js:12");
        receiver.awaitEvent(1, 10000);
        receiver.close();
    }
}
