/*
 * Takes a photo with the camera or picks one from the gallery, can crop it to a square of the
 * requested size, and hands the image to a JavaScript function as URL-encoded base64 JPEG plus a
 * file path. getPhoto stores the size, compression flag and callback name in fields, then
 * initPermission either asks for permissions or starts the camera or gallery activity. The host
 * activity must forward its permission and activity results here, and the request codes decide
 * which step runs next. The camera and crop steps depend on the file and URI fields set just
 * before each activity is launched.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class PhotoUtil {
    private static final String TAG = "PhotoUtil";
    /**
     * Request codes for startActivityForResult; onActivityResult switches on these values to pick
     * the next step, so they must not clash with other codes the host activity forwards here.
     */
    private static final int Activity_Camera = 20001;
    private static final int Activity_Gallery = 20002;
    private static final int Activity_Crop = 20003;
    private final AppActivity app;
    /**
     * Set by createOriImageFile just before the camera starts and read again when the camera
     * result arrives, so it carries the target file across the two calls.
     */
    private static String imgPathOri;
    /**
     * Set only by createCropImageFile, which runs below Q; on Q and above it keeps an earlier
     * value or stays null and is only logged.
     */
    private static String imgPathCrop;
    private Uri imgUriOri;
    private Uri imgUriCrop;
    /**
     * If either dimension is 0, cropping is skipped and the original image is sent as it is.
     */
    private int photoWidth = 0;
    private int photoHeight = 0;
    /**
     * A value above 0 allows the quality-20 re-encode in imageToBase64 for output over 1 MiB.
     */
    private int compressSize = 0;
    /**
     * Name of the JavaScript function that receives the result; null falls back to
     * cc.vv.utils.changeHeadCallback.
     */
    private String callBack = null;

    public PhotoUtil(AppActivity appActivity) {
        this.app = appActivity;
    }


    /**
     * photo picks the source: 1 is the camera, 2 is the gallery; the other arguments are stored
     * before any permission prompt because the flow may resume later from
     * onRequestPermissionsResult.
     */
    public void getPhoto(int photo, int width, int height, int compress, String callBack) {

        photoWidth = width;
        photoHeight = height;
        compressSize = compress;
        this.callBack = callBack;


        initPermission(photo);
    }

    private void initPermission(int photoSel) {

        String[] permissionArr = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // 10001 marks the camera request and 10002 the gallery request; onRequestPermissionsResult
        // matches these same values to resume the right action.
        int permissionflag = 10000 + 1;
        boolean permissionIsLack = false;
        if (2 == photoSel) {
            permissionArr = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            permissionflag = 10000 + 2;
        }

        // Only CAMERA (for source 1) and READ_EXTERNAL_STORAGE decide whether to ask;
        // WRITE_EXTERNAL_STORAGE is requested along with them but is never checked here.
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(Cocos2dxActivity.getContext(), Manifest.permission.CAMERA)) {
            if (1 == photoSel) {
                permissionIsLack = true;
            }
        }

        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(Cocos2dxActivity.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissionIsLack = true;
        }

        // When a permission is missing nothing is launched now; onRequestPermissionsResult opens
        // the camera or gallery if the first requested permission is granted.
        if (permissionIsLack) {
            ActivityCompat.requestPermissions(app, permissionArr, permissionflag);
        } else if (1 == photoSel) {
            openCamera();
        } else if (2 == photoSel) {
            openGallery();
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imageFileOri = null;
        try {
            // If the file cannot be created the exception is only printed and imageFileOri stays
            // null, so no camera starts and no callback follows.
            imageFileOri = createOriImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (imageFileOri != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                imgUriOri = Uri.fromFile(imageFileOri);
            } else {
                imgUriOri = FileProvider.getUriForFile(Cocos2dxActivity.getContext(), Cocos2dxHelper.getPackageName() + ".provider", imageFileOri);
            }

            // The grant flags let the camera app write the full image to imgUriOri via
            // EXTRA_OUTPUT, so the result intent carries no image and the file is read later
            // through imgPathOri and imgUriOri.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUriOri);
            app.startActivityForResult(intent, Activity_Camera);
            Log.i(TAG, "openCamera_imgPathOri:" + imgPathOri);
            Log.i(TAG, "openCamera_imgUriOri:" + imgUriOri.toString());
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // From KitKat on the action becomes ACTION_OPEN_DOCUMENT while keeping the data and type
        // set above; the chosen URI returns through intent.getData().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        } else {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        }
        app.startActivityForResult(intent, Activity_Gallery);
    }

    private File createOriImageFile() throws IOException {
        // The timestamp only forms the name prefix; createTempFile appends a unique part, so two
        // calls within the same second still get distinct files.
        String imageName = "HomePic_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // If mkdirs fails it is only logged; createTempFile then throws IOException, which
        // openCamera catches.
        File oriFileDir = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/OriPicture");
        if (!oriFileDir.exists()) {
            boolean isMkdirSuccess = oriFileDir.mkdirs();
            if (!isMkdirSuccess) {
                Log.v(TAG, "mkdirs fail: " + imageName);
            }
        }
        File imageFile = File.createTempFile(
                imageName,  /* prefix */
                ".png",         /* suffix */
                oriFileDir      /* directory */
        );

        // Stored in the static field so the camera result can scan and read this file.
        imgPathOri = imageFile.getAbsolutePath();

        return imageFile;
    }

    private File createCropImageFile() {
        try {
            String imageName = "HomePic_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            // Crop output below Q goes to the external cache dir; any exception makes this return
            // null, and cropPhoto then stops without starting the crop.
            File cropFileDir = new File(app.getExternalCacheDir().getAbsolutePath() + "/CropPicture");
            if (!cropFileDir.exists()) {
                boolean isMkdirSuccess = cropFileDir.mkdirs();
                if (!isMkdirSuccess) {
                    Log.v(TAG, "mkdirs fail: " + imageName);
                }
            }
            File imageFile = File.createTempFile(
                    imageName,  /* prefix */
                    ".png",         /* suffix */
                    cropFileDir      /* directory */
            );

            imgPathCrop = imageFile.getAbsolutePath();

            return imageFile;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Used from Q on: inserts a MediaStore image row and returns its content URI for the crop app
     * to write to, or null if the insert fails.
     */
    private Uri createCropImageFileAbove29() {
        try {
            String imageName = "HomePic_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imageName);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                //保存图片的路径
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/signImage");
            } else {
                contentValues.put(MediaStore.Images.Media.DATA, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
            }
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/JPEG");

            return Cocos2dxActivity.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } catch (Exception e) {
            return null;
        }
    }

    private void cropPhoto(Uri uri) {
        // The crop target depends on the API level; if it cannot be created the method returns and
        // the flow ends with no callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imgUriCrop = createCropImageFileAbove29();
            if (imgUriCrop == null) {
                return;
            }
        } else {
            File cropFile = createCropImageFile();
            if (cropFile == null) {
                return;
            }
            imgUriCrop = Uri.fromFile(cropFile);
        }

        // The crop is fixed to a 1:1 aspect with output size from getPhoto; for example
        // getPhoto(1, 200, 200, 0, cb) asks for a 200x200 square, and return-data false makes the
        // crop app write to imgUriCrop instead of returning a bitmap.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", photoWidth);
        intent.putExtra("outputY", photoHeight);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUriCrop);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        app.startActivityForResult(intent, Activity_Crop);
        Log.i(TAG, "cropPhoto_imgPathCrop:" + imgPathCrop);
        Log.i(TAG, "cropPhoto_imgUriCrop:" + imgUriCrop.toString());
    }

    /**
     * Any result other than RESULT_OK, including a cancel, is only logged and the JavaScript
     * callback is never called.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Activity_Camera: {
                    // Broadcasts a media scan so the new camera file becomes visible to the
                    // gallery before it is processed.
                    addPicToGallery(imgPathOri);

                    // With both dimensions set the image goes to cropPhoto and the final result
                    // comes back later as Activity_Crop; otherwise dealPhoto sends the original at
                    // once.
                    if (photoWidth != 0 && photoHeight != 0) {
                        cropPhoto(imgUriOri);
                    } else {
                        dealPhoto(imgPathOri, imgUriOri);
                    }

                    Log.i(TAG, "openCameraResult_imgPathOri:" + imgPathOri);
                    Log.i(TAG, "openCameraResult_imgUriOri:" + imgUriOri.toString());
                }
                break;
                case Activity_Gallery: {
                    if (intent == null) {
                        return;
                    }
                    Uri imgUriSel = intent.getData();
                    // From N on the picked URI is resolved to a path first and a null path ends
                    // the flow; below N cropping uses the picked URI directly and the path is
                    // resolved only for the uncropped case.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        String path = FileUtil.getFilePathByUri(Cocos2dxActivity.getContext(), imgUriSel);
                        if (path == null) {
                            return;
                        }
                        Log.i(TAG, "change photo info : width = " + photoWidth + "height = " + photoHeight);
                        Log.i(TAG, "path = " + path);
                        Log.i(TAG, "uri = " + imgUriSel);
                        if (photoWidth != 0 && photoHeight != 0) {
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                cropPhoto(imgUriSel);
                            } else {
                                // Between N and Q the crop app receives a FileProvider URI built
                                // from the resolved path rather than the picked URI.
                                cropPhoto(FileProvider.getUriForFile(Cocos2dxActivity.getContext(), Cocos2dxHelper.getPackageName() + ".provider", new File(path)));
                            }
                        } else {
                            dealPhoto(path, imgUriSel);
                        }
                    } else {
                        if (photoWidth != 0 && photoHeight != 0) {
                            cropPhoto(imgUriSel);
                        } else {
                            String path = FileUtil.getFilePathByUri(Cocos2dxActivity.getContext(), imgUriSel);
                            if (path == null) {
                                return;
                            }
                            dealPhoto(path, imgUriSel);
                        }
                    }
                    Log.i(TAG, "openGalleryResult_imgUriSel:" + imgUriSel);
                }
                break;
                case Activity_Crop: {
                    Log.i(TAG, "cropPhotoResult_imgPathCrop:" + imgPathCrop);
                    Log.i(TAG, "cropPhotoResult_imgUriCrop:" + imgUriCrop.toString());

                    // A null path ends the flow with no callback. JS receives this imgPath: the
                    // imgPathCrop field is set only below Q.
                    String imgPath = FileUtil.getFilePathByUri(Cocos2dxActivity.getContext(), imgUriCrop);
                    if (imgPath == null) {
                        return;
                    }
                    String imgCode = imageToBase64(imgPath, imgUriCrop);
                    if (imgCode != null) {
                        // Uri.encode percent-escapes base64 characters such as +, / and = and the
                        // line breaks that Base64.DEFAULT inserts, so the text can sit inside the
                        // double-quoted script argument.
                        imgCode = Uri.encode(imgCode);
                        app.revokeUriPermission(imgUriCrop, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Log.i(TAG, "cropPhotoResult_imgCode:" + imgCode);

                        StringBuilder strEval = new StringBuilder();
                        if (callBack == null) {
                            strEval.append("cc.vv.utils.changeHeadCallback(\"");
                        } else {
                            strEval.append(callBack).append("(\"");
                        }
                        // The script has the form cb("<encoded base64>", "<path>"); for example
                        // callBack "onPic" yields onPic("...", "...");
                        strEval.append(imgCode).append("\", \"").append(imgPath).append("\");");
                        AppActivity.dealCommand(strEval.toString());
                    } else {
                        Log.i(TAG, "cropPhotoResult_imageToBase64 fail");
                    }
                }
                break;
            }
        } else {
            Log.v(TAG, "request activity fail, result code = " + resultCode);
        }
    }

    /**
     * Only grantResults[0] decides success: CAMERA for request 10001 and WRITE_EXTERNAL_STORAGE
     * for request 10002.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 10000 + 1: {
                    openCamera();
                }
                break;
                case 10000 + 2: {
                    openGallery();
                }
            }
        } else {
            Log.v(TAG, "request permission fail, request code = " + requestCode);
            boolean hasPermission;
            switch (requestCode) {
                case 10000 + 1: {
                    // shouldShowRequestPermissionRationale is false after the user chose not to be
                    // asked again; a false result here opens the app's settings page so the
                    // permission can be granted by hand.
                    hasPermission = ActivityCompat.shouldShowRequestPermissionRationale(app, Manifest.permission.CAMERA) && ActivityCompat.shouldShowRequestPermissionRationale(app, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                break;
                case 10000 + 2: {
                    hasPermission = ActivityCompat.shouldShowRequestPermissionRationale(app, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                break;
                default:
                    // Unknown request codes leave hasPermission true, so no settings page opens
                    // for them.
                    hasPermission = true;
            }
            if (!hasPermission) {
                app.startActivity(AppActivity.getAppDetailSettingIntent(Cocos2dxActivity.getContext()));
            }
        }
    }

    private void addPicToGallery(String imgPath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(new File(imgPath)));
        app.sendBroadcast(mediaScanIntent);
    }

    /**
     * Sends the uncropped image with the same encoding and script format as the crop result; if
     * imageToBase64 returns null nothing is sent.
     */
    private void dealPhoto(String imgPath, Uri imgUri) {
        String imgCode = imageToBase64(imgPath, imgUri);
        if (imgCode != null) {
            imgCode = Uri.encode(imgCode);
            app.revokeUriPermission(imgUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Log.i(TAG, "cropPhotoResult_imgPathCrop:" + imgPath);
            Log.i(TAG, "cropPhotoResult_imgUriCrop:" + imgUri.toString());
            Log.i(TAG, "cropPhotoResult_imgCode:" + imgCode);

            StringBuilder strEval = new StringBuilder();
            if (callBack == null) {
                strEval.append("cc.vv.utils.changeHeadCallback(\"");
            } else {
                strEval.append(callBack).append("(\"");
            }
            strEval.append(imgCode).append("\", \"").append(imgPath).append("\");");
            AppActivity.dealCommand(strEval.toString());
        }
    }

    /**
     * 将原始图片路径转换为base64
     */
    private String imageToBase64(String imgPath, Uri imgUri) {
        // Two-pass decode: the first pass with inJustDecodeBounds only reads the dimensions, and
        // the second decodes pixels; with no inSampleSize set the bitmap is full resolution.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = null;

        // On Q and above the image is read through the content resolver from imgUri and imgPath is
        // not used; below Q imgPath is decoded directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                ParcelFileDescriptor parcelFileDescriptor =
                        Cocos2dxActivity.getContext().getContentResolver().openFileDescriptor(imgUri, "r");
                if (parcelFileDescriptor != null) {
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                    options.inJustDecodeBounds = false;
                    options.inPurgeable = true;
                    bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
                    try {
                        parcelFileDescriptor.close();
                    } catch (Exception e) {
                        // closing failure does not affect the decoded bitmap
                    }
                }
            } catch (Exception e) {
                // decoding failed, bitmap stays null
            }
        } else {
            BitmapFactory.decodeFile(imgPath, options);
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            bitmap = BitmapFactory.decodeFile(imgPath, options);
        }

        if (bitmap == null) {
            Log.i(TAG, "imageToBase64 bitmap is null");
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes at quality 100 first; only if that exceeds 1 MiB (1,048,576 bytes) and
        // compressSize is above 0 does it re-encode at quality 20, so a 1.5 MB result with
        // compressSize 1 is redone while compressSize 0 keeps it.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        Log.i(TAG, "imageToBase64 compress start " + baos.toByteArray().length);
        if (baos.toByteArray().length > 1024 * 1024 && compressSize > 0) {
            Log.i(TAG, "imageToBase64 do compress!");
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
        }
        byte[] chunk = baos.toByteArray();
        Log.i(TAG, "imageToBase64 compress completed " + chunk.length);

        // Base64.DEFAULT wraps the output with newlines, which Uri.encode later escapes.
        return Base64.encodeToString(chunk, Base64.DEFAULT);
    }
}
