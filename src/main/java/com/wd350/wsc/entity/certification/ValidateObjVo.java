/*
 * Names one validation rule by its code string, such as required or number; callers must apply the
 * rule themselves.
 */
package com.wd350.wsc.entity.certification;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 校验规则
 */
public class ValidateObjVo extends BABaseVo {
    private String code; // required / number / email / qq ...

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
