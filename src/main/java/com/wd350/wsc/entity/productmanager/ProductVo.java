/*
 * Represents one product entry in a list: ids, name, image, price, quantity, sales and a wap_link,
 * all strings passed through unchanged, plus a local chooseStatue flag. Only chooseStatue has a
 * default; every other field is null until set.
 */
package com.wd350.wsc.entity.productmanager;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 商品
 */
public class ProductVo extends BABaseVo {
    private String product_id;
    private String store_id;
    private String name;
    private String image;
    /**
     * price, quantity and sales are text, so sorting or arithmetic needs parsing first; as
     * strings, "10" sorts before "9".
     */
    private String price;
    private String quantity;
    private String sales;
    private String wap_link;
    /**
     * Starts at "1", so new instances count as unselected. The setter accepts any string, so a
     * value other than "0" or "1" is stored as is.
     */
    private String chooseStatue = "1"; // 本地选择状态："0" 选中，"1" 未选中

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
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

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getWap_link() {
        return wap_link;
    }

    public void setWap_link(String wap_link) {
        this.wap_link = wap_link;
    }

    public String getChooseStatue() {
        return chooseStatue;
    }

    public void setChooseStatue(String chooseStatue) {
        this.chooseStatue = chooseStatue;
    }
}
