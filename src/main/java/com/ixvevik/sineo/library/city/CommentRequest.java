/*
 * Request body for posting a comment, built with setters and serialized together with the
 * inherited version block. It holds images only as URL strings.
 */
package com.ixvevik.sineo.library.city;

import java.util.List;

/**
 * A new comment on an ordered product (comment/add): star 1-5, text and the URLs of uploaded
 * images (optional).
 */
public class CommentRequest extends VersionedBean {
    private int product_id;
    private int order_id;
    private String user_id;
    /**
     * Nothing here limits star to 1-5; the value is sent exactly as set.
     */
    private int star;
    private String text;
    /**
     * The list reference is stored, not copied, so changes made to that list before serialization
     * appear in the request; left null, the key is dropped from the JSON.
     */
    private List<String> images;

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    @Override
    public String toString() {
        return "CommentRequest{" +
                "product_id=" + product_id +
                ", order_id=" + order_id +
                ", user_id='" + user_id + '\'' +
                ", star=" + star +
                ", text='" + text + '\'' +
                ", images=" + images +
                '}';
    }
}
