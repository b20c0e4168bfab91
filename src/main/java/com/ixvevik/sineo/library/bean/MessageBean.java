/*
 * Holds one message from the message centre and exposes it through getters only, so a MessageBean
 * is filled as a whole and then read. The nested Extra stays null unless it is filled, so callers
 * that follow getExtra must check for null. toString nests Extra's own toString, so one log line
 * shows both.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

/**
 * One message of the message centre: title, text, picture, validity dates, an optional link and an
 * optional in-app target (extra).
 */
public class MessageBean extends BaseBean {
    /**
     * messageId is an int and reads 0 when it was never filled, so 0 cannot be told apart from a
     * missing id here.
     */
    private int messageId;
    private String title;
    private String content;
    private String pic;
    /**
     * fromDate and toDate are kept as raw strings, and nothing in this class parses or orders
     * them, so any comparison is left to the caller.
     */
    private String fromDate;
    private String toDate;
    private String url;
    private Extra extra;

    public int getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public String getUrl() {
        return url;
    }

    public Extra getExtra() {
        return extra;
    }

    /**
     * Each string field is wrapped in quotes by plain concatenation, so a null title prints as
     * title='null' and looks the same as the text "null".
     */
    @Override
    public String toString() {
        return "MessageBean{" +
                "messageId=" + messageId +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", pic='" + pic + '\'' +
                ", fromDate='" + fromDate + '\'' +
                ", toDate='" + toDate + '\'' +
                ", url='" + url + '\'' +
                ", extra=" + extra +
                '}';
    }

    /**
     * In-app target of a message: a forward key and the order it concerns.
     */
    public static class Extra extends BaseBean {
        /**
         * forward is a plain string, and this class checks it against no fixed set of values;
         * orderid is an int and reads 0 when it was never filled.
         */
        private String forward;
        private int orderid;

        public String getForward() {
            return forward;
        }

        public int getOrderid() {
            return orderid;
        }

        @Override
        public String toString() {
            return "Extra{" +
                    "forward='" + forward + '\'' +
                    ", orderid=" + orderid +
                    '}';
        }
    }
}
