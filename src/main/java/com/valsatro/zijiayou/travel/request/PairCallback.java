package com.valsatro.zijiayou.travel.request;

/**
 * Hands a result back split into a key string and a value string.
 */
public interface PairCallback {
    /**
     * 将结果分别回传给 key value
     *
     * @param key   key
     * @param value value
     */
    void onPairReceived(String key, String value);

}
