/*
 * Wraps one batch of system messages: a count kept as a String, plus the list of SystemMessageVo
 * items.
 */
package com.wd350.wsc.entity.systemmessage;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

/**
 * 系统消息列表
 */
public class SystemMessageMsgVo extends BABaseVo {
    /**
     * Stored as text and never checked against list.size(), so the two can differ.
     */
    private String count;
    private List<SystemMessageVo> list;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<SystemMessageVo> getList() {
        return list;
    }

    public void setList(List<SystemMessageVo> list) {
        this.list = list;
    }
}
