/*
 * Bundles a CouponAddVo, a product_id_str string and a list of CouponProductVo, reusing the coupon
 * type from the couponadd package.
 */
package com.wd350.wsc.entity.couponedit;

import com.wd350.wsc.entity.base.BABaseVo;
import com.wd350.wsc.entity.couponadd.CouponAddVo;
import com.wd350.wsc.entity.couponproduct.CouponProductVo;

import java.util.List;

public class CouponEditMsgVo extends BABaseVo{
    private CouponAddVo coupon;
    private String product_id_str;
    /**
     * The setter keeps the caller's list, not a copy, so entries added or removed through either
     * reference show in both.
     */
    private List<CouponProductVo> coupon_product_list;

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

    public List<CouponProductVo> getCoupon_product_list() {
        return coupon_product_list;
    }

    public void setCoupon_product_list(List<CouponProductVo> coupon_product_list) {
        this.coupon_product_list = coupon_product_list;
    }
}
