package com.wd350.wsc.entity.storemanager;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 店铺管理
 */
public class StoreManagerVo extends BABaseVo {
}
