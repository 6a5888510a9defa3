package com.wd350.wsc.entity.hexiao;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

/**
 * 核销记录列表
 */
public class HexiaoSearchMsg extends BABaseVo {
    private List<OrderListBean> order_list;
    private String next_page; // "true" 还有下一页

    public List<OrderListBean> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(List<OrderListBean> order_list) {
        this.order_list = order_list;
    }

    public String getNext_page() {
        return next_page;
    }

    public void setNext_page(String next_page) {
        this.next_page = next_page;
    }

    /**
     * 核销订单
     */
    public static class OrderListBean extends BABaseVo {
    }
}
