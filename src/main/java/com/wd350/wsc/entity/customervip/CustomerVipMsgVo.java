package com.wd350.wsc.entity.customervip;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

/**
 * Page of customer records; the list holds one page and next_page tells the caller whether another
 * request is worth making.
 */
public class CustomerVipMsgVo extends BABaseVo {
	
	/**
	 * May be null if the response carried no list, so check before iterating.
	 */
	private List<CustomerVipVo> list;
	
	/**
	 * A primitive, so it reads false when absent, which ends paging.
	 */
	private boolean next_page;

	public CustomerVipMsgVo() {
		super();
	}

	/**
	 * @return the list
	 */
	public List<CustomerVipVo> getList() {
		return list;
	}

	/**
	 * @param list the list to set
	 */
	public void setList(List<CustomerVipVo> list) {
		this.list = list;
	}

	/**
	 * @return the next_page
	 */
	public boolean isNext_page() {
		return next_page;
	}

	/**
	 * @param next_page the next_page to set
	 */
	public void setNext_page(boolean next_page) {
		this.next_page = next_page;
	}

}
