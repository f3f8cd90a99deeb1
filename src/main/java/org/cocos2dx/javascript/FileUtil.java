/*
 * Turns a file: or content: URI into the path of a local file the caller can read. File URIs pass
 * through as they are. Content URIs are first queried for a readable MediaStore data path and a
 * display name. If no path comes out, the stream is copied into the cache directory.
 */
package org.cocos2dx.javascript;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * A local, readable path for a file: or content: URI: the file itself, the MediaStore data
     * column where the provider has one, else a copy in the app's cache. Null when none can be had.
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // The path is returned without checking that the file exists.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other scheme gives null.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int dataColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // The data path is used only when the column exists, holds a value and the file
                // can be read.
                if (dataColumn >= 0 && cursor.getString(dataColumn) != null && new File(cursor.getString(dataColumn)).canRead()) {
                    return cursor.getString(dataColumn);
                }
                int nameColumn = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                name = nameColumn >= 0 ? cursor.getString(nameColumn) : null;
            }
        } catch (Exception e) {
            // A failed query is only logged; the copy below is still tried.
            Log.v(TAG, "query fail: " + uri);
        }
        // getName keeps only the last segment, so "dir/a.jpg" is copied to cache/a.jpg; an
        // existing file of that name is overwritten.
        File copy = new File(context.getCacheDir(), name != null ? new File(name).getName() : "picked_" + System.currentTimeMillis());
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                // The provider returned no stream.
                return null;
            }
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            Log.v(TAG, "copy fail: " + uri);
            return null;
        }
    }
}
