/*
 * Runs a whole comment-picture upload on one background thread. fetchCredentials gets temporary
 * credentials once. Each path then goes through compress (decode, EXIF rotation, downscale, JPEG
 * into the compressed folder) and uploadOne, which signs and sends a PutObject request. Results
 * are gathered in two lists that only the worker touches until they are posted to the main looper.
 * The compressed folder is emptied after the batch, so its files exist only while the uploads run.
 */
package com.ixvevik.sineo.library.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.ixvevik.sineo.library.api.UserPresenter;
import com.ixvevik.sineo.library.bean.AliyunToken;
import com.ixvevik.sineo.library.upload.UploadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 评论图片上传到阿里云OSS：在后台线程里先取临时凭证（user/aliyun/token），再把每张图压缩成JPEG，
 * 以 OSS PutObject（签名V1 + STS token）上传到 comment/yyyy/MMdd/ 下，结束后在主线程回调：
 * success 为上传成功图片的访问地址，failure 为上传失败的本地路径。
 */
public class ImageUploader {

    /**
     * The store's endpoint and bucket in one setting, the system property zijiayou.oss: the
     * bucket's address, path style ("https://oss-cn-beijing.aliyuncs.com/bucket").
     */
    private static final String OSS_SETTING = "zijiayou.oss";
    /**
     * Used when the zijiayou.oss system property is not set. When signing, the part after the last
     * slash is taken as the bucket name.
     */
    private static final String OSS_BUCKET_URL = "https://YOUR_OSS_ENDPOINT/YOUR_OSS_BUCKET";
    /**
     * Prefix of every object key; the date folder and a random file name follow it.
     */
    private static final String OBJECT_DIR = "comment/";

    /** Pictures are sent with the longest side at most this many px, as JPEG quality 80. */
    private static final int MAX_UPLOAD_SIZE = 1280;
    private static final int JPEG_QUALITY = 80;

    /**
     * Content type of the request body. It must match the Content-Type line in the string to sign.
     */
    private static final MediaType JPEG = MediaType.parse("image/jpeg");

    /**
     * The application context, so the worker thread does not hold on to an activity.
     */
    private final Context context;
    /**
     * One client per uploader, reused for every picture of a batch. The write timeout is the
     * longest because each request body is a whole picture.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public ImageUploader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Uploads the pictures in order; callback.onUploadComplete runs on the main thread once all
     * are done. Without credentials (offline, token request refused) every picture is a failure.
     */
    public void upload(final ArrayList<String> imagePaths, final UploadCallback callback) {
        // A plain thread per call, because every network and file step below blocks and must stay
        // off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> success = new ArrayList<>();
                final List<String> failure = new ArrayList<>();
                // Credentials are fetched once per batch. A null result skips all sending, and
                // every path goes to failure.
                AliyunToken.Credentials credentials = fetchCredentials();
                for (String path : imagePaths) {
                    // The failure list gets the local path and the success list gets the uploaded
                    // URL, each in input order.
                    String url = credentials == null ? null : uploadOne(credentials, path);
                    if (url != null) {
                        success.add(url);
                    } else {
                        failure.add(path);
                    }
                }
                // Runs after the loop, once every compressed copy has been sent or given up.
                FileUtils.clearCompressedFolder();
                // Posting to the main looper lets the callback touch views. The lists are not
                // changed after this point.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUploadComplete(success, failure);
                    }
                });
            }
        }).start();
    }

    private AliyunToken.Credentials fetchCredentials() {
        // A blocking call made on this worker thread. The raw reply string is parsed below.
        String reply = new UserPresenter(context, AliyunToken.class, null).fetchAliyunToken();
        if (TextUtils.isEmpty(reply)) {
            LogUtil.log("ImageUploader: no aliyun token");
            return null;
        }
        try {
            AliyunToken token = new Gson().fromJson(reply, AliyunToken.class);
            // The token is accepted only with code 0, a credentials object and a non-empty access
            // key id.
            if (token == null || token.getCode() != 0 || token.getCredentials() == null
                    || TextUtils.isEmpty(token.getCredentials().getAccessKeyId())) {
                LogUtil.log("ImageUploader: token refused " + reply);
                return null;
            }
            return token.getCredentials();
        } catch (Exception e) {
            // A malformed reply is logged and treated like a refusal.
            LogUtil.log("ImageUploader: token unreadable " + e.toString());
            return null;
        }
    }

    /**
     * The picture's public URL, or null if it could not be read or sent.
     */
    private String uploadOne(AliyunToken.Credentials credentials, String path) {
        File file = compress(path);
        if (file == null) {
            return null;
        }
        // A UUID without dashes gives a 32-hex-character file name, so names within a date folder
        // do not collide.
        String objectKey = OBJECT_DIR + TimeFormatUtil.getAliyunDate() + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        // The date is taken once, so the Date header and the signed date are the same string.
        String date = httpDate();
        String contentType = "image/jpeg";
        String bucketUrl = System.getProperty(OSS_SETTING, OSS_BUCKET_URL);
        String stringToSign = "PUT\n\n" + contentType + "\n" + date + "\n"
                + "x-oss-security-token:" + credentials.getSecurityToken() + "\n"
                + bucketUrl.substring(bucketUrl.lastIndexOf('/')) + "/" + objectKey;
        // This address is returned as the picture's URL after a successful PUT.
        String url = bucketUrl + "/" + objectKey;
        try {
            // Authorization is "OSS ", then the key id, ":" and the Base64 HMAC of the string to
            // sign. The security token is sent as a header and is also part of what is signed.
            Request request = new Request.Builder()
                    .url(url)
                    .header("Date", date)
                    .header("x-oss-security-token", credentials.getSecurityToken())
                    .header("Authorization", "OSS " + credentials.getAccessKeyId() + ":" + sign(credentials.getAccessKeySecret(), stringToSign))
                    .put(RequestBody.create(JPEG, file))
                    .build();
            // A synchronous call, which is acceptable here because this runs on the worker thread.
            Response response = client.newCall(request).execute();
            try {
                if (response.isSuccessful()) {
                    return url;
                }
                LogUtil.log("ImageUploader: " + path + " refused, HTTP " + response.code());
                return null;
            } finally {
                // The response is closed in every case, refusals included, so the connection is
                // released.
                response.close();
            }
        } catch (Exception e) {
            // Network errors and signing errors alike count as a failure for this picture.
            LogUtil.log("ImageUploader: " + path + " failed " + e.toString());
            return null;
        }
    }

    /**
     * A JPEG copy in the compressed folder, upright and at most MAX_UPLOAD_SIZE px on its longest
     * side.
     */
    private File compress(String path) {
        // The decoded bitmap is already subsampled to at most 2048 px on its longest side.
        Bitmap bitmap = BitmapUtil.decodeBitmap(path);
        if (bitmap == null) {
            LogUtil.log("ImageUploader: cannot decode " + path);
            return null;
        }
        // The picture is turned upright first. rotateBitmap recycles the decoded bitmap when it
        // returns a new one, so only the returned bitmap is used from here on.
        bitmap = BitmapUtil.rotateBitmap(bitmap, BitmapUtil.readRotationDegree(path));
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > MAX_UPLOAD_SIZE) {
            // For a 2048x1536 picture, the scale is 0.625, which gives 1280x960.
            float scale = (float) MAX_UPLOAD_SIZE / longest;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap may return its input, and recycling it then would destroy the
            // bitmap still in use.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        // Each copy gets a random name, and clearCompressedFolder removes these files after the
        // batch.
        File out = new File(FileUtils.getCompressedFolder(), UUID.randomUUID().toString() + ".jpg");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
            return out;
        } catch (Exception e) {
            LogUtil.log("ImageUploader: cannot write " + out + " " + e.toString());
            return null;
        } finally {
            // The finally also runs on success, after the JPEG has been written, so the bitmap is
            // always freed before returning.
            bitmap.recycle();
            try {
                if (stream != null) stream.close();
            } catch (Exception e) {
                LogUtil.log("ImageUploader: close failed " + e.toString());
            }
        }
    }

    private static String httpDate() {
        // An HTTP date in GMT. Locale.US keeps the day and month names in English whatever the
        // device language.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    private static String sign(String secret, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA1"));
        // NO_WRAP keeps the Base64 signature on one line, as a header value needs.
        return Base64.encodeToString(mac.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
