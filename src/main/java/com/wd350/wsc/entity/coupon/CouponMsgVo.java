/*
 * Carries one page of coupons: a list of CouponVo entries and a boolean next_page flag.
 */
package com.wd350.wsc.entity.coupon;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

/**
 * Feature Description: 优惠券列表
 */
public class CouponMsgVo extends BABaseVo {
    private List<CouponVo> list;
    /**
     * A primitive boolean, so it reads false until setNext_page(true) is called.
     */
    private boolean next_page;
    
    public List<CouponVo> getList() {
        return list;
    }
    
    public void setList(List<CouponVo> list) {
        this.list = list;
    }
    
    public boolean isNext_page() {
        return next_page;
    }
    
    public void setNext_page(boolean next_page) {
        this.next_page = next_page;
    }
    
    
}
