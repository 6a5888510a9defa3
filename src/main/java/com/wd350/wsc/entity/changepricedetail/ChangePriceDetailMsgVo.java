/*
 * Records one price adjustment on an order: the order and store IDs, the adjusted goods total and
 * postage, the float amount, a flag and a status. Every value, amounts included, is a String, so
 * no arithmetic or validation happens here and parsing is left to whoever reads them.
 */
package com.wd350.wsc.entity.changepricedetail;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * Feature Description: 订单详情-调价记录详情
 */
public class ChangePriceDetailMsgVo extends BABaseVo {
    private String order_id;// 订单ID
    private String store_id;// 门店ID
    /**
     * Amounts are kept as text, so a value such as 12.50 keeps its formatting exactly as stored,
     * and null means it was never set.
     */
    private String sub_total;// 调整后商品总价格
    private String float_amount;// 浮动金额
    private String postage;// 调整后运费
    private String is_fx;// 是否分销订单
    private String status;// 调价状态

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getSub_total() {
        return sub_total;
    }

    public void setSub_total(String sub_total) {
        this.sub_total = sub_total;
    }

    public String getFloat_amount() {
        return float_amount;
    }

    public void setFloat_amount(String float_amount) {
        this.float_amount = float_amount;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getIs_fx() {
        return is_fx;
    }

    public void setIs_fx(String is_fx) {
        this.is_fx = is_fx;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
