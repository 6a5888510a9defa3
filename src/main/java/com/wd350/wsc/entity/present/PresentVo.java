/*
 * Flat record of six string properties for one present entry. Every value, including start_time,
 * end_time and available_time, is kept as raw text and is never parsed.
 */
package com.wd350.wsc.entity.present;

import com.wd350.wsc.entity.base.BABaseVo;

public class PresentVo extends BABaseVo{
    private String pigcms_id;
    private String name;
    /**
     * Stored apart from start_time and end_time; nothing here derives one from the others or keeps
     * them consistent.
     */
    private String available_time;
    /**
     * Free text; no link to the time fields is enforced.
     */
    private String status_msg;
    private String start_time;
    private String end_time;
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

    public String getAvailable_time() {
        return available_time;
    }

    public void setAvailable_time(String available_time) {
        this.available_time = available_time;
    }

    public String getStatus_msg() {
        return status_msg;
    }

    public void setStatus_msg(String status_msg) {
        this.status_msg = status_msg;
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
}
