/*
 * Wraps one name string with a getter and setter; the value is stored unchanged and is null until
 * set.
 */
package com.wd350.wsc.entity.productedit;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 商品规格名
 */
public class PropertyListVo extends BABaseVo {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
