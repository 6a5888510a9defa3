/*
 * Aggregates one order's detail: the order header, the ordered products, shipping packages, payer
 * list, the deposit and balance presale product lists, and order-level buttons. Each list is
 * stored and returned by reference with no copying. Every field stays null until it is set.
 */
package com.wd350.wsc.entity.orderdetail;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailMsgVo extends BABaseVo {
    private Order order;
    private List<Products> products;
    private List<Packages> packages;
    private List<OrderPeerpayList> order_peerpay_list;
    /**
     * Deposit and balance presale items use two types with identical fields. Keeping them distinct
     * means a list of one type cannot be assigned to the other field.
     */
    private List<PrePresaleProducts> pre_presale_products;
    private List<PresaleProducts> presale_products;
    private List<Btns> btns;

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public List<Products> getProducts() {
        return products;
    }

    public void setProducts(List<Products> products) {
        this.products = products;
    }

    public List<Packages> getPackages() {
        return packages;
    }

    public void setPackages(List<Packages> packages) {
        this.packages = packages;
    }

    public List<OrderPeerpayList> getOrder_peerpay_list() {
        return order_peerpay_list;
    }

    public void setOrder_peerpay_list(List<OrderPeerpayList> order_peerpay_list) {
        this.order_peerpay_list = order_peerpay_list;
    }

    public List<PrePresaleProducts> getPre_presale_products() {
        return pre_presale_products;
    }

    public void setPre_presale_products(List<PrePresaleProducts> pre_presale_products) {
        this.pre_presale_products = pre_presale_products;
    }

    public List<PresaleProducts> getPresale_products() {
        return presale_products;
    }

    public void setPresale_products(List<PresaleProducts> presale_products) {
        this.presale_products = presale_products;
    }

    public List<Btns> getBtns() {
        return btns;
    }

    public void setBtns(List<Btns> btns) {
        this.btns = btns;
    }
}
