/*
 * Carries one version-check answer to the update prompt; the values are only read, since there are
 * no setters, and the object can travel in an Intent because it inherits Serializable from
 * BaseBean.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.base.BaseBean;

import java.util.List;

/**
 * Latest Android release named by sys/check_version: version name, APK download URL, update mode
 * (0 = optional, otherwise forced, as CheckVersionDialog shows it) and the release notes.
 */
public class AndroidVersion extends BaseBean {
    private String version;
    private String url;
    /**
     * Stays 0 when the reply omits it, so a missing mode makes the update optional.
     */
    private int update_mode;
    private List<String> notes;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public int getUpdate_mode() {
        return update_mode;
    }

    public List<String> getNotes() {
        return notes;
    }

    @Override
    public String toString() {
        return "AndroidVersion{" +
                "version='" + version + '\'' +
                ", url='" + url + '\'' +
                ", update_mode=" + update_mode +
                ", notes=" + notes +
                '}';
    }
}
