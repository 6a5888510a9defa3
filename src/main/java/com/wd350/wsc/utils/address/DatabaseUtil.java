/*
 * Reads area rows from the MyHelper table back as AreaVo objects: either the entries whose pcode
 * ends in "0000", or the children of a given pcode. Both queries fetch every row and test each one
 * in Java, holding the helper's lock for the whole scan.
 */
package com.wd350.wsc.utils.address;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DatabaseUtil {
	private MyHelper helper;
	public DatabaseUtil(Context context) {
		helper = new MyHelper(context);
	}
	//查询省
	public List<AreaVo> queryProvince(){
		synchronized (helper) {
			SQLiteDatabase db = helper.getReadableDatabase();
			List<AreaVo> list = new ArrayList<AreaVo>();
			AreaVo areaVo;
			Cursor cursor = null;
			try{
				cursor = db.query(MyHelper.TABLE_NAME, null, null, null, null, null, null);
				while(cursor.moveToNext()){
					areaVo  = new AreaVo();
					// A row counts only if its pcode ends in "0000": "110000" is kept, while
					// "110100" is read and dropped.
					if(cursor.getString(cursor.getColumnIndex("pcode")).endsWith("0000")){
						areaVo.setPcode(cursor.getString(cursor.getColumnIndex("pcode")));
						areaVo.setName(cursor.getString(cursor.getColumnIndex("name")));
						areaVo.setHigher_pcode(cursor.getString(cursor.getColumnIndex("higher_pcode")));
						list.add(areaVo);
					}
				}
			}catch (Exception e) {
				return list;
			}finally{
				cursor.close();
			}
			return list;
		}
	}
	//查询城市或地区
	public List<AreaVo> queryCityOrArea(String pcode){
		synchronized (helper) {
			SQLiteDatabase db = helper.getReadableDatabase();
			List<AreaVo> list = new ArrayList<AreaVo>();
			AreaVo areaVo;
			Cursor cursor = null;
			try{
				cursor = db.query(MyHelper.TABLE_NAME, null, null, null, null, null, null);
				while(cursor.moveToNext()){
					areaVo  = new AreaVo();
					// Exact string match on the parent code, so passing "110000" returns only rows
					// whose higher_pcode is exactly "110000". If nothing matches, the list is
					// empty.
					if(cursor.getString(cursor.getColumnIndex("higher_pcode")).equals(pcode)){
						areaVo.setName(cursor.getString(cursor.getColumnIndex("name")));
						areaVo.setPcode(cursor.getString(cursor.getColumnIndex("pcode")));
						areaVo.setHigher_pcode(cursor.getString(cursor.getColumnIndex("higher_pcode")));
						list.add(areaVo);
					}
				}
			}catch (Exception e) {
				return list;
			}finally{
				cursor.close();
			}
			return list;
		}
	}
	
}
