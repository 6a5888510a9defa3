/*
 * Pairs a tips string with a list of PlatformServiceVo entries. The setter keeps the caller's list
 * reference, so both sides see later changes, and either field may be null until set.
 */
package com.wd350.wsc.entity.platformservice;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

/**
 * 平台客服列表
 */
public class PlatformServiceMsgVo extends BABaseVo {
    private String tips;
    private List<PlatformServiceVo> list;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public List<PlatformServiceVo> getList() {
        return list;
    }

    public void setList(List<PlatformServiceVo> list) {
        this.list = list;
    }
}
