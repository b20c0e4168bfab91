/*
 * Wraps a list of CarType entries in a BaseResult; the list stays null until setList is called.
 */
package com.ixvevik.sineo.library.city;

import com.ixvevik.sineo.library.bean.CarType;

import java.util.List;

public class ListResult extends BaseResult {
	private List<CarType> list;

	public List<CarType> getList() {
		return list;
	}

	public void setList(List<CarType> list) {
		this.list = list;
	}
}
