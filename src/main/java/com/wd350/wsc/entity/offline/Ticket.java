/*
 * Holds one offline login ticket string, stored and returned unchanged with no null or empty
 * check.
 */
package com.wd350.wsc.entity.offline;

import com.wd350.wsc.entity.BaseVo;

/**
 * 线下登录凭证
 */
public class Ticket extends BaseVo {
    private String ticket;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
