/*
 * Describes a presale item at the deposit stage, with the same six fields as PresaleProducts. The
 * two classes are separate types, so each list in OrderDetailMsgVo keeps its own element type.
 */
package com.wd350.wsc.entity.orderdetail;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 预售商品（定金）
 */
public class PrePresaleProducts extends BABaseVo {
    private String name;
    private String image;
    private String order_no;
    /**
     * Price and quantity are text. A line total such as "12.50" times "2", giving 25.00, must be
     * computed by the caller after parsing.
     */
    private String pro_price;
    private String pro_num;
    private String in_package_status;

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

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPro_price() {
        return pro_price;
    }

    public void setPro_price(String pro_price) {
        this.pro_price = pro_price;
    }

    public String getPro_num() {
        return pro_num;
    }

    public void setPro_num(String pro_num) {
        this.pro_num = pro_num;
    }

    public String getIn_package_status() {
        return in_package_status;
    }

    public void setIn_package_status(String in_package_status) {
        this.in_package_status = in_package_status;
    }
}
