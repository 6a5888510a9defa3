package com.wd350.wsc.entity.customervip;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * One customer row; every field is kept as a String, so numeric values such as points must be
 * parsed by the caller.
 */
public class CustomerVipVo extends BABaseVo {
	private String avatar; //顾客的微信头像
	private String degree_name;//等级
	/**
	 * Kept as text exactly as received; no date parsing happens here.
	 */
	private String last_time;//最近交易
	private String nickname;//顾客的微信昵称
	/**
	 * Total points earned, as text; point_balance plus point_unbalance are its usable and unusable
	 * shares.
	 */
	private String point;//累计积分
	private String point_balance;//可用积分
	private String point_unbalance;//不可用积分
	private String uid;//用户id
	public CustomerVipVo() {
		super();
	}
	/**
	 * @return the uid
	 */
	public String getUid() {
		return uid;
	}
	/**
	 * @param uid the uid to set
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}
	/**
	 * @return the nickname
	 */
	public String getNickname() {
		return nickname;
	}
	/**
	 * @param nickname the nickname to set
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	/**
	 * @return the degree_name
	 */
	public String getDegree_name() {
		return degree_name;
	}
	/**
	 * @param degree_name the degree_name to set
	 */
	public void setDegree_name(String degree_name) {
		this.degree_name = degree_name;
	}
	/**
	 * @return the point_unbalance
	 */
	public String getPoint_unbalance() {
		return point_unbalance;
	}
	/**
	 * @param point_unbalance the point_unbalance to set
	 */
	public void setPoint_unbalance(String point_unbalance) {
		this.point_unbalance = point_unbalance;
	}
	/**
	 * @return the point_balance
	 */
	public String getPoint_balance() {
		return point_balance;
	}
	/**
	 * @param point_balance the point_balance to set
	 */
	public void setPoint_balance(String point_balance) {
		this.point_balance = point_balance;
	}
	/**
	 * @return the point
	 */
	public String getPoint() {
		return point;
	}
	/**
	 * @param point the point to set
	 */
	public void setPoint(String point) {
		this.point = point;
	}
	/**
	 * @return the last_time
	 */
	public String getLast_time() {
		return last_time;
	}
	/**
	 * @param last_time the last_time to set
	 */
	public void setLast_time(String last_time) {
		this.last_time = last_time;
	}
	/**
	 * @return the avatar
	 */
	public String getAvatar() {
		return avatar;
	}
	/**
	 * @param avatar the avatar to set
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	
}
