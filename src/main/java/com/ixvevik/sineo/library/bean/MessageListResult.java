/*
 * Wraps a list of MessageBean entries on BaseResult; setMessages keeps the given list without
 * copying it.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.BaseResult;

import java.util.List;

public class MessageListResult extends BaseResult {
    private List<MessageBean> messages;

    public List<MessageBean> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageBean> messages) {
        this.messages = messages;
    }
}
