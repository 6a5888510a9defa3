package com.wd350.wsc.entity.returndetail;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 退货记录
 */
public class ReturnList extends BABaseVo {
}
