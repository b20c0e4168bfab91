/*
 * Base for every reply type here: subclasses add their payload fields and reuse getCode and getMsg
 * in their own toString.
 */
package com.ixvevik.sineo.library.city;

import com.ixvevik.sineo.library.base.BaseBean;

/**
 * Every backend reply: code 0 is success, msg tells why not. The backend's "return" key reaches
 * Gson as "returns" (see BasePresenter).
 */
public class BaseResult extends BaseBean {
    /**
     * A reply without a code key parses as 0, the success value.
     */
    private int code;
    private String msg;
    private Object returns;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "BaseResult{code=" + code + ", msg='" + msg + "'}";
    }
}
