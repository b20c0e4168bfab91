/*
 * Adds one integer to the common reply, so a bind check reads the status code and whether the
 * account already exists from one object.
 */
package com.ixvevik.sineo.library.bean.zjy;

import com.ixvevik.sineo.library.city.BaseResult;

/**
 * Reply of user/thirdparty/check: exist > 0 when the WeChat account is bound already.
 */
public class ThirdPartyCheckResult extends BaseResult {
    /**
     * A missing key leaves exist at 0, which reads as not bound.
     */
    private int exist;

    public int getExist() {
        return exist;
    }

    @Override
    public String toString() {
        return "ThirdPartyCheckResult{" +
                "code=" + getCode() +
                ", msg='" + getMsg() + '\'' +
                ", exist=" + exist +
                '}';
    }
}
