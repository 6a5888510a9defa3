/*
 * Carries one page of sub-store admins together with a flag for whether another page follows. It
 * has only getters and setters.
 */
package com.wd350.wsc.entity.substoreadmin;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

public class SubStoreAdminMsgVo extends BABaseVo {
	/**
	 * A primitive boolean, so a response that never sets it reads as false, meaning no further
	 * page.
	 */
	private boolean next_page;
	private List<SubStoreAdminVo> store_admin_list;

	public List<SubStoreAdminVo> getStore_admin_list() {
		return store_admin_list;
	}

	public void setStore_admin_list(List<SubStoreAdminVo> store_admin_list) {
		this.store_admin_list = store_admin_list;
	}

	public boolean isNext_page() {
		return next_page;
	}

	public void setNext_page(boolean next_page) {
		this.next_page = next_page;
	}

}
