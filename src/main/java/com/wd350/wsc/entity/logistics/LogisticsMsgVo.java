package com.wd350.wsc.entity.logistics;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

/**
 * Wrapper holding a list of logistics entries; the list may be null when none were sent.
 */
public class LogisticsMsgVo extends BABaseVo {
	private List<LogisticsVo> list;

	public LogisticsMsgVo() {
	}

	/**
	 * @return the list
	 */
	public List<LogisticsVo> getList() {
		return list;
	}

	/**
	 * @param list the list to set
	 */
	public void setList(List<LogisticsVo> list) {
		this.list = list;
	}
}
