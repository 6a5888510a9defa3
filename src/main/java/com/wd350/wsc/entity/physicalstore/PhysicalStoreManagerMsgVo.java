/*
 * Carries a list of PhysicalStoreVo under store_physical. The getter returns the stored list
 * itself, so callers share it and can change it.
 */
package com.wd350.wsc.entity.physicalstore;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

public class PhysicalStoreManagerMsgVo extends BABaseVo {

    private List<PhysicalStoreVo> store_physical;

    public List<PhysicalStoreVo> getStore_physical() {
        return store_physical;
    }

    public void setStore_physical(List<PhysicalStoreVo> store_physical) {
        this.store_physical = store_physical;
    }
}
