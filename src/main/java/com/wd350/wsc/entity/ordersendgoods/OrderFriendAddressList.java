/*
 * Holds one alternative recipient's name and phone as text. Each instance is a single entry, and
 * OrderSendGoodsMsgVo holds a list of them.
 */
package com.wd350.wsc.entity.ordersendgoods;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 可选收货人
 */
public class OrderFriendAddressList extends BABaseVo {
    private String name;
    private String tel;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
