/*
 * Holds one coupon's values as strings, each with a getter and setter that store and return the
 * value unchanged. Money and count fields are text, so any arithmetic or comparison on them needs
 * parsing by the caller.
 */
package com.wd350.wsc.entity.rewardselectcoupon;

import com.wd350.wsc.entity.base.BABaseVo;

public class CouponListVo extends BABaseVo{
    private String pigcms_id;
    private String name;
    private String face_money;
    private String limit_money;
    private String used_number;
    private String person_num;
    private String have_count;
    /**
     * The only field given a starting value: a new object reads "0" here until setSelect is
     * called, while every other field reads null; setSelect accepts any string, null included.
     */
    private String select="0";

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public String getPigcms_id() {
        return pigcms_id;
    }

    public void setPigcms_id(String pigcms_id) {
        this.pigcms_id = pigcms_id;
    }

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

    public String getLimit_money() {
        return limit_money;
    }

    public void setLimit_money(String limit_money) {
        this.limit_money = limit_money;
    }

    public String getUsed_number() {
        return used_number;
    }

    public void setUsed_number(String used_number) {
        this.used_number = used_number;
    }

    public String getPerson_num() {
        return person_num;
    }

    public void setPerson_num(String person_num) {
        this.person_num = person_num;
    }

    public String getHave_count() {
        return have_count;
    }

    public void setHave_count(String have_count) {
        this.have_count = have_count;
    }
}
