/*
 * Wraps a single CommonVar under the common_var field; it stays null until setCommon_var is
 * called.
 */
package com.wd350.wsc.entity.common;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * Feature Description: 公共变量
 */
public class CommonVarVo extends BABaseVo {
    private CommonVar common_var;
    
    public CommonVar getCommon_var() {
        return common_var;
    }
    
    public void setCommon_var(CommonVar common_var) {
        this.common_var = common_var;
    }
}
