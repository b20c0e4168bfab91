/*
 * Holds one comment as shown in a list row, with the like state as the only part that can change
 * after loading: setIs_thumb and setThumb_num let a like be applied to the same instance, e.g.
 * is_thumb 0 to 1 and thumb_num 4 to 5.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

import java.util.List;

/**
 * One product comment: author avatar and phone, time, star rating, text, images (URLs that get the
 * thumbnail suffix appended), and the like count; is_thumb is 1 once this user liked it.
 */
public class Comment extends BaseBean {
    /**
     * Same type as CommentThumbRequest.comment_id, so it can be copied straight across.
     */
    private int comment_id;
    private String headimg_url;
    private String timestamp;
    private String phone;
    /**
     * Star rating as a whole number; it stays 0 when the reply omits it.
     */
    private int star;
    private String text;
    private String thumbnail;
    /**
     * Null when the reply has no images list, unlike the int fields, which default to 0.
     */
    private List<String> images;
    private int thumb_num;
    /**
     * Int flag, 0 when unset; keep it in step with thumb_num when changing either.
     */
    private int is_thumb;

    public int getComment_id() {
        return comment_id;
    }

    public String getHeadimg_url() {
        return headimg_url;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPhone() {
        return phone;
    }

    public int getStar() {
        return star;
    }

    public String getText() {
        return text;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public List<String> getImages() {
        return images;
    }

    public int getThumb_num() {
        return thumb_num;
    }

    public void setThumb_num(int thumb_num) {
        this.thumb_num = thumb_num;
    }

    public int getIs_thumb() {
        return is_thumb;
    }

    public void setIs_thumb(int is_thumb) {
        this.is_thumb = is_thumb;
    }

    @Override
    public String toString() {
        return "Comment{" +
                "comment_id=" + comment_id +
                ", headimg_url='" + headimg_url + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", phone='" + phone + '\'' +
                ", star=" + star +
                ", text='" + text + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", images=" + images +
                ", thumb_num=" + thumb_num +
                ", is_thumb=" + is_thumb +
                '}';
    }
}
