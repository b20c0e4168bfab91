/*
 * Wraps one named SharedPreferences file with typed getters and putters. Every write goes through
 * the single editor made in the constructor and is committed at once. Objects and lists are stored
 * as Gson JSON strings. Empty keys are ignored: reads return a fallback and writes do nothing.
 */
package com.ixvevik.sineo.library.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixvevik.sineo.library.util.LogUtil;

import java.lang.reflect.Type;
import java.util.List;

public abstract class BasePreferences {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public BasePreferences(Context context, String preferenceName) {
        // Mode 0 is Context.MODE_PRIVATE.
        this(context, preferenceName, 0);
    }

    private BasePreferences(Context context, String preferenceName, int mode) {
        preferences = context.getSharedPreferences(preferenceName, mode);
        // One editor serves every put and remove for the life of this object.
        editor = preferences.edit();
    }

    public String getString(String name) {
        if (TextUtils.isEmpty(name))
            return null;
        // A missing key yields "", while null comes back only for an empty name.
        return preferences.getString(name, "");
    }

    public void putString(String name, String content) {
        // An empty value is skipped rather than stored, so the old value stays; use remove to
        // clear a key.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(content))
            return;
        editor.putString(name, content);
        editor.commit();
    }

    /**
     * 将对象转换为 Json 字符串后保存
     */
    public void putObject(Object o, String name) {
        final Gson gson = new Gson();
        // A null object leaves any stored value unchanged.
        if (o == null)
            return;
        putString(name, gson.toJson(o));
    }

    public Object getObject(String name, Class<?> clazz) {
        final Gson gson = new Gson();
        final String str = getString(name);
        // A missing key reaches Gson as "" rather than null, since getString returns "" for a
        // missing key.
        if (str != null) {
            return gson.fromJson(str, clazz);
        }
        return null;
    }

    public List getList(String key, Type type) {
        Gson gson = new Gson();
        List list;
        String strLocal;
        LogUtil.log("key=" + key);
        strLocal = getString(key);
        // Unlike getObject, an empty or missing entry returns null here before Gson is called.
        if (TextUtils.isEmpty(strLocal)) {
            LogUtil.log("getCacheForList,strLocal == null ");
            return null;
        }
        list = gson.fromJson(strLocal, type);
        LogUtil.log("getCacheForList key=" + key + " ; value=" + strLocal);
        return list;
    }

    public boolean remove(String name) {
        editor.remove(name);
        // Returns whether the commit succeeded.
        return editor.commit();
    }

    public String getStringWithDefault(String name, String defaultContent) {
        if (TextUtils.isEmpty(name))
            return null;
        return preferences.getString(name, defaultContent);
    }

    public float getFloat(String name) {
        if (TextUtils.isEmpty(name))
            return 0.0f;
        return preferences.getFloat(name, 0.0f);
    }

    public void putFloat(String name, float value) {
        if (TextUtils.isEmpty(name))
            return;
        editor.putFloat(name, value);
        editor.commit();
    }

    public boolean getBooleanWithDefault(String name, boolean defaultContent) {
        if (TextUtils.isEmpty(name))
            return defaultContent;
        return preferences.getBoolean(name, defaultContent);
    }

    public boolean getBoolean(String name) {
        if (TextUtils.isEmpty(name))
            return false;
        return preferences.getBoolean(name, false);
    }

    public void putBoolean(String name, boolean value) {
        if (TextUtils.isEmpty(name))
            return;
        editor.putBoolean(name, value);
        editor.commit();
    }

    /**
     * Object to Json String
     */
    public static String toJson(Object source) {
        String result = "";
        Gson gson = new Gson();
        try{
            // Any Gson failure is caught and yields "".
            result = gson.toJson(source); //convert Object to Json String
        }catch (Exception e){
            result = "";
        }
        return result;
    }

    /**
     * Json String to Object
     */
    public static Object fromJson(String content, Class<?> clazz) {
        Gson gson = new Gson();
        Object result = null;
        try{
            // A parse failure yields null, the same result as JSON "null".
            result = gson.fromJson(content, clazz);
        }catch (Exception e){
            result = null;
        }
        return result;
    }

}
