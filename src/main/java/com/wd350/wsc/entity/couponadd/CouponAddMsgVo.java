/*
 * Bundles a CouponAddVo, one CouponProductVo and a product_id_str string, with accessors that only
 * read or replace each reference.
 */
package com.wd350.wsc.entity.couponadd;

import com.wd350.wsc.entity.base.BABaseVo;
import com.wd350.wsc.entity.couponproduct.CouponProductVo;

public class CouponAddMsgVo extends BABaseVo{
    private CouponAddVo coupon;
    /**
     * Holds one CouponProductVo, whereas CouponEditMsgVo holds a List<CouponProductVo> under the
     * same name, so code reading both must handle each type.
     */
    private CouponProductVo coupon_product_list;
    private String product_id_str;

    public String getProduct_id_str() {
        return product_id_str;
    }

    public void setProduct_id_str(String product_id_str) {
        this.product_id_str = product_id_str;
    }

    public CouponAddVo getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponAddVo coupon) {
        this.coupon = coupon;
    }

    public CouponProductVo getCoupon_product_list() {
        return coupon_product_list;
    }

    public void setCoupon_product_list(CouponProductVo coupon_product_list) {
        this.coupon_product_list = coupon_product_list;
    }
}
