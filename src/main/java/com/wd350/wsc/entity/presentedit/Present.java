/*
 * Holds a name with start and end times as plain strings. Nothing compares the two times, so an
 * end earlier than the start is stored as given.
 */
package com.wd350.wsc.entity.presentedit;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 赠品
 */
public class Present extends BABaseVo {
    private String name;
    private String start_time;
    private String end_time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
