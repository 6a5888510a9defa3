/*
 * Binds a list of ProductAllMessage items to rows that show the name, price, current count and up
 * to three spec labels, with plus and minus buttons. Each button calls the activity's
 * handlerCarNum with a direction flag (1 to add, 0 to remove), a quantity of 1, the item and its
 * position, and then asks the separate goodsAdapter to redraw. The list is stored as passed in,
 * not copied, so later changes to it show when the adapter next redraws. A private method posts a
 * cart quantity change to the server and shows the reply as a toast. The activity's progress
 * dialog covers the whole request.
 */
package com.wd350.wsc.adapter.offline;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wd350.wsc.R;
import com.wd350.wsc.activity.offline.ProductCategoryActivity;
import com.wd350.wsc.constants.Constant;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.BaseVo;
import com.wd350.wsc.entity.offline.ProductAllMessage;
import com.wd350.wsc.utils.StringTools;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.okhttp.HttpUtils;
import com.wd350.wsc.utils.okhttp.callback.XuRequestCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类说明： 右侧可添加商品
 */
public class ProductAdapter extends BaseAdapter {
	/**
	 * Serves as the inflater context, the cart handler the buttons call, and the dialog and toast
	 * host for the network request.
	 */
	private ProductCategoryActivity productCategoryActivity;
	private List<ProductAllMessage> dataList;
	/**
	 * The other list, refreshed after every plus or minus tap so it reflects the cart change; this
	 * adapter does not notify itself there.
	 */
	private ProductRightListAdapter goodsAdapter;

	public ProductAdapter(ProductCategoryActivity productCategoryActivity, ProductRightListAdapter goodsAdapter,
						  List<ProductAllMessage> dataList) {
		this.goodsAdapter = goodsAdapter;
		this.productCategoryActivity = productCategoryActivity;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int i) {
		return dataList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The row id is just the position, so ids do not stay with an item when the list changes.
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		Viewholder viewholder;

		// Rows are recycled: child views are looked up once and kept in the tag. Every visible
		// field below is therefore set on each bind, or a reused row would keep the previous
		// item's values.
		if (convertView == null) {
			// Inflated with a null parent, so the layout params on the XML root are not applied by
			// the inflater.
			convertView = LayoutInflater.from(productCategoryActivity).inflate(R.layout.offline_item_chart_productlist, null);
			viewholder = new Viewholder();
			viewholder.tv_name = convertView.findViewById(R.id.tv_name);
			viewholder.tv_price = convertView.findViewById(R.id.tv_price);
			viewholder.iv_add = convertView.findViewById(R.id.iv_add);
			viewholder.iv_remove = convertView.findViewById(R.id.iv_remove);
			viewholder.tv_count = convertView.findViewById(R.id.tv_count);
			viewholder.ll_guige = convertView.findViewById(R.id.ll_guige);
			viewholder.tv_guige01 = convertView.findViewById(R.id.tv_guige01);
			viewholder.tv_guige02 = convertView.findViewById(R.id.tv_guige02);
			viewholder.tv_guige03 = convertView.findViewById(R.id.tv_guige03);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		StringTools.filtNull(viewholder.tv_name, dataList.get(position).getName());
		// The price is prefixed with a yuan sign, for example a price of 12.5 gives "¥12.5".
		StringTools.filtNull(viewholder.tv_price, "¥" + dataList.get(position).getPrice());
		// String.valueOf is needed because TextView.setText(int) treats the int as a string
		// resource id, not as text.
		viewholder.tv_count.setText(String.valueOf(dataList.get(position).getNum()));
		//判断规格的显示位置
		if (dataList.get(position).getSku_data_arr() != null) {
			viewholder.ll_guige.setVisibility(View.VISIBLE);
			// Sizes 1 to 3 show that many labels in order and hide the rest; for example, two
			// entries fill guige01 and guige02 and hide guige03.
			if (dataList.get(position).getSku_data_arr().size() == 1) {
				viewholder.tv_guige01.setVisibility(View.VISIBLE);
				viewholder.tv_guige02.setVisibility(View.GONE);
				viewholder.tv_guige03.setVisibility(View.GONE);
				viewholder.tv_guige01.setText(dataList.get(position).getSku_data_arr().get(0).getValue());
			} else if (dataList.get(position).getSku_data_arr().size() == 2) {
				viewholder.tv_guige01.setVisibility(View.VISIBLE);
				viewholder.tv_guige02.setVisibility(View.VISIBLE);
				viewholder.tv_guige03.setVisibility(View.GONE);
				viewholder.tv_guige01.setText(dataList.get(position).getSku_data_arr().get(0).getValue());
				viewholder.tv_guige02.setText(dataList.get(position).getSku_data_arr().get(1).getValue());
			} else if (dataList.get(position).getSku_data_arr().size() == 3) {
				viewholder.tv_guige01.setVisibility(View.VISIBLE);
				viewholder.tv_guige02.setVisibility(View.VISIBLE);
				viewholder.tv_guige03.setVisibility(View.VISIBLE);
				viewholder.tv_guige01.setText(dataList.get(position).getSku_data_arr().get(0).getValue());
				viewholder.tv_guige02.setText(dataList.get(position).getSku_data_arr().get(1).getValue());
				viewholder.tv_guige03.setText(dataList.get(position).getSku_data_arr().get(2).getValue());
			} else {
				// An empty list or more than three entries hides the whole spec row. INVISIBLE
				// keeps its space, so the row height does not change.
				viewholder.ll_guige.setVisibility(View.INVISIBLE);
			}
		} else {
			// A null spec list is handled like the empty case.
			viewholder.ll_guige.setVisibility(View.INVISIBLE);
		}
		// The listeners are replaced on every bind, so the captured position always matches the
		// item this recycled row now shows.
		viewholder.iv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//     + 1 修改购物车、修改adapter()这两个都要实现点击事件
				productCategoryActivity.handlerCarNum(1, dataList.get(position), 1, position);
				// Redrawn after handlerCarNum returns, so the other list sees the updated cart.
				goodsAdapter.notifyDataSetChanged();

			}
		});
		// The remove call uses direction 0 with quantity 1; this adapter does not check the
		// current count before calling.
		viewholder.iv_remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//    - 1 修改购物车、修改adapter()这两个都要实现点击事件
				productCategoryActivity.handlerCarNum(0, dataList.get(position), 1, position);
				goodsAdapter.notifyDataSetChanged();
			}
		});
		return convertView;
	}


	/**
	 * Posts cashier_cart_id, cpid and num together with the fixed union_id, the shared
	 * Constant.ticket and the offline openid. The progress dialog is shown first.
	 */
	private void modifyCartNum(String cashier_cart_id, String cpid, String num) {
		productCategoryActivity.showProgressDialog();
		String url = RequestUrlConsts.OFFLINE_CART_MODIFY_NUM;
		HashMap<String, String> params = new HashMap<>();
		params.put("union_id", "33");
		params.put("ticket", Constant.ticket);
		params.put("cashier_cart_id", cashier_cart_id);
		params.put("cpid", cpid);
		params.put("num", num);
		params.put("openid", Constant.offlineOpenid);
		// All four callbacks below hide the dialog, so whichever one HttpUtils invokes ends the
		// spinner.
		HttpUtils.getInstance().Post(productCategoryActivity, url, params, false, new XuRequestCallback<BaseVo>(BaseVo.class, true) {

			@Override
			public void OnSuccess(String json, String introduction) {
				productCategoryActivity.hideProgressDialog();

				// On the raw-JSON path, err_code "0" shows err_msg only if the key is present,
				// while any other code expects err_msg to be there. For example,
				// {"err_code":1,"err_msg":"x"} reads err_code as "1" and toasts "x".
				JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
				String errCode = jsonObject.get("err_code").getAsString();
				if (errCode.equals("0")) {
					if (jsonObject.has("err_msg")) {
						JsonElement errMsgJsonElement = jsonObject.get("err_msg");
						ToastTools.showShort(productCategoryActivity, errMsgJsonElement.getAsString());
					}
				} else {
					ToastTools.showShort(productCategoryActivity, jsonObject.get("err_msg").getAsString());
				}

			}

			@Override
			public void OnSuccess(BaseVo baseVo) {
				productCategoryActivity.hideProgressDialog();

			}

			@Override
			public void OnSuccess(ArrayList<BaseVo> list) {
				productCategoryActivity.hideProgressDialog();

			}

			@Override
			public void onFailure(String errorNo, String strMsg) {
				productCategoryActivity.hideProgressDialog();
				// A failure shows the message supplied by the HTTP layer.
				ToastTools.showShort(productCategoryActivity, strMsg);
			}
		});
	}

	/**
	 * Holds the row's child views, stored in the row view's tag so a reused row skips the
	 * findViewById lookups.
	 */
	class Viewholder {
		private TextView tv_name, tv_price, tv_count, tv_guige01, tv_guige02, tv_guige03;

		LinearLayout ll_guige;
		private ImageView iv_add, iv_remove;
	}
}
