/*
 * Wraps a list of FavoriteItem entries on BaseResult; the list is stored and returned by
 * reference, and toString renders each entry through FavoriteItem's own toString.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.BaseResult;

import java.util.List;


public class FavoritesGetListResult extends BaseResult {



    private List<FavoriteItem> favourites;

    public List<FavoriteItem> getFavourites() {
        return favourites;
    }

    public void setFavourites(List<FavoriteItem> favourites) {
        this.favourites = favourites;
    }

    @Override
    public String toString() {
        return "FavoritesGetListResult{" +
                "favourites=" + favourites +
                '}';
    }
}
