/*
 * Result type that wraps a single AndroidVersion object in the android field. The field stays null
 * until set, and toString prints it through that object's own toString.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.BaseResult;

public class VersionResult extends BaseResult {
    private AndroidVersion android;

    public AndroidVersion getAndroid() {
        return android;
    }

    public void setAndroid(AndroidVersion android) {
        this.android = android;
    }

    @Override
    public String toString() {
        return "VersionResult{" +
                "android=" + android +
                '}';
    }
}
