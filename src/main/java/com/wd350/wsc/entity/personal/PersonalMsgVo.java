/*
 * Wraps a single UserInfoVo reference under the property name userinfo; the setter stores whatever
 * is passed, including null.
 */
package com.wd350.wsc.entity.personal;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 个人中心
 */

public class PersonalMsgVo extends BABaseVo {


    private UserInfoVo userinfo;


    public UserInfoVo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfoVo userinfo) {
        this.userinfo = userinfo;
    }
}
