/*
 * Holds five text fields of a person's profile as a mutable bean. Each getter returns exactly what
 * its setter last stored, with no validation, trimming or conversion, and every field is null
 * until set.
 */
package com.wd350.wsc.entity.personal;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 个人信息
 */
public class UserInfoVo extends BABaseVo {
    private String avatar;
    private String nickname;
    private String phone;
    private String intro;
    /**
     * sex is free text, so any coding of it is left to the code that reads or writes the value.
     */
    private String sex;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
