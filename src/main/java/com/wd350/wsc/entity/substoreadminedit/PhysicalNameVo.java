/*
 * Holds a single pigcms_id String behind a getter and setter, with no other state.
 */
package com.wd350.wsc.entity.substoreadminedit;

import com.wd350.wsc.entity.base.BABaseVo;

public class PhysicalNameVo extends BABaseVo {
	private String pigcms_id;

	public String getPigcms_id() {
		return pigcms_id;
	}

	public void setPigcms_id(String pigcms_id) {
		this.pigcms_id = pigcms_id;
	}

}
