/*
 * Carries one status string and a list of message ids, so several messages change status in one
 * request.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.VersionedBean;

import java.util.List;

/**
 * Marks messages READ or DELETE (user/message/status).
 */
public class MessageStatusRequest extends VersionedBean {
    private String status;
    /**
     * The list is stored by reference, so changes the caller makes to it after setMessageIds and
     * before sending are seen here.
     */
    private List<Integer> messageIds;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessageIds(List<Integer> messageIds) {
        this.messageIds = messageIds;
    }

    @Override
    public String toString() {
        return "MessageStatusRequest{" +
                "status='" + status + '\'' +
                ", messageIds=" + messageIds +
                '}';
    }
}
