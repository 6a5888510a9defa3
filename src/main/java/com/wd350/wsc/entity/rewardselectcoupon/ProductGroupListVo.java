package com.wd350.wsc.entity.rewardselectcoupon;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 商品分组
 */
public class ProductGroupListVo extends BABaseVo {
}
