package com.wd350.wsc.entity.messagenotice;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

/**
 * Notice settings response: one store-level record plus a list of per-notice choices.
 */
public class MessageNoticeMsgVo extends BABaseVo {
	/**
	 * Kept as a String; no set of values is checked here.
	 */
	private String notice_type;
	/**
	 * Single object, unlike notice_manage, which is a list.
	 */
	private StoreNoticeMessageVo store_notice_manage;
	/**
	 * Null when absent; callers iterate only after a null check.
	 */
	private List<NoticeManageVo> notice_manage;
	
	public MessageNoticeMsgVo() {
		super();
	}

	/**
	 * @return the notice_type
	 */
	public String getNotice_type() {
		return notice_type;
	}

	/**
	 * @param notice_type the notice_type to set
	 */
	public void setNotice_type(String notice_type) {
		this.notice_type = notice_type;
	}

	/**
	 * @return the store_notice_manage
	 */
	public StoreNoticeMessageVo getStore_notice_manage() {
		return store_notice_manage;
	}

	/**
	 * @param store_notice_manage the store_notice_manage to set
	 */
	public void setStore_notice_manage(StoreNoticeMessageVo store_notice_manage) {
		this.store_notice_manage = store_notice_manage;
	}

	/**
	 * @return the notice_manage
	 */
	public List<NoticeManageVo> getNotice_manage() {
		return notice_manage;
	}

	/**
	 * @param notice_manage the notice_manage to set
	 */
	public void setNotice_manage(List<NoticeManageVo> notice_manage) {
		this.notice_manage = notice_manage;
	}
}
