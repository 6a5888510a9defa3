/*
 * Forms the upper level of a two-level tree: each instance holds a cat_id, a name and a list of
 * Children. Children carry only cat_id and name, so the tree ends there.
 */
package com.wd350.wsc.entity.storecreate;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

/**
 * 主营类目（一级）
 */
public class Categories extends BABaseVo {
    private String cat_id;
    private String name;
    private List<Children> children;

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

    public List<Children> getChildren() {
        return children;
    }

    public void setChildren(List<Children> children) {
        this.children = children;
    }
}
