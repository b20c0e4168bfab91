/*
 * Pairs a total_num count with a list of Comment objects. The count is stored on its own and is
 * never derived from or checked against the list size, so the two can differ.
 */
package com.ixvevik.sineo.library.bean;

import java.util.List;

import com.ixvevik.sineo.library.base.BaseBean;

public class CommentList  extends BaseBean {
    private int total_num;
    private List<Comment> comments;

    @Override
    public String toString() {
        return "CommentBean{" +
                "total_num=" + total_num +
                ", comments=" + comments +
                '}';
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

}
