/*
 * Preference store bound to the fixed name "USER_INFO"; it adds nothing beyond passing that name
 * to BasePreferences.
 */
package com.ixvevik.sineo.library.util;

import android.content.Context;

import com.ixvevik.sineo.library.base.BasePreferences;

/**
 * 存储用户信息的Preference
 */

public class UserInfoStore extends BasePreferences {


    public UserInfoStore(Context context) {
        super(context, "USER_INFO");
    }
}
