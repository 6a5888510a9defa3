/*
 * Empty subclass of BABaseVo that adds no fields or methods of its own.
 */
package com.wd350.wsc.entity.ordermanager;

import com.wd350.wsc.entity.base.BABaseVo;

public class WsAliasStatusVo extends BABaseVo {
}
