/*
 * Holds the field names for common request parameters: app id, signature, token, timestamp and
 * params.
 */
package com.ixvevik.sineo.library.util;

/**
 * @description: 公共请求key
 */
public class RequestKeys {
    // 公共 key
    public static String appIdKey = "appid";
    public static String signKey = "sign";
    public static String tokenKey = "token";
    public static String timestampKey = "timestamp";
    public static String paramsKey = "params";
}
