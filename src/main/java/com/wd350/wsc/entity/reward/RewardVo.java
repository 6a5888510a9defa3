/*
 * Holds one reward's values, all as strings, each with a getter and setter that store and return
 * the value unchanged. Nothing here parses the time fields or the is_all flag, and every field is
 * null until set.
 */
package com.wd350.wsc.entity.reward;

import com.wd350.wsc.entity.base.BABaseVo;

public class RewardVo extends BABaseVo{
    private String pigcms_id;
    private String name;
    /**
     * Kept as text rather than a boolean, so callers compare its string value; no code here limits
     * which strings are accepted.
     */
    private String is_all;
    /**
     * The time fields are strings with no format check or ordering check, so start_time may be set
     * later than end_time without any error here.
     */
    private String available_time;
    private String status_msg;
    private String start_time;
    private String end_time;
    private String reward_str;

    public String getReward_str() {
        return reward_str;
    }

    public void setReward_str(String reward_str) {
        this.reward_str = reward_str;
    }

    public String getIs_all() {
        return is_all;
    }

    public void setIs_all(String is_all) {
        this.is_all = is_all;
    }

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
