package com.wd350.wsc.entity.orderdetail;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * Same fields and accessors as Order, but a separate class with no shared base beyond BABaseVo, so
 * a change to one must be copied to the other.
 */
public class PresaleOrder extends BABaseVo {
	private String address_tel;
	private String address_txt;
	private String address_user;
	private String bak;
	private String buyer;
	private String cash_point;
	private String cash_point_name;
	private String discount_money;
	private String logistics_txt;
	private String order_no;
	/**
	 * Raw method and its display text are set separately and are not kept in step.
	 */
	private String payment_method;
	private String payment_method_txt;
	private String postage;
	/**
	 * Stored apart from order_no, with no joining here.
	 */
	private String prefix_order_no;
	/**
	 * Raw status string with no mapping here.
	 */
	private String status;
	/**
	 * sub_total, postage, discount_money and total are independent strings; no sum is checked.
	 */
	private String sub_total;
	private String total;
	public PresaleOrder() {
		super();
	}

	/**
	 * @return the order_no
	 */
	public String getOrder_no() {
		return order_no;
	}

	/**
	 * @param order_no the order_no to set
	 */
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	/**
	 * @return the prefix_order_no
	 */
	public String getPrefix_order_no() {
		return prefix_order_no;
	}

	/**
	 * @param prefix_order_no the prefix_order_no to set
	 */
	public void setPrefix_order_no(String prefix_order_no) {
		this.prefix_order_no = prefix_order_no;
	}

	/**
	 * @return the logistics_txt
	 */
	public String getLogistics_txt() {
		return logistics_txt;
	}

	/**
	 * @param logistics_txt the logistics_txt to set
	 */
	public void setLogistics_txt(String logistics_txt) {
		this.logistics_txt = logistics_txt;
	}

	/**
	 * @return the buyer
	 */
	public String getBuyer() {
		return buyer;
	}

	/**
	 * @param buyer the buyer to set
	 */
	public void setBuyer(String buyer) {
		this.buyer = buyer;
	}

	/**
	 * @return the address_txt
	 */
	public String getAddress_txt() {
		return address_txt;
	}

	/**
	 * @param address_txt the address_txt to set
	 */
	public void setAddress_txt(String address_txt) {
		this.address_txt = address_txt;
	}

	/**
	 * @return the address_user
	 */
	public String getAddress_user() {
		return address_user;
	}

	/**
	 * @param address_user the address_user to set
	 */
	public void setAddress_user(String address_user) {
		this.address_user = address_user;
	}

	/**
	 * @return the address_tel
	 */
	public String getAddress_tel() {
		return address_tel;
	}

	/**
	 * @param address_tel the address_tel to set
	 */
	public void setAddress_tel(String address_tel) {
		this.address_tel = address_tel;
	}

	/**
	 * @return the bak
	 */
	public String getBak() {
		return bak;
	}

	/**
	 * @param bak the bak to set
	 */
	public void setBak(String bak) {
		this.bak = bak;
	}

	/**
	 * @return the payment_method
	 */
	public String getPayment_method() {
		return payment_method;
	}

	/**
	 * @param payment_method the payment_method to set
	 */
	public void setPayment_method(String payment_method) {
		this.payment_method = payment_method;
	}

	/**
	 * @return the payment_method_txt
	 */
	public String getPayment_method_txt() {
		return payment_method_txt;
	}

	/**
	 * @param payment_method_txt the payment_method_txt to set
	 */
	public void setPayment_method_txt(String payment_method_txt) {
		this.payment_method_txt = payment_method_txt;
	}

	/**
	 * @return the total
	 */
	public String getTotal() {
		return total;
	}

	/**
	 * @param total the total to set
	 */
	public void setTotal(String total) {
		this.total = total;
	}

	/**
	 * @return the sub_total
	 */
	public String getSub_total() {
		return sub_total;
	}

	/**
	 * @param sub_total the sub_total to set
	 */
	public void setSub_total(String sub_total) {
		this.sub_total = sub_total;
	}

	/**
	 * @return the postage
	 */
	public String getPostage() {
		return postage;
	}

	/**
	 * @param postage the postage to set
	 */
	public void setPostage(String postage) {
		this.postage = postage;
	}

	/**
	 * @return the discount_money
	 */
	public String getDiscount_money() {
		return discount_money;
	}

	/**
	 * @param discount_money the discount_money to set
	 */
	public void setDiscount_money(String discount_money) {
		this.discount_money = discount_money;
	}

	/**
	 * @return the cash_point
	 */
	public String getCash_point() {
		return cash_point;
	}

	/**
	 * @param cash_point the cash_point to set
	 */
	public void setCash_point(String cash_point) {
		this.cash_point = cash_point;
	}

	/**
	 * @return the cash_point_name
	 */
	public String getCash_point_name() {
		return cash_point_name;
	}

	/**
	 * @param cash_point_name the cash_point_name to set
	 */
	public void setCash_point_name(String cash_point_name) {
		this.cash_point_name = cash_point_name;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	
}
