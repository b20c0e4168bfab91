/*
 * Carries a list of Comment entries with a separate total count, as a BaseResult subclass.
 */
package com.ixvevik.sineo.library.city;

import com.ixvevik.sineo.library.bean.Comment;

import java.util.List;

public class CommentListResult extends BaseResult {
	/**
	 * total_num is set on its own and is never derived from the size of comments.
	 */
	private int total_num;
	/**
	 * This stays null until setComments is called, so callers must check it before iterating.
	 */
	private List<Comment> comments;
	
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

	@Override
    public String toString() {
	    return "CommentListResult{" +
	            "total_num=" + total_num +
	            ", comments=" + comments +
	            '}';
    }
}
