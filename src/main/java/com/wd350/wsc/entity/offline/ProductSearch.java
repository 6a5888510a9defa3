/*
 * Holds the product groups shown on the cashier screen. Each group carries its own product list
 * and a count that client code maintains. The outer object only wraps the list of groups. Nothing
 * in these beans links count to the products in a group.
 */
package com.wd350.wsc.entity.offline;

import com.wd350.wsc.entity.BaseVo;

import java.io.Serializable;
import java.util.List;

/**
 * 收银台商品分组
 */
public class ProductSearch extends BaseVo {
    private List<ProductGroupListBean> product_group_list;

    public List<ProductGroupListBean> getProduct_group_list() {
        return product_group_list;
    }

    public void setProduct_group_list(List<ProductGroupListBean> product_group_list) {
        this.product_group_list = product_group_list;
    }

    /**
     * 商品分组
     */
    public static class ProductGroupListBean implements Serializable {
        private String group_name;
        /**
         * Starts at 0 and is never computed from product_list here. Whoever changes the selection
         * must also update this value, or the two will drift apart.
         */
        private int count; // 本地统计的已选数量
        private List<ProductAllMessage> product_list; // 分组内的商品

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public List<ProductAllMessage> getProduct_list() {
            return product_list;
        }

        public void setProduct_list(List<ProductAllMessage> product_list) {
            this.product_list = product_list;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
