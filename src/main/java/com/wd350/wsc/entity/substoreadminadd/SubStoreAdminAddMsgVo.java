/*
 * Holds the list of PhysicalVo entries under store_physical, with no logic; it is null until set.
 */
package com.wd350.wsc.entity.substoreadminadd;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

public class SubStoreAdminAddMsgVo extends BABaseVo {
	private List<PhysicalVo> store_physical;

	public List<PhysicalVo> getStore_physical() {
		return store_physical;
	}

	public void setStore_physical(List<PhysicalVo> store_physical) {
		this.store_physical = store_physical;
	}

}
