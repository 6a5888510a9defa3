/*
 * Holds two text variables with plain accessors.
 */
package com.wd350.wsc.entity.common;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * Feature Description: 公共变量
 */
public class CommonVar extends BABaseVo {
    private String DIY_FX_NAME;
    private String DIY_FX_SELLER_NAME;
    
    /**
     * Because the name after get starts with two capitals, JavaBeans decapitalization leaves it
     * unchanged, so the property is DIY_FX_NAME, matching the field.
     */
    public String getDIY_FX_NAME() {
        return DIY_FX_NAME;
    }
    
    public void setDIY_FX_NAME(String DIY_FX_NAME) {
        this.DIY_FX_NAME = DIY_FX_NAME;
    }
    
    public String getDIY_FX_SELLER_NAME() {
        return DIY_FX_SELLER_NAME;
    }
    
    public void setDIY_FX_SELLER_NAME(String DIY_FX_SELLER_NAME) {
        this.DIY_FX_SELLER_NAME = DIY_FX_SELLER_NAME;
    }
}
