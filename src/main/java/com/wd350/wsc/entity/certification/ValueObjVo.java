/*
 * Holds the display text of one selectable value for a certification field.
 */
package com.wd350.wsc.entity.certification;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 可选值
 */
public class ValueObjVo extends BABaseVo {
    private String txt;

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
