/*
 * Holds a single list of OfficalListVo entries, null until set, with only a getter and setter.
 */
package com.wd350.wsc.entity.storetemplate;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

public class StoreTemplateMsgVo extends BABaseVo {
	private List<OfficalListVo> offical_list;

	public List<OfficalListVo> getOffical_list() {
		return offical_list;
	}

	public void setOffical_list(List<OfficalListVo> offical_list) {
		this.offical_list = offical_list;
	}

}
