/*
 * Wraps a single qq string in a getter and setter; the value is stored unchanged and is null until
 * set.
 */
package com.wd350.wsc.entity.platformservice;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 平台客服
 */
public class PlatformServiceVo extends BABaseVo {
    private String qq;

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
