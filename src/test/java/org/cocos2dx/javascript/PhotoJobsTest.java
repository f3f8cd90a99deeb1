/*
 * Drives AppActivity's static getPhoto entry under Robolectric while the test plays the outside
 * apps. Each test calls getPhoto, then answer() takes the activity that was started for a result,
 * writes a PNG into its EXTRA_OUTPUT URI when asked, and sends the result back. The outcome is
 * read from the log lines under the "Cocos2dxJS" tag, which assertCallback splits into a Base64
 * JPEG and a path. setUp registers the media stub, resets FileProvider's cached roots, builds a
 * new activity with all three permissions granted, and clears the log.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import device.MediaStoreProvider;

/** The photo jobs, started from JS's static entry on AppActivity, with the test playing the camera, gallery and crop apps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoJobsTest {
    /**
     * The permission test expects getPhoto to request these three permissions in this order; setUp
     * grants all three and that test denies them.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * A new activity is built by setUp for every test; the tests read its started intents,
     * broadcasts and permission requests through its shadow.
     */
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        // Registered before the activity is built, so gallery inserts and crop outputs with the
        // "media" authority reach the stub provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // FileProvider keeps its roots per process, and each test has its own files folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static map, so reflection is needed to reach it; get(null) reads the
        // static value, and clearing it makes FileProvider build its roots again from this test's
        // folders.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        // Drops the log lines written while the activity was set up, so jsLines holds only what
        // the test's getPhoto call produced; assertCallback requires exactly one line.
        ShadowLog.clear();
    }

    /**
     * A solid-colour ARGB_8888 bitmap lets the callback's image be checked by its size and its
     * centre pixel alone.
     */
    static Bitmap image(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * PNG at quality 100 is lossless, so any loss seen later comes from the app's own JPEG
     * encoding; the content resolver sends the bytes to FileProvider or to the media stub,
     * depending on the URI's authority.
     */
    private void write(Uri uri, Bitmap bitmap) throws Exception {
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Plays the app behind the next started activity: writes the image into its EXTRA_OUTPUT and answers. */
    private Intent answer(Bitmap written, int resultCode, Intent result) throws Exception {
        // Each call takes the next intent that was started for a result, so a second call after
        // the camera returns the crop request. When written is null nothing is written, which is
        // the gallery case, where the picked URI travels in the result Intent instead.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no activity started", started);
        if (written != null) {
            write(started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class), written);
        }
        shadowOf(activity).receiveResult(started.intent, resultCode, result);
        return started.intent;
    }

    /**
     * With no RELATIVE_PATH the stub puts the row's file under Pictures in the external files
     * folder as picked.jpg; PNG bytes are then written into it, and the returned URI is
     * EXTERNAL_CONTENT_URI with the row id appended.
     */
    private Uri galleryImage(Bitmap bitmap) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "picked");
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        write(uri, bitmap);
        return uri;
    }

    private static List<ShadowLog.LogItem> jsLines() {
        return ShadowLog.getLogsForTag("Cocos2dxJS");
    }

    /** Checks the one JS line: callback name, a JPEG of the given size and colour, and the path. */
    private static byte[] assertCallback(String callback, int width, int height, int color, String path) {
        assertEquals(1, jsLines().size());
        String js = jsLines().get(0).msg;
        assertTrue(js, js.startsWith(callback + "(\""));
        // The line has the form cb("<arg0>", "<arg1>") followed by more text: the substring skips
        // the callback name plus the two characters ( and ", drops the closing quote and the two
        // characters after it, and the split on ", " separates the two arguments.
        String[] args = js.substring(callback.length() + 2, js.length() - 3).split("\", \"");
        // The first argument is URL-encoded Base64, so Uri.decode has to run before Base64.decode.
        byte[] jpeg = Base64.decode(Uri.decode(args[0]), Base64.DEFAULT);
        // 0xFF 0xD8 is the JPEG start-of-image marker, which shows the app re-encoded the test's
        // PNG as JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        Bitmap decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(width, decoded.getWidth());
        assertEquals(height, decoded.getHeight());
        // JPEG is lossy, so the centre pixel only has to fall within 8 of the expected colour on
        // each channel.
        int pixel = decoded.getPixel(width / 2, height / 2);
        assertTrue(Math.abs(Color.red(pixel) - Color.red(color)) < 8 && Math.abs(Color.green(pixel) - Color.green(color)) < 8
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 8);
        assertEquals(path, args[1]);
        return jpeg;
    }

    @Test
    public void cameraPhotoReachesJs() throws Exception {
        // Source 1 opens the camera. Width and height of 0 leave out the crop step, which the crop
        // tests add by passing sizes; the fourth argument 0 leaves recompression off.
        AppActivity.getPhoto(1, 0, 0, 0, "cb");
        Intent camera = answer(image(40, 30, Color.RED), Activity.RESULT_OK, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        assertEquals("org.cocos2dx.javascript.provider", output.getAuthority());
        // FileProvider URI paths begin with /external_files, and the rest of the path lies under
        // getExternalFilesDir, so removing that prefix gives the file the camera was told to
        // write.
        String path = new File(activity.getExternalFilesDir(null), output.getPath().substring("/external_files".length())).getPath();
        assertTrue(new File(path).exists());
        // The first broadcast asks the media scanner to scan that same file.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(new File(path)), scan.getData());
        assertCallback("cb", 40, 30, Color.RED, path);
    }

    @Test
    public void cameraPhotoCroppedToWidthAndHeight() throws Exception {
        AppActivity.getPhoto(1, 64, 48, 0, "cb");
        Intent camera = answer(image(40, 30, Color.RED), Activity.RESULT_OK, null);
        // The crop app writes a blue 64×48 image, so the callback must report this image and not
        // the red camera photo.
        Intent crop = answer(image(64, 48, Color.BLUE), Activity.RESULT_OK, null);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop's input is the camera's output URI.
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class), crop.getData());
        assertEquals(64, crop.getIntExtra("outputX", 0));
        assertEquals(48, crop.getIntExtra("outputY", 0));
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        // The crop writes into a media row, so the expected path is whatever FileUtil resolves for
        // that row's URI.
        assertEquals("media", output.getAuthority());
        assertCallback("cb", 64, 48, Color.BLUE, FileUtil.getFilePathByUri(activity, output));
    }

    @Test
    public void galleryPhotoReachesJs() throws Exception {
        AppActivity.getPhoto(2, 0, 0, 0, "cb");
        Uri picked = galleryImage(image(20, 20, Color.GREEN));
        // The gallery writes nothing: its answer carries the picked row's URI as the result
        // Intent's data.
        Intent gallery = answer(null, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        assertCallback("cb", 20, 20, Color.GREEN, FileUtil.getFilePathByUri(activity, picked));
    }

    @Test
    public void galleryPhotoCroppedToWidthAndHeight() throws Exception {
        AppActivity.getPhoto(2, 32, 32, 0, "cb");
        Uri picked = galleryImage(image(20, 20, Color.GREEN));
        answer(null, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = answer(image(32, 32, Color.YELLOW), Activity.RESULT_OK, null);
        // After a gallery pick, the crop works on the picked URI itself.
        assertEquals(picked, crop.getData());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        assertCallback("cb", 32, 32, Color.YELLOW, FileUtil.getFilePathByUri(activity, output));
    }

    @Test
    public void missingPermissionIsRequestedThenSourceOpensOrSettingsOnDenial() {
        // With all three permissions denied, getPhoto requests them instead of opening the source:
        // code 10001 for the camera and 10002 for the gallery.
        shadowOf(activity.getApplication()).denyPermissions(PERMISSIONS);
        AppActivity.getPhoto(1, 0, 0, 0, "cb");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(10001, request.requestCode);
        assertEquals(List.of(PERMISSIONS), List.of(request.requestedPermissions));
        // Only the system's permission screen opens, not the camera.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // PERMISSION_GRANTED is 0, so this array grants all three permissions, and the camera
        // opens next.
        activity.onRequestPermissionsResult(10001, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, 0, 0});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        AppActivity.getPhoto(2, 0, 0, 0, "cb");
        assertEquals(10002, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Discards the permission screen that this second request queued.
        shadowOf(activity).getNextStartedActivityForResult();
        // A single denied answer leads to this app's details page in the system settings instead
        // of the gallery.
        activity.onRequestPermissionsResult(10002, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), settings.getData());
    }

    @Test
    public void largeJpegIsReencodedAtQuality20WhenCompressIsSet() throws Exception {
        // Seeded random noise compresses badly, so a full-quality JPEG of it is larger than 1 MiB,
        // and the run is the same every time.
        Bitmap noise = image(1000, 1000, Color.BLACK);
        Random random = new Random(1);
        int[] pixels = new int[1000 * 1000];
        for (int i = 0; i < pixels.length; i++) {
            // The OR sets alpha to 0xFF, which makes every pixel opaque with random RGB.
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        noise.setPixels(pixels, 0, 1000, 0, 0, 1000, 1000);
        ByteArrayOutputStream full = new ByteArrayOutputStream();
        noise.compress(Bitmap.CompressFormat.JPEG, 100, full);
        assertTrue(full.size() > 1024 * 1024);

        // A fourth argument of 1 turns recompression on for a large photo.
        AppActivity.getPhoto(1, 0, 0, 1, "cb");
        answer(noise, Activity.RESULT_OK, null);
        String js = jsLines().get(0).msg;
        // The first argument starts at index 4, right after cb(", and ends at the next quote.
        byte[] jpeg = Base64.decode(Uri.decode(js.substring(4, js.indexOf('"', 4))), Base64.DEFAULT);
        ByteArrayOutputStream low = new ByteArrayOutputStream();
        noise.compress(Bitmap.CompressFormat.JPEG, 20, low);
        // Equal lengths show the app re-encoded the image at quality 20; this depends on the
        // lossless PNG decoding back to the same pixels.
        assertEquals(low.size(), jpeg.length);
    }

    @Test
    public void cancelledResultCallsNoJs() throws Exception {
        AppActivity.getPhoto(1, 0, 0, 0, "cb");
        answer(image(10, 10, Color.RED), Activity.RESULT_CANCELED, null);
        // A cancelled camera result must leave the log empty.
        assertEquals(0, jsLines().size());
    }

    @Test
    public void nullCallbackCallsChangeHeadCallback() throws Exception {
        // Without a callback name the app falls back to cc.vv.utils.changeHeadCallback.
        AppActivity.getPhoto(1, 0, 0, 0, null);
        answer(image(10, 10, Color.RED), Activity.RESULT_OK, null);
        assertTrue(jsLines().get(0).msg.startsWith("cc.vv.utils.changeHeadCallback(\""));
    }
}
