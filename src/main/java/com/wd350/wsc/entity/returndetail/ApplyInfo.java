/*
 * Carries address parts and money amounts as plain strings, each with a getter and setter that
 * store and return the value unchanged. No method here relates one field to another, so the object
 * holds whatever its setters were given.
 */
package com.wd350.wsc.entity.returndetail;

import com.wd350.wsc.entity.base.BABaseVo;

public class ApplyInfo extends BABaseVo {
    /**
     * The address is held as four separate text parts, address, city, area and province, and no
     * code here joins them or checks that they agree.
     */
    private String address_txt;
    private String city_txt;
    private String area_txt;
    private String province_txt;
    /**
     * The money amounts are strings, so nothing here parses, rounds or checks that total_money
     * equals product_money plus postage_money; callers doing arithmetic must parse them and handle
     * null or malformed text themselves.
     */
    private String postage_money;
    private String product_money;
    private String total_money;
    private String store_content;

    public String getStore_content() {
        return store_content;
    }

    public void setStore_content(String store_content) {
        this.store_content = store_content;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getProduct_money() {
        return product_money;
    }

    public void setProduct_money(String product_money) {
        this.product_money = product_money;
    }

    public String getPostage_money() {
        return postage_money;
    }

    public void setPostage_money(String postage_money) {
        this.postage_money = postage_money;
    }

    public String getAddress_txt() {
        return address_txt;
    }

    public void setAddress_txt(String address_txt) {
        this.address_txt = address_txt;
    }

    public String getProvince_txt() {
        return province_txt;
    }

    public void setProvince_txt(String province_txt) {
        this.province_txt = province_txt;
    }

    public String getCity_txt() {
        return city_txt;
    }

    public void setCity_txt(String city_txt) {
        this.city_txt = city_txt;
    }

    public String getArea_txt() {
        return area_txt;
    }

    public void setArea_txt(String area_txt) {
        this.area_txt = area_txt;
    }
}
