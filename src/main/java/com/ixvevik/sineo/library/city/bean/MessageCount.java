/*
 * Read-only pair of a type string and its unread count, parsed from JSON.
 */
package com.ixvevik.sineo.library.city.bean;

import com.ixvevik.sineo.library.base.BaseBean;

/**
 * Unread message count of one message type (SYSTEM, ACTIVITY, ORDER or RECOMMEND), from
 * user/message/unread.
 */
public class MessageCount extends BaseBean {
    /**
     * A raw string, so match it exactly, for example "ORDER"; unknown values are kept as they are.
     */
    private String type;
    /**
     * 0 when the key is absent.
     */
    private int count;

    public String getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        return "MessageCount{" +
                "type='" + type + '\'' +
                ", count=" + count +
                '}';
    }
}
