/*
 * Holds one page of orders and whether another page follows. next_page is a primitive boolean, so
 * an unset value reads as false.
 */
package com.wd350.wsc.entity.ordermanager;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

/**
 * 订单列表
 */
public class OrderManageMsgVo extends BABaseVo {
    private List<OrderVo> orders;
    private boolean next_page;

    public List<OrderVo> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderVo> orders) {
        this.orders = orders;
    }

    public boolean isNext_page() {
        return next_page;
    }

    public void setNext_page(boolean next_page) {
        this.next_page = next_page;
    }
}
