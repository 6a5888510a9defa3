/*
 * Carries one page of redemption records for reservation orders, plus a flag saying whether
 * another page exists. Each OrderListBean describes one booking: the order and reservation code,
 * store, customer and phone, booked time, deposit, amount charged at redemption, status,
 * redemption time, note, and member level and discount. A paging caller can keep requesting pages
 * while next_page equals "true". Any other value, null included, means this is the last page.
 */
package com.wd350.wsc.entity.hexiao;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

/**
 * 核销记录列表
 */
public class HexiaoSearchMsg extends BABaseVo {
    /**
     * Null until setOrder_list is called, so code that loops over it needs a null check.
     */
    private List<OrderListBean> order_list;
    /**
     * Compared as a string, so "True" or "1" would not match "true".
     */
    private String next_page; // "true" 还有下一页

    public List<OrderListBean> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(List<OrderListBean> order_list) {
        this.order_list = order_list;
    }

    public String getNext_page() {
        return next_page;
    }

    public void setNext_page(String next_page) {
        this.next_page = next_page;
    }

    /**
     * 核销订单
     */
    public static class OrderListBean extends BABaseVo {
        private String order_id; // 订单id
        private String order_no; // 预约订单号(预约码)
        private String physical_id; // 门店id
        private String physical_name; // 门店名
        private String consumer; // 预约人
        private String phone; // 联系电话
        private String yuyue_time; // 预约时间
        /**
         * The deposit and the redemption amount are stored apart, and this class never adds them
         * together.
         */
        private String deposit; // 定金
        private String money; // 核销时的消费金额
        /**
         * Only "0" and "1" are named; any other value, or null, fits neither state.
         */
        private String status; // "0" 未核销，"1" 已核销
        private String hexiao_time; // 核销时间
        private String bak; // 核销备注
        private String degree; // 会员等级
        /**
         * Member discount as text, kept beside degree. Callers must apply it to money themselves.
         */
        private String discount; // 会员折扣

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getPhysical_id() {
            return physical_id;
        }

        public void setPhysical_id(String physical_id) {
            this.physical_id = physical_id;
        }

        public String getPhysical_name() {
            return physical_name;
        }

        public void setPhysical_name(String physical_name) {
            this.physical_name = physical_name;
        }

        public String getConsumer() {
            return consumer;
        }

        public void setConsumer(String consumer) {
            this.consumer = consumer;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getYuyue_time() {
            return yuyue_time;
        }

        public void setYuyue_time(String yuyue_time) {
            this.yuyue_time = yuyue_time;
        }

        public String getDeposit() {
            return deposit;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getHexiao_time() {
            return hexiao_time;
        }

        public void setHexiao_time(String hexiao_time) {
            this.hexiao_time = hexiao_time;
        }

        public String getBak() {
            return bak;
        }

        public void setBak(String bak) {
            this.bak = bak;
        }

        public String getDegree() {
            return degree;
        }

        public void setDegree(String degree) {
            this.degree = degree;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }
    }
}
