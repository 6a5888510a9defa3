/*
 * Bean for one system message: pigcms_id, title, content and dateline, all kept as strings.
 */
package com.wd350.wsc.entity.systemmessage;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 系统消息
 */
public class SystemMessageVo extends BABaseVo {
    private String pigcms_id;
    private String title;
    private String content;
    /**
     * Seconds as text; parse it and multiply by 1000 before passing it to APIs that take
     * milliseconds, e.g. "1500000000" becomes 1500000000000L.
     */
    private String dateline; // 秒

    public String getPigcms_id() {
        return pigcms_id;
    }

    public void setPigcms_id(String pigcms_id) {
        this.pigcms_id = pigcms_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }
}
