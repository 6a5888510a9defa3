/*
 * Plain bean for one store row in store management: name, logo and two status fields, all strings
 * with unchecked getters and setters.
 */
package com.wd350.wsc.entity.storemanager;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 店铺管理
 */
public class StoreManagerVo extends BABaseVo {
    private String name;
    private String logo;
    /**
     * Kept as a String, so the status is whatever text was set; nothing here limits it to the
     * listed values.
     */
    private String approve; // 认证状态：未认证 / 审核中 / 已认证
    private String danbao; // 担保交易：已开通 / 未开通

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getApprove() {
        return approve;
    }

    public void setApprove(String approve) {
        this.approve = approve;
    }

    public String getDanbao() {
        return danbao;
    }

    public void setDanbao(String danbao) {
        this.danbao = danbao;
    }
}
