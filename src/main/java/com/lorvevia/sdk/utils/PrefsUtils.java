/*
 * Wraps one private SharedPreferences file. Every method reopens it through prefs(context), and
 * writes go through apply(). The stored or read type is chosen at runtime from the Java type of
 * the value passed in. String lists are kept as JSON array text under a single key and parsed back
 * on read.
 */
package com.lorvevia.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * SDK的本地存储（SharedPreferences）。值按默认值的类型存取；字符串列表存为JSON数组文本。
 */
public class PrefsUtils {

    /**
     * All SDK keys share this file, so renaming it leaves earlier saved values unread.
     */
    private static final String FILE_NAME = "lorvevia_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean contains2(Context context, String key) {
        return prefs(context).contains(key);
    }

    /**
     * 按value的类型保存：Boolean、Integer、Long、Float，其余保存为字符串。
     */
    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, such as Double or a custom object, is stored as its toString(). A
            // null value stores a null string, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply() writes to disk in the background, but later reads in this process see the new
        // value at once.
        editor.apply();
    }

    /**
     * 按defaultValue的类型读取，键不存在时返回defaultValue。
     */
    public static Object getValue(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        // The default's type must match the stored type: reading an int key with a Long default
        // makes SharedPreferences throw ClassCastException.
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else {
            // A Double or any other default is read as a string, so the method returns a String,
            // not the default's type.
            return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
        }
    }

    public static void putStringList(Context context, String key, ArrayList<String> list) {
        JSONArray array = new JSONArray();
        for (String item : list) {
            array.put(item);
        }
        // Replaces any previous value under the key; an empty list is stored as "[]" and reads
        // back as an empty list.
        prefs(context).edit().putString(key, array.toString()).apply();
    }

    /**
     * 返回保存的列表；键不存在或内容无法解析时返回空列表。
     */
    public static ArrayList<String> getStringList(Context context, String key) {
        ArrayList<String> list = new ArrayList<>();
        String json = prefs(context).getString(key, null);
        if (json == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            // Text under the key that is not a valid JSON array ends up here, and the method
            // returns the entries read so far, usually none.
            e.printStackTrace();
        }
        return list;
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
