/*
 * Carries the banks a merchant may choose from when adding a payout account; each entry has only
 * an id and a display name.
 */
package com.wd350.wsc.entity;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

/**
 * 新增收款账号
 */
public class ShenQingTXAdd extends BABaseVo {
    private List<BankListBean> bank_list;

    public List<BankListBean> getBank_list() {
        return bank_list;
    }

    public void setBank_list(List<BankListBean> bank_list) {
        this.bank_list = bank_list;
    }

    /**
     * 可选银行
     */
    public static class BankListBean extends BABaseVo {
        /**
         * Has the same two fields as ShenQingTX.BankListBean but is a separate type, so a list of
         * one cannot be assigned to the other.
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
