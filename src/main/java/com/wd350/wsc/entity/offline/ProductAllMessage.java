/*
 * Models one product line at the offline cashier, used for both the category list and the cart.
 * Server values such as ids, prices, stock and discounts are all Strings. num is an int that the
 * device keeps for the quantity chosen locally. When has_property is "1", the product has
 * specifications, and sku_id with sku_data_arr identify the chosen one. cpid is meaningful only
 * for items already in the cart.
 */
package com.wd350.wsc.entity.offline;

import com.wd350.wsc.entity.BaseVo;

import java.io.Serializable;
import java.util.List;

/**
 * 收银台商品（分类商品与购物车商品共用）
 */
public class ProductAllMessage extends BaseVo {
    private String product_id;
    /**
     * Together with product_id, picks the exact variant; ProductBarcode returns the same pair.
     */
    private String sku_id;
    private String cpid; // 购物车商品id
    private String name;
    private String image;
    /**
     * price and pro_price are separate strings; nothing here decides which one the cart charges.
     */
    private String price;
    private String pro_price;
    private String pro_num;
    private String quantity;
    /**
     * A primitive int, so a new object starts at 0, not null. Unlike the String fields, reading it
     * needs no null check, and the server values never change it.
     */
    private int num; // 本地已选数量
    private String point;
    private String type; // "2" 服务类商品
    private String discount;
    private String after_subscribe_discount;
    /**
     * Only "1" is named. A check that treats every other value as having no specifications also
     * covers null.
     */
    private String has_property; // "1" 有规格
    /**
     * Null until set, even when has_property is "1"; each entry holds pid, vid, name and value
     * strings.
     */
    private List<SkuDataArrBean> sku_data_arr;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getCpid() {
        return cpid;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getAfter_subscribe_discount() {
        return after_subscribe_discount;
    }

    public void setAfter_subscribe_discount(String after_subscribe_discount) {
        this.after_subscribe_discount = after_subscribe_discount;
    }

    public String getHas_property() {
        return has_property;
    }

    public void setHas_property(String has_property) {
        this.has_property = has_property;
    }

    public List<SkuDataArrBean> getSku_data_arr() {
        return sku_data_arr;
    }

    public void setSku_data_arr(List<SkuDataArrBean> sku_data_arr) {
        this.sku_data_arr = sku_data_arr;
    }

    /**
     * 已选规格
     */
    public static class SkuDataArrBean implements Serializable {
        /**
         * Implements Serializable directly instead of extending BaseVo, so it can be serialized on
         * its own.
         */
        private String pid;
        private String vid;
        private String name;
        private String value;

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
