/*
 * Reads unread messages, searches messages by status and updates message status through three
 * user/message endpoints. Each request gets the stored device fields and is signed and posted, and
 * replies are parsed into the constructor's class.
 */
package com.ixvevik.sineo.library.api;

import android.content.Context;

import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.bean.MessageSearchRequest;
import com.ixvevik.sineo.library.bean.MessageStatusRequest;
import com.ixvevik.sineo.library.bean.UserRequest;

public class MessagePresenter extends BasePresenter {

    public MessagePresenter(Context context, Class<?> result, ResultCallback callback) {
        super(context, result, callback);
    }

    //获取未读消息列表
    public void fetchUnreadMessages(UserRequest request) {
        // Unread messages are requested with a UserRequest, the same bean type UserPresenter uses
        // for user details.
        String param = toRequestJson(request);
        postEncoded("user/message/unread", context, param, this);

    }

    //通过状态获取消息列表
    public void searchMessages(MessageSearchRequest request) {
        String param = toRequestJson(request);
        postEncoded("user/message/search", context, param, this);

    }

    //更新消息
    public void updateMessageStatus(MessageStatusRequest request) {
        String param = toRequestJson(request);
        postEncoded("user/message/status", context, param, this);

    }
}
