/*
 * Describes one item waiting to ship: name and image, quantity, two separate identifiers and
 * sku_data text. product_id and order_product_id are distinct fields, so code must pick the right
 * one; nothing here relates the two.
 */
package com.wd350.wsc.entity.ordersendgoods;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 待发货商品
 */
public class Product extends BABaseVo {
    private String name;
    private String image;
    private String pro_num;
    private String product_id;
    private String order_product_id;
    /**
     * Kept as one string that nothing here parses, unlike the structured property and SKU lists in
     * ProductSku.
     */
    private String sku_data;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getOrder_product_id() {
        return order_product_id;
    }

    public void setOrder_product_id(String order_product_id) {
        this.order_product_id = order_product_id;
    }

    public String getSku_data() {
        return sku_data;
    }

    public void setSku_data(String sku_data) {
        this.sku_data = sku_data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPro_num() {
        return pro_num;
    }

    public void setPro_num(String pro_num) {
        this.pro_num = pro_num;
    }
}
