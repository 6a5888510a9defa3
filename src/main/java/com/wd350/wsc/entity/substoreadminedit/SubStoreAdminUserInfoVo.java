/*
 * Bean for a sub-store admin's editable details: nickname, phone and password, all plain strings
 * with unchecked accessors.
 */
package com.wd350.wsc.entity.substoreadminedit;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 门店管理员信息
 */
public class SubStoreAdminUserInfoVo extends BABaseVo {
    private String nickname;
    private String phone;
    /**
     * Stored as given; nothing in this class encodes or clears it.
     */
    private String password;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
