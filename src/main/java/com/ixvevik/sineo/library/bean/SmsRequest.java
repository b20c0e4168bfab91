/*
 * Carries the phone, tag, category and type for asking for a verification code. It extends
 * BaseBean rather than VersionedBean, so none of the version fields are part of this object.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

/**
 * Verification code request (user/sms/send_vcode); type 0 SMS, 1 voice. Sent as plain JSON, without
 * the version block.
 */
public class SmsRequest extends BaseBean {
    private String phone;
    private String tag;
    private String category;
    /**
     * type is an int and reads 0 when setType is never called, so a request left at the default
     * asks for the SMS kind.
     */
    private int type;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SmsRequest{" +
                "phone='" + phone + '\'' +
                ", tag='" + tag + '\'' +
                ", category='" + category + '\'' +
                ", type=" + type +
                '}';
    }
}
