/*
 * Turns a Uri from a picker into a readable local path in three stages, with getPath as the only
 * entry point. A file Uri gives its path directly. A content Uri is first resolved by
 * queryFilePath, which picks the query by document authority, and queryDataColumn, which reads
 * MediaStore's DATA column. If that yields no readable file, copyToCache streams the content into
 * the app cache. Any other scheme returns null.
 */
package com.ixvevik.sineo.library.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把选图/选文件返回的Uri换成本地文件路径。file:// 直接取路径；content:// 先查媒体库的文件路径，
 * 查不到（如 Android 10 起的分区存储、云端文件）就把内容复制到应用缓存目录，返回副本路径。
 */
public class UriPathUtil {

    /**
     * Null for a null uri or when the content cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // equalsIgnoreCase returns false for a null scheme, so a Uri without a scheme ends up as
        // null.
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        String path = null;
        try {
            // A provider may throw, for example SecurityException when access is refused. The
            // error is only logged, and the copy fallback takes over.
            path = queryFilePath(context, uri);
        } catch (Exception e) {
            LogUtil.log("getPath query failed: " + e.toString());
        }
        // A queried path is used only if this app can read the file. Otherwise the call falls
        // through to the copy.
        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String queryFilePath(Context context, Uri uri) {
        // A document Uri from the system picker carries a document id whose meaning depends on the
        // authority. Any other content Uri is queried directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:DCIM/a.jpg"
                String[] split = docId.split(":");
                // Only the primary volume is mapped. Ids on other volumes give null and end in the
                // copy.
                if (split.length == 2 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                // "image:1234"
                String[] split = docId.split(":");
                if (split.length != 2) {
                    return null;
                }
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                // The part after the colon is the MediaStore _ID, so "image:1234" looks up row
                // 1234 of the images table.
                return queryDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            // Only numeric ids are mapped to public_downloads. Other id forms return null and are
            // copied instead.
            if ("com.android.providers.downloads.documents".equals(authority) && TextUtils.isDigitsOnly(docId)) {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return queryDataColumn(context, contentUri, null, null);
            }
            return null;
        }
        return queryDataColumn(context, uri, null, null);
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            // Only the DATA column is requested, and when several rows match the first one wins.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // getColumnIndex returns -1 when the provider leaves the column out.
                return index >= 0 ? cursor.getString(index) : null;
            }
            return null;
        } finally {
            // The cursor is closed on every path, including when getString throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String copyToCache(Context context, Uri uri) {
        File folder = new File(context.getCacheDir(), "picked");
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        String name = uri.getLastPathSegment();
        // Every character other than a letter, digit, dot, underscore or dash becomes an
        // underscore, so "IMG 01.jpg" becomes "IMG_01.jpg". A slash is replaced too, so the name
        // cannot reach outside the folder.
        name = TextUtils.isEmpty(name) ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        // The millisecond prefix gives two copies of the same name different file names, unless
        // both are made in the same millisecond.
        File target = new File(folder, System.currentTimeMillis() + "_" + name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // A null stream is treated as unreadable content.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The file is complete at this point; both streams are closed in finally after this
            // value is chosen.
            return target.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.log("copyToCache failed: " + e.toString());
            return null;
        } finally {
            try {
                // in is closed before out.
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
                LogUtil.log("copyToCache close failed: " + e.toString());
            }
        }
    }
}
