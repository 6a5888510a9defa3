/*
 * Represents the cashier's cart. It holds a summary with the total, the cart lines as
 * ProductAllMessage objects, the discount and reward amounts, the full-reduction rewards with
 * their gift coupon and presents, the coupons the customer can use, and the shop's points rule.
 * The nested beans implement Serializable themselves, while the outer class extends BaseVo. Each
 * list is null until its setter runs. Amounts stay Strings, so the figures shown come from the
 * stored values and are not recomputed here.
 */
package com.wd350.wsc.entity.offline;

import com.wd350.wsc.entity.BaseVo;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车
 */
public class ProductCart extends BaseVo {
    /**
     * Carries only the total; it is not recomputed when the product lines change.
     */
    private CashierCartBean cashier_cart;
    /**
     * Reuses ProductAllMessage, where cpid identifies each cart line and num is local; changing
     * num does not touch cashier_cart.total.
     */
    private List<ProductAllMessage> cashier_cart_product_list;
    /**
     * discount_money and reward_money are separate strings; nothing here subtracts them from the
     * total.
     */
    private String discount_money;
    private String reward_money;
    private List<RewardListBean> reward_list;
    private List<UserCouponListBean> user_coupon_list;
    private StorePointsConfigBean store_points_config;

    public CashierCartBean getCashier_cart() {
        return cashier_cart;
    }

    public void setCashier_cart(CashierCartBean cashier_cart) {
        this.cashier_cart = cashier_cart;
    }

    public List<ProductAllMessage> getCashier_cart_product_list() {
        return cashier_cart_product_list;
    }

    public void setCashier_cart_product_list(List<ProductAllMessage> cashier_cart_product_list) {
        this.cashier_cart_product_list = cashier_cart_product_list;
    }

    public String getDiscount_money() {
        return discount_money;
    }

    public void setDiscount_money(String discount_money) {
        this.discount_money = discount_money;
    }

    public String getReward_money() {
        return reward_money;
    }

    public void setReward_money(String reward_money) {
        this.reward_money = reward_money;
    }

    public List<RewardListBean> getReward_list() {
        return reward_list;
    }

    public void setReward_list(List<RewardListBean> reward_list) {
        this.reward_list = reward_list;
    }

    public List<UserCouponListBean> getUser_coupon_list() {
        return user_coupon_list;
    }

    public void setUser_coupon_list(List<UserCouponListBean> user_coupon_list) {
        this.user_coupon_list = user_coupon_list;
    }

    public StorePointsConfigBean getStore_points_config() {
        return store_points_config;
    }

    public void setStore_points_config(StorePointsConfigBean store_points_config) {
        this.store_points_config = store_points_config;
    }

    /**
     * 购物车合计
     */
    public static class CashierCartBean implements Serializable {
        /**
         * The cart total as text, in whatever form it was set.
         */
        private String total;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }

    /**
     * 满减送
     */
    public static class RewardListBean implements Serializable {
        private String discount_text;
        /**
         * A reward may carry a gift coupon, a list of presents, both or neither; any part never
         * set stays null.
         */
        private CouponBean coupon;
        private List<PresentBean> present;

        public String getDiscount_text() {
            return discount_text;
        }

        public void setDiscount_text(String discount_text) {
            this.discount_text = discount_text;
        }

        public CouponBean getCoupon() {
            return coupon;
        }

        public void setCoupon(CouponBean coupon) {
            this.coupon = coupon;
        }

        public List<PresentBean> getPresent() {
            return present;
        }

        public void setPresent(List<PresentBean> present) {
            this.present = present;
        }

        /**
         * 满赠优惠券
         */
        public static class CouponBean implements Serializable {
            /**
             * CouponBean and PresentBean each carry only a name, which is enough to list what a
             * reward gives.
             */
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * 满赠商品
         */
        public static class PresentBean implements Serializable {
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    /**
     * 可用优惠券
     */
    public static class UserCouponListBean implements Serializable {
        private String coupon_id;
        private String cname;
        /**
         * Face value as text. Compare it as a number: as strings, "50" sorts after "100".
         */
        private String face_money;

        public String getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getFace_money() {
            return face_money;
        }

        public void setFace_money(String face_money) {
            this.face_money = face_money;
        }
    }

    /**
     * 店铺积分规则
     */
    public static class StorePointsConfigBean implements Serializable {
        /**
         * The note gives 0 and 1 without quotes, but the field is a String, so compare it against
         * "0" and "1".
         */
        private String order_consume; // 0 固定值，1 比例
        /**
         * consume_money and consume_point are a pair of text values; order_consume decides how a
         * caller reads them, and nothing here checks either.
         */
        private String consume_money;
        private String consume_point;
        /**
         * Kept alongside the pair above and not cleared when order_consume changes, so stale
         * values can stay set.
         */
        private String proport_money;

        public String getOrder_consume() {
            return order_consume;
        }

        public void setOrder_consume(String order_consume) {
            this.order_consume = order_consume;
        }

        public String getConsume_money() {
            return consume_money;
        }

        public void setConsume_money(String consume_money) {
            this.consume_money = consume_money;
        }

        public String getConsume_point() {
            return consume_point;
        }

        public void setConsume_point(String consume_point) {
            this.consume_point = consume_point;
        }

        public String getProport_money() {
            return proport_money;
        }

        public void setProport_money(String proport_money) {
            this.proport_money = proport_money;
        }
    }
}
