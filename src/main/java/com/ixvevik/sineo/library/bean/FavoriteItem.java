/*
 * Pairs a user_id and a favourites_id with one FavoriteProduct as a plain mutable bean.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;


public class FavoriteItem extends BaseBean {

    /**
     * An int here, while CustomDetailRequest keeps user_id as a String, so values passed between
     * them need converting.
     */
    private int user_id;
    private int favourites_id;
    /**
     * Held by reference and null until set, in which case toString prints product=null.
     */
    private FavoriteProduct product;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getFavourites_id() {
        return favourites_id;
    }

    public void setFavourites_id(int favourites_id) {
        this.favourites_id = favourites_id;
    }

    public FavoriteProduct getProduct() {
        return product;
    }

    public void setProduct(FavoriteProduct product) {
        this.product = product;
    }

    @Override
    public String toString() {
        return "FavoritesGetListResult{" +
                "user_id=" + user_id +
                ", favourites_id=" + favourites_id +
                ", product=" + product +
                '}';
    }
}
