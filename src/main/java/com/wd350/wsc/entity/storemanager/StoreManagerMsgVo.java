/*
 * Wraps a single StoreManagerVo under the field store, with no logic; it is null until set.
 */
package com.wd350.wsc.entity.storemanager;

import com.wd350.wsc.entity.base.BABaseVo;

public class StoreManagerMsgVo extends BABaseVo {
	private StoreManagerVo store;

	public StoreManagerVo getStore() {
		return store;
	}

	public void setStore(StoreManagerVo store) {
		this.store = store;
	}

}
