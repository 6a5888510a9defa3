/*
 * Serializable base for data objects; getUnstablekey returns null for a String and an empty string
 * for anything else, null included.
 */
package com.wd350.wsc.utils.okhttp;

import java.io.Serializable;

public class BaseVo implements Serializable{
	private static final long serialVersionUID = -2579386368620862298L;
	/**
	 * 获取不稳定 的
	 * @param obj
	 * @return
	 */
	public Object getUnstablekey(Object obj){
		if(obj instanceof String){
			return null;
		}else{
			return "";
		}
	}
}
