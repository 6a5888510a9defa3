/*
 * Gathers one RewardVo with four lists: reward products, plus product groups, coupons and presents
 * whose element types are the same ones SelectCouponMsgVo holds. The setters keep the given
 * references, so the lists are shared with whoever passed them, and every field stays null until
 * set.
 */
package com.wd350.wsc.entity.rewardedit;

import com.wd350.wsc.entity.base.BABaseVo;
import com.wd350.wsc.entity.reward.RewardVo;
import com.wd350.wsc.entity.rewardproduct.RewardProductVo;
import com.wd350.wsc.entity.rewardselectcoupon.CouponListVo;
import com.wd350.wsc.entity.rewardselectcoupon.PresentListVo;
import com.wd350.wsc.entity.rewardselectcoupon.ProductGroupListVo;

import java.util.List;

public class RewardEditMsgVo extends BABaseVo {
    /**
     * The single reward whose lists follow; no code here links the lists to it or checks that
     * their entries belong to it.
     */
    private RewardVo reward;
    private List<RewardProductVo> product_list;
    private List<ProductGroupListVo> product_group_list;
    private List<CouponListVo> coupon_list;
    private List<PresentListVo> present_list;

    public RewardVo getReward() {
        return reward;
    }

    public void setReward(RewardVo reward) {
        this.reward = reward;
    }

    public List<RewardProductVo> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<RewardProductVo> product_list) {
        this.product_list = product_list;
    }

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
