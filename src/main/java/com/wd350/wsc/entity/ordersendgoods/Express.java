/*
 * Holds one carrier option as a code and a display name. OrderSendGoodsMsgVo keeps a list of
 * these.
 */
package com.wd350.wsc.entity.ordersendgoods;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 快递公司
 */
public class Express extends BABaseVo {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
