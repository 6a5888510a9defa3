/*
 * Pairs a pid string with a name string through plain getters and setters, with no validation;
 * both are null until set.
 */
package com.wd350.wsc.entity.property;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 规格名
 */
public class PropertyMsgVo extends BABaseVo {
    private String pid;
    private String name;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
