/*
 * Decides whether to offer an update, shows one prompt at a time through a static dialog
 * reference, starts the download on request, and later launches the installer for the finished
 * file. showUpdateDialog compares the versions, then wires the ignore, back-key and update actions
 * to notifyFinish so the caller learns when the screen may carry on. release must be called when
 * the hosting activity goes away. installApk is a separate entry point, driven by the
 * download-complete intent rather than by the dialog.
 */
package com.ixvevik.sineo.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvevik.sineo.library.bean.AndroidVersion;
import com.ixvevik.sineo.library.widget.CheckVersionDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * 版本升级：拿 sys/check_version 返回的 android 版本信息与本机版本比较，有新版本时弹出 CheckVersionDialog
 * （更新说明；update_mode 不为0时强制更新，不能忽略）。点“更新”后由 DownloadFileManager 下载 APK，
 * 页面收到下载完成广播后调用 installApk 安装。
 */
public class AppUpdateUtil {

    /**
     * Told when the update prompt is over and the screen may carry on: no newer version, the
     * update was ignored or dismissed, or an optional update started downloading.
     */
    public interface UpdateListener {
        void onFinish();
    }

    /**
     * Only one prompt is tracked. A new showUpdateDialog call dismisses the previous prompt first.
     */
    private static CheckVersionDialog dialog;

    /**
     * @param onlyIfNewer   show the dialog only when the server version is above the installed one;
     *                      false shows it for any version the server sends
     * @param toastIfLatest with no update to offer, toast "已是最新版本" (manual check from the
     *                      settings screen)
     * @param listener      told as described in UpdateListener; may be null
     */
    public static void showUpdateDialog(Activity activity, final AndroidVersion version, boolean onlyIfNewer,
                                        boolean toastIfLatest, final UpdateListener listener) {
        // A missing or finishing activity gets no dialog, and the listener is not told anything.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Context appContext = activity.getApplicationContext();
        // An update is offered only when there is a download URL. If the installed version name
        // cannot be read, getVersionName gives "", which compares as 0, so any nonzero server
        // version counts as newer.
        boolean offer = version != null && !TextUtils.isEmpty(version.getUrl())
                && (!onlyIfNewer || compareVersion(version.getVersion(), AppUtil.getVersionName(activity)) > 0);
        if (!offer) {
            if (toastIfLatest) {
                Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
            }
            // Every path that shows no dialog still releases the caller through the listener.
            notifyFinish(listener);
            return;
        }

        release();
        // Any nonzero update_mode is treated as forced. The same value goes to showDialog below.
        final boolean forced = version.getUpdate_mode() != 0;
        dialog = new CheckVersionDialog(activity);
        dialog.setIgnoreListener(new CheckVersionDialog.IgnoreListener() {
            @Override
            public void onIgnore() {
                notifyFinish(listener);
            }
        });
        // Back key closes an optional update prompt the same way as "ignore".
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                notifyFinish(listener);
            }
        });
        dialog.setUpdateListener(new CheckVersionDialog.UpdateListener() {
            @Override
            public void onUpdate() {
                // Version "3.2.0" gives "zijiayou_3.2.0.apk". Without a version name the file
                // falls back to "zijiayou_update.apk".
                String fileName = "zijiayou_" + (TextUtils.isEmpty(version.getVersion()) ? "update" : version.getVersion()) + ".apk";
                // The application context, not the activity, is handed to the download manager and
                // to the toast.
                DownloadFileManager.getInstance(appContext).download(version.getUrl(), fileName);
                Toast.makeText(appContext, "开始下载新版本", Toast.LENGTH_SHORT).show();
                // A forced update keeps its prompt up (so a failed download can be retried); an
                // optional one closes it and lets the screen carry on while the APK downloads.
                if (!forced) {
                    release();
                    notifyFinish(listener);
                }
            }
        });
        dialog.showDialog(version.getUpdate_mode());
        // The notes are set after showDialog, and null notes become an empty list.
        dialog.setVersions(version.getNotes() != null ? version.getNotes() : new ArrayList<String>());
    }

    /**
     * Starts the system installer for the APK named in the ACTION_DOWNLOAD_COMPLETED broadcast
     * (extra DOWNLOAD_DEST_PATH). On Android 7+ the file is shared through the app's FileProvider.
     */
    public static void installApk(Context context, Intent intent) {
        // A null intent or a missing extra only logs, and nothing is started.
        String path = intent == null ? null : intent.getStringExtra("DOWNLOAD_DEST_PATH");
        if (TextUtils.isEmpty(path)) {
            LogUtil.log("installApk: no downloaded file");
            return;
        }
        File apk = new File(path);
        if (!apk.exists()) {
            LogUtil.log("installApk: file missing " + path);
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(FileUtils.getFileUri(context, apk), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer, and the read grant lets the
        // installer open the content URI.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(install);
    }

    /**
     * Closes a prompt still showing (called from the screens' onDestroy, so the dialog does not
     * outlive its activity).
     */
    public static void release() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Clearing the reference turns a second call into a no-op.
            dialog = null;
        }
    }

    private static void notifyFinish(UpdateListener listener) {
        if (listener != null) {
            listener.onFinish();
        }
    }

    /**
     * Compares dotted version names part by part as numbers ("3.10.0" > "3.9.2"); a missing part
     * counts as 0 and non-digits are ignored. Positive if a is newer than b.
     */
    static int compareVersion(String a, String b) {
        // A null name has no parts, so it equals any all-zero name. For example, null against
        // "0.0" gives 0.
        String[] pa = a == null ? new String[0] : a.trim().split("\\.");
        String[] pb = b == null ? new String[0] : b.trim().split("\\.");
        // The shorter name is padded with zeros. "3.2" against "3.2.1" compares 0 with 1 in the
        // third part and returns -1.
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            long va = i < pa.length ? parsePart(pa[i]) : 0;
            long vb = i < pb.length ? parsePart(pb[i]) : 0;
            if (va != vb) {
                return va > vb ? 1 : -1;
            }
        }
        return 0;
    }

    private static long parsePart(String part) {
        // Letters are dropped, not treated as separators, so "1rc2" reads as 12.
        String digits = part.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            // At most 18 digits are kept, and that always fits in a long.
            return Long.parseLong(digits.length() > 18 ? digits.substring(0, 18) : digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
