/*
 * Adds a CommonParams version block to BaseBean, so any request bean that extends this class
 * carries the version block.
 */
package com.ixvevik.sineo.library.city;

import com.ixvevik.sineo.library.base.BaseBean;

public class VersionedBean extends BaseBean {
	private CommonParams version;
	
	public CommonParams getVersion() {
		return version;
	}

	public void setVersion(CommonParams version) {
		this.version = version;
	}
}
