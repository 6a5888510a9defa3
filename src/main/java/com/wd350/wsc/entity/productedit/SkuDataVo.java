/*
 * Holds one SKU row as strings: a properties text, price, quantity, weight, code and
 * after_subscribe_price. Each has a getter and setter that pass values through unchanged.
 */
package com.wd350.wsc.entity.productedit;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 商品sku
 */
public class SkuDataVo extends BABaseVo {
    /**
     * properties is a single string, so any structure inside it is built and parsed by the code
     * that uses this class.
     */
    private String properties;
    private String price;
    private String quantity;
    private String weight;
    private String code;
    /**
     * No relation between price and after_subscribe_price is enforced; either may be null, empty
     * or larger than the other.
     */
    private String after_subscribe_price;

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAfter_subscribe_price() {
        return after_subscribe_price;
    }

    public void setAfter_subscribe_price(String after_subscribe_price) {
        this.after_subscribe_price = after_subscribe_price;
    }
}
