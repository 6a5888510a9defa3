/*
 * Plain bean holding a company's name and address as strings; both start null and the setters
 * store any value without checks.
 */
package com.wd350.wsc.entity.storemanager;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 公司信息
 */
public class CompanyVo extends BABaseVo {
    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
