/*
 * Shows a product's picture, name and price in a dialog, lets the user pick one value in each of
 * up to three property groups and a quantity, then hands the matching SKU to the cart. Each SKU's
 * properties string is a list of 'pid:vid' pairs joined by ';'. Every selection click matches
 * those strings to decide which values in the other groups still combine into some SKU. The three
 * skuDialogVos lists hold one state per grid cell, which the click handlers write and the adapters
 * read on redraw. Results leave through OnResultListener, which must be set before any button is
 * tapped.
 */
package com.wd350.wsc.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.entity.offline.ProductSku;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** 线下SKU弹窗
 */
public class OfflineSkuDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Only the nine-argument constructor assigns this. The toasts and the adapters' inflaters read
	 * it.
	 */
	private Context context;

	private TextView tv_productName , tv_productPrice , tv_productQuantity;
	private Button btn_addCart;
	private ImageView iv_productImg , iv_cancle , iv_productRemove , iv_productAdd;
	private View view_bg;
	private GridView alert_dialog_shopping_type_01_grid , alert_dialog_shopping_type_02_grid , alert_dialog_shopping_type_03_grid;
	private LinearLayout alert_dialog_shopping_type_01 , alert_dialog_shopping_type_02 , alert_dialog_shopping_type_03;
	private TextView alert_dialog_shopping_type_01_name , alert_dialog_shopping_type_02_name , alert_dialog_shopping_type_03_name;

	private EditText et_productNumber;

	/**
	 * Receives Cancel and addShoppingCart. onClick and onTouch call it without a null check, so
	 * setOnResultListener has to run before the user can tap anything.
	 */
	private OnResultListener mListener;
	private String picUrl, name, price , productId;
	/**
	 * The group count, from one to three, decides how many grids are shown and how many picks the
	 * SKU lookups need before they match.
	 */
	private List<ProductSku.PropertyListBean> propertyListBeens;
	/**
	 * The exact-match lookups build their key as group 1, group 2, group 3 joined by ';', for
	 * example '1:10;2:20'. They only find SKUs whose strings are written in that order.
	 */
	private List<ProductSku.SkuListBean> skuListBeens;
	/**
	 * Stock of the current choice, kept as a string; "0" blocks adding. It takes the constructor's
	 * skuNumber only when there are no SKU entries. Otherwise the lookups fill it once every group
	 * has a pick.
	 */
	private String chooseSkuNumber = "0";

	private TypeDetailsAdapter01 typeDetailsAdapter01;
	private TypeDetailsAdapter02 typeDetailsAdapter02;
	private TypeDetailsAdapter03 typeDetailsAdapter03;

	/**
	 * Per-cell state for each grid, kept index-for-index with that group's values list. State 1 is
	 * drawn normally and can be picked. State 2 is greyed out and clicks on it do nothing. State 3
	 * is the current pick.
	 */
	private List<ProductSku.SkuDialogVo> skuDialogVos01;
	private List<ProductSku.SkuDialogVo> skuDialogVos02;
	private List<ProductSku.SkuDialogVo> skuDialogVos03;

	/**
	 * Index of the picked cell in each group, or -1 for none. The click handlers keep at most one
	 * state-3 cell per group, the one at this index.
	 */
	private int clickPosition01 = -1 , clickPosition02 = -1 , clickPosition03 = -1;
	/**
	 * chooseCurrString holds the 'pid:vid' of the cell being clicked. chooseSkuId is the id from
	 * the latest SKU lookup and is passed out through addShoppingCart.
	 */
	private String chooseCurrString = "" , chooseSkuId = "";

	public OfflineSkuDialog(Context context) {
		super(context);
		init();
	}

	/**
	 * Stores the product data before init, because init reads all of it. skuNumber is kept only
	 * for products with no SKU entries; otherwise the stock comes from the chosen SKU.
	 */
	public OfflineSkuDialog(Context context, int themeResId, String picUrl,
						  String name, String price ,
						  List<ProductSku.PropertyListBean> propertyListBeens ,
						  List<ProductSku.SkuListBean> skuListBeens ,
						  String skuNumber , String productId) {
		super(context, themeResId);
		this.context = context;
		this.picUrl = picUrl;
		this.name = name;
		this.price = price;
		this.propertyListBeens = propertyListBeens;
		if (skuListBeens == null || skuListBeens.size() == 0) {
			chooseSkuNumber = skuNumber;
		}
		this.skuListBeens = skuListBeens;
		this.productId = productId;
		init();
	}

	public OfflineSkuDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init();
	}

	/**
	 * Binds the layout, fills the header and grids from the stored fields and wires the click
	 * handlers. It reads the fields directly, so they must be assigned before it runs.
	 */
	private void init() {
		setContentView(R.layout.offline_dialog_sku);

		view_bg = (View) findViewById(R.id.view_bg);
		iv_productImg = (ImageView) findViewById(R.id.iv_productImg);
		tv_productName = (TextView) findViewById(R.id.tv_productName);
		tv_productPrice = (TextView) findViewById(R.id.tv_productPrice);
		tv_productQuantity = (TextView) findViewById(R.id.tv_productQuantity);
		iv_cancle = (ImageView) findViewById(R.id.iv_cancle);
		iv_productRemove = (ImageView) findViewById(R.id.iv_productRemove);
		iv_productAdd = (ImageView) findViewById(R.id.iv_productAdd);
		et_productNumber = (EditText) findViewById(R.id.et_productNumber);
		btn_addCart = (Button) findViewById(R.id.btn_addCart);
		alert_dialog_shopping_type_01 = (LinearLayout) findViewById(R.id.alert_dialog_shopping_type_01);
		alert_dialog_shopping_type_01_name = (TextView) findViewById(R.id.alert_dialog_shopping_type_01_name);
		alert_dialog_shopping_type_01_grid = (GridView) findViewById(R.id.alert_dialog_shopping_type_01_grid);
		alert_dialog_shopping_type_02 = (LinearLayout) findViewById(R.id.alert_dialog_shopping_type_02);
		alert_dialog_shopping_type_02_name = (TextView) findViewById(R.id.alert_dialog_shopping_type_02_name);
		alert_dialog_shopping_type_02_grid = (GridView) findViewById(R.id.alert_dialog_shopping_type_02_grid);
		alert_dialog_shopping_type_03 = (LinearLayout) findViewById(R.id.alert_dialog_shopping_type_03);
		alert_dialog_shopping_type_03_name = (TextView) findViewById(R.id.alert_dialog_shopping_type_03_name);
		alert_dialog_shopping_type_03_grid = (GridView) findViewById(R.id.alert_dialog_shopping_type_03_grid);

		// These five views all route to onClick, which switches on the view id.
		view_bg.setOnClickListener(this);
		iv_cancle.setOnClickListener(this);
		iv_productRemove.setOnClickListener(this);
		iv_productAdd.setOnClickListener(this);
		btn_addCart.setOnClickListener(this);

		// The stock text stays hidden until a full combination is picked.
		tv_productQuantity.setVisibility(View.GONE);

		// The quantity starts at 1, with the cursor placed after the text.
		et_productNumber.setText("1");
		et_productNumber.setSelection(et_productNumber.getText().toString().length());
		ImageLoader.getInstance().displayImage(picUrl, iv_productImg);
		tv_productName.setText(name);

		// With property groups, the whole price string is shown. Without them, only the part
		// before the first '-' is shown, so '12.00-18.00' becomes '¥ 12.00'.
		if (propertyListBeens != null && propertyListBeens.size() > 0) {
			tv_productPrice.setText("¥ " + price);
		} else {
			String[] priceStr = price.split("-");
			tv_productPrice.setText("¥ " + priceStr[0]);
		}

		// Shows one, two or three group rows to match the group count. Any other count leaves the
		// rows' layout visibility unchanged.
		if (propertyListBeens != null && propertyListBeens.size() > 0) {
			if (propertyListBeens.size() == 1) {
				alert_dialog_shopping_type_01.setVisibility(View.VISIBLE);
				alert_dialog_shopping_type_02.setVisibility(View.GONE);
				alert_dialog_shopping_type_03.setVisibility(View.GONE);
			} else if (propertyListBeens.size() == 2) {
				alert_dialog_shopping_type_01.setVisibility(View.VISIBLE);
				alert_dialog_shopping_type_02.setVisibility(View.VISIBLE);
				alert_dialog_shopping_type_03.setVisibility(View.GONE);
			} else if (propertyListBeens.size() == 3) {
				alert_dialog_shopping_type_01.setVisibility(View.VISIBLE);
				alert_dialog_shopping_type_02.setVisibility(View.VISIBLE);
				alert_dialog_shopping_type_03.setVisibility(View.VISIBLE);
			}
			skuDialogVos01 = new ArrayList<>();
			skuDialogVos02 = new ArrayList<>();
			skuDialogVos03 = new ArrayList<>();
			// Wraps every SKU string in ';' and joins them. For example, '1:10;2:20' and
			// '1:11;2:20' give ';1:10;2:20;;1:11;2:20;'. A value is then searched as ';pid:vid;',
			// so '1:1' cannot match inside '1:10'. skuListBeens must be non-null whenever groups
			// exist.
			String strTypeString = "";
			for (int i = 0;i<skuListBeens.size();i++){
				strTypeString += ";" + skuListBeens.get(i).getProperties() + ";";
			}
			if (propertyListBeens.size() > 0) {
				alert_dialog_shopping_type_01_name.setText(propertyListBeens.get(0).getName());
				typeDetailsAdapter01 = new TypeDetailsAdapter01(propertyListBeens.get(0).getValues());
				alert_dialog_shopping_type_01_grid.setAdapter(typeDetailsAdapter01);
				// A value found in no SKU starts in state 2; every other value starts in state 1.
				// The Vo list is built in values order, so adapter positions line up with it.
				for (int i = 0 ; i < propertyListBeens.get(0).getValues().size() ; i ++){
					if (strTypeString.contains(";" + propertyListBeens.get(0).getPid() + ":" +
							propertyListBeens.get(0).getValues().get(i).getVid() + ";")) {
						skuDialogVos01.add(new ProductSku.SkuDialogVo(propertyListBeens.get(0).getPid() ,
								propertyListBeens.get(0).getValues().get(i).getVid(),1));
					} else {
						skuDialogVos01.add(new ProductSku.SkuDialogVo(propertyListBeens.get(0).getPid() ,
								propertyListBeens.get(0).getValues().get(i).getVid(),2));
					}
				}
				// A first group with a single value is preselected. Groups 2 and 3 get no such
				// default, and no SKU lookup runs here.
				if (propertyListBeens.get(0).getValues().size() == 1) {
					clickPosition01 = 0;
					skuDialogVos01.get(0).setState(3);
					typeDetailsAdapter01.notifyDataSetChanged();
				}
			}
			// The second and third groups are seeded the same way from their own values.
			if (propertyListBeens.size() > 1) {
				alert_dialog_shopping_type_02_name.setText(propertyListBeens.get(1).getName());
				typeDetailsAdapter02 = new TypeDetailsAdapter02(propertyListBeens.get(1).getValues());
				alert_dialog_shopping_type_02_grid.setAdapter(typeDetailsAdapter02);
				for (int i = 0 ; i < propertyListBeens.get(1).getValues().size() ; i ++){
					if (strTypeString.contains(";" + propertyListBeens.get(1).getPid() + ":" +
							propertyListBeens.get(1).getValues().get(i).getVid() + ";")) {
						skuDialogVos02.add(new ProductSku.SkuDialogVo(propertyListBeens.get(1).getPid() ,
								propertyListBeens.get(1).getValues().get(i).getVid() ,1));
					} else {
						skuDialogVos02.add(new ProductSku.SkuDialogVo(propertyListBeens.get(1).getPid() ,
								propertyListBeens.get(1).getValues().get(i).getVid() ,2));
					}
				}
			}
			if (propertyListBeens.size() > 2) {
				alert_dialog_shopping_type_03_name.setText(propertyListBeens.get(2).getName());
				typeDetailsAdapter03 = new TypeDetailsAdapter03(propertyListBeens.get(2).getValues());
				alert_dialog_shopping_type_03_grid.setAdapter(typeDetailsAdapter03);
				for (int i = 0 ; i < propertyListBeens.get(2).getValues().size() ; i ++){
					if (strTypeString.contains(";" + propertyListBeens.get(2).getPid() + ":" +
							propertyListBeens.get(2).getValues().get(i).getVid() + ";")) {
						skuDialogVos03.add(new ProductSku.SkuDialogVo(propertyListBeens.get(2).getPid() ,
								propertyListBeens.get(2).getValues().get(i).getVid() ,1));
					} else {
						skuDialogVos03.add(new ProductSku.SkuDialogVo(propertyListBeens.get(2).getPid() ,
								propertyListBeens.get(2).getValues().get(i).getVid() ,2));
					}
				}
			}
		}

		// A click on a state-2 cell matches neither branch and changes nothing.
		alert_dialog_shopping_type_01_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Selecting a value narrows groups 2 and 3 to values that still form a SKU with it
				// and with their own current picks. Only after that does the clicked cell become
				// the group's pick.
				if (skuDialogVos01.get(position).getState() == 1) {
					// A pick in group 1 resets the quantity to 1. The group-2 and group-3 handlers
					// leave the quantity as it is.
					et_productNumber.setText("1");
					chooseCurrString = skuDialogVos01.get(position).getPid() + ":" +
							skuDialogVos01.get(position).getVid();
					List<String> strList02 = new ArrayList<>();
					List<String> strList03 = new ArrayList<>();
					for (int i = 0 ; i < skuListBeens.size() ; i ++){
						// Appending ';' to both sides makes this an exact match on the first
						// segment: '1:1;' is not a prefix of '1:10;2:20;'.
						if ((skuListBeens.get(i).getProperties() + ";").startsWith(chooseCurrString + ";")){
							String[] str = skuListBeens.get(i).getProperties().split(";");
							// For a two-segment SKU, its second value stays reachable. For a
							// three-segment SKU, its third value counts only if the SKU also
							// agrees with the group-2 pick, and its second value only if it agrees
							// with the group-3 pick. Example: pick 1:10 with group 2 on 2:20, and
							// SKUs '1:10;2:20;3:30' and '1:10;2:21;3:31'. Group 3 keeps only 3:30,
							// while group 2 keeps both 2:20 and 2:21.
							if (str.length == 2){
								strList02.add(str[1]);
							} else if (str.length == 3) {
								if (clickPosition02 != -1) {
									if((skuListBeens.get(i).getProperties() + ";").startsWith(chooseCurrString + ";" +
											skuDialogVos02.get(clickPosition02).getPid() + ":" +
											skuDialogVos02.get(clickPosition02).getVid() + ";")) {
										strList03.add(str[2]);
									}
								} else {
									strList03.add(str[2]);
								}
								if (clickPosition03 != -1) {
									if(skuListBeens.get(i).getProperties().startsWith(chooseCurrString) &&
											skuListBeens.get(i).getProperties().endsWith(skuDialogVos03.get(clickPosition03).getPid() + ":" +
													skuDialogVos03.get(clickPosition03).getVid())) {
										strList02.add(str[1]);
									}
								} else {
									strList02.add(str[1]);
								}
							}
						}
					}

					// Values named in the list become state 1 and the rest state 2. The group's
					// current pick is then forced back to 3, even if it is not in the list.
					for (int i = 0 ;i < skuDialogVos02.size() ; i ++){
						if (strList02.contains(skuDialogVos02.get(i).getPid() + ":" + skuDialogVos02.get(i).getVid())){
							skuDialogVos02.get(i).setState(1);
						} else {
							skuDialogVos02.get(i).setState(2);
						}
					}
					if (clickPosition02 != -1) {
						skuDialogVos02.get(clickPosition02).setState(3);
					}
					for (int i = 0 ;i < skuDialogVos03.size() ; i ++){
						if (strList03.contains(skuDialogVos03.get(i).getPid() + ":" + skuDialogVos03.get(i).getVid())){
							skuDialogVos03.get(i).setState(1);
						} else {
							skuDialogVos03.get(i).setState(2);
						}
					}
					if (clickPosition03 != -1) {
						skuDialogVos03.get(clickPosition03).setState(3);
					}

					// Any previous state-3 cell in this group drops back to 1 before the clicked
					// cell becomes 3.
					clickPosition01 = position;
					for (int i = 0 ; i < skuDialogVos01.size(); i++) {
						if (skuDialogVos01.get(i).getState() == 3) {
							skuDialogVos01.get(i).setState(1);
							tv_productQuantity.setVisibility(View.GONE);
						}
					}
					skuDialogVos01.get(position).setState(3);
					// Once every group has a pick, the exact SKU string is rebuilt in group order.
					// Its id and stock are stored, and the stock is shown as '(库存:N)'. If a group
					// is still open, the stock text is hidden. If no SKU matches, the previous id
					// and stock remain and are shown.
					if (propertyListBeens.size() == 1) {
						for (int i = 0; i < skuListBeens.size(); i++) {
							if (skuListBeens.get(i).getProperties().equals(skuDialogVos01.get(clickPosition01).getPid() + ":" +
									skuDialogVos01.get(clickPosition01).getVid())) {
								chooseSkuId = skuListBeens.get(i).getSku_id();
								chooseSkuNumber = skuListBeens.get(i).getQuantity();
								break;
							}
						}
						tv_productQuantity.setVisibility(View.VISIBLE);
						tv_productQuantity.setText("(库存:" + chooseSkuNumber + ")");
					} else if (propertyListBeens.size() == 2) {
						if (clickPosition02 != -1) {
							for (int i = 0; i < skuListBeens.size(); i++) {
								if (skuListBeens.get(i).getProperties().equals(skuDialogVos01.get(clickPosition01).getPid() + ":" +
										skuDialogVos01.get(clickPosition01).getVid() + ";" +
										skuDialogVos02.get(clickPosition02).getPid() + ":" +
										skuDialogVos02.get(clickPosition02).getVid())) {
									chooseSkuId = skuListBeens.get(i).getSku_id();
									chooseSkuNumber = skuListBeens.get(i).getQuantity();
									break;
								}
							}
							tv_productQuantity.setVisibility(View.VISIBLE);
							tv_productQuantity.setText("(库存:" + chooseSkuNumber + ")");
						} else {
							tv_productQuantity.setVisibility(View.GONE);
						}
					} else if (propertyListBeens.size() == 3) {
						if (clickPosition02 != -1 && clickPosition03 != -1) {
							for (int i = 0; i < skuListBeens.size(); i++) {
								if (skuListBeens.get(i).getProperties().equals(skuDialogVos01.get(clickPosition01).getPid() + ":" +
										skuDialogVos01.get(clickPosition01).getVid() + ";" +
										skuDialogVos02.get(clickPosition02).getPid() + ":" +
										skuDialogVos02.get(clickPosition02).getVid() + ";" +
										skuDialogVos03.get(clickPosition03).getPid() + ":" +
										skuDialogVos03.get(clickPosition03).getVid())) {
									chooseSkuId = skuListBeens.get(i).getSku_id();
									chooseSkuNumber = skuListBeens.get(i).getQuantity();
									break;
								}
							}
							tv_productQuantity.setVisibility(View.VISIBLE);
							tv_productQuantity.setText("(库存:" + chooseSkuNumber + ")");
						} else {
							tv_productQuantity.setVisibility(View.GONE);
						}
					}
					// All three grids are redrawn because one click can change states in each of
					// them.
					if (typeDetailsAdapter01 != null) {
						typeDetailsAdapter01.notifyDataSetChanged();
					}
					if (typeDetailsAdapter02 != null) {
						typeDetailsAdapter02.notifyDataSetChanged();
					}
					if (typeDetailsAdapter03 != null) {
						typeDetailsAdapter03.notifyDataSetChanged();
					}
					changePrice();
				} else if (skuDialogVos01.get(position).getState() == 3) {
					List<String> strList02 = new ArrayList<>();
					List<String> strList03 = new ArrayList<>();
					for (int i = 0 ; i < skuListBeens.size() ; i ++){
						String[] str = skuListBeens.get(i).getProperties().split(";");
						if (str.length == 2){
							strList02.add(str[1]);
						} else if (str.length == 3) {
							if (clickPosition02 != -1) {
								// Wrapping in ';' finds the group-2 pick as a whole pair anywhere
								// in the SKU string.
								if((";" + skuListBeens.get(i).getProperties() + ";").contains(";" + skuDialogVos02.get(clickPosition02).getPid() + ":" +
										skuDialogVos02.get(clickPosition02).getVid() + ";")) {
									strList03.add(str[2]);
								}
							} else {
								strList03.add(str[2]);
							}
							if (clickPosition03 != -1) {
								if(skuListBeens.get(i).getProperties().endsWith(skuDialogVos03.get(clickPosition03).getPid() + ":" +
										skuDialogVos03.get(clickPosition03).getVid())) {
									strList02.add(str[1]);
								}
							} else {
								strList02.add(str[1]);
							}
						}
					}

					for (int i = 0 ;i < skuDialogVos02.size() ; i ++){
						if (strList02.contains(skuDialogVos02.get(i).getPid() + ":" + skuDialogVos02.get(i).getVid())){
							skuDialogVos02.get(i).setState(1);
						} else {
							skuDialogVos02.get(i).setState(2);
						}
					}
					if (clickPosition02 != -1) {
						skuDialogVos02.get(clickPosition02).setState(3);
					}
					for (int i = 0 ;i < skuDialogVos03.size() ; i ++){
						if (strList03.contains(skuDialogVos03.get(i).getPid() + ":" + skuDialogVos03.get(i).getVid())){
							skuDialogVos03.get(i).setState(1);
						} else {
							skuDialogVos03.get(i).setState(2);
						}
					}
					if (clickPosition03 != -1) {
						skuDialogVos03.get(clickPosition03).setState(3);
					}

					// Deselecting leaves chooseSkuId and the quantity field as they were. Only the
					// stock text is hidden.
					clickPosition01 = -1;
					skuDialogVos01.get(position).setState(1);
					tv_productQuantity.setVisibility(View.GONE);
					if (typeDetailsAdapter01 != null) {
						typeDetailsAdapter01.notifyDataSetChanged();
					}
					if (typeDetailsAdapter02 != null) {
						typeDetailsAdapter02.notifyDataSetChanged();
					}
					if (typeDetailsAdapter03 != null) {
						typeDetailsAdapter03.notifyDataSetChanged();
					}
					changePrice();
				}
			}
		});
		// The group-2 handler mirrors group 1: it keeps SKUs containing the clicked pair and
		// updates groups 1 and 3 from them.
		alert_dialog_shopping_type_02_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (skuDialogVos02.get(position).getState() == 1) {
					chooseCurrString = skuDialogVos02.get(position).getPid() + ":" +
							skuDialogVos02.get(position).getVid();
					List<String> strList01 = new ArrayList<>();
					List<String> strList03 = new ArrayList<>();
					for (int i = 0 ; i < skuListBeens.size() ; i ++){
						// Matches the pair as a whole segment at any position, for example
						// ';2:20;' in ';1:10;2:20;3:30;'.
						if ((";" + skuListBeens.get(i).getProperties() + ";").contains(";" + chooseCurrString + ";")){
							String[] str = skuListBeens.get(i).getProperties().split(";");
							if (str.length == 2){
								strList01.add(str[0]);
							} else if (str.length == 3) {
								// The third value counts only if the SKU starts with the group-1
								// pick followed by this value. The first value counts only if the
								// SKU ends with this value followed by the group-3 pick. A group
								// left open imposes no condition.
								if (clickPosition01 != -1) {
									if((skuListBeens.get(i).getProperties() + ";").startsWith(skuDialogVos01.get(clickPosition01).getPid() + ":" +
											skuDialogVos01.get(clickPosition01).getVid() + ";" + chooseCurrString + ";")) {
										strList03.add(str[2]);
									}
								} else {
									strList03.add(str[2]);
								}
								if (clickPosition03 != -1) {
									if(skuListBeens.get(i).getProperties().endsWith(chooseCurrString + ";" +
											skuDialogVos03.get(clickPosition03).getPid() + ":" +
											skuDialogVos03.get(clickPosition03).getVid())) {
										strList01.add(str[0]);
									}
								} else {
									strList01.add(str[0]);
								}
							}
						}
					}

					for (int i = 0 ;i < skuDialogVos01.size() ; i ++){
						if (strList01.contains(skuDialogVos01.get(i).getPid() + ":" + skuDialogVos01.get(i).getVid())){
							skuDialogVos01.get(i).setState(1);
						} else {
							skuDialogVos01.get(i).setState(2);
						}
					}
					if (clickPosition01 != -1) {
						skuDialogVos01.get(clickPosition01).setState(3);
					}
					for (int i = 0 ;i < skuDialogVos03.size() ; i ++){
						if (strList03.contains(skuDialogVos03.get(i).getPid() + ":" + skuDialogVos03.get(i).getVid())){
							skuDialogVos03.get(i).setState(1);
						} else {
							skuDialogVos03.get(i).setState(2);
						}
					}
					if (clickPosition03 != -1) {
						skuDialogVos03.get(clickPosition03).setState(3);
					}

					clickPosition02 = position;
					for (int i = 0 ; i < skuDialogVos02.size(); i++) {
						if (skuDialogVos02.get(i).getState() == 3) {
							skuDialogVos02.get(i).setState(1);
							tv_productQuantity.setVisibility(View.GONE);
						}
					}
					skuDialogVos02.get(position).setState(3);

					// A group-2 pick can complete a combination only when there are two or three
					// groups. The lookup works as in the group-1 handler.
					if (propertyListBeens.size() == 2) {
						if (clickPosition01 != -1) {
							for (int i = 0; i < skuListBeens.size(); i++) {
								if (skuListBeens.get(i).getProperties().equals(skuDialogVos01.get(clickPosition01).getPid() + ":" +
										skuDialogVos01.get(clickPosition01).getVid() + ";" +
										skuDialogVos02.get(clickPosition02).getPid() + ":" +
										skuDialogVos02.get(clickPosition02).getVid())) {
									chooseSkuId = skuListBeens.get(i).getSku_id();
									chooseSkuNumber = skuListBeens.get(i).getQuantity();
									break;
								}
							}
							tv_productQuantity.setVisibility(View.VISIBLE);
							tv_productQuantity.setText("(库存:" + chooseSkuNumber + ")");
						} else {
							tv_productQuantity.setVisibility(View.GONE);
						}
					} else if (propertyListBeens.size() == 3) {
						if (clickPosition01 != -1 && clickPosition03 != -1) {
							for (int i = 0; i < skuListBeens.size(); i++) {
								if (skuListBeens.get(i).getProperties().equals(skuDialogVos01.get(clickPosition01).getPid() + ":" +
										skuDialogVos01.get(clickPosition01).getVid() + ";" +
										skuDialogVos02.get(clickPosition02).getPid() + ":" +
										skuDialogVos02.get(clickPosition02).getVid() + ";" +
										skuDialogVos03.get(clickPosition03).getPid() + ":" +
										skuDialogVos03.get(clickPosition03).getVid())) {
									chooseSkuId = skuListBeens.get(i).getSku_id();
									chooseSkuNumber = skuListBeens.get(i).getQuantity();
									break;
								}
							}
							tv_productQuantity.setVisibility(View.VISIBLE);
							tv_productQuantity.setText("(库存:" + chooseSkuNumber + ")");
						} else {
							tv_productQuantity.setVisibility(View.GONE);
						}
					}
					if (typeDetailsAdapter01 != null) {
						typeDetailsAdapter01.notifyDataSetChanged();
					}
					if (typeDetailsAdapter02 != null) {
						typeDetailsAdapter02.notifyDataSetChanged();
					}
					if (typeDetailsAdapter03 != null) {
						typeDetailsAdapter03.notifyDataSetChanged();
					}
					changePrice();
				} else if (skuDialogVos02.get(position).getState() == 3) {
					List<String> strList01 = new ArrayList<>();
					List<String> strList03 = new ArrayList<>();
					for (int i = 0 ; i < skuListBeens.size() ; i ++){
						String[] str = skuListBeens.get(i).getProperties().split(";");
						if (str.length == 2){
							strList01.add(str[0]);
						} else if (str.length == 3) {
							if (clickPosition01 != -1) {
								if((skuListBeens.get(i).getProperties() + ";").startsWith(skuDialogVos01.get(clickPosition01).getPid() + ":" +
										skuDialogVos01.get(clickPosition01).getVid() + ";")) {
									strList03.add(str[2]);
								}
							} else {
								strList03.add(str[2]);
							}
							if (clickPosition03 != -1) {
								if(skuListBeens.get(i).getProperties().endsWith(skuDialogVos03.get(clickPosition03).getPid() + ":" +
										skuDialogVos03.get(clickPosition03).getVid())) {
									strList01.add(str[0]);
								}
							} else {
								strList01.add(str[0]);
							}
						}
					}

					for (int i = 0 ;i < skuDialogVos01.size() ; i ++){
						if (strList01.contains(skuDialogVos01.get(i).getPid() + ":" + skuDialogVos01.get(i).getVid())){
							skuDialogVos01.get(i).setState(1);
						} else {
							skuDialogVos01.get(i).setState(2);
						}
					}
					if (clickPosition01 != -1) {
						skuDialogVos01.get(clickPosition01).setState(3);
					}
					for (int i = 0 ;i < skuDialogVos03.size() ; i ++){
						if (strList03.contains(skuDialogVos03.get(i).getPid() + ":" + skuDialogVos03.get(i).getVid())){
							skuDialogVos03.get(i).setState(1);
						} else {
							skuDialogVos03.get(i).setState(2);
						}
					}
					if (clickPosition03 != -1) {
						skuDialogVos03.get(clickPosition03).setState(3);
					}

					clickPosition02 = -1;
					skuDialogVos02.get(position).setState(1);
					tv_productQuantity.setVisibility(View.GONE);
					if (typeDetailsAdapter01 != null) {
						typeDetailsAdapter01.notifyDataSetChanged();
					}
					if (typeDetailsAdapter02 != null) {
						typeDetailsAdapter02.notifyDataSetChanged();
					}
					if (typeDetailsAdapter03 != null) {
						typeDetailsAdapter03.notifyDataSetChanged();
					}
					changePrice();
				}
			}
		});
		// The group-3 handler reads str[1] without a length check, so each SKU string containing
		// the clicked pair needs at least two segments.
		alert_dialog_shopping_type_03_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (skuDialogVos03.get(position).getState() == 1) {
					chooseCurrString = skuDialogVos03.get(position).getPid() + ":" +
							skuDialogVos03.get(position).getVid();
					List<String> strList01 = new ArrayList<>();
					List<String> strList02 = new ArrayList<>();
					for (int i = 0 ; i < skuListBeens.size() ; i ++){
						if ((";" + skuListBeens.get(i).getProperties() + ";").contains(";" + chooseCurrString + ";")){
							String[] str = skuListBeens.get(i).getProperties().split(";");
							if (clickPosition01 != -1) {
								// The second value counts only when the SKU starts with the
								// group-1 pick and ends with this value. The first value counts
								// only when the SKU ends with the group-2 pick followed by this
								// value.
								if((skuListBeens.get(i).getProperties() + ";").startsWith(skuDialogVos01.get(clickPosition01).getPid() + ":" +
										skuDialogVos01.get(clickPosition01).getVid() + ";") &&
										skuListBeens.get(i).getProperties().endsWith(chooseCurrString)) {
									strList02.add(str[1]);
								}
							} else {
								strList02.add(str[1]);
							}
							if (clickPosition02 != -1) {
								if(skuListBeens.get(i).getProperties().endsWith(skuDialogVos02.get(clickPosition02).getPid() + ":" +
										skuDialogVos02.get(clickPosition02).getVid() + ";" + chooseCurrString)) {
									strList01.add(str[0]);
								}
							} else {
								strList01.add(str[0]);
							}
						}
					}

					for (int i = 0 ;i < skuDialogVos01.size() ; i ++){
						if (strList01.contains(skuDialogVos01.get(i).getPid() + ":" + skuDialogVos01.get(i).getVid())){
							skuDialogVos01.get(i).setState(1);
						} else {
							skuDialogVos01.get(i).setState(2);
						}
					}
					if (clickPosition01 != -1) {
						skuDialogVos01.get(clickPosition01).setState(3);
					}
					for (int i = 0 ;i < skuDialogVos02.size() ; i ++){
						if (strList02.contains(skuDialogVos02.get(i).getPid() + ":" + skuDialogVos02.get(i).getVid())){
							skuDialogVos02.get(i).setState(1);
						} else {
							skuDialogVos02.get(i).setState(2);
						}
					}
					if (clickPosition02 != -1) {
						skuDialogVos02.get(clickPosition02).setState(3);
					}
					clickPosition03 = position;
					for (int i = 0 ; i < skuDialogVos03.size(); i++) {
						if (skuDialogVos03.get(i).getState() == 3) {
							skuDialogVos03.get(i).setState(1);
							tv_productQuantity.setVisibility(View.GONE);
						}
					}
					skuDialogVos03.get(position).setState(3);

					// Only a three-group product can be completed from here, so the lookup needs
					// the picks of groups 1 and 2 as well.
					if (propertyListBeens.size() == 3) {
						if (clickPosition01 != -1 && clickPosition02 != -1) {
							for (int i = 0; i < skuListBeens.size(); i++) {
								if (skuListBeens.get(i).getProperties().equals(skuDialogVos01.get(clickPosition01).getPid() + ":" +
										skuDialogVos01.get(clickPosition01).getVid() + ";" +
										skuDialogVos02.get(clickPosition02).getPid() + ":" +
										skuDialogVos02.get(clickPosition02).getVid() + ";" +
										skuDialogVos03.get(clickPosition03).getPid() + ":" +
										skuDialogVos03.get(clickPosition03).getVid())) {
									chooseSkuId = skuListBeens.get(i).getSku_id();
									chooseSkuNumber = skuListBeens.get(i).getQuantity();
									break;
								}
							}
							tv_productQuantity.setVisibility(View.VISIBLE);
							tv_productQuantity.setText("(库存:" + chooseSkuNumber + ")");
						} else {
							tv_productQuantity.setVisibility(View.GONE);
						}
					}
					if (typeDetailsAdapter01 != null) {
						typeDetailsAdapter01.notifyDataSetChanged();
					}
					if (typeDetailsAdapter02 != null) {
						typeDetailsAdapter02.notifyDataSetChanged();
					}
					if (typeDetailsAdapter03 != null) {
						typeDetailsAdapter03.notifyDataSetChanged();
					}
					changePrice();
				} else if (skuDialogVos03.get(position).getState() == 3) {
					List<String> strList01 = new ArrayList<>();
					List<String> strList02 = new ArrayList<>();
					for (int i = 0 ; i < skuListBeens.size() ; i ++){
							String[] str = skuListBeens.get(i).getProperties().split(";");
							if (clickPosition01 != -1) {
								if((skuListBeens.get(i).getProperties() + ";").startsWith(skuDialogVos01.get(clickPosition01).getPid() + ":" +
										skuDialogVos01.get(clickPosition01).getVid() + ";")) {
									strList02.add(str[1]);
								}
							} else {
								strList02.add(str[1]);
							}
							if (clickPosition02 != -1) {
								if((";" + skuListBeens.get(i).getProperties() + ";").contains(";" + skuDialogVos02.get(clickPosition02).getPid() + ":" +
										skuDialogVos02.get(clickPosition02).getVid() + ";")) {
									strList01.add(str[0]);
								}
							} else {
								strList01.add(str[0]);
							}
					}

					for (int i = 0 ;i < skuDialogVos01.size() ; i ++){
						if (strList01.contains(skuDialogVos01.get(i).getPid() + ":" + skuDialogVos01.get(i).getVid())){
							skuDialogVos01.get(i).setState(1);
						} else {
							skuDialogVos01.get(i).setState(2);
						}
					}
					if (clickPosition01 != -1) {
						skuDialogVos01.get(clickPosition01).setState(3);
					}
					for (int i = 0 ;i < skuDialogVos02.size() ; i ++){
						if (strList02.contains(skuDialogVos02.get(i).getPid() + ":" + skuDialogVos02.get(i).getVid())){
							skuDialogVos02.get(i).setState(1);
						} else {
							skuDialogVos02.get(i).setState(2);
						}
					}
					if (clickPosition02 != -1) {
						skuDialogVos02.get(clickPosition02).setState(3);
					}

					// As in the other deselect branches, chooseSkuId and the quantity field are
					// left unchanged.
					clickPosition03 = -1;
					skuDialogVos03.get(position).setState(1);
					tv_productQuantity.setVisibility(View.GONE);
					if (typeDetailsAdapter01 != null) {
						typeDetailsAdapter01.notifyDataSetChanged();
					}
					if (typeDetailsAdapter02 != null) {
						typeDetailsAdapter02.notifyDataSetChanged();
					}
					if (typeDetailsAdapter03 != null) {
						typeDetailsAdapter03.notifyDataSetChanged();
					}
					changePrice();
				}
			}
		});
	}

	/**
	 * Once every group has a pick, shows the exact SKU's price; otherwise shows the full base
	 * price string. Example: picks 1:10 and 2:20 with SKU '1:10;2:20' priced '30' show '¥ 30'. If
	 * the combination is not in the list, the label keeps its last text. Group counts outside 1 to
	 * 3 leave the label untouched.
	 */
	private void changePrice(){
		if (propertyListBeens.size() == 1) {
			if (clickPosition01 != -1) {
				String chooseStr = skuDialogVos01.get(clickPosition01).getPid() + ":" +
						skuDialogVos01.get(clickPosition01).getVid();
				for (int i = 0; i < skuListBeens.size(); i++) {
					if (skuListBeens.get(i).getProperties().equals(chooseStr)) {
						tv_productPrice.setText("¥ " + skuListBeens.get(i).getPrice());
						break;
					}
				}
			} else {
				tv_productPrice.setText("¥ " + price);
			}
		} else if (propertyListBeens.size() == 2) {
			if (clickPosition01 != -1 && clickPosition02 != -1) {
				String chooseStr = skuDialogVos01.get(clickPosition01).getPid() + ":" +
						skuDialogVos01.get(clickPosition01).getVid() + ";" +
						skuDialogVos02.get(clickPosition02).getPid() + ":" +
						skuDialogVos02.get(clickPosition02).getVid();
				for (int i = 0; i < skuListBeens.size(); i++) {
					if (skuListBeens.get(i).getProperties().equals(chooseStr)) {
						tv_productPrice.setText("¥ " + skuListBeens.get(i).getPrice());
						break;
					}
				}
			} else {
				tv_productPrice.setText("¥ " + price);
			}
		} else if (propertyListBeens.size() == 3) {
			if (clickPosition01 != -1 && clickPosition02 != -1 && clickPosition03 != -1) {
				String chooseStr = skuDialogVos01.get(clickPosition01).getPid() + ":" +
						skuDialogVos01.get(clickPosition01).getVid() + ";" +
						skuDialogVos02.get(clickPosition02).getPid() + ":" +
						skuDialogVos02.get(clickPosition02).getVid() + ";" +
						skuDialogVos03.get(clickPosition03).getPid() + ":" +
						skuDialogVos03.get(clickPosition03).getVid();
				for (int i = 0; i < skuListBeens.size(); i++) {
					if (skuListBeens.get(i).getProperties().equals(chooseStr)) {
						tv_productPrice.setText("¥ " + skuListBeens.get(i).getPrice());
						break;
					}
				}
			} else {
				tv_productPrice.setText("¥ " + price);
			}
		}
	}

	/**
	 * Callbacks to the owner. Cancel fires for background and close taps and just before
	 * addShoppingCart. addShoppingCart receives the SKU id, the quantity text, the shown price
	 * without its '¥ ' prefix, and the stock string.
	 */
	public interface OnResultListener {
		void Cancel();

		void addShoppingCart(String chooseSkuId, String num, String price , String stockNumber);
	}

	/**
	 * Asks the listener to cancel on any touch. Returning false leaves the event unconsumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mListener.Cancel();
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.view_bg:
				mListener.Cancel();
				break;

			// Both the background and the close icon only call Cancel; this method makes no
			// dismiss call of its own.
			case R.id.iv_cancle:
				mListener.Cancel();
				break;

			// Decrements while the value is above 1. An empty field, or a value of 1 or less,
			// becomes 1. Non-empty text must parse as an int.
			case R.id.iv_productRemove:
				if (et_productNumber.getText().toString().length() > 0 &&
						Integer.parseInt(et_productNumber.getText().toString()) > 1) {
					et_productNumber.setText(String.valueOf(Integer.parseInt(et_productNumber.getText().toString()) - 1));
				} else {
					et_productNumber.setText("1");
				}
				et_productNumber.setSelection(et_productNumber.getText().toString().length());
				break;

			case R.id.iv_productAdd:
				// An empty field resets to 1. Otherwise the stock is refreshed from the current
				// picks before the comparison below.
				if (et_productNumber.getText().toString().length() > 0) {
					if (propertyListBeens != null && propertyListBeens.size() > 0) {
						if (propertyListBeens.size() == 1) {
							if (clickPosition01 == -1) {
								// A missing pick shows '请选择' followed by the group name, then
								// breaks out of the switch, which skips the cursor move at the end
								// of this case.
								ToastTools.showShort(context, "请选择 " + propertyListBeens.get(0).getName());
								break;
							}
							for (int i = 0; i < skuListBeens.size(); i++) {
								if (skuListBeens.get(i).getProperties().equals(skuDialogVos01.get(clickPosition01).getPid() + ":" +
										skuDialogVos01.get(clickPosition01).getVid())) {
									chooseSkuId = skuListBeens.get(i).getSku_id();
									chooseSkuNumber = skuListBeens.get(i).getQuantity();
									break;
								}
							}
						} else if (propertyListBeens.size() == 2) {
							if (clickPosition01 == -1) {
								ToastTools.showShort(context, "请选择 " + propertyListBeens.get(0).getName());
								break;
							}
							if (clickPosition02 == -1) {
								ToastTools.showShort(context, "请选择 " + propertyListBeens.get(1).getName());
								break;
							}
							for (int i = 0; i < skuListBeens.size(); i++) {
								if (skuListBeens.get(i).getProperties().equals(skuDialogVos01.get(clickPosition01).getPid() + ":" +
										skuDialogVos01.get(clickPosition01).getVid() + ";" +
										skuDialogVos02.get(clickPosition02).getPid() + ":" +
										skuDialogVos02.get(clickPosition02).getVid())) {
									chooseSkuId = skuListBeens.get(i).getSku_id();
									chooseSkuNumber = skuListBeens.get(i).getQuantity();
									break;
								}
							}
						} else if (propertyListBeens.size() == 3) {
							if (clickPosition01 == -1) {
								ToastTools.showShort(context, "请选择 " + propertyListBeens.get(0).getName());
								break;
							}
							if (clickPosition02 == -1) {
								ToastTools.showShort(context, "请选择 " + propertyListBeens.get(1).getName());
								break;
							}
							if (clickPosition03 == -1) {
								ToastTools.showShort(context, "请选择 " + propertyListBeens.get(2).getName());
								break;
							}
							for (int i = 0; i < skuListBeens.size(); i++) {
								if (skuListBeens.get(i).getProperties().equals(skuDialogVos01.get(clickPosition01).getPid() + ":" +
										skuDialogVos01.get(clickPosition01).getVid() + ";" +
										skuDialogVos02.get(clickPosition02).getPid() + ":" +
										skuDialogVos02.get(clickPosition02).getVid() + ";" +
										skuDialogVos03.get(clickPosition03).getPid() + ":" +
										skuDialogVos03.get(clickPosition03).getVid())) {
									chooseSkuId = skuListBeens.get(i).getSku_id();
									chooseSkuNumber = skuListBeens.get(i).getQuantity();
									break;
								}
							}
						}
					}
					// Both strings must parse as ints, including a stock of "0". Without groups,
					// the stock is the constructor's skuNumber. Example with stock '5': quantity 3
					// becomes 4, quantity 5 stays 5 with the '库存不足' toast, and quantity 6 only
					// toasts.
					int num = Integer.parseInt(et_productNumber.getText().toString()) ;
					int stockNum = Integer.parseInt(chooseSkuNumber) ;
					Log.e("***" , "num:" + num + "--" +stockNum);
					if (!chooseSkuNumber.equals("0") &&
					Integer.parseInt(et_productNumber.getText().toString()) > Integer.parseInt(chooseSkuNumber))  {
						ToastTools.showShort(context , "库存不足");
							} else if (!chooseSkuNumber.equals("0") &&
							Integer.parseInt(et_productNumber.getText().toString()) == Integer.parseInt(chooseSkuNumber)) {
						// Writes back the same number in canonical form, so '05' is shown as '5'.
						et_productNumber.setText(String.valueOf(Integer.parseInt(et_productNumber.getText().toString())));
								ToastTools.showShort(context , "库存不足");
									} else if ("0".equals(chooseSkuNumber)) {
									ToastTools.showShort(context, "库存不足");
									} else {
										et_productNumber.setText(String.valueOf(Integer.parseInt(et_productNumber.getText().toString()) + 1));
									}
			} else {
				et_productNumber.setText("1");
					}
				et_productNumber.setSelection(et_productNumber.getText().toString().length());
				break;

			case R.id.btn_addCart:
				// The id and stock are cleared first, so a combination with no matching SKU ends
				// with stock "0" and is refused below.
				if (propertyListBeens != null && propertyListBeens.size() > 0) {
					chooseSkuId = "";
					chooseSkuNumber = "0";
					if (propertyListBeens.size() == 1) {
						if (clickPosition01 == -1) {
							ToastTools.showShort(context, "请选择 " + propertyListBeens.get(0).getName());
							break;
						}
						for (int i = 0; i < skuListBeens.size(); i++) {
							if (skuListBeens.get(i).getProperties().equals(skuDialogVos01.get(clickPosition01).getPid() + ":" +
									skuDialogVos01.get(clickPosition01).getVid())) {
								chooseSkuId = skuListBeens.get(i).getSku_id();
								chooseSkuNumber = skuListBeens.get(i).getQuantity();
								break;
							}
						}
					} else if (propertyListBeens.size() == 2) {
						if (clickPosition01 == -1) {
							ToastTools.showShort(context, "请选择 " + propertyListBeens.get(0).getName());
							break;
						}
						if (clickPosition02 == -1) {
							ToastTools.showShort(context, "请选择 " + propertyListBeens.get(1).getName());
							break;
						}
						for (int i = 0; i < skuListBeens.size(); i++) {
							if (skuListBeens.get(i).getProperties().equals(skuDialogVos01.get(clickPosition01).getPid() + ":" +
									skuDialogVos01.get(clickPosition01).getVid() + ";" +
									skuDialogVos02.get(clickPosition02).getPid() + ":" +
									skuDialogVos02.get(clickPosition02).getVid())) {
								chooseSkuId = skuListBeens.get(i).getSku_id();
								chooseSkuNumber = skuListBeens.get(i).getQuantity();
								break;
							}
						}
					} else if (propertyListBeens.size() == 3) {
						if (clickPosition01 == -1) {
							ToastTools.showShort(context, "请选择 " + propertyListBeens.get(0).getName());
							break;
						}
						if (clickPosition02 == -1) {
							ToastTools.showShort(context, "请选择 " + propertyListBeens.get(1).getName());
							break;
						}
						if (clickPosition03 == -1) {
							ToastTools.showShort(context, "请选择 " + propertyListBeens.get(2).getName());
							break;
						}
						for (int i = 0; i < skuListBeens.size(); i++) {
							if (skuListBeens.get(i).getProperties().equals(skuDialogVos01.get(clickPosition01).getPid() + ":" +
									skuDialogVos01.get(clickPosition01).getVid() + ";" +
									skuDialogVos02.get(clickPosition02).getPid() + ":" +
									skuDialogVos02.get(clickPosition02).getVid() + ";" +
									skuDialogVos03.get(clickPosition03).getPid() + ":" +
									skuDialogVos03.get(clickPosition03).getVid())) {
								chooseSkuId = skuListBeens.get(i).getSku_id();
								chooseSkuNumber = skuListBeens.get(i).getQuantity();
								break;
							}
						}
					}
				}
				// An empty quantity is taken as 1 before the stock checks.
				if (et_productNumber.getText().toString().length() == 0) {
					et_productNumber.setText("1");
				}
				// A stock of "0" is always refused; a nonzero stock refuses any quantity above it.
				// For example, stock '3' with quantity 3 passes.
				if (!chooseSkuNumber.equals("0") &&
						Integer.parseInt(et_productNumber.getText().toString()) > Integer.parseInt(chooseSkuNumber)) {
					ToastTools.showShort(context, "库存不足");
				} else if ("0".equals(chooseSkuNumber)) {
					ToastTools.showShort(context, "库存不足");
				} else {
					// Cancel runs before addShoppingCart. The price is the label text with '¥ '
					// stripped, so '¥ 30' is sent as '30'.
					mListener.Cancel();
					mListener.addShoppingCart(chooseSkuId, et_productNumber.getText().toString(),
							tv_productPrice.getText().toString().replace("¥ ", ""), chooseSkuNumber);
				}
				break;
				default:
					break;
		}
	}

	/**
	 * Must be called before the dialog's buttons can be used, because every handler dereferences
	 * the listener.
	 */
	public void setOnResultListener(OnResultListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * Grid adapter for group 3: each cell shows one value's text and takes its look from
	 * skuDialogVos03 at the same position.
	 */
	public class TypeDetailsAdapter03 extends BaseAdapter {

		private List<ProductSku.PropertyListBean.ValuesBean> listStr;

		public TypeDetailsAdapter03(List<ProductSku.PropertyListBean.ValuesBean> listStr) {
			this.listStr = listStr;
		}

		@Override
		public int getCount() {
			return listStr.size();
		}

		@Override
		public Object getItem(int position) {
			return listStr.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call without using convertView, so each
			// notifyDataSetChanged rebuilds the cells from the current states.
			ViewHolder viewHolder = new ViewHolder();
			View v = LayoutInflater.from(context).inflate(R.layout.offline_dialog_sku_item_typedetail, null);
			viewHolder.alert_type_details_adapter_name = (TextView) v.findViewById(R.id.alert_type_details_adapter_name);
			v.setTag(viewHolder);

			viewHolder.alert_type_details_adapter_name.setText(listStr.get(position).getValue());

			// State 1 gives a grey background with the medium text colour. State 2 gives a grey
			// background with the alertdialog_line colour. State 3 gives a blue background with
			// white text. Any other state keeps the layout's defaults.
			if (skuDialogVos03.get(position).getState() == 1) {
				viewHolder.alert_type_details_adapter_name.setBackgroundResource(R.drawable.offline_circle_gray_bg);
				viewHolder.alert_type_details_adapter_name.setTextColor(context.getResources().getColor(R.color.medium));
			}
			 else if (skuDialogVos03.get(position).getState() == 2) {
				viewHolder.alert_type_details_adapter_name.setBackgroundResource(R.drawable.offline_circle_gray_bg);
				viewHolder.alert_type_details_adapter_name.setTextColor(context.getResources().getColor(R.color.alertdialog_line));
			}
			 else if (skuDialogVos03.get(position).getState() == 3) {
				viewHolder.alert_type_details_adapter_name.setBackgroundResource(R.drawable.offline_circle_blue_bg);
				viewHolder.alert_type_details_adapter_name.setTextColor(context.getResources().getColor(R.color.white));
			}
			return v;
		}

		public class ViewHolder {
			private TextView alert_type_details_adapter_name;
		}
	}

	/**
	 * Grid adapter for group 2, drawn from skuDialogVos02 in the same way as the group-3 adapter.
	 */
	public class TypeDetailsAdapter02 extends BaseAdapter {

		private List<ProductSku.PropertyListBean.ValuesBean> listStr;

		public TypeDetailsAdapter02(List<ProductSku.PropertyListBean.ValuesBean> listStr) {
			this.listStr = listStr;
		}

		@Override
		public int getCount() {
			return listStr.size();
		}

		@Override
		public Object getItem(int position) {
			return listStr.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = new ViewHolder();
			View v = LayoutInflater.from(context).inflate(R.layout.offline_dialog_sku_item_typedetail, null);
			viewHolder.alert_type_details_adapter_name = (TextView) v.findViewById(R.id.alert_type_details_adapter_name);
			v.setTag(viewHolder);

			viewHolder.alert_type_details_adapter_name.setText(listStr.get(position).getValue());

			if (skuDialogVos02.get(position).getState() == 1) {
				viewHolder.alert_type_details_adapter_name.setBackgroundResource(R.drawable.offline_circle_gray_bg);
				viewHolder.alert_type_details_adapter_name.setTextColor(context.getResources().getColor(R.color.medium));
			}
			else if (skuDialogVos02.get(position).getState() == 2) {
				viewHolder.alert_type_details_adapter_name.setBackgroundResource(R.drawable.offline_circle_gray_bg);
				viewHolder.alert_type_details_adapter_name.setTextColor(context.getResources().getColor(R.color.alertdialog_line));
			}
			else if (skuDialogVos02.get(position).getState() == 3) {
				viewHolder.alert_type_details_adapter_name.setBackgroundResource(R.drawable.offline_circle_blue_bg);
				viewHolder.alert_type_details_adapter_name.setTextColor(context.getResources().getColor(R.color.white));
			}
			return v;
		}

		public class ViewHolder {
			private TextView alert_type_details_adapter_name;
		}
	}

	/**
	 * Grid adapter for group 1. Besides drawing from skuDialogVos01, it checks stock while
	 * drawing.
	 */
	public class TypeDetailsAdapter01 extends BaseAdapter {

		private List<ProductSku.PropertyListBean.ValuesBean> listStr;

		public TypeDetailsAdapter01(List<ProductSku.PropertyListBean.ValuesBean> listStr) {
			this.listStr = listStr;
		}

		@Override
		public int getCount() {
			return listStr.size();
		}

		@Override
		public Object getItem(int position) {
			return listStr.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = new ViewHolder();
			View v = LayoutInflater.from(context).inflate(R.layout.offline_dialog_sku_item_typedetail, null);
			viewHolder.alert_type_details_adapter_name = (TextView) v.findViewById(R.id.alert_type_details_adapter_name);
			v.setTag(viewHolder);

			// Only a SKU whose string is exactly this one pair matches, which happens when the
			// SKUs name a single group. Drawing therefore sets chooseSkuId as a side effect. A
			// value whose stock is "0" becomes state 2, so it is greyed out and its clicks do
			// nothing; this also overrides a state-3 preselection.
			for (int i = 0 ; i<skuListBeens.size() ; i++ ){
				if (skuListBeens.get(i).getProperties().equals(skuDialogVos01.get(position).getPid() + ":" +
						skuDialogVos01.get(position).getVid())){
					chooseSkuId = skuListBeens.get(i).getSku_id();
					if ("0".equals(skuListBeens.get(i).getQuantity())){
						skuDialogVos01.get(position).setState(2);
					}
					break;
				}
			}

			viewHolder.alert_type_details_adapter_name.setText(listStr.get(position).getValue());

			// The same three styles as the other adapters, applied after the stock check may have
			// changed the state.
			if (skuDialogVos01.get(position).getState() == 1) {
				viewHolder.alert_type_details_adapter_name.setBackgroundResource(R.drawable.offline_circle_gray_bg);
				viewHolder.alert_type_details_adapter_name.setTextColor(context.getResources().getColor(R.color.medium));
			}
			else if (skuDialogVos01.get(position).getState() == 2) {
				viewHolder.alert_type_details_adapter_name.setBackgroundResource(R.drawable.offline_circle_gray_bg);
				viewHolder.alert_type_details_adapter_name.setTextColor(context.getResources().getColor(R.color.alertdialog_line));
			}
			else if (skuDialogVos01.get(position).getState() == 3) {
				viewHolder.alert_type_details_adapter_name.setBackgroundResource(R.drawable.offline_circle_blue_bg);
				viewHolder.alert_type_details_adapter_name.setTextColor(context.getResources().getColor(R.color.white));
			}
			return v;
		}

		public class ViewHolder {
			private TextView alert_type_details_adapter_name;
		}
	}
}
