/*
 * Holds one page of PresentProductVo under product_list together with a next_page flag. The list
 * reference is stored and returned as is.
 */
package com.wd350.wsc.entity.presentproduct;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

public class PresentProductMsgVo extends BABaseVo{
    private List<PresentProductVo> product_list;
    /**
     * Reads false unless it is set.
     */
    private boolean next_page;

    public List<PresentProductVo> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<PresentProductVo> product_list) {
        this.product_list = product_list;
    }

    public boolean isNext_page() {
        return next_page;
    }

    public void setNext_page(boolean next_page) {
        this.next_page = next_page;
    }
}
