/*
 * Request body for one page of comments: callers set the product, the optional user, the page
 * number and the page size before it is serialized with the inherited version block.
 */
package com.ixvevik.sineo.library.city;

/**
 * Paged request for a product's comments (comment/get_list). user_id is only set when logged in.
 */
public class CommentListParam extends VersionedBean {
    /**
     * The product id is a String here, unlike the int in CarTypeRequest and CommentRequest, so the
     * JSON sends it quoted.
     */
    private String product_id;
    private String user_id;
    /**
     * An unset page or page_size goes out as 0.
     */
    private int page;
    private int page_size;

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    @Override
    public String toString() {
        return "CommentListParam{" +
                "product_id='" + product_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", page=" + page +
                ", page_size=" + page_size +
                '}';
    }
}
