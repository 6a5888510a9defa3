/*
 * Describes one coupon through twelve fields, from pigcms_id and name through face_money and
 * limit_money. All fields but have_count are Strings, so counts and money stay text and no
 * arithmetic or checks happen here; each setter just replaces its field.
 */
package com.wd350.wsc.entity.coupon;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * Feature Description: 优惠券
 */
public class CouponVo extends BABaseVo {
    private String pigcms_id;
    private String name;
    private String available_time;
    private String have_limit;
    private String repertory;
    private String type_msg;
    private String status_msg;
    private String person_num;
    /**
     * have_count is the only primitive int here; it defaults to 0 when never set, so an unset
     * count and a real zero look the same, while the neighbouring String values are null until
     * set.
     */
    private int have_count;
    /**
     * Unlike have_count, used_number is text; turning it into a number, e.g. Integer.parseInt("3")
     * gives 3, throws NumberFormatException when the string is null or not an integer.
     */
    private String used_number;
    private String face_money;
    private String limit_money;
    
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
    
    public String getAvailable_time() {
        return available_time;
    }
    
    public void setAvailable_time(String available_time) {
        this.available_time = available_time;
    }
    
    public String getHave_limit() {
        return have_limit;
    }
    
    public void setHave_limit(String have_limit) {
        this.have_limit = have_limit;
    }
    
    public String getRepertory() {
        return repertory;
    }
    
    public void setRepertory(String repertory) {
        this.repertory = repertory;
    }
    
    public String getType_msg() {
        return type_msg;
    }
    
    public void setType_msg(String type_msg) {
        this.type_msg = type_msg;
    }
    
    public String getStatus_msg() {
        return status_msg;
    }
    
    public void setStatus_msg(String status_msg) {
        this.status_msg = status_msg;
    }
    
    public String getPerson_num() {
        return person_num;
    }
    
    public void setPerson_num(String person_num) {
        this.person_num = person_num;
    }
    
    public int getHave_count() {
        return have_count;
    }
    
    public void setHave_count(int have_count) {
        this.have_count = have_count;
    }
    
    public String getUsed_number() {
        return used_number;
    }
    
    public void setUsed_number(String used_number) {
        this.used_number = used_number;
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
}
