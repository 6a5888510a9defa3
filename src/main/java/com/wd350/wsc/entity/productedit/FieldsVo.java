/*
 * Holds one custom input field defined for a product as String values, each with a getter and
 * setter, and extends BABaseVo; every field reads null until it is set.
 */
package com.wd350.wsc.entity.productedit;

import com.wd350.wsc.entity.base.BABaseVo;

public class FieldsVo extends BABaseVo {
    private String pigcms_id; // 主键
    private String product_id; // 商品ID
    private String field_name;//字段名称
    private String field_type; //字段类型
    /**
     * Kept even when field_type is not multi-line, because no setter cross-checks the two; it is
     * text, so a row count must be parsed.
     */
    private String multi_rows; //字段类型为多行文本，多行文本行数
    /**
     * A text flag rather than a boolean, and its accepted values are not fixed here.
     */
    private String required; //是否必填

    public String getPigcms_id() {
        return pigcms_id;
    }

    public void setPigcms_id(String pigcms_id) {
        this.pigcms_id = pigcms_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getField_name() {
        return field_name;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }

    public String getField_type() {
        return field_type;
    }

    public void setField_type(String field_type) {
        this.field_type = field_type;
    }

    public String getMulti_rows() {
        return multi_rows;
    }

    public void setMulti_rows(String multi_rows) {
        this.multi_rows = multi_rows;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }
}
