/*
 * Bundles the data for editing a sub-store admin: the user info, the full list of physical stores,
 * and one PhysicalNameVo entry. It adds no logic, so any link between the list and the single
 * entry is up to callers.
 */
package com.wd350.wsc.entity.substoreadminedit;

import com.wd350.wsc.entity.base.BABaseVo;
import com.wd350.wsc.entity.substoreadminadd.PhysicalVo;

import java.util.List;

public class SubStoreAdminEditMsgVo extends BABaseVo {
	private SubStoreAdminUserInfoVo user_info;
	/**
	 * Uses the PhysicalVo type from the substoreadminadd package, so this list and the one in
	 * SubStoreAdminAddMsgVo share one element type.
	 */
	private List<PhysicalVo> store_physical;
	/**
	 * A single object, unlike store_physical, and it carries only a pigcms_id.
	 */
	private PhysicalNameVo store_physical_name;

	public List<PhysicalVo> getStore_physical() {
		return store_physical;
	}

	public void setStore_physical(List<PhysicalVo> store_physical) {
		this.store_physical = store_physical;
	}

	public SubStoreAdminUserInfoVo getUser_info() {
		return user_info;
	}

	public void setUser_info(SubStoreAdminUserInfoVo user_info) {
		this.user_info = user_info;
	}

	public PhysicalNameVo getStore_physical_name() {
		return store_physical_name;
	}

	public void setStore_physical_name(PhysicalNameVo store_physical_name) {
		this.store_physical_name = store_physical_name;
	}

}
