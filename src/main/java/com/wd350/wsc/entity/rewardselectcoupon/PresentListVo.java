/*
 * Holds one selectable entry with an id, a name, status, start and end time strings and a local
 * select marker. All fields pass through unchanged and begin as null.
 */
package com.wd350.wsc.entity.rewardselectcoupon;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 可选赠品
 */
public class PresentListVo extends BABaseVo {
    private String pigcms_id;
    private String name;
    /**
     * status is free text, and nothing here relates it to start_time and end_time, so any
     * combination can be stored.
     */
    private String status;
    private String start_time;
    private String end_time;
    /**
     * No default is set, so select is null until assigned and an untouched entry never equals "1".
     */
    private String select; // 本地选择状态："1" 选中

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }
}
