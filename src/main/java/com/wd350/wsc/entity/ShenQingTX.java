/*
 * Holds the data for a withdrawal request: the payout banks to choose from, the bank now selected
 * and its id, the balance that can be withdrawn, the lowest amount allowed and the service fee
 * rate. Every amount and rate is a String stored exactly as set, so callers must parse and compare
 * the values themselves. Nothing here checks the balance against the minimum.
 */
package com.wd350.wsc.entity;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

/**
 * 申请提现
 */
public class ShenQingTX extends BABaseVo {
    private List<BankListBean> bank_list;
    private String bank; // 当前收款银行
    /**
     * Id of the current payout bank. Callers must match it against the bank_id of an entry in
     * bank_list; this class does not do that.
     */
    private String bank_id;
    private String balance; // 可提现余额
    private String withdrawal_amount_min; // 最低提现金额
    /**
     * Percentage kept as text. Nothing in this class turns it into a number or applies it to an
     * amount.
     */
    private String sales_ratio; // 服务费率（百分比）

    public List<BankListBean> getBank_list() {
        return bank_list;
    }

    public void setBank_list(List<BankListBean> bank_list) {
        this.bank_list = bank_list;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getWithdrawal_amount_min() {
        return withdrawal_amount_min;
    }

    public void setWithdrawal_amount_min(String withdrawal_amount_min) {
        this.withdrawal_amount_min = withdrawal_amount_min;
    }

    public String getSales_ratio() {
        return sales_ratio;
    }

    public void setSales_ratio(String sales_ratio) {
        this.sales_ratio = sales_ratio;
    }

    /**
     * 收款银行
     */
    public static class BankListBean extends BABaseVo {
        /**
         * Holds the same bank_id and name pair as the outer bank fields, for one selectable bank.
         */
        private String bank_id;
        private String name;

        public String getBank_id() {
            return bank_id;
        }

        public void setBank_id(String bank_id) {
            this.bank_id = bank_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
