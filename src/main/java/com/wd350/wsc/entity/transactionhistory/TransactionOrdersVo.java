package com.wd350.wsc.entity.transactionhistory;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 交易记录
 */
public class TransactionOrdersVo extends BABaseVo {
}
