/*
 * Wraps downloads for the whole app: it passes a URL and destination path to RequestManager and
 * turns the callback into broadcasts. Progress is sent as ACTION_DOWNLOAD_PROGRESS, throttled
 * through the single lastReportedBytes field. Success broadcasts ACTION_DOWNLOAD_COMPLETED with
 * the path the callback reports, and failure shows a toast.
 */
package com.ixvevik.sineo.library.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixvevik.sineo.library.api.LongPairCallback;
import com.ixvevik.sineo.library.manager.RequestManager;

public class DownloadFileManager {
    private Context context;
    private static DownloadFileManager instance;
    private DownloadFileManager(Context context) {
        this.context = context;
    }

    /**
     * Lazy singleton: the first caller's context is kept for every later broadcast and toast, and
     * contexts passed later are ignored.
     */
    public static DownloadFileManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadFileManager(context);
        }
        return instance;
    }


    public void download (String url, String destPath) {
        // Reset here so the first progress event of a new download is measured from zero.
        lastReportedBytes = 0;
        RequestManager.getInstance(context).downloadFile(url, destPath, progressListener);
    }

    private long lastReportedBytes;

    private LongPairCallback progressListener = new LongPairCallback() {

        @Override
        public void onSuccess(String data) {
            Log.e("DownloadFileManager", "onReqSuccess,result =" + data);
            Intent intent = new Intent("ACTION_DOWNLOAD_COMPLETED");
            intent.putExtra("DOWNLOAD_DEST_PATH", data);
            context.sendBroadcast(intent);
        }

        @Override
        public void onError(int errorCode) {
            Log.e("DownloadFileManager", "onReqFailed");
            ToastUtils.showErrorToast(context, "下载失败");
        }

        @Override
        public void onProgress(long max, long progress) {
            Intent intent = new Intent("ACTION_DOWNLOAD_PROGRESS");
            intent.putExtra("DOWNLOAD_TOTAL", max);
            intent.putExtra("DOWNLOAD_CURRENT", progress);
            // A broadcast goes out only after progress has grown by more than 1% of max since the
            // last one. With max at 10,000,000 bytes, that means a gap of over 100,000 bytes.
            if (progress - lastReportedBytes > (max * 0.01)) {
                context.sendBroadcast(intent);
                lastReportedBytes = progress;
            }
        }
    };

}
