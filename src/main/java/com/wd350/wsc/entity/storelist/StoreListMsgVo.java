/*
 * Holds one list of StoresVo entries behind a getter and setter; the list is null until set.
 */
package com.wd350.wsc.entity.storelist;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

public class StoreListMsgVo extends BABaseVo {
	private List<StoresVo> stores;

	public List<StoresVo> getStores() {
		return stores;
	}

	public void setStores(List<StoresVo> stores) {
		this.stores = stores;
	}

}
