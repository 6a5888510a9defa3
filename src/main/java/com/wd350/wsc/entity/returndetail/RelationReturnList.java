/*
 * Holds two strings, dateline and status_txt, each set and returned unchanged through its accessor
 * pair, with null until set.
 */
package com.wd350.wsc.entity.returndetail;

import com.wd350.wsc.entity.base.BABaseVo;

public class RelationReturnList extends BABaseVo {
    private String dateline;
    private String status_txt;

    public String getStatus_txt() {
        return status_txt;
    }

    public void setStatus_txt(String status_txt) {
        this.status_txt = status_txt;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }
}
