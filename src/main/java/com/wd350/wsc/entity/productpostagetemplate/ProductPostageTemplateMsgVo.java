/*
 * Pairs a template id with its display name. Both are strings stored unchanged and null until set,
 * and the class holds no other state.
 */
package com.wd350.wsc.entity.productpostagetemplate;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 运费模板
 */
public class ProductPostageTemplateMsgVo extends BABaseVo {
    private String tpl_id;
    private String tpl_name;

    public String getTpl_id() {
        return tpl_id;
    }

    public void setTpl_id(String tpl_id) {
        this.tpl_id = tpl_id;
    }

    public String getTpl_name() {
        return tpl_name;
    }

    public void setTpl_name(String tpl_name) {
        this.tpl_name = tpl_name;
    }
}
