/*
 * Adds a single favourites_id to BaseResult; it reads 0 until set, and there is no toString
 * override here.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.BaseResult;


public class FavoritesAddResult extends BaseResult {
    private int favourites_id;

    public int getFavourites_id() {
        return favourites_id;
    }

    public void setFavourites_id(int favourites_id) {
        this.favourites_id = favourites_id;
    }
}
