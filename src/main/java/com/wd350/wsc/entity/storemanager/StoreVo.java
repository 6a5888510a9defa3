/*
 * Plain bean carrying a store's profile: name, logo, intro, contact fields, a push switch, a
 * package time with its text form, and an assessment-level picture. Every value is a String, so
 * numbers and flags arrive unparsed, and each setter stores its argument unchanged.
 */
package com.wd350.wsc.entity.storemanager;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 店铺信息
 */
public class StoreVo extends BABaseVo {
    private String name;
    private String logo;
    private String intro;
    private String linkman;
    private String tel;
    private String qq;
    /**
     * Held as text, not a boolean, so callers must compare the exact string.
     */
    private String jpush_open; // 推送开关
    /**
     * package_time and package_time_txt are independent fields; setting one never updates the
     * other, so callers keep them in step.
     */
    private String package_time;
    private String package_time_txt;
    /**
     * Only the picture reference is stored; nothing here loads or checks it.
     */
    private String assess_level_pic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getJpush_open() {
        return jpush_open;
    }

    public void setJpush_open(String jpush_open) {
        this.jpush_open = jpush_open;
    }

    public String getPackage_time() {
        return package_time;
    }

    public void setPackage_time(String package_time) {
        this.package_time = package_time;
    }

    public String getPackage_time_txt() {
        return package_time_txt;
    }

    public void setPackage_time_txt(String package_time_txt) {
        this.package_time_txt = package_time_txt;
    }

    public String getAssess_level_pic() {
        return assess_level_pic;
    }

    public void setAssess_level_pic(String assess_level_pic) {
        this.assess_level_pic = assess_level_pic;
    }
}
