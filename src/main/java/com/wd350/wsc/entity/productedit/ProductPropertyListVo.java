package com.wd350.wsc.entity.productedit;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 商品属性
 */
public class ProductPropertyListVo extends BABaseVo {
}
