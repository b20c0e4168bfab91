/*
 * Builds the signed parameter set sent with each request. buildSignedParams fills the four fields
 * and signs them through sign; buildGetUrl signs a params map as JSON and appends the result to a
 * URL as a query string.
 */
package com.ixvevik.sineo.library.util;

import android.content.Context;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名: every request carries appid, timestamp, token and the JSON params, and sign, the MD5
 * of the other four as "key=value" pairs in key order joined with "&".
 */
public class RequestSigner {
    public static final String APP_ID = "zjy_android";

    public static HashMap<String, String> buildSignedParams(String params, UserInfoStore store) {
        HashMap<String, String> map = new HashMap<>();
        map.put(RequestKeys.appIdKey, APP_ID);
        // Unix time in seconds.
        map.put(RequestKeys.timestampKey, String.valueOf(System.currentTimeMillis() / 1000));
        // An empty token when none is stored; it is still part of the signed text.
        map.put(RequestKeys.tokenKey, store.getStringWithDefault(SessionUtils.TOKEN_KEY, ""));
        map.put(RequestKeys.paramsKey, params);
        // Put last so the signature covers the four values already in the map.
        map.put(RequestKeys.signKey, sign(map));
        return map;
    }

    /**
     * The URL with the signed params (the map as JSON) in its query string.
     */
    public static String buildGetUrl(String url, HashMap<String, String> params, Context context) {
        HashMap<String, String> signed = buildSignedParams(new Gson().toJson(params), new UserInfoStore(context));
        StringBuilder builder = new StringBuilder(url);
        // Appends to an existing query string when the URL already has one.
        char separator = url.contains("?") ? '&' : '?';
        try {
            for (Map.Entry<String, String> entry : signed.entrySet()) {
                builder.append(separator).append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    public static String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        // TreeMap orders keys by String comparison, e.g. {b=1, a=2} signs "a=2&b=1"; a null value
        // is written as "null".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            // Skipping sign lets a map that already holds a signature be signed again with the
            // same result.
            if (RequestKeys.signKey.equals(entry.getKey())) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Formats each byte as two lowercase hex digits, negatives included, giving 32
                // characters in all.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
