/*
 * Mutable holder that pairs a status string with a list of PeerPayVo entries and a next_page flag.
 * Its accessors only store and return references, with no checks.
 */
package com.wd350.wsc.entity.peerpay;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

public class PeerPayMsgVo extends BABaseVo {

    private String status;
    private List<PeerPayVo> list;
    /**
     * A primitive boolean, so it reads false until it is set.
     */
    private boolean next_page;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<PeerPayVo> getList() {
        return list;
    }

    public void setList(List<PeerPayVo> list) {
        this.list = list;
    }

    public boolean isNext_page() {
        return next_page;
    }

    public void setNext_page(boolean next_page) {
        this.next_page = next_page;
    }
}
