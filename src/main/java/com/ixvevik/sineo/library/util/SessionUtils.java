/*
 * Keeps the login session in UserInfoStore. saveToken writes the token after login, and isLoggedIn
 * needs both the token and the ID_KEY entry. logout builds a store for the context and removes
 * every key in USER_KEYS from it.
 */
package com.ixvevik.sineo.library.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixvevik.sineo.library.bean.LoginInfo;

/**
 * 登录会话: the token that RequestSigner sends with every request, and the user keys that login
 * stores.
 */
public class SessionUtils {
    public static final String TOKEN_KEY = "TOKEN_KEY";

    private static final String[] USER_KEYS = {TOKEN_KEY, "ID_KEY", "USER_DETIAL_KEY", "LOGIN_INFO_KEY",
            "USER_PHONE_KEY", "USER_NAME_KEY", "USER_ID_KEY"};

    public static void saveToken(UserInfoStore store, LoginInfo info) {
        store.putString(TOKEN_KEY, info.getToken());
    }

    public static boolean isLoggedIn(UserInfoStore store) {
        // A token alone is not enough, so a store that holds only a token counts as logged out.
        return !TextUtils.isEmpty(store.getString(TOKEN_KEY)) && !TextUtils.isEmpty(store.getString("ID_KEY"));
    }

    public static void logout(Context context) {
        UserInfoStore store = new UserInfoStore(context);
        for (String key : USER_KEYS) {
            store.remove(key);
        }
    }
}
