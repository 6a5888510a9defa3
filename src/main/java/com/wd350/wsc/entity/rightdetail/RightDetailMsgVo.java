/*
 * Wraps a single RightData value behind one getter and setter.
 */
package com.wd350.wsc.entity.rightdetail;

import com.wd350.wsc.entity.base.BABaseVo;

public class RightDetailMsgVo extends BABaseVo {
   private RightData right_data;

    public RightData getRight_data() {
        return right_data;
    }

    public void setRight_data(RightData right_data) {
        this.right_data = right_data;
    }
}
