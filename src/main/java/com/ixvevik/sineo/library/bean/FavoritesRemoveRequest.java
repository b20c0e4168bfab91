/*
 * Carries a list of favourites ids on VersionedBean.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.VersionedBean;

import java.util.List;


public class FavoritesRemoveRequest extends VersionedBean {
    /**
     * Boxed Integers, so the list may hold null elements or duplicates; nothing here filters them
     * or copies the caller's list.
     */
    private List<Integer> favourites_ids;

    public List<Integer> getFavourites_ids() {
        return favourites_ids;
    }

    public void setFavourites_ids(List<Integer> favourites_ids) {
        this.favourites_ids = favourites_ids;
    }

    @Override
    public String toString() {
        return "FavoritesRemoveRequest{" +
                "favourites_ids=" + favourites_ids +
                '}';
    }
}
