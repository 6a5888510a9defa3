/*
 * Holds a group id and name plus a local selection flag for list display.
 */
package com.wd350.wsc.entity.productgroup;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 商品分组
 */
public class ProductGroupMsgVo extends BABaseVo {
    private String group_id;
    private String group_name;
    /**
     * Initialised to "1", so a newly constructed instance starts unselected and stays so until
     * setChooseStatue changes it.
     */
    private String chooseStatue = "1"; // 本地选择状态："0" 选中，"1" 未选中

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getChooseStatue() {
        return chooseStatue;
    }

    public void setChooseStatue(String chooseStatue) {
        this.chooseStatue = chooseStatue;
    }
}
