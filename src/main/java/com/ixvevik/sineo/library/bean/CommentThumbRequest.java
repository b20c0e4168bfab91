/*
 * Builds the like request through setters alone: fill user_id and comment_id before sending, since
 * there are no getters and unset values stay null and 0.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.VersionedBean;

/**
 * Like of one comment (comment/thumb/add).
 */
public class CommentThumbRequest extends VersionedBean {
    private String user_id;
    private int comment_id;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    @Override
    public String toString() {
        return "CommentThumbRequest{" +
                "user_id='" + user_id + '\'' +
                ", comment_id=" + comment_id +
                '}';
    }
}
