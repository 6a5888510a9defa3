/*
 * Holds a sku_id with a txt label and an img string. Getters return exactly what the setters
 * stored, and nothing checks that img is present or well formed.
 */
package com.wd350.wsc.entity.property;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 规格值
 */
public class Property extends BABaseVo {
    private String sku_id;
    private String txt;
    private String img;

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
