/*
 * Set-only body of three Strings, all null until their setters run; there are no getters.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.VersionedBean;

/**
 * Adds a product to the user's favourites (favourites/add).
 */
public class FavouriteAddRequest extends VersionedBean {
    private String user_id;
    private String id_type;
    /**
     * A String even though FavoriteProduct.product_id is an int, so the id must be converted, e.g.
     * 42 becomes "42".
     */
    private String product_id;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    @Override
    public String toString() {
        return "FavouriteAddRequest{" +
                "user_id='" + user_id + '\'' +
                ", id_type='" + id_type + '\'' +
                ", product_id='" + product_id + '\'' +
                '}';
    }
}
