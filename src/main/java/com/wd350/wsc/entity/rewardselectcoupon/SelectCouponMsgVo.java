/*
 * Holds the same three lists RewardEditMsgVo carries, product groups, coupons and presents,
 * without a reward or product list. Setters keep the given list references, so the caller and this
 * object share them, and each field is null until set.
 */
package com.wd350.wsc.entity.rewardselectcoupon;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

public class SelectCouponMsgVo extends BABaseVo {
    private List<ProductGroupListVo>product_group_list;
    private List<CouponListVo> coupon_list;
    private List<PresentListVo> present_list;

    public List<ProductGroupListVo> getProduct_group_list() {
        return product_group_list;
    }

    public void setProduct_group_list(List<ProductGroupListVo> product_group_list) {
        this.product_group_list = product_group_list;
    }

    public List<CouponListVo> getCoupon_list() {
        return coupon_list;
    }

    public void setCoupon_list(List<CouponListVo> coupon_list) {
        this.coupon_list = coupon_list;
    }

    public List<PresentListVo> getPresent_list() {
        return present_list;
    }

    public void setPresent_list(List<PresentListVo> present_list) {
        this.present_list = present_list;
    }
}
