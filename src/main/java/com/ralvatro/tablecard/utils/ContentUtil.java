/*
 * Turns a Uri into a file path that plain file APIs can open.
 */
package com.ralvatro.tablecard.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ContentUtil {

    /**
     * Uri 转文件路径。file 取其路径；content 先查 _data 列，查不到（如 FileProvider）就把内容复制到缓存目录，返回副本路径。
     * 失败返回 null。
     */
    public static String getAbsolutePath(Context context, Uri uri) {
        // A Uri with no scheme, such as one parsed from a bare path, is treated as a file path.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor, and a null cursor is simply skipped.
        try (Cursor cursor = resolver.query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // getColumnIndex gives -1 when the provider has no _data column, and the code then
                // falls through to the copy.
                if (index >= 0 && cursor.getString(index) != null) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // A failed query is only logged, and the copy below is tried next.
            e.printStackTrace();
        }
        // Each call writes a new time-stamped file with no extension into the cache directory.
        File file = new File(context.getCacheDir(), "content_" + System.currentTimeMillis());
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null, and then the method gives null.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int len;
            // The content is copied in 8 KB chunks until read returns -1.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
