package com.wd350.wsc.entity.productpromotion;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 商品推广
 */
public class ProductPromotionVo extends BABaseVo {
}
