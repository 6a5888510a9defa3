/*
 * Wraps the agent record shown when editing customer service. The outer object holds only an
 * InfoVo, which carries the avatar, nickname, real name, phone, QQ, email and intro. Callers must
 * go through getInfo() first. If no info was set, it returns null, so every read of a field needs
 * a guard.
 */
package com.wd350.wsc.entity.customeredit;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 客服编辑
 */
public class CustomerEditMsgVo extends BABaseVo {
    /**
     * Null until setInfo is called; the default constructor never creates an InfoVo.
     */
    private InfoVo info;

    public InfoVo getInfo() {
        return info;
    }

    public void setInfo(InfoVo info) {
        this.info = info;
    }

    /**
     * 客服信息
     */
    public static class InfoVo extends BABaseVo {
        /**
         * Shares several fields with CustomerVo but has no service_id, so the agent's id must come
         * from elsewhere when saving edits.
         */
        private String avatar;
        private String nickname;
        private String truename;
        private String tel;
        private String qq;
        private String email;
        private String intro;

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

        public String getTruename() {
            return truename;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }
    }
}
