/*
 * Carries a store home-screen summary: the StoresVo record, an Rbac set of per-module permission
 * values, and view, order and income figures. Every figure is a String, so any caller that does
 * arithmetic must parse it first. The class does no parsing or validation.
 */
package com.wd350.wsc.entity.storemessage;

import com.wd350.wsc.entity.base.BABaseVo;
import com.wd350.wsc.entity.storelist.StoresVo;

public class StoreMsgVo extends BABaseVo {
	// 店铺
	private StoresVo store;
	// 权限
	private Rbac rbac;
	// 今日浏览量
	private String store_uv_today;
	// 昨日浏览量
	private String store_uv_yestoday;
	// 最近7天订单量
	private String week_orders;
	// 最近30天日均收入
	private String days_m_income;

	/**
	 * Rbac is a non-static inner class, so creating one by hand needs an enclosing StoreMsgVo
	 * instance, for example outer.new Rbac().
	 */
	public Rbac getRbac() {
		return rbac;
	}

	public void setRbac(Rbac rbac) {
		this.rbac = rbac;
	}

	/**
	 * Uses the same StoresVo type as StoreListMsgVo, so a change to that class affects both.
	 */
	public StoresVo getStore() {
		return store;
	}

	public void setStore(StoresVo store) {
		this.store = store;
	}

	/**
	 * Returned exactly as stored; a number such as "12" is not converted.
	 */
	public String getStore_uv_today() {
		return store_uv_today;
	}

	public void setStore_uv_today(String store_uv_today) {
		this.store_uv_today = store_uv_today;
	}

	public String getStore_uv_yestoday() {
		return store_uv_yestoday;
	}

	public void setStore_uv_yestoday(String store_uv_yestoday) {
		this.store_uv_yestoday = store_uv_yestoday;
	}

	public String getWeek_orders() {
		return week_orders;
	}

	public void setWeek_orders(String week_orders) {
		this.week_orders = week_orders;
	}

	public String getDays_m_income() {
		return days_m_income;
	}

	public void setDays_m_income(String days_m_income) {
		this.days_m_income = days_m_income;
	}

	// 下级类
	public class Rbac extends BABaseVo {
		// 个人中心点击订单数据
		private String order;
		// 商品模块
		private String goods;
		// 我的团队顾客数据点击
		private String reservation;
		// 收银台
		private String shouyintai;

		/**
		 * Each permission value is an unparsed String; this class gives no meaning to any
		 * particular value.
		 */
		public String getOrder() {
			return order;
		}

		public void setOrder(String order) {
			this.order = order;
		}

		public String getGoods() {
			return goods;
		}

		public void setGoods(String goods) {
			this.goods = goods;
		}

		public String getReservation() {
			return reservation;
		}

		public void setReservation(String reservation) {
			this.reservation = reservation;
		}

		public String getShouyintai() {
			return shouyintai;
		}

		public void setShouyintai(String shouyintai) {
			this.shouyintai = shouyintai;
		}

	}
}
