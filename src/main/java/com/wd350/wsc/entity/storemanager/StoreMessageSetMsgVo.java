/*
 * Groups a company, a store and a sale category in one value object, with no logic or validation.
 */
package com.wd350.wsc.entity.storemanager;

import com.wd350.wsc.entity.base.BABaseVo;

public class StoreMessageSetMsgVo extends BABaseVo {
	private CompanyVo company;
	private StoreVo store;
	/**
	 * Kept as one plain String rather than a list of categories.
	 */
	private String sale_category;

	public CompanyVo getCompany() {
		return company;
	}

	public void setCompany(CompanyVo company) {
		this.company = company;
	}

	public StoreVo getStore() {
		return store;
	}

	public void setStore(StoreVo store) {
		this.store = store;
	}

	public String getSale_category() {
		return sale_category;
	}

	public void setSale_category(String sale_category) {
		this.sale_category = sale_category;
	}

}
