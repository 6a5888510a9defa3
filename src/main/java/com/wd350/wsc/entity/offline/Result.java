/*
 * Wraps the list of ordered products returned after payment. Each entry carries only a name, and
 * the getter returns the stored list itself rather than a copy.
 */
package com.wd350.wsc.entity.offline;

import com.wd350.wsc.entity.BaseVo;

import java.io.Serializable;
import java.util.List;

/**
 * 支付结果
 */
public class Result extends BaseVo {
    /**
     * Null until set, so code that iterates it must check first.
     */
    private List<OrderProductListBean> order_product_list;

    public List<OrderProductListBean> getOrder_product_list() {
        return order_product_list;
    }

    public void setOrder_product_list(List<OrderProductListBean> order_product_list) {
        this.order_product_list = order_product_list;
    }

    /**
     * 订单商品
     */
    public static class OrderProductListBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
