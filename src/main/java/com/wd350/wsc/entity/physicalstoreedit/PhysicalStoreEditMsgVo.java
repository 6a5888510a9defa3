/*
 * Holds one PhysicalStoreEditVo under the store_physical property name, the same name
 * PhysicalStoreManagerMsgVo uses for a list.
 */
package com.wd350.wsc.entity.physicalstoreedit;

import com.wd350.wsc.entity.base.BABaseVo;

public class PhysicalStoreEditMsgVo extends BABaseVo {

    private PhysicalStoreEditVo store_physical;

    public PhysicalStoreEditVo getStore_physical() {
        return store_physical;
    }

    public void setStore_physical(PhysicalStoreEditVo store_physical) {
        this.store_physical = store_physical;
    }
}
