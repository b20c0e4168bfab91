/*
 * Parses JSON with a new Gson on each call. fromJson2 catches any parse error, prints it and
 * returns null, while fromJsonList lets Gson's exceptions reach the caller.
 */
package com.lorvevia.sdk.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class GsonUtil {

    /**
     * 将Json转换成相关的类
     */
    public static <T> T fromJson2(String json, Class<T> clazz){
        Gson gson = new Gson();
        T t = null;
        try {
            t = gson.fromJson(json, clazz);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return t;
    }

    /**
     * 将Json转换成相关的类
     */
    public static List<?> fromJsonList(String json, Type typeToken){
        Gson gson = new Gson();
        List<?> list = gson.fromJson(json, typeToken);
        return list;
    }
}
