/*
 * Wraps a list of SightBean entries in a BaseResult; the list stays null until setSights is
 * called.
 */
package com.ixvevik.sineo.library.city;

import com.ixvevik.sineo.library.bean.SightBean;

import java.util.List;

public class SightListResult extends BaseResult {
	private List<SightBean> sights;

	public List<SightBean> getSights() {
		return sights;
	}

	public void setSights(List<SightBean> sights) {
		this.sights = sights;
	}
}
