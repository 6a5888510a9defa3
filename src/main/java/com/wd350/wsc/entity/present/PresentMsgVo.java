/*
 * Holds a list of PresentVo plus a next_page flag, the same shape as PeerPayMsgVo but with no
 * status field.
 */
package com.wd350.wsc.entity.present;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

public class PresentMsgVo extends BABaseVo{
    private List<PresentVo> list;
    /**
     * A primitive boolean, so it reads false when it was never set.
     */
    private boolean next_page;

    public List<PresentVo> getList() {
        return list;
    }

    public void setList(List<PresentVo> list) {
        this.list = list;
    }

    public boolean isNext_page() {
        return next_page;
    }

    public void setNext_page(boolean next_page) {
        this.next_page = next_page;
    }
}
