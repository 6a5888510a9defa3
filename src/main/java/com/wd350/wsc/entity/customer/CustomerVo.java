/*
 * Describes one dedicated customer service agent: service id, avatar, nickname and QQ number. The
 * getters return all four Strings unchanged.
 */
package com.wd350.wsc.entity.customer;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 专属客服
 */
public class CustomerVo extends BABaseVo {
    private String service_id;
    private String avatar;
    private String nickname;
    /**
     * Kept as text, so leading zeros and long numbers are preserved without overflow.
     */
    private String qq;

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
