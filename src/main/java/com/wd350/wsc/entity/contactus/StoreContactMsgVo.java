/*
 * Wraps one StoreContactVo under store_contact; the setter stores the given reference, and the
 * field stays null until set.
 */
package com.wd350.wsc.entity.contactus;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * Feature Description: 联系我们
 */
public class StoreContactMsgVo extends BABaseVo {
    private StoreContactVo store_contact;
    
    public StoreContactVo getStore_contact() {
        return store_contact;
    }
    
    public void setStore_contact(StoreContactVo store_contact) {
        this.store_contact = store_contact;
    }
}
