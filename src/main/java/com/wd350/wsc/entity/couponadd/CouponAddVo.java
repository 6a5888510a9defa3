/*
 * Holds a coupon's editable details: name, face value, kind, total count, validity window,
 * per-person limit, order amount, flags and description. All values stay Strings, including the
 * times, which are seconds stored as text. A caller that builds a java.util.Date must multiply by
 * 1000; for example, "60" seconds becomes 60000 milliseconds.
 */
package com.wd350.wsc.entity.couponadd;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 优惠券详情
 */
public class CouponAddVo extends BABaseVo {
    private String name;
    private String face_money;
    private String type; // "1" 优惠券，"2" 赠送
    private String total_amount;
    private String start_time; // 秒
    /**
     * Compare this with start_time as numbers, not text: as strings, "999" sorts after "1000".
     */
    private String end_time; // 秒
    private String most_have; // 每人限领，"0" 不限
    /**
     * Order amount stored as text. Nothing here checks it against face_money, so a face value
     * larger than this limit is accepted.
     */
    private String limit_money; // 订单可用金额
    private String is_original_price;
    private String desc;
    private String is_all_product;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFace_money() {
        return face_money;
    }

    public void setFace_money(String face_money) {
        this.face_money = face_money;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getMost_have() {
        return most_have;
    }

    public void setMost_have(String most_have) {
        this.most_have = most_have;
    }

    public String getLimit_money() {
        return limit_money;
    }

    public void setLimit_money(String limit_money) {
        this.limit_money = limit_money;
    }

    public String getIs_original_price() {
        return is_original_price;
    }

    public void setIs_original_price(String is_original_price) {
        this.is_original_price = is_original_price;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIs_all_product() {
        return is_all_product;
    }

    public void setIs_all_product(String is_all_product) {
        this.is_all_product = is_all_product;
    }
}
