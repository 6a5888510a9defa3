/*
 * Describes one line of an order detail: identifiers, display text, price and quantity as strings,
 * the comments attached to the line, and the buttons offered for it. sku_str is a single string
 * rather than a list of spec values.
 */
package com.wd350.wsc.entity.orderdetail;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

/**
 * 订单商品
 */
public class Products extends BABaseVo {
    private String pigcms_id;
    private String name;
    private String image;
    private String sku_str;
    private String pro_price;
    private String pro_num;
    /**
     * Elements are typed as Object, so readers must check or cast each entry; this class does not
     * fix their shape.
     */
    private List<Object> comments;
    /**
     * Per-line buttons, separate from the order-level list in OrderDetailMsgVo.
     */
    private List<Btns> btns;

    public String getPigcms_id() {
        return pigcms_id;
    }

    public void setPigcms_id(String pigcms_id) {
        this.pigcms_id = pigcms_id;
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

    public String getSku_str() {
        return sku_str;
    }

    public void setSku_str(String sku_str) {
        this.sku_str = sku_str;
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

    public List<Object> getComments() {
        return comments;
    }

    public void setComments(List<Object> comments) {
        this.comments = comments;
    }

    public List<Btns> getBtns() {
        return btns;
    }

    public void setBtns(List<Btns> btns) {
        this.btns = btns;
    }
}
