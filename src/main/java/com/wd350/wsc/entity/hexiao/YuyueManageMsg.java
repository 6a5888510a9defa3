/*
 * Summarises reservation management for a shop: the total deposits, the reservation income, and
 * the list of physical stores, each with only an id and a name.
 */
package com.wd350.wsc.entity.hexiao;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

/**
 * 预约管理
 */
public class YuyueManageMsg extends BABaseVo {
    private String deposit; // 预约定金
    private String income; // 预约消费
    /**
     * Null until it is set. The two totals above do not depend on how many stores it holds.
     */
    private List<PhysicalListBean> physical_list;

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public List<PhysicalListBean> getPhysical_list() {
        return physical_list;
    }

    public void setPhysical_list(List<PhysicalListBean> physical_list) {
        this.physical_list = physical_list;
    }

    /**
     * 门店
     */
    public static class PhysicalListBean extends BABaseVo {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
