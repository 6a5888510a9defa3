/*
 * Groups two lists under one serializable object: diy_list entries of DiyListVo and
 * certification_info entries of CertificationInfoVo.
 */
package com.wd350.wsc.entity.certification;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

/**
 * Feature Description: 资质信息
 */
public class CertificationMsgVo extends BABaseVo {
    private List<DiyListVo> diy_list;
    private List<CertificationInfoVo> certification_info;
    
    public List<DiyListVo> getDiy_list() {
        return diy_list;
    }
    
    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through the getter.
     */
    public void setDiy_list(List<DiyListVo> diy_list) {
        this.diy_list = diy_list;
    }
    
    public List<CertificationInfoVo> getCertification_info() {
        return certification_info;
    }
    
    public void setCertification_info(List<CertificationInfoVo> certification_info) {
        this.certification_info = certification_info;
    }
}
