/*
 * Entity carrying one related product's id; product_id has a getter but no setter.
 */
package com.wd350.wsc.entity.productedit;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 关联商品
 */
public class ProductRelationListVo extends BABaseVo {
    private String product_id;

    public String getProduct_id() {
        return product_id;
    }
}
