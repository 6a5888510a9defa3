/*
 * Carries the error code and message of a scan payment response. err_code is a primitive int, so
 * an absent code reads as 0 and cannot be told apart from an explicit 0.
 */
package com.wd350.wsc.entity.offline;

import com.wd350.wsc.entity.BaseVo;

/**
 * 扫码支付结果（整段 JSON）
 */
public class ScanPay extends BaseVo {
    private int err_code;
    private String err_msg;

    public int getErr_code() {
        return err_code;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }
}
