/*
 * Bean for one selectable physical store in the add-admin flow: pigcms_id, name and a selection
 * flag, all strings.
 */
package com.wd350.wsc.entity.substoreadminadd;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 可选门店
 */
public class PhysicalVo extends BABaseVo {
    private String pigcms_id;
    private String name;
    /**
     * The setter accepts any text; nothing limits it to known flag values.
     */
    private String selected; // "1" 已选

    public String getPigcms_id() {
        return pigcms_id;
    }

    public void setPigcms_id(String pigcms_id) {
        this.pigcms_id = pigcms_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
