/*
 * Describes one installed application as public mutable fields that start as null or 0. The fields
 * can be read directly or through the two getters, and toString prints every field except
 * appLabel.
 */
package com.ixvevik.sineo.library.city;

import android.graphics.drawable.Drawable;

/**
 * 应用属性
 */
public class AppInfo {
	public String id = null;
	public String appName = null;
	public String packageName = null;
	public String versionName = null;
	public int versionCode = 0;
	/**
	 * toString prints this through the Drawable's own toString, so the log shows an object
	 * description and not image data.
	 */
	public Drawable appIcon = null;
	public String appLabel = null;
	public String appGroup = null;
	public String sort = null;

	@Override
	public String toString() {
		return "AppInfo [id=" + id + ", appName=" + appName + ", packageName="
				+ packageName + ", versionName=" + versionName
				+ ", versionCode=" + versionCode + ", appIcon=" + appIcon
				+ ", appGroup=" + appGroup + ", sort=" + sort + "]";
	}

	public String getAppName() {
		return appName;
	}

	public String getPackageName() {
		return packageName;
	}

}
