/*
 * Holds one page of TransactionOrdersVo rows and a flag that says whether a later page exists. It
 * has only getters and setters.
 */
package com.wd350.wsc.entity.transactionhistory;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

public class TransactionHistoryMsgVo extends BABaseVo{
	/**
	 * A primitive boolean that defaults to false when it is never set.
	 */
	private boolean next_page;
	private List<TransactionOrdersVo>orders;
	public List<TransactionOrdersVo> getOrders() {
		return orders;
	}
	public void setOrders(List<TransactionOrdersVo> orders) {
		this.orders = orders;
	}
	public boolean isNext_page() {
		return next_page;
	}
	public void setNext_page(boolean next_page) {
		this.next_page = next_page;
	}
	
}
