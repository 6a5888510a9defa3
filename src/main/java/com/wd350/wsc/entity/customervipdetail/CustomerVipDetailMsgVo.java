/*
 * Wraps a member's detail view. The outer object holds one UserinfoVo with the member id,
 * nickname, registration time, points, phone and order figures. Every value is a String, counts
 * and paid amount included. Screens can show them directly, but any arithmetic needs parsing
 * first.
 */
package com.wd350.wsc.entity.customervipdetail;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 会员详情
 */
public class CustomerVipDetailMsgVo extends BABaseVo {
    /**
     * Null unless setUserinfo was called, so screens must check it before reading member fields.
     */
    private UserinfoVo userinfo;

    public UserinfoVo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoVo userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * 会员信息
     */
    public static class UserinfoVo extends BABaseVo {
        private String uid;
        private String nickname;
        /**
         * Registration time as text, in whatever form it was set; no conversion is applied.
         */
        private String reg_time;
        /**
         * Points balance as text. Parse it before adding: as strings, "10" + "5" joins to "105".
         */
        private String point;
        private String phone;
        private String order_pay_acount;
        /**
         * The completed, unsent and sent figures are separate values; nothing here checks that
         * they add up to any total.
         */
        private String order_complete;
        private String order_unsend;
        private String order_send;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getReg_time() {
            return reg_time;
        }

        public void setReg_time(String reg_time) {
            this.reg_time = reg_time;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getOrder_pay_acount() {
            return order_pay_acount;
        }

        public void setOrder_pay_acount(String order_pay_acount) {
            this.order_pay_acount = order_pay_acount;
        }

        public String getOrder_complete() {
            return order_complete;
        }

        public void setOrder_complete(String order_complete) {
            this.order_complete = order_complete;
        }

        public String getOrder_unsend() {
            return order_unsend;
        }

        public void setOrder_unsend(String order_unsend) {
            this.order_unsend = order_unsend;
        }

        public String getOrder_send() {
            return order_send;
        }

        public void setOrder_send(String order_send) {
            this.order_send = order_send;
        }
    }
}
