/*
 * Holds one button's label and code as plain text. The same type serves the order-level list in
 * OrderDetailMsgVo and the per-line list in Products.
 */
package com.wd350.wsc.entity.orderdetail;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 订单/商品按钮
 */
public class Btns extends BABaseVo {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
