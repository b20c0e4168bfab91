/*
 * Holds the binding-check reply: code and msg come from BaseResult, exist is the flag and
 * thirdparty the list of accounts, all read through getters only.
 */
package com.ixvevik.sineo.library.bean.AAAZJY;

import com.ixvevik.sineo.library.city.BaseResult;
import com.ixvevik.sineo.library.city.bean.ThirdPartyAccount;

import java.util.List;

/**
 * Reply of user/thirdparty/get_detail: exist != 0 when the phone has no binding conflict, else the
 * accounts bound to it.
 */
public class ThirdPartyDetailResult extends BaseResult {
    /**
     * If the reply omits the key, the field stays 0, which is the conflict case.
     */
    private int exist;
    private List<ThirdPartyAccount> thirdparty;

    public int getExist() {
        return exist;
    }

    public List<ThirdPartyAccount> getThirdparty() {
        return thirdparty;
    }

    @Override
    public String toString() {
        return "ThirdPartyDetailResult{" +
                "code=" + getCode() +
                ", msg='" + getMsg() + '\'' +
                ", exist=" + exist +
                ", thirdparty=" + thirdparty +
                '}';
    }
}
