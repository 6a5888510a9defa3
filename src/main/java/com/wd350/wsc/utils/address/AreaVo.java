/*
 * Holds one area record (pcode, name, higher_pcode) and can write one as a row of the MyHelper
 * table, which DatabaseUtil reads back.
 */
package com.wd350.wsc.utils.address;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class AreaVo {
	private String pcode;
	private String name;
	private String higher_pcode;
	
	public AreaVo() {
		super();
	}

	public AreaVo(String pcode, String name, String higher_pcode) {
		this.pcode = pcode;
		this.name = name;
		this.higher_pcode = higher_pcode;
	}
	
	/**
	 * Writes the fields of the areaVo argument, not of this object, into the pcode, name and
	 * higher_pcode columns. Locking on myHelper keeps the insert from overlapping other code that
	 * locks the same helper instance.
	 */
	public void addd(MyHelper myHelper, SQLiteDatabase db, AreaVo areaVo){
		synchronized (myHelper) {
			 ContentValues values = new ContentValues();
			 values.put("pcode",areaVo.getPcode());
			 values.put("name",areaVo.getName());
			 values.put("higher_pcode",areaVo.getHigher_pcode());
			 db.insert(MyHelper.TABLE_NAME,null,values);    //这个数据库对象调用insert()方法,把信息插入对应的数据库
		}
	}

	public String getName() {
		return name;
	}

	public String getPcode() {
		return pcode;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

	public String getHigher_pcode() {
		return higher_pcode;
	}

	public void setHigher_pcode(String higher_pcode) {
		this.higher_pcode = higher_pcode;
	}

}
