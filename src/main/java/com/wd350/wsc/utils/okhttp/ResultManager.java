/*
 * Wraps one entity of type T and parses JSON into T with Gson. Each resolveEntity returns null on
 * failure instead of throwing. The Context version shows a short toast; the others log and print
 * the stack trace. None of them store the result in the entity field, so setEntity has to be
 * called separately.
 */
package com.wd350.wsc.utils.okhttp;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;

public class ResultManager<T> {
	private T entity;

	public T getEntity() {
		return entity;
	}

	public void setEntity(T entity) {
		this.entity = entity;
	}

	/**
	 * 解析失败时弹出提示
	 * 
	 */
	public  T resolveEntity(Context context, Class<T> classOfT, String jsonStr, String describeStr) {
		T  entity = null;

		try {
			Gson gson = new Gson();
			JsonParser jsonParser = new JsonParser();
			// The root must be a JSON object; an array or primitive root makes getAsJsonObject
			// throw, which the catch turns into a null result.
			JsonObject jsonObject = jsonParser.parse(jsonStr).getAsJsonObject();
			entity = gson.fromJson(jsonObject, classOfT);

		} catch (Exception e) {
			ToastTools.showShort(context, "请稍后重试");

		}

		return entity;
	}

	public  T resolveEntity(Class<T> classOfT, String jsonStr, String describeStr) {
		T entity = null;

		try {

			Gson gson = new Gson();

			JsonParser jsonParser = new JsonParser();
			JsonObject jsonObject = jsonParser.parse(jsonStr).getAsJsonObject();
			entity = gson.fromJson(jsonObject, classOfT);


		} catch (Exception e) {
			Logs.e("entity is badconversion ", "--");
			e.printStackTrace();
		}

		return entity;
	}

	/**
	 * Accepts any JsonElement without the object check, so an array root can reach Gson directly.
	 */
	public T resolveEntity(Class<T> classofT, JsonElement element){
		T entity = null;
		Gson gson = new Gson();
		try {
			entity = gson.fromJson(element, classofT);
		} catch (Exception e) {
			Logs.e("entity is badconversion ", "--");
			e.printStackTrace();
		}
		return entity;
	}
}
