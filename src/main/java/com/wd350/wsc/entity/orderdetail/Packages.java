/*
 * Holds one shipment's carrier and tracking number as text. An order can carry several shipments,
 * held in OrderDetailMsgVo.packages.
 */
package com.wd350.wsc.entity.orderdetail;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 物流包裹
 */
public class Packages extends BABaseVo {
    private String express_company; // 快递公司
    /**
     * Kept as a String, so leading zeros are preserved.
     */
    private String express_no; // 快递单号

    public String getExpress_company() {
        return express_company;
    }

    public void setExpress_company(String express_company) {
        this.express_company = express_company;
    }

    public String getExpress_no() {
        return express_no;
    }

    public void setExpress_no(String express_no) {
        this.express_no = express_no;
    }
}
