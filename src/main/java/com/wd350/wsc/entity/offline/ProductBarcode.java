/*
 * Holds the product id and sku id found for a scanned barcode, the same pair ProductAllMessage
 * uses to pick a variant.
 */
package com.wd350.wsc.entity.offline;

import com.wd350.wsc.entity.BaseVo;

/**
 * 条码查询商品
 */
public class ProductBarcode extends BaseVo {
    private String product_id;
    private String sku_id;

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
}
