/*
 * Lists, adds and removes favourites through three endpoints under favourites/. Each call adds the
 * stored device fields to its request, signs it and posts it, and replies are parsed into the one
 * class given at construction.
 */
package com.ixvevik.sineo.library.api;

import android.content.Context;

import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.bean.FavouriteAddRequest;
import com.ixvevik.sineo.library.bean.FavouriteListRequest;
import com.ixvevik.sineo.library.bean.FavoritesRemoveRequest;

public class FavouritePresenter extends BasePresenter {

    public FavouritePresenter(Context context, Class<?> result, ResultCallback callback) {
        super(context, result, callback);
    }

    //获取收藏列表
    public void fetchFavourites(FavouriteListRequest request) {
        String param = toRequestJson(request);
        postEncoded("favourites/get_list", context, param, this);

    }

    //移除收藏
    public void removeFavourite(FavoritesRemoveRequest request) {
        String param = toRequestJson(request);
        // Removal uses its own request type, but its reply still goes through the shared token
        // check before parsing.
        postEncoded("favourites/remove", context, param, this);

    }

    //添加收藏
    public void addFavourite(FavouriteAddRequest request) {
        String param = toRequestJson(request);
        postEncoded("favourites/add", context, param, this);

    }
}
