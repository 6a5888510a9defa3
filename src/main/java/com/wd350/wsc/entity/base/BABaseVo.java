package com.wd350.wsc.entity.base;

import java.io.Serializable;

/**
 * Feature Description: 最基础数据实体类
 */
public class BABaseVo implements Serializable {
}
