/*
 * Mutable holder for two strings, agent_id and content, each read and written through plain
 * accessors with no validation.
 */
package com.wd350.wsc.entity.peerpay;

import com.wd350.wsc.entity.base.BABaseVo;

public class PeerPayVo extends BABaseVo {

    private String agent_id;
    private String content;

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
