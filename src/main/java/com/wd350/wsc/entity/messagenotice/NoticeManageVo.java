package com.wd350.wsc.entity.messagenotice;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * One notice option; the chose_ fields are string flags, so compare them as text and not as
 * booleans.
 */
public class NoticeManageVo extends BABaseVo {
	/**
	 * Kept alongside chose_msg and chose_wmsg; nothing here keeps the three consistent with one
	 * another.
	 */
	private String chose_all;
	private String chose_msg;
	private String chose_wmsg;
	/**
	 * Identifier kept as a String, so compare it with equals, not ==.
	 */
	private String pigcms_id;
	private String name;
	public NoticeManageVo() {
		super();
	}

	/**
	 * @return the chose_all
	 */
	public String getChose_all() {
		return chose_all;
	}

	/**
	 * @param chose_all the chose_all to set
	 */
	public void setChose_all(String chose_all) {
		this.chose_all = chose_all;
	}

	/**
	 * @return the chose_msg
	 */
	public String getChose_msg() {
		return chose_msg;
	}

	/**
	 * @param chose_msg the chose_msg to set
	 */
	public void setChose_msg(String chose_msg) {
		this.chose_msg = chose_msg;
	}

	/**
	 * @return the chose_wmsg
	 */
	public String getChose_wmsg() {
		return chose_wmsg;
	}

	/**
	 * @param chose_wmsg the chose_wmsg to set
	 */
	public void setChose_wmsg(String chose_wmsg) {
		this.chose_wmsg = chose_wmsg;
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
}
