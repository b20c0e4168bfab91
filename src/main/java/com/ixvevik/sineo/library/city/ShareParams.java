/*
 * Holds share content as a bean that can be built with setters or parsed from JSON. The JS
 * callbacks can only come from parsing, because callbacks has a getter and no setter.
 */
package com.ixvevik.sineo.library.city;

import com.ixvevik.sineo.library.base.BaseBean;

/**
 * What ShareActivity shares (passed as "SHARE_PARAM"): share type, title, text, image and link.
 * H5 pages send the same shape as JSON, with the JS callbacks to run afterwards.
 */
public class ShareParams extends BaseBean {
    /**
     * 0 when it is neither set nor sent.
     */
    private int type;
    private String title;
    private String content;
    private String description;
    /**
     * The image and link URLs are stored as given; nothing here checks or rewrites them.
     */
    private String imageUrl;
    private String shareUrl;
    /**
     * There is no setter, so a bean built in code keeps this null; check it before calling its
     * getters.
     */
    private JsCallbacks callbacks;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public JsCallbacks getCallbacks() {
        return callbacks;
    }

    @Override
    public String toString() {
        return "ShareParams{" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", description='" + description + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", callbacks=" + callbacks +
                '}';
    }
}
