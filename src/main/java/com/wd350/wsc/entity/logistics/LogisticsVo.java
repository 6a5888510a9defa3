/*
 * Describes one delivery method: its name, a type string and an on/off status. The accessors
 * appear in a different order from the fields, but each field has exactly one getter and one
 * setter.
 */
package com.wd350.wsc.entity.logistics;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 物流设置
 */
public class LogisticsVo extends BABaseVo {
    private String name; // 配送方式名称
    private String type;
    private String status; // "0" 关闭，"1" 开启

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
