/*
 * Represents a city with a name, a pinyi value, an optional code and a count. getPinyi returns the
 * code in place of pinyi whenever the code is non-empty.
 */
package com.ixvevik.sineo.library.city;

import android.text.TextUtils;

import com.ixvevik.sineo.library.base.BaseBean;

public class CityBean extends BaseBean {
	public String name; // 名称
	public String pinyi;
	private String code;
	/**
	 * num has no setter and is not a constructor parameter, so it is set only through the public
	 * field and starts at 0.
	 */
	public int num;
	
	public CityBean(String name, String pinyi, String code) {
		super();
		this.name = name;
		this.pinyi = pinyi;
		this.code = code;
	}

	@Override
	public String toString() {
		return "CityBean{" +
				"name='" + name + '\'' +
				", pinyi='" + pinyi + '\'' +
				", code='" + code + '\'' +
				", num=" + num +
				'}';
	}

	public CityBean() {
		super();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// 有 code 时优先返回 code
	public String getPinyi() {
		// TextUtils.isEmpty treats null and "" alike, so for example new CityBean("A", "a",
		// "c1").getPinyi() gives "c1", and the same bean with code "" gives "a".
		return TextUtils.isEmpty(code) ? pinyi : code;
	}

	public void setPinyi(String pinyi) {
		this.pinyi = pinyi;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	
}
