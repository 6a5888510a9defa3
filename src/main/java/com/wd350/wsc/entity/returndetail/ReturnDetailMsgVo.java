/*
 * Groups one ReturnData, one ApplyInfo and two lists, of ReturnList and RelationReturnList
 * entries, into a single object. Each setter stores the given reference itself, so the lists are
 * shared with the caller, and each field may be null or empty when read.
 */
package com.wd350.wsc.entity.returndetail;

import com.wd350.wsc.entity.base.BABaseVo;

import java.util.List;

public class ReturnDetailMsgVo extends BABaseVo {
    private ReturnData return_data;
    private ApplyInfo apply_info;
    private List<ReturnList> return_list;

    public List<RelationReturnList> getRelation_return_list() {
        return relation_return_list;
    }

    public void setRelation_return_list(List<RelationReturnList> relation_return_list) {
        this.relation_return_list = relation_return_list;
    }

    /**
     * Declared between accessors; its getter and setter sit just above.
     */
    private List<RelationReturnList> relation_return_list;
    public ReturnData getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnData return_data) {
        this.return_data = return_data;
    }

    public ApplyInfo getApply_info() {
        return apply_info;
    }

    public void setApply_info(ApplyInfo apply_info) {
        this.apply_info = apply_info;
    }

    public List<ReturnList> getReturn_list() {
        return return_list;
    }

    public void setReturn_list(List<ReturnList> return_list) {
        this.return_list = return_list;
    }
}
