/*
 * Repeats the nineteen string properties of Cat_list under the same names and adds cat_list, a
 * List of Cat_list entries. Nothing copies values between the top-level fields and the list, so
 * each must be filled on its own. Accessors only store and return references. The getter for
 * cat_list hands back the stored list itself, and it is null until setCat_list is called.
 */
package com.wd350.wsc.entity.productcategory;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

/**
 * 商品类别
 */
public class ProductCategoryMsgVo extends BABaseVo {


    /**
     * Same name as Cat_list.cat_id but a separate value; setting one never updates the other.
     */
    private String cat_id;
    private String cat_name;
    private String cat_desc;
    private String cat_fid;
    private String cat_pic;
    private String cat_pc_pic;
    private String cat_wap_banner;
    private String cat_indiana_pic;
    private String cat_indiana_adver;
    private String cat_status;
    private String wx_cat_status;
    /**
     * Text, not a number: sorted as a string, "10" comes before "9".
     */
    private String cat_sort;
    private String cat_path;
    private String cat_level;
    private String filter_attr;
    private String tag_str;
    /**
     * Independent of cat_status and wx_cat_status above; no rule among the three is kept here.
     */
    private String cat_parent_status;
    private String ad_image;
    private String ad_url;

    /**
     * These accessors sit before the field's declaration, which Java allows, because member order
     * inside a class does not affect field access.
     */
    public List<Cat_list> getCat_list() {
        return cat_list;
    }

    public void setCat_list(List<Cat_list> cat_list) {
        this.cat_list = cat_list;
    }

    /**
     * Null until it is set, so callers iterating over getCat_list must handle that case; an empty
     * list is passed through unchanged.
     */
    private List<Cat_list> cat_list;

    public String getCat_id() {
        return cat_id;
    }

    /**
     * Stores the argument unchanged, accepting null or an empty string.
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

    /**
     * Like every setter here, it makes no format check on the URL text.
     */
    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }
}
