/*
 * Summarises one order in a list: ids, contact phone, creation time, status, item count, total and
 * product previews. All scalar values are strings that callers must parse, and nothing here
 * converts time or money.
 */
package com.wd350.wsc.entity.ordermanager;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

/**
 * 订单
 */
public class OrderVo extends BABaseVo {
    private String order_id;
    private String order_no;
    private String address_tel;
    /**
     * Seconds, not milliseconds. For example, "1500000000" must be parsed and multiplied by 1000,
     * giving 1500000000000 for new java.util.Date(long).
     */
    private String add_time; // 秒
    /**
     * Status is text whose codes are not defined here, so compare it with equals.
     */
    private String status;
    private String pro_num;
    /**
     * Not computed here from products or pro_num; it is stored exactly as given.
     */
    private String total;
    private List<OrderProductsVo> products;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getAddress_tel() {
        return address_tel;
    }

    public void setAddress_tel(String address_tel) {
        this.address_tel = address_tel;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPro_num() {
        return pro_num;
    }

    public void setPro_num(String pro_num) {
        this.pro_num = pro_num;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<OrderProductsVo> getProducts() {
        return products;
    }

    public void setProducts(List<OrderProductsVo> products) {
        this.products = products;
    }
}
