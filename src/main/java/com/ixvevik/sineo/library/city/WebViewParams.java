/*
 * Mutable configuration for one web page screen, built with setters before it is passed on. Every
 * boolean defaults to false except wukongUrl, which its initializer sets to true. A caller opening
 * a third-party page must therefore call setWukongUrl(false), or the extra query parameters are
 * added. imageUrl and description are the texts used when sharing the page.
 */
package com.ixvevik.sineo.library.city;

import com.ixvevik.sineo.library.base.BaseBean;

/**
 * What GeneralWebViewActivity opens (passed as "WEBVIEWCONFIG"): page title and URL, the share
 * texts, and whether to show the progress bar and the share button. wukongUrl marks the app's own
 * H5 pages, which get the source/app/device query parameters appended; it is on unless a caller
 * turns it off for a third-party page.
 */
public class WebViewParams extends BaseBean {
    private String title;
    /**
     * Stored exactly as given; nothing here adds parameters or checks the scheme.
     */
    private String url;
    private String imageUrl;
    private String description;
    /**
     * False by default, so there is no progress bar unless a caller sets it.
     */
    private boolean needProgressBar;
    private boolean needShareButton;
    /**
     * The only flag that starts true: new WebViewParams() has wukongUrl true and both other flags
     * false.
     */
    private boolean wukongUrl = true;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isNeedProgressBar() {
        return needProgressBar;
    }

    public void setNeedProgressBar(boolean needProgressBar) {
        this.needProgressBar = needProgressBar;
    }

    public boolean isNeedShareButton() {
        return needShareButton;
    }

    public void setNeedShareButton(boolean needShareButton) {
        this.needShareButton = needShareButton;
    }

    public boolean isWukongUrl() {
        return wukongUrl;
    }

    public void setWukongUrl(boolean wukongUrl) {
        this.wukongUrl = wukongUrl;
    }

    @Override
    public String toString() {
        return "WebViewParams{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", description='" + description + '\'' +
                ", needProgressBar=" + needProgressBar +
                ", needShareButton=" + needShareButton +
                ", wukongUrl=" + wukongUrl +
                '}';
    }
}
