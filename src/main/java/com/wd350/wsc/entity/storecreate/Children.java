/*
 * Holds the cat_id and name of one entry nested under Categories. It has no children list of its
 * own, so nesting stops here.
 */
package com.wd350.wsc.entity.storecreate;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 主营类目（二级）
 */
public class Children extends BABaseVo {
    private String cat_id;
    private String name;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
