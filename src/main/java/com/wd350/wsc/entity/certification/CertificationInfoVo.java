package com.wd350.wsc.entity.certification;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 资质信息
 */
public class CertificationInfoVo extends BABaseVo {
}
