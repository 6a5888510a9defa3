/*
 * Holds a list of CustomerVo entries under service_list together with a next_page value.
 */
package com.wd350.wsc.entity.customer;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

/**
 * Feature Description: 专属客服
 */
public class CustomerMsgVo extends BABaseVo {
    /**
     * Unlike the boolean next_page in other classes, this one is a String, null until set.
     */
    private String next_page;
    private List<CustomerVo> service_list;
    
    public String getNext_page() {
        return next_page;
    }
    
    public void setNext_page(String next_page) {
        this.next_page = next_page;
    }
    
    public List<CustomerVo> getService_list() {
        return service_list;
    }
    
    public void setService_list(List<CustomerVo> service_list) {
        this.service_list = service_list;
    }
}
