/*
 * Sends the channel string together with the version data of VersionedBean.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.VersionedBean;

/**
 * Version check of the installed channel (sys/check_version).
 */
public class VersionCheckRequest extends VersionedBean {
    /**
     * channel stays null unless setChannel is called.
     */
    private String channel;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        return "VersionCheckRequest{" +
                "channel='" + channel + '\'' +
                '}';
    }
}
