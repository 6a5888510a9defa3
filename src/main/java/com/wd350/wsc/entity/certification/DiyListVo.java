/*
 * One custom certification item. It holds the item's name and info, the kind of input named by
 * config_type together with its ConfigVo settings, and value, which holds what was entered. All
 * five fields are plain getter/setter pairs with no checks, so any string, including null, can be
 * stored.
 */
package com.wd350.wsc.entity.certification;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 自定义认证项
 */
public class DiyListVo extends BABaseVo {
    private String name;
    private String info;
    private String config_type; // select / text / image
    private ConfigVo config;
    private String value; // 填写的值：输入的文字、选中的选项或上传图片的地址

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getConfig_type() {
        return config_type;
    }

    public void setConfig_type(String config_type) {
        this.config_type = config_type;
    }

    public ConfigVo getConfig() {
        return config;
    }

    public void setConfig(ConfigVo config) {
        this.config = config;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
