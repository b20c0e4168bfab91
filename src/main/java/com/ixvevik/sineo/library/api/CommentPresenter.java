/*
 * Posts new comments and comment thumbs to two comment endpoints. Both replies are parsed into the
 * single class given at construction, so one instance suits only calls whose replies share that
 * type.
 */
package com.ixvevik.sineo.library.api;

import android.content.Context;

import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.city.VersionedBean;
import com.ixvevik.sineo.library.bean.CommentThumbRequest;

public class CommentPresenter extends BasePresenter {

    public CommentPresenter(Context context, Class<?> result, ResultCallback callback) {
        super(context, result, callback);
    }

    //评论
    public void addComment(VersionedBean request) {
        String param = toRequestJson(request);
        postEncoded("comment/add", context, param, this);

    }

    //点赞
    public void addCommentThumb(CommentThumbRequest request) {
        String param = toRequestJson(request);
        postEncoded("comment/thumb/add", context, param, this);

    }

}
