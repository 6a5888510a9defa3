/*
 * Pairs a list of RewardProductVo with a next_page flag; as a primitive boolean, next_page is
 * false until set, while the list starts null.
 */
package com.wd350.wsc.entity.rewardproduct;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

public class RewardProductMsgVo extends BABaseVo {
   private List<RewardProductVo>product_list;
   private boolean next_page;

    public List<RewardProductVo> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<RewardProductVo> product_list) {
        this.product_list = product_list;
    }

    public boolean isNext_page() {
        return next_page;
    }

    public void setNext_page(boolean next_page) {
        this.next_page = next_page;
    }
}
