// Stand-in for ShareSDK (not served; vendor SDK): one share target. Its client app counts as
// installed only when listed in ShareSDK.installedClients (WeChat's client serves its moments,
// QQ's serves QZone); share() answers the listener with ShareSDK.clientAnswer, or with an error
// when the client is not installed.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Reads only the static set; ShareSDK checks whether the client app is actually installed on
     * the device.
     */
    public boolean isClientValid() {
        return ShareSDK.installedClients.contains(name.equals(WechatMoments.NAME) ? Wechat.NAME : name.equals(QZone.NAME) ? QQ.NAME : name);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        // With no listener the share is dropped here, whereas ShareSDK still carries it out and
        // reports to nobody.
        if (listener == null) {
            return;
        }
        if (!isClientValid() || ShareSDK.clientAnswer == 2) {
            listener.onError(this, ACTION_SHARE, new IllegalStateException(name + " did not share"));
        } else if (ShareSDK.clientAnswer == 3) {
            listener.onCancel(this, ACTION_SHARE);
        } else {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** Share parameters, kept in a map as the SDK does. */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public ShareParams() {
        }

        public int getShareType() {
            Object type = params.get("shareType");
            return type == null ? 0 : (Integer) type;
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public String getUrl() {
            return (String) params.get("url");
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public String getImageUrl() {
            return (String) params.get("imageUrl");
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImageData(Bitmap imageData) {
            params.put("imageData", imageData);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        @Override
        public String toString() {
            return params.toString();
        }
    }
}
