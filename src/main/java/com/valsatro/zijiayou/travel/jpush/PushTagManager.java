/*
 * Builds the JPush tag set and alias from stored app data and pushes them in one setAliasAndTags
 * call. Version name and location city are always candidates. When the session reports a logged-in
 * user whose stored details parse, birthday, gender, role name, the verified marker and the user
 * id as alias are added. With no login, the alias stays empty.
 */
package com.valsatro.zijiayou.travel.jpush;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ixvevik.sineo.library.bean.LoginInfo;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.SessionUtils;
import com.ixvevik.sineo.library.util.UserInfoStore;

import java.util.HashSet;
import java.util.Set;

public class PushTagManager {
    /**
     * 获取版本号和区域码
     *
     * @return Set<String>
     */
    private static Set<String> getTags(Context context) {
        // Empty stored values add nothing, so the set can be empty.
        UserInfoStore userInfoStore = new UserInfoStore(context);
        String versionName = userInfoStore.getStringWithDefault("VERSION_NAME_KEY", "");
        String area = userInfoStore.getStringWithDefault("LOCATION_CITY","");
        Set<String> set = new HashSet<>();
        LogUtil.log("versionName = " + versionName);
        if (!TextUtils.isEmpty(versionName)) {
            // Dots are removed, so a version name x.y.z is tagged as xyz.
            set.add(versionName.replace(".", ""));
        }

        if (!TextUtils.isEmpty(area)) {
            set.add(area);
        }

        return set;
    }

    /**
     * 更新标签
     */
    public static void updateTags(Context context) {
        UserInfoStore userInfoStore = new UserInfoStore(context);
        LoginInfo userInfo = (LoginInfo) UserInfoStore.fromJson(userInfoStore.getString("USER_DETIAL_KEY"),LoginInfo.class);
        Set<String> set = getTags(context);
        String alias = "";
        if (SessionUtils.isLoggedIn(userInfoStore)) {
            if (userInfo != null) {
                String birth = userInfo.getBirthday();
                String gender = userInfo.getGender();

                if (!TextUtils.isEmpty(birth)) {
                    LogUtil.log("birth = " + birth);
                    // Dashes are removed, so a yyyy-MM-dd birthday becomes yyyyMMdd.
                    set.add(birth.replace("-", ""));
                }

                if (!TextUtils.isEmpty(gender)) {
                    // "f" and "m" map to the female and male labels; any other non-empty value
                    // maps to the unknown label.
                    if (gender.equals("f")) {
                        set.add("女");
                    } else if (gender.equals("m")) {
                        set.add("男");
                    } else {
                        set.add("未知");
                    }
                }


                if (!TextUtils.isEmpty(userInfo.getRolename())) {
                    LogUtil.log("result.getRolename() =" + userInfo.getRolename());
                    set.add(userInfo.getRolename());
                }
                // Added for every logged-in user whose details parse, whatever fields are filled.
                set.add("已认证");
                if (!TextUtils.isEmpty(userInfo.getId())) {
                    alias = userInfo.getId();
                }

            }

        }

        LogUtil.log("tags=" + set.toString());
        // The callback only logs the response code, alias and tags; failures are not retried here.
        JPushInterface.setAliasAndTags(context, alias, set, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String resultAlias, Set<String> resultTags) {
                LogUtil.log("[JPush] gotResult  arg0 : " + responseCode + " ; arg1 : " + resultAlias + "; arg2: " + resultTags);
            }
        });
    }
}
