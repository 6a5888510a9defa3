/*
 * Bean for one entry in a list of store templates: page id, page name, cover image and a use flag.
 * All are strings that are set and read without checks.
 */
package com.wd350.wsc.entity.storetemplate;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 店铺模板
 */
public class OfficalListVo extends BABaseVo {
    private String page_id;
    private String page_name;
    private String cover_img;
    /**
     * Compared as text, so the flag must be the string "1", not a number or a boolean.
     */
    private String is_use; // 当前店铺正在使用的模板为 "1"

    public String getPage_id() {
        return page_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public String getPage_name() {
        return page_name;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getIs_use() {
        return is_use;
    }

    public void setIs_use(String is_use) {
        this.is_use = is_use;
    }
}
