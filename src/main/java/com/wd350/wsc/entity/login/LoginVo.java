/*
 * Carries one URL string returned for WeChat login; nothing here checks its form.
 */
package com.wd350.wsc.entity.login;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 微信登录
 */
public class LoginVo extends BABaseVo {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
