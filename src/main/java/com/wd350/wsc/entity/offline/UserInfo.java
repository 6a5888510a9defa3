/*
 * Groups the offline member lookup: the member's profile in UserBean, the points-to-cash rule in
 * PointsDataBean, and two flag strings on the outer object. Every amount, count and flag is a
 * String, so no rule is evaluated here; callers parse and compare the values. The nested classes
 * are static, so UserAddressListBean and the others can be created without an outer UserInfo.
 */
package com.wd350.wsc.entity.offline;

import com.wd350.wsc.entity.BaseVo;

import java.io.Serializable;

/**
 * 线下会员信息
 */
public class UserInfo extends BaseVo {
    /**
     * The nested profile. A chain such as getUser().getCash() throws NullPointerException if this
     * was never set.
     */
    private UserBean user;
    /**
     * Null when absent, so check it before calling its getters.
     */
    private PointsDataBean points_data;
    /**
     * A string flag whose accepted values are not defined here. Compare it with equals, since ==
     * would test object identity.
     */
    private String offline_member;
    /**
     * Write "1".equals(value) so that a null field gives false instead of throwing.
     */
    private String can_use_balance; // "1" 可用余额支付

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public PointsDataBean getPoints_data() {
        return points_data;
    }

    public void setPoints_data(PointsDataBean points_data) {
        this.points_data = points_data;
    }

    public String getOffline_member() {
        return offline_member;
    }

    public void setOffline_member(String offline_member) {
        this.offline_member = offline_member;
    }

    public String getCan_use_balance() {
        return can_use_balance;
    }

    public void setCan_use_balance(String can_use_balance) {
        this.can_use_balance = can_use_balance;
    }

    /**
     * 会员
     */
    public static class UserBean implements Serializable {
        private String uid;
        private String avatar;
        private String nickname;
        private String degree_name;
        private String degree_logo;
        /**
         * Discount, cash and point are text. A caller applying degree_discount must parse it and
         * decide what a missing value means, because nothing here supplies a default.
         */
        private String degree_discount;
        private String cash;
        private String point;
        /**
         * uid, member_id, openid and uc_id are independent fields, and nothing here ties one to
         * another.
         */
        private String member_id;
        private String openid;
        private String uc_id;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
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

        public String getDegree_name() {
            return degree_name;
        }

        public void setDegree_name(String degree_name) {
            this.degree_name = degree_name;
        }

        public String getDegree_logo() {
            return degree_logo;
        }

        public void setDegree_logo(String degree_logo) {
            this.degree_logo = degree_logo;
        }

        public String getDegree_discount() {
            return degree_discount;
        }

        public void setDegree_discount(String degree_discount) {
            this.degree_discount = degree_discount;
        }

        public String getCash() {
            return cash;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getUc_id() {
            return uc_id;
        }

        public void setUc_id(String uc_id) {
            this.uc_id = uc_id;
        }
    }

    /**
     * 积分抵现规则
     */
    public static class PointsDataBean implements Serializable {
        /**
         * point and price are stored as unparsed text. The rule they form is applied by callers,
         * not by this class.
         */
        private String point;
        private String price;
        /**
         * Each is_ string is followed by the value it goes with: is_percent/percent,
         * is_limit/offset_limit and is_consume_min/consume_min. Both halves are plain text, and no
         * code here checks the flag before the value is read.
         */
        private String is_percent;
        private String percent;
        private String is_limit;
        /**
         * Comparing these amounts with an order total requires parsing first, for example "50.00"
         * into a BigDecimal of 50.00, which avoids binary floating-point rounding.
         */
        private String offset_limit;
        private String is_consume_min;
        private String consume_min;

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getIs_percent() {
            return is_percent;
        }

        public void setIs_percent(String is_percent) {
            this.is_percent = is_percent;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        public String getIs_limit() {
            return is_limit;
        }

        public void setIs_limit(String is_limit) {
            this.is_limit = is_limit;
        }

        public String getOffset_limit() {
            return offset_limit;
        }

        public void setOffset_limit(String offset_limit) {
            this.offset_limit = offset_limit;
        }

        public String getIs_consume_min() {
            return is_consume_min;
        }

        public void setIs_consume_min(String is_consume_min) {
            this.is_consume_min = is_consume_min;
        }

        public String getConsume_min() {
            return consume_min;
        }

        public void setConsume_min(String consume_min) {
            this.consume_min = consume_min;
        }
    }

    /**
     * 收货地址
     */
    public static class UserAddressListBean implements Serializable {
        /**
         * Uses tel and area_txt where StorePhysicalListBean uses phone and county_txt. Code that
         * formats both types must call different getters.
         */
        private String name;
        private String tel;
        private String province_txt;
        private String city_txt;
        private String area_txt;
        private String address;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getProvince_txt() {
            return province_txt;
        }

        public void setProvince_txt(String province_txt) {
            this.province_txt = province_txt;
        }

        public String getCity_txt() {
            return city_txt;
        }

        public void setCity_txt(String city_txt) {
            this.city_txt = city_txt;
        }

        public String getArea_txt() {
            return area_txt;
        }

        public void setArea_txt(String area_txt) {
            this.area_txt = area_txt;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
