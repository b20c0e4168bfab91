/*
 * Reads and updates the current user and obtains an Aliyun token. The detail call builds its own
 * request from stored values, and the token call returns a raw string directly to its caller.
 */
package com.ixvevik.sineo.library.api;

import android.content.Context;

import com.ixvevik.sineo.library.callback2.ResultCallback;
import com.ixvevik.sineo.library.bean.UserRequest;
import com.ixvevik.sineo.library.util.UserInfoStore;

import java.util.ArrayList;
import java.util.Arrays;

public class UserPresenter extends BasePresenter {

    public UserPresenter(Context context, Class<?> result, ResultCallback callback) {
        super(context, result, callback);
    }

    //获取用户详情
    public void fetchUserDetail() {

        UserInfoStore userStore = new UserInfoStore(context);

        UserRequest request = new UserRequest();
        // The uid is whatever UserInfoStore holds under ID_KEY. The id type, the category and the
        // AMOUNT and RATIO types are fixed.
        request.setUid(userStore.getString("ID_KEY"));
        request.setId_type("ID");
        request.setCategory("ZIJIAYOU");
        ArrayList<String> types = new ArrayList<>(Arrays.asList("AMOUNT", "RATIO"));
        request.setTypes(types);
        String param = toRequestJson(request);
        postEncoded("user/get_detail", context, param, this);
    }

    //更新用户详情
    public void updateUser(UserRequest request) {
        String param = toRequestJson(request);
        postEncoded("user/update", context, param, this);
    }


    //获取阿里云token值
    public String fetchAliyunToken() {
        UserRequest request = new UserRequest();
        request.setCategory("ZIJIAYOU");

        String param = toRequestJson(request);
        // Returns postSync's raw reply rather than a parsed object, and "" when offline or on
        // failure; the ResultCallback is not involved.
        return postSync(context, "user/aliyun/token", param);
    }
}
