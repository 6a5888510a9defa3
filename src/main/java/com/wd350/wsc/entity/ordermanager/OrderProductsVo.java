/*
 * A reduced product entry inside OrderVo.products, carrying only a name and image. Fuller line
 * data lives in the order detail Products type.
 */
package com.wd350.wsc.entity.ordermanager;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 订单商品
 */
public class OrderProductsVo extends BABaseVo {
    private String name;
    private String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
