/*
 * Wraps one image string in a getter and setter pair; the value is stored unchanged.
 */
package com.wd350.wsc.entity.productedit;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 商品图片
 */
public class ImagesVo extends BABaseVo {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
