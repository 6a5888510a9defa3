package com.wd350.wsc.entity.orderdetail;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 物流包裹
 */
public class Packages extends BABaseVo {
}
