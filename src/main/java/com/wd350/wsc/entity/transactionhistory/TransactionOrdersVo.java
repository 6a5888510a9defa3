/*
 * Bean for one transaction record row: order number, type, amount, status text and time, each held
 * as a String with unchecked accessors.
 */
package com.wd350.wsc.entity.transactionhistory;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 交易记录
 */
public class TransactionOrdersVo extends BABaseVo {
	private String order_no;//单号
	private String type;//类型：收入/提现
	/**
	 * The amount is text, so sums or ordering need parsing first; a string comparison puts "10"
	 * before "9".
	 */
	private String money;//金额
	private String status;//状态文字
	private String add_time;//时间
	public String getOrder_no() {
		return order_no;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
