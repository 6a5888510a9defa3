/*
 * Holds one configuration entry as a type string plus paired plain and structured forms: validate
 * with its validate_obj list, and value with its value_obj list.
 */
package com.wd350.wsc.entity.certification;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

/**
 * Feature Description: 配置详情
 */
public class ConfigVo extends BABaseVo {
    private String type;
    private String validate;
    /**
     * Nothing keeps validate and validate_obj consistent; each setter replaces only its own field,
     * so a caller that changes one must update the other itself.
     */
    private List<ValidateObjVo> validate_obj;
    private String value;
    private List<ValueObjVo> value_obj;
    
    public String getValidate() {
        return validate;
    }
    
    public void setValidate(String validate) {
        this.validate = validate;
    }
    
    public List<ValidateObjVo> getValidate_obj() {
        return validate_obj;
    }
    
    public void setValidate_obj(List<ValidateObjVo> validate_obj) {
        this.validate_obj = validate_obj;
    }
    
    public String getType() {
        return type;
    }
    
    public void setType(String type) {
        this.type = type;
    }
    
    public String getValue() {
        return value;
    }
    
    public void setValue(String value) {
        this.value = value;
    }
    
    public List<ValueObjVo> getValue_obj() {
        return value_obj;
    }
    
    public void setValue_obj(List<ValueObjVo> value_obj) {
        this.value_obj = value_obj;
    }
}
