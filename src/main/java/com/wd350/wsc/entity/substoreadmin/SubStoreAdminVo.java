/*
 * Bean for one sub-store administrator row: user id, nickname, phone and the physical store's
 * name. Each is a String that is stored and returned unchanged.
 */
package com.wd350.wsc.entity.substoreadmin;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 门店管理员
 */
public class SubStoreAdminVo extends BABaseVo {
    private String uid;
    private String nickname;
    private String phone;
    /**
     * Carries the physical store's name, not an id, so it serves for display only.
     */
    private String store_physical_name;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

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

    public String getStore_physical_name() {
        return store_physical_name;
    }

    public void setStore_physical_name(String store_physical_name) {
        this.store_physical_name = store_physical_name;
    }
}
