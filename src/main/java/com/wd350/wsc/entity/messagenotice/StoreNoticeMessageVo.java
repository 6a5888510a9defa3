package com.wd350.wsc.entity.messagenotice;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * Store-level notice record tying a store_id and pigcms_id to a type.
 */
public class StoreNoticeMessageVo extends BABaseVo {
	private String store_id;
	private String pigcms_id;
	private String type;
	/**
	 * A string flag and not a boolean; it is null when the field was missing.
	 */
	private String has_power;
	public StoreNoticeMessageVo() {
		super();
	}

	/**
	 * @return the store_id
	 */
	public String getStore_id() {
		return store_id;
	}

	/**
	 * @param store_id the store_id to set
	 */
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	/**
	 * @return the pigcms_id
	 */
	public String getPigcms_id() {
		return pigcms_id;
	}

	/**
	 * @param pigcms_id the pigcms_id to set
	 */
	public void setPigcms_id(String pigcms_id) {
		this.pigcms_id = pigcms_id;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the has_power
	 */
	public String getHas_power() {
		return has_power;
	}

	/**
	 * @param has_power the has_power to set
	 */
	public void setHas_power(String has_power) {
		this.has_power = has_power;
	}

}
