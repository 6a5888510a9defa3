/*
 * Carries one page of CouponProductVo entries plus a boolean next_page flag.
 */
package com.wd350.wsc.entity.couponproduct;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

/**
 * Feature Description: 可添加商品
 */
public class CouponProductMsgVo extends BABaseVo {
    private List<CouponProductVo> products;
    /**
     * Primitive, so it is false by default; an instance that never sets it reads as false.
     */
    private boolean next_page;

    public List<CouponProductVo> getProducts() {
        return products;
    }

    public void setProducts(List<CouponProductVo> products) {
        this.products = products;
    }

    public boolean isNext_page() {
        return next_page;
    }

    public void setNext_page(boolean next_page) {
        this.next_page = next_page;
    }
}
