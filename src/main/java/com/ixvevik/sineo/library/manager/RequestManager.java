/*
 * Wraps one shared OkHttpClient to send form posts, query-string gets, file downloads and
 * multipart uploads. getInstance builds the singleton with a 10-second timeout. Each request
 * method encodes its params, builds a Request and enqueues it. OkHttp's callback thread then
 * forwards results through notifySuccess, notifyFailure or notifyProgress, which post to
 * mainHandler so callbacks run on the main thread. postSync is the blocking path and returns its
 * result directly, and asynchronous failures reach callers only as numeric error ids.
 */
package com.ixvevik.sineo.library.manager;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.ixvevik.sineo.library.api.LongPairCallback;
import com.ixvevik.sineo.library.api.RequestCallback;
import com.ixvevik.sineo.library.util.FileUtils;
import com.ixvevik.sineo.library.util.LogUtil;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RequestManager {

    private static final MediaType formMediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private static final MediaType markdownMediaType = MediaType.parse("text/x-markdown; charset=utf-8");
    private static final MediaType octetStreamMediaType = MediaType.parse("application/octet-stream");

    /**
     * volatile, so a thread reading instance outside the lock sees a fully constructed manager.
     */
    private static volatile RequestManager instance;
    /**
     * Holds the timeout of the current instance, and getInstance rebuilds whenever it equals 30.
     */
    private static int cachedTimeout;
    private OkHttpClient client;
    private Handler mainHandler;

    /**
     * Builds on first use; cachedTimeout is only ever assigned 10 in this class, so later calls
     * return the same instance. Passing the application context keeps the singleton from holding a
     * shorter-lived context.
     */
    public static RequestManager getInstance(Context context) {
        if (instance == null || cachedTimeout == 30) {
            synchronized (RequestManager.class) {
                instance = new RequestManager(context.getApplicationContext(), 10);
                cachedTimeout = 10;
            }
        }
        return instance;
    }

    /**
     * One timeout value applies to connect, read and write. Retries after connection failures are
     * off, so a dropped connection surfaces as onFailure. mainHandler is bound to the main looper
     * so the notify helpers run callbacks on the UI thread.
     */
    private RequestManager(Context context, int httpRequestTimeout) {
        client = new OkHttpClient()
                .newBuilder()
                .retryOnConnectionFailure(false)
                .connectTimeout(httpRequestTimeout, TimeUnit.SECONDS)
                .readTimeout(httpRequestTimeout, TimeUnit.SECONDS)
                .writeTimeout(httpRequestTimeout, TimeUnit.SECONDS)
                .build();
        mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Every request built here carries the same device and client headers, while downloadFile and
     * uploadFiles build requests without them.
     */
    private Request.Builder newRequestBuilder() {
        return new Request.Builder()
                .addHeader("Connection", "keep-alive")
                .addHeader("platform", "2")
                .addHeader("phoneModel", Build.MODEL)
                .addHeader("systemVersion", Build.VERSION.RELEASE)
                .addHeader("appVersion", "3.2.0");
    }


    /**
     * Blocks on the calling thread until the response arrives, so do not call it from the main
     * thread. Returns the body text, or null if response.isSuccessful() is false or anything throws.
     */
    public String postSync(String urlStr, HashMap<String, String> params) {

        // Example: params q = "a b" give the body q=a+b, since URLEncoder turns a space into +.
        // HashMap iteration decides parameter order. A null value makes encode throw, which is
        // caught and returns null.
        String requestUrl = null;
        try {
            // tempParams2 holds the unencoded values and feeds only the log line.
            StringBuilder tempParams2 = new StringBuilder();
            StringBuilder tempParams = new StringBuilder();

            int pos = 0;
            for (String key : params.keySet()) {
                if (pos > 0) {
                    tempParams.append("&");
                    tempParams2.append("&");
                }
                tempParams.append(String.format("%s=%s", key, URLEncoder.encode(params.get(key), "utf-8")));
                //非加密后参数
                tempParams2.append(String.format("%s=%s", key, params.get(key)));
                pos++;
            }

            requestUrl = String.format("%s", urlStr);
            String postBody = tempParams.toString();
            LogUtil.log("requestUrl = " + requestUrl);
            LogUtil.log("Request tempParams2 = " + tempParams2.toString());
            RequestBody body = RequestBody.create(formMediaType, postBody);

            Request request = newRequestBuilder().url(requestUrl).post(body).build();

            Response response = client.newCall(request).execute();
            String resString = null;

            if (response.isSuccessful()) {
                // string() reads the whole body and closes it. A non-2xx status leaves resString
                // null, so callers cannot tell an HTTP error from a thrown exception.
                resString = response.body().string();
            }

            return resString;
        } catch (Exception e) {
            LogUtil.log("requestPostBySyn, e = " + e.toString());
            return null;
        }
    }


    /**
     * Posts the params form-encoded and reports the result on the main thread.
     *
     * @param urlStr   the url
     * @param params   the form params
     * @param callback receives the response body or an error id
     */
    public Call post(String urlStr, HashMap<String, String> params, final RequestCallback callback) {

        // Any exception while building, such as an invalid URL, is only logged, and the method
        // returns null without calling the callback.
        try {

            StringBuilder tempParams = new StringBuilder();

            int pos = 0;
            for (String key : params.keySet()) {
                if (pos > 0) {
                    tempParams.append("&");
                }
                tempParams.append(String.format("%s=%s", key, URLEncoder.encode(params.get(key), "utf-8")));
                pos++;
            }

            String postBody = tempParams.toString();
            RequestBody body = RequestBody.create(formMediaType, postBody);
            String requestUrl = String.format("%s", urlStr);
            Request request = newRequestBuilder().url(requestUrl).post(body).build();
            Call call = client.newCall(request);
            // The returned Call lets the caller cancel. enqueue runs the request on OkHttp's
            // dispatcher threads, so the methods below run off the main thread until a notify
            // helper posts.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // 异常
                    notifyFailure(null, callback);
                    Log.e("RequestManager", "Excepti\non===>" + e.toString());
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseJsonString = response.body().string();
                        LogUtil.log("Response ----->" + responseJsonString);
                        notifySuccess(responseJsonString, callback);
                    } else {
                        LogUtil.log("Response===>" + response.code());
                        notifyFailure(response, callback);
                    }
                }
            });
            return call;
        } catch (Exception e) {
            Log.e("RequestManager", e.toString());
        }
        return null;
    }

    public Call get(String url, HashMap<String, String> params, final RequestCallback callback) {

        String requestUrl;
        StringBuilder tempParams = new StringBuilder();

        try {
            int pos = 0;
            for (String key : params.keySet()) {
                if (pos > 0) {
                    tempParams.append("&");
                }
                tempParams.append(String.format("%s=%s", key, URLEncoder.encode(params.get(key), "utf-8")));
                pos++;
            }

            // Params page = 2 on /list give /list?page=2, while empty params give /list? with
            // nothing after it.
            requestUrl = String.format("%s?%s", url, tempParams.toString());
            LogUtil.log("requestUrl = " + requestUrl);
            Request request = newRequestBuilder().url(requestUrl).build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // 异常
                    notifyFailure(null, callback);
                    Log.e("RequestManager", "Exception===>" + e.toString());
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseJsonString = response.body().string();
                        LogUtil.log("Response ----->" + responseJsonString);
                        notifySuccess(responseJsonString, callback);
                    } else {
                        LogUtil.log("Response===>" + response.code());
                        notifyFailure(response, callback);
                    }
                }
            });

            return call;
        } catch (Exception e) {
            Log.e("RequestManager", e.toString());
        }
        return null;
    }

    /**
     * Posts one Runnable per call, so downloadFile queues a main-thread message for every buffer
     * read.
     */
    private void notifyProgress(final long total, final long current, final LongPairCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onProgress(total, current);
                }
            }
        });
    }

    private void notifySuccess(final String result, final RequestCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }


    /**
     * Example: status 500 maps to 10003 because the check is strictly greater, while 503 maps to
     * 10002 and 401 to 10003. A null callback makes the whole Runnable a no-op.
     */
    private void notifyFailure(final Response response, final RequestCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {

                    int errorId;

                    // 10001: no response, 10002: 404 or status above 500, 10003: any other status
                    if (response == null) {
                        errorId = 10001;
                    } else {
                        int statusCode = response.code();
                        if (statusCode == 404) {
                            errorId = 10002;
                        } else if (statusCode > 500) {
                            errorId = 10002;
                        } else {
                            errorId = 10003;
                        }
                    }
                    LogUtil.log("failedCallBack,errorId= " + errorId);
                    callback.onError(errorId);

                }
            }
        });
    }

    /**
     * Creates the app data folder if needed and replaces any same-named file with an empty one
     * before the request starts, so a failed download leaves an empty or partial file. Progress,
     * the final path and error ids all arrive on the main thread.
     */
    public void downloadFile(String fileUrl, String fileName, final LongPairCallback callback) {
        LogUtil.log("fileUrl = " + fileUrl);
        File folder = new File(FileUtils.getAppDataFolder());
        if (!folder.exists()) {
            folder.mkdirs();
        }

        final File file = new File(FileUtils.getAppDataFolder(), fileName);
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            LogUtil.log("file name =" + FileUtils.getAppDataFolder() + fileName);
            LogUtil.log("exception e= " + e.toString());
            // A file creation failure reports 10001 and skips the request.
            notifyFailure(null, callback);
            return;
        }


        final Request request;
        try {
            // Request.Builder.url throws on a malformed URL, and that is caught and reported as
            // 10001.
            request = new Request.Builder().url(fileUrl).build();
        } catch (Exception e) {
            LogUtil.log("exception e= " + e.toString());
            notifyFailure(null, callback);
            return;
        }

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.log("exception e= " + e.toString());
                notifyFailure(null, callback);
            }


            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    // For a non-2xx status the response is closed before notifyFailure posts, and
                    // the status code is still read from it for the error id.
                    if (!response.isSuccessful()) {
                        LogUtil.log("Response===>" + response.code());
                        response.close();
                        notifyFailure(response, callback);
                        return;
                    }
                    // contentLength is -1 when the server sends no length, so total can be -1 in
                    // progress updates.
                    long total = response.body().contentLength();
                    long current = 0;

                    is = response.body().byteStream();
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        current += len;
                        fos.write(buf, 0, len);
                        // With the 2048-byte buffer and a 5000-byte body, progress typically
                        // arrives as 2048, 4096, 5000, though a read may return fewer bytes.
                        notifyProgress(total, current, callback);
                    }
                    fos.flush();
                    // 下载完成
                    notifySuccess(FileUtils.getAppDataFolder() + fileName, callback);
                } catch (IOException e) {
                    LogUtil.log("exception e= " + e.toString());
                    notifyFailure(null, callback);
                } finally {
                    // Both streams are closed here on every path, and close errors are ignored.
                    try {
                        if (is != null) is.close();
                        if (fos != null) fos.close();
                    } catch (IOException e) {

                    }

                }
            }
        });
    }


    /**
     * Each map entry becomes one form-data part named by its key, carrying the file's own name and
     * no content type. The client copy shares the connection pool and keeps the 10-second connect
     * and read timeouts but allows 50 seconds for writing.
     */
    public void uploadFiles(String urlStr, HashMap<String, File> filesMap, final RequestCallback callback) {

        try {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();

            multipartBuilder.setType(MultipartBody.FORM);

            for (Map.Entry<String, File> entry : filesMap.entrySet()) {
                String name = entry.getKey();
                File file = entry.getValue();
                multipartBuilder.addFormDataPart(name, file.getName(), RequestBody.create(null, file));
            }

            RequestBody requestBody = multipartBuilder.build();

            Request request = new Request.Builder().url(urlStr).post(requestBody).build();
            LogUtil.log("body ---"+requestBody.contentLength());
            LogUtil.log("upLoadFile  request : " + request.toString());
            OkHttpClient clientNew = client.newBuilder().writeTimeout(50, TimeUnit.SECONDS).build();

            clientNew.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("RequestManager", e.toString());
                    notifyFailure(null, callback);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogUtil.log("upLoadFile" + response.code());
                    if (response.isSuccessful()) {
                        String responseJsonString = response.body().string();
                        Log.e("RequestManager", "response ----->" + responseJsonString);
                        notifySuccess(responseJsonString, callback);
                    } else {
                        // No response is passed, so any non-2xx status reaches the callback as
                        // 10001 rather than 10002 or 10003.
                        notifyFailure(null, callback);
                    }
                }
            });
        } catch (Exception e) {
            // A build error, such as an invalid URL, is only logged, and the callback is never
            // called.
            Log.e("RequestManager", e.toString());
        }
    }
}
