package com.wd350.wsc.entity;

/**
 * 线下收银接口（HttpUtils/XuRequestCallback）返回实体的基类，即 utils.okhttp.BaseVo
 */
public class BaseVo extends com.wd350.wsc.utils.okhttp.BaseVo {
}
