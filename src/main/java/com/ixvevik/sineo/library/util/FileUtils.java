/*
 * Handles the app's files and caches. It builds folder paths under the external storage root (or
 * the data directory when none is mounted), copies a bundled video asset there, measures and wipes
 * cache directories, clears WebView databases, cookies and disk cache, and builds file URIs for
 * sharing. The path getters create their folder as a side effect.
 */
package com.ixvevik.sineo.library.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;

public class FileUtils {
    /**
     * Both names have leading and trailing slashes, so they can sit between a storage root and a
     * file name.
     */
    private static String appFolderName = "/Azijiayou/";
    private static String compressedFolderName = "/ACompressed/";
    /**
     * This is computed when the class loads, which calls getAppDataFolder and so creates that
     * folder the first time any FileUtils member is used.
     */
    public static String naviVideoPath = getAppDataFolder() + "navi.mp4";

    public static String getAppDataFolder() {
        String folderPath = getStorageDir().toString() + appFolderName;
        Log.d("FileUtils", "AppDataFolder : " + folderPath);
        ensureDirExists(folderPath);
        return folderPath;
    }

    /**
     * 获取压缩文件目录的路径
     */
    public static String getCompressedFolder() {
        String folderPath = getStorageDir().toString() + compressedFolderName;
        Log.d("FileUtils", "AppDataFolder : " + folderPath);
        ensureDirExists(folderPath);
        return folderPath;
    }

    /**
     * 删除文件
     */
    public static void clearCompressedFolder() {
        String folderPath = getStorageDir().toString() + compressedFolderName;
        Log.d("FileUtils", "clearCompresseFolder : " + folderPath);
        deleteFolderContents(folderPath);
    }

    private static File getStorageDir() {
        File storageDir;
        // When no external storage is mounted, the root of the data directory is used instead.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            storageDir = Environment.getExternalStorageDirectory();
        } else {
            storageDir = Environment.getDataDirectory();
        }
        return storageDir;
    }

    /**
     * Only plain files directly inside the folder are deleted, and then the folder itself.
     * Subfolders are left alone, and while one remains the folder delete fails, because
     * File.delete cannot remove a non-empty directory. A missing path or a non-directory returns
     * at once, and exceptions are swallowed.
     */
    public static void deleteFolderContents(String folderPath) {
        File folder = new File(folderPath);
        if (!folder.exists() || !folder.isDirectory()) {
            return;
        }
        try {
            File[] files = folder.listFiles();
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
            folder.delete();
        } catch (Exception e) {

        }
    }

    /**
     * 清空与webview缓存有关的被称之为 数据 的地方
     */
    public static void clearWebViewCache(Context context) {
        //WebView 缓存文件
        try {
            // The database deletions have their own try, so a failure there is only logged and the
            // directory cleanup below still runs.
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            LogUtil.log("clearWebViewCache exception = " + e.toString());
        }
        File appCacheDir = new File(context.getFilesDir().getAbsolutePath() + "/webcache");

        // The whole internal cache directory is deleted, including the directory itself, along
        // with files/webcache and the external cache directory.
        File webviewCacheDir = new File(context.getCacheDir().getAbsolutePath());

        //外部缓存目录
        File filesDir = new File(context.getExternalCacheDir().getAbsolutePath());
        LogUtil.log("context.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME = " + context.getFilesDir().getAbsolutePath() + "/webcache");
        LogUtil.log("context.getCacheDir().getAbsolutePath()" + context.getCacheDir().getAbsolutePath());
        LogUtil.log("context.getExternalCacheDir().getAbsolutePath()" + context.getExternalCacheDir().getAbsolutePath());

        if (webviewCacheDir.exists()) {
            deleteRecursively(webviewCacheDir);
        }
        if (appCacheDir.exists()) {
            deleteRecursively(appCacheDir);
        }
        if (filesDir.exists()) {
            deleteRecursively(filesDir);
        }
        // 清除cookie
        clearCookies(context);
        // 清除数据缓存
        clearWebViewDiskCache(context);
    }

    private static void clearCookies(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
    }

    private static void clearWebViewDiskCache(Context context) {
        // A temporary WebView is created only to call clearCache(true), which also removes disk
        // files. WebView must be constructed on the UI thread, so clearWebViewCache has to be
        // called there.
        WebView webView = new WebView(context);
        webView.clearCache(true);
    }

    /**
     * Converts bytes to megabytes, rounds half-up to one decimal and appends " M". 1,572,864 bytes
     * give "1.5 M", and 1,100,000 bytes (1.049 MB) give "1.0 M".
     */
    private static String formatSize(double size) {
        double kiloByte = size / 1024.0;
        double megaByte = kiloByte / 1024.0;
        String file_size = Double.toString(megaByte);
        //保留一位小数
        BigDecimal bd = new BigDecimal(file_size);
        bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
        return bd.toPlainString() + " M";
    }

    /**
     * Adds the internal cache size to the external cache size (the latter only when storage is
     * mounted), both counted recursively.
     */
    public static String getCacheSize(Context context) {
        long fileSize = 0;
        //内部缓存目录
        File cacheDir = context.getCacheDir();
        fileSize += getDirSize(cacheDir);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //外部缓存目录
            File externalCacheDir = context.getExternalCacheDir();
            fileSize += getDirSize(externalCacheDir);
        }
        return formatSize(fileSize);
    }

    /**
     * Recurses into subdirectories. A directory that lists as null counts as 0, and an exception
     * stops the walk and returns what has been summed so far.
     */
    private static long getDirSize(File dir) {
        long size = 0;
        try {
            File[] files = dir.listFiles();
            if (files == null) {
                return 0;
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    size += getDirSize(file);
                } else {
                    size += file.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Works depth-first, removing children before their directory, because File.delete cannot
     * remove a non-empty directory. A path that does not exist is only logged.
     */
    private static void deleteRecursively(File file) {
        if (file.exists()) {      // 判断文件是否存在
            if (file.isFile()) { // 如果是文件，直接删除
                file.delete();
            } else if (file.isDirectory()) { // 如果是目录，先删除此目录下子文件和子目录，然后删除该目录
                File files[] = file.listFiles();
                for (File deletefile : files) {
                    deleteRecursively(deletefile);
                }
            }
            file.delete();
        } else {
            LogUtil.log("delete file no exists " + file.getAbsolutePath());
        }
    }

    /**
     * Returns the path even if mkdirs fails. Only null or empty input gives "".
     */
    public static String ensureDirExists(String folderPath) {
        if (TextUtils.isEmpty(folderPath)) {
            return "";
        }
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folderPath;
    }

    //拷贝assets中的视频到存储目录
    public static boolean copyNaviVideoIfMissing(Context context) {
        // The asset is copied only when the file is absent. An existing file is not checked and
        // still returns true, while an IOException during the copy returns false.
        File naviVideoFile = new File(naviVideoPath);
        if (!naviVideoFile.exists()) {
            Log.d("FileUtils", "************文件不存在,文件创建");
            try {
                FileUtils.copyAsset(context, "vr_627.mp4", naviVideoPath);
                Log.d("FileUtils", "************拷贝成功");
                return true;
            } catch (IOException e) {
                Log.d("FileUtils", "************拷贝失败");
                e.printStackTrace();
                return false;
            }
        } else {
            Log.d("FileUtils", "************文件夹存在,文件存在");
            return true;
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1 or 0. The destination is opened before the
     * asset, so the destination file is created even if the asset cannot be opened.
     */
    public static void copyAsset(Context context, String assetPath, String toPath) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        out = new FileOutputStream(toPath);
        in = context.getAssets().open(assetPath);
        byte[] buf = new byte[1024];

        int len = in.read(buf);
        while (len > 0) {
            out.write(buf, 0, len);
            len = in.read(buf);
        }
        out.flush();
        in.close();
        out.close();
    }

    /**
     * Returns the text after the last dot, so "a.tar.gz" gives "gz". With no dot or a trailing dot
     * ("README", "photo.") the name comes back unchanged, and null stays null.
     */
    public static String getFileExtension(String fileName) {
        if ((fileName != null) && (fileName.length() > 0)) {
            int index = fileName.lastIndexOf('.');
            if ((index > -1) && (index < (fileName.length() - 1))) {
                return fileName.substring(index + 1);
            }
        }
        return fileName;
    }

    public static Uri getFileUri(Context context, File file) {
        Uri uri = Uri.fromFile(file);
        LogUtil.log("context.packageName.fileProvider=" + context.getPackageName() + ".fileProvider");
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);//使用了FileProvider
            } catch (Exception e) {
                LogUtil.log("PackageName错误-----" + e.toString());
                new Exception("PackageName错误");
            }
        }
        LogUtil.log("uri->" + uri.toString());
        return uri;
    }
}
