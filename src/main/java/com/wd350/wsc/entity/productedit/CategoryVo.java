/*
 * Holds one product category record as plain mutable fields, each with a getter and setter, and
 * extends BABaseVo. Every value, including the id, sort order, status flags and level, is a
 * String, so callers parse and compare values themselves, and a field reads null until its setter
 * runs.
 */
package com.wd350.wsc.entity.productedit;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 商品分类
 */

public class CategoryVo extends BABaseVo {

    /**
     * All fields start null, and nothing here checks that an id, parent id or path is present or
     * consistent with the others.
     */
    private String cat_id;//主键
    private String cat_name; // 名称
    private String cat_desc; //描述
    private String cat_fid;  // 父ID
    private String cat_pic;  //分类图标
    private String cat_pc_pic; // pc端图标
    private String cat_wap_banner;  //wap banner
    private String cat_indiana_pic; // 夺宝分类图标
    private String cat_indiana_adver; // 夺宝分类广告图
    /**
     * Status is free text: no values are defined or validated here, so any meaning of a flag lives
     * in the code that reads it.
     */
    private String cat_status; // 分类状态
    /**
     * Kept apart from cat_status, and setting one never changes the other.
     */
    private String wx_cat_status;
    /**
     * Because the sort value is a String, a direct comparison puts "10" before "9" unless the
     * value is parsed first.
     */
    private String cat_sort; //排序
    private String cat_path; // 分类路径
    /**
     * Kept as text next to cat_path; this class does not derive either value from cat_fid or keep
     * them in step.
     */
    private String cat_level; // 分类级别
    private String filter_attr;
    private String tag_str;
    /**
     * Sits beside cat_status but is set on its own; this class never copies a parent's status into
     * it.
     */
    private String cat_parent_status;
    /**
     * ad_image and ad_url are separate strings with no pairing check, so one may be set while the
     * other stays null.
     */
    private String ad_image;
    private String ad_url;

    public String getCat_id() {
        return cat_id;
    }

    /**
     * Setters assign without trimming or validation, so an empty string and null stay distinct
     * values.
     */
    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getCat_desc() {
        return cat_desc;
    }

    public void setCat_desc(String cat_desc) {
        this.cat_desc = cat_desc;
    }

    public String getCat_fid() {
        return cat_fid;
    }

    public void setCat_fid(String cat_fid) {
        this.cat_fid = cat_fid;
    }

    public String getCat_pic() {
        return cat_pic;
    }

    public void setCat_pic(String cat_pic) {
        this.cat_pic = cat_pic;
    }

    public String getCat_pc_pic() {
        return cat_pc_pic;
    }

    public void setCat_pc_pic(String cat_pc_pic) {
        this.cat_pc_pic = cat_pc_pic;
    }

    public String getCat_wap_banner() {
        return cat_wap_banner;
    }

    public void setCat_wap_banner(String cat_wap_banner) {
        this.cat_wap_banner = cat_wap_banner;
    }

    public String getCat_indiana_pic() {
        return cat_indiana_pic;
    }

    public void setCat_indiana_pic(String cat_indiana_pic) {
        this.cat_indiana_pic = cat_indiana_pic;
    }

    public String getCat_indiana_adver() {
        return cat_indiana_adver;
    }

    public void setCat_indiana_adver(String cat_indiana_adver) {
        this.cat_indiana_adver = cat_indiana_adver;
    }

    public String getCat_status() {
        return cat_status;
    }

    public void setCat_status(String cat_status) {
        this.cat_status = cat_status;
    }

    public String getWx_cat_status() {
        return wx_cat_status;
    }

    public void setWx_cat_status(String wx_cat_status) {
        this.wx_cat_status = wx_cat_status;
    }

    public String getCat_sort() {
        return cat_sort;
    }

    public void setCat_sort(String cat_sort) {
        this.cat_sort = cat_sort;
    }

    public String getCat_path() {
        return cat_path;
    }

    public void setCat_path(String cat_path) {
        this.cat_path = cat_path;
    }

    public String getCat_level() {
        return cat_level;
    }

    public void setCat_level(String cat_level) {
        this.cat_level = cat_level;
    }

    public String getFilter_attr() {
        return filter_attr;
    }

    public void setFilter_attr(String filter_attr) {
        this.filter_attr = filter_attr;
    }

    public String getTag_str() {
        return tag_str;
    }

    public void setTag_str(String tag_str) {
        this.tag_str = tag_str;
    }

    public String getCat_parent_status() {
        return cat_parent_status;
    }

    public void setCat_parent_status(String cat_parent_status) {
        this.cat_parent_status = cat_parent_status;
    }

    public String getAd_image() {
        return ad_image;
    }

    public void setAd_image(String ad_image) {
        this.ad_image = ad_image;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }
}
