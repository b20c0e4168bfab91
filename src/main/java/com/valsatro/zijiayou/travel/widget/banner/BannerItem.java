/*
 * A plain mutable holder whose fields stay null until their setters run; only the image has a
 * getter.
 */
package com.valsatro.zijiayou.travel.widget.banner;

/**
 * One banner page: the image BannerView shows, plus the link and title of the ad it stands for.
 */
public class BannerItem {
    private String img;
    private String link;
    private String title;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
