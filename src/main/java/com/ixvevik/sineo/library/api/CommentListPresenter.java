/*
 * Fetches the comment list by posting the serialized request to comment/get_list. This presenter
 * is its own RequestCallback, so BasePresenter parses the reply for the ResultCallback.
 */
package com.ixvevik.sineo.library.api;

import android.content.Context;

import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.city.VersionedBean;

public class CommentListPresenter extends BasePresenter {

    public CommentListPresenter(Context context, Class<?> result, ResultCallback callback) {
        super(context, result, callback);
    }

    //获取评论列表
    public void fetchComments(VersionedBean request) {
        String param = toRequestJson(request);
        postEncoded("comment/get_list", context, param, this);

    }

}
