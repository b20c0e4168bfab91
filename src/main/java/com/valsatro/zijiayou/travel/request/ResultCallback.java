/*
 * Declares a callback that receives a single BaseResult.
 */
package com.valsatro.zijiayou.travel.request;

import com.ixvevik.sineo.library.city.BaseResult;

public interface ResultCallback {
    /**
     * @param result 基本的返回值
     */
    void onResult(BaseResult result);
}
