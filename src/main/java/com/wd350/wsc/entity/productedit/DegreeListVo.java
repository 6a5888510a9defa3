/*
 * Holds one member level record for a store as String fields, each with a getter and setter, and
 * extends BABaseVo. Rates, limits, level numbers and on/off switches are all text, so any
 * arithmetic or flag test needs parsing by the caller, and unset fields read null.
 */
package com.wd350.wsc.entity.productedit;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 会员等级
 */

public class DegreeListVo extends BABaseVo {
    /**
     * uid and store_id are plain text references, and nothing here checks that they point to
     * existing records.
     */
    private String uid;
    private String store_id;
    private String name; //会员等级名称
    private String level_pic; //会员等级图片
    /**
     * Stored as given; this class does not use it to choose which limit field applies.
     */
    private String rule_type;
    /**
     * As text, "10" compares below "9", so ordering levels needs this value parsed first.
     */
    private String level_num; //级别数字
    /**
     * Paired with is_discount, but the class does not require the switch to be on before a rate is
     * set, or the reverse.
     */
    private String discount; //折扣率
    private String is_postage_free;//邮费是否免费
    /**
     * trade_limit, amount_limit and points_limit are three separate thresholds, and none is
     * derived from another here.
     */
    private String trade_limit;//交易额限制
    private String amount_limit;//充值额度限制
    private String points_limit;//积分限制
    /**
     * An uninterpreted string; its format and unit are decided outside this class.
     */
    private String timestamp;
    /**
     * Each points setting has its own is_ switch below, and the ratio and top limit values are
     * kept even when their switch is off, because each setter touches only its own field.
     */
    private String points_discount_ratio; //积分兑换比例
    private String points_discount_toplimit;//积分兑换上限
    private String is_discount;//是否启用折扣
    private String is_points_discount_toplimit;//启用积分兑换上限
    private String is_points_discount_ratio;//启用积分兑换比例
    private String degree_month;
    /**
     * A separate field from level_pic, and setting one leaves the other unchanged.
     */
    private String new_level_pic;//新等级图标
    private String pigcms_id; //主键

    public String getUid() {
        return uid;
    }

    /**
     * Setters never validate, so any combination of values can be built, including a discount with
     * its switch off.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel_pic() {
        return level_pic;
    }

    public void setLevel_pic(String level_pic) {
        this.level_pic = level_pic;
    }

    public String getRule_type() {
        return rule_type;
    }

    public void setRule_type(String rule_type) {
        this.rule_type = rule_type;
    }

    public String getLevel_num() {
        return level_num;
    }

    public void setLevel_num(String level_num) {
        this.level_num = level_num;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getIs_postage_free() {
        return is_postage_free;
    }

    public void setIs_postage_free(String is_postage_free) {
        this.is_postage_free = is_postage_free;
    }

    public String getTrade_limit() {
        return trade_limit;
    }

    public void setTrade_limit(String trade_limit) {
        this.trade_limit = trade_limit;
    }

    public String getAmount_limit() {
        return amount_limit;
    }

    public void setAmount_limit(String amount_limit) {
        this.amount_limit = amount_limit;
    }

    public String getPoints_limit() {
        return points_limit;
    }

    public void setPoints_limit(String points_limit) {
        this.points_limit = points_limit;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPoints_discount_ratio() {
        return points_discount_ratio;
    }

    public void setPoints_discount_ratio(String points_discount_ratio) {
        this.points_discount_ratio = points_discount_ratio;
    }

    public String getPoints_discount_toplimit() {
        return points_discount_toplimit;
    }

    public void setPoints_discount_toplimit(String points_discount_toplimit) {
        this.points_discount_toplimit = points_discount_toplimit;
    }

    public String getIs_discount() {
        return is_discount;
    }

    public void setIs_discount(String is_discount) {
        this.is_discount = is_discount;
    }

    public String getIs_points_discount_toplimit() {
        return is_points_discount_toplimit;
    }

    public void setIs_points_discount_toplimit(String is_points_discount_toplimit) {
        this.is_points_discount_toplimit = is_points_discount_toplimit;
    }

    public String getIs_points_discount_ratio() {
        return is_points_discount_ratio;
    }

    public void setIs_points_discount_ratio(String is_points_discount_ratio) {
        this.is_points_discount_ratio = is_points_discount_ratio;
    }

    public String getDegree_month() {
        return degree_month;
    }

    public void setDegree_month(String degree_month) {
        this.degree_month = degree_month;
    }

    public String getNew_level_pic() {
        return new_level_pic;
    }

    public void setNew_level_pic(String new_level_pic) {
        this.new_level_pic = new_level_pic;
    }

    public String getPigcms_id() {
        return pigcms_id;
    }

    public void setPigcms_id(String pigcms_id) {
        this.pigcms_id = pigcms_id;
    }
}
