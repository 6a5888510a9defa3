package com.wd350.wsc.entity.orderdetail;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * One entry in an order's peer-pay list; despite the class name, this is a single record.
 */
public class OrderPeerpayList extends BABaseVo {
	private String pigcms_id;
	private String name;
	private String content;
	/**
	 * Paid amount as text; untread_money is held in a separate field, so any comparison between
	 * them means parsing both.
	 */
	private String money;
	/**
	 * Identifier kept as a String, so compare it with equals.
	 */
	private String third_id;
	/**
	 * Timestamp kept as a string; no format is enforced.
	 */
	private String dateline;
	private String untread_money;
	/**
	 * Set separately from dateline; either may be null.
	 */
	private String untread_dateline;
	
	public OrderPeerpayList() {
		super();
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
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @return the money
	 */
	public String getMoney() {
		return money;
	}

	/**
	 * @param money the money to set
	 */
	public void setMoney(String money) {
		this.money = money;
	}

	/**
	 * @return the third_id
	 */
	public String getThird_id() {
		return third_id;
	}

	/**
	 * @param third_id the third_id to set
	 */
	public void setThird_id(String third_id) {
		this.third_id = third_id;
	}

	/**
	 * @return the dateline
	 */
	public String getDateline() {
		return dateline;
	}

	/**
	 * @param dateline the dateline to set
	 */
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	/**
	 * @return the untread_money
	 */
	public String getUntread_money() {
		return untread_money;
	}

	/**
	 * @param untread_money the untread_money to set
	 */
	public void setUntread_money(String untread_money) {
		this.untread_money = untread_money;
	}

	/**
	 * @return the untread_dateline
	 */
	public String getUntread_dateline() {
		return untread_dateline;
	}

	/**
	 * @param untread_dateline the untread_dateline to set
	 */
	public void setUntread_dateline(String untread_dateline) {
		this.untread_dateline = untread_dateline;
	}
	
}
