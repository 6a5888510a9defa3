/*
 * Shows a paged customer list fetched by POST from CUSTOMER_LIST, with a search that sends the box
 * text as tel when it is all digits and as nickname otherwise. currentPage, isSearch, hasMore and
 * service_list are shared by the search, resume, load-more and response code. A page-1 response
 * replaces the list and later pages append to it. The header button opens a three-way choice that
 * only swaps the header icon, and the add button opens CustomerAddActivity.
 */
package com.wd350.wsc.fragment;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.activity.CustomerAddActivity;
import com.wd350.wsc.adapter.CustomerAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.customer.CustomerMsgVo;
import com.wd350.wsc.entity.customer.CustomerVo;
import com.wd350.wsc.fragment.base.BaseFragment;
import com.wd350.wsc.pulltorefresh.XListView;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.alert.AlertDialogButton;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;

import java.util.ArrayList;
import java.util.List;

public class CustomerFragment extends BaseFragment implements
		View.OnClickListener, XListView.IXListViewListener {

	private static final String TAG = "CustomerFragment";
	private LinearLayout title_customer_right_01,title_customer_right_add,ll_noMessage;
	private XListView Xlistview_customer;
	private ImageView title_customer_right_01_img,title_main_search;
	private EditText title_main_editText;

	// 判断是否搜索
	private String isSearch;
	/**
	 * One-based page number sent as "page". onLoadMore raises it, onResume and a new search reset
	 * it to 1, and a failed request lowers it again.
	 */
	private int currentPage = 1;

	/**
	 * Cleared and filled in place, each time followed by notifyDataSetChanged on customerAdapter.
	 */
	private List<CustomerVo> service_list;
	private CustomerAdapter customerAdapter;
	/**
	 * Starts as "false", so a load-more before any rows arrive only shows the no-more toast. Any
	 * other value, null included, lets load-more ask for the next page.
	 */
	private String hasMore = "false";

	private Handler mHandler = new Handler();

	@Override
	public int getMianLayout() {
		return R.layout.fragment_customer;
	}

	@Override
	public void initView() {
		title_customer_right_01 = (LinearLayout) mainView
				.findViewById(R.id.title_customer_right_01);
		title_customer_right_01_img = (ImageView) mainView
				.findViewById(R.id.title_customer_right_01_img);
		Xlistview_customer = (XListView) mainView
				.findViewById(R.id.Xlistview_customer);
		
		ll_noMessage=(LinearLayout) mainView.findViewById(R.id.ll_noMessage);
		
		title_customer_right_add=(LinearLayout) mainView.findViewById(R.id.title_customer_right_add);
		title_main_search=(ImageView) mainView.findViewById(R.id.title_main_search);
		title_main_editText=(EditText) mainView.findViewById(R.id.title_main_editText);
		
		Xlistview_customer.setPullRefreshEnable(true);
		Xlistview_customer.setPullLoadEnable(true);
		Xlistview_customer.setXListViewListener(this);
	}

	@Override
	public void initAction() {
		title_customer_right_01.setOnClickListener(this);
		title_customer_right_add.setOnClickListener(this);
		title_main_search.setOnClickListener(this);
		title_main_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The event null check is needed because an IME action can arrive without a
				// KeyEvent. Returning true consumes the action.
				if (actionId == EditorInfo.IME_ACTION_SEND||  
						  (event!=null&&event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					if("".equals(title_main_editText.getText().toString())){
						ToastTools.showShort(activity, "请输入搜索内容");
					}else{
						// isSearch stays set afterwards, so every later fetch, including
						// onResume and load-more, sends the search term; only a new search forces page 1.
						isSearch ="1";
						getCustomer();
					}
					return true;  
					}
				return false;
			}
		});
	}
	
	/**
	 * Only picks the header icon and the dialog's starting position; getCustomer never sends it.
	 */
	private int currCheck = 1;
	@Override
	public void initData() {
		// Values other than 1, 2 or 3 leave the icon as it is.
		if (currCheck == 1) {
			title_customer_right_01_img
					.setImageResource(R.drawable.icon_customer_01);
		} else if (currCheck == 2) {
			title_customer_right_01_img
					.setImageResource(R.drawable.icon_customer_02);
		} else if (currCheck == 3) {
			title_customer_right_01_img
					.setImageResource(R.drawable.icon_customer_03);
		}
		
		// A fresh list and adapter are made here, so each run of initData drops earlier rows.
		service_list=new ArrayList<CustomerVo>();
		customerAdapter=new CustomerAdapter(activity, service_list);
		Xlistview_customer.setAdapter(customerAdapter);
				
		getCustomer();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after initData's own fetch whenever the fragment resumes, which reloads from the
		// first page.
		currentPage = 1;
		getCustomer();
	}

	private void getCustomer() {
		RequestParams params = new RequestParams();
		if("1".equals(isSearch) || "2".equals(isSearch)){
			// The box is read when each request is built, so editing it after a search changes the
			// filter for later pages. For example "13800" goes as tel and "Li3" as nickname.
			if(title_main_editText.getText().toString().matches("[0-9]+")){   //电话号码
				params.addBodyParameter("tel", title_main_editText.getText().toString());
			}else{  //名称
				params.addBodyParameter("nickname", title_main_editText.getText().toString());
			}
			// A new search restarts at page 1, so the result replaces the list instead of being
			// appended; its later pages keep the search term.
			if("1".equals(isSearch)){
				currentPage = 1;
				isSearch = "2";
			}
		}
		// The call is asynchronous, so the rest of the code runs before any callback.
		params.addBodyParameter("page", String.valueOf(currentPage));
		APPRestClient client = new APPRestClient();
		client.getHttpClient().send(HttpRequest.HttpMethod.POST,
				RequestUrlConsts.CUSTOMER_LIST, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e(TAG, "我的客服列表Json：" + responseInfo.result);
						ResultManager<CustomerMsgVo> manager = new ResultManager<CustomerMsgVo>();
						List<CustomerMsgVo> vos = manager.resolveEntity(
								CustomerMsgVo.class, responseInfo.result,
								"客户会员列表");
						// Only vos.get(0) is read. An empty or null service_list on page 1 hides
						// the list and shows the empty view.
						if (vos != null && !vos.isEmpty()
								&& vos.get(0).getService_list() != null
								&& vos.get(0).getService_list().size() > 0) {
							// Example: page 1 clears the list and shows its rows, then page 2
							// appends its rows after them.
							if (currentPage == 1) {
								service_list.clear();
							}
							service_list.addAll(vos.get(0).getService_list());
							customerAdapter.notifyDataSetChanged();
							// hasMore is taken from the response when rows arrive. An empty later
							// page sets it to "false".
							hasMore = vos.get(0).getNext_page();
							Xlistview_customer.setVisibility(View.VISIBLE);
							ll_noMessage.setVisibility(View.GONE);
						}else if (currentPage > 1) {
							hasMore = "false";
						}else{
							Xlistview_customer.setVisibility(View.GONE);
							ll_noMessage.setVisibility(View.VISIBLE);
						}
						hideProgressDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed page 3 sets currentPage back to 2, so the next load-more asks
						// for page 3 again. A page-1 failure leaves the current view unchanged.
						hideProgressDialog();
						if (currentPage > 1) {
							currentPage--;
						}
						ToastTools.showShort(activity, msg);
					}
				});

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_customer_right_01) {
			final AlertDialogButton mDialog = new AlertDialogButton(activity,
					R.style.MyDialogForBlack);
			// Passes the current choice (1 to 3) to the dialog. Each callback below stores a new
			// choice and swaps the icon without sending a request.
			mDialog.setPosition(currCheck);
			mDialog.setOnResultListener(new AlertDialogButton.OnResultListener() {
				@Override
				public void fun03() {
					mDialog.dismiss();
					currCheck = 3;
					title_customer_right_01_img
							.setImageResource(R.drawable.icon_customer_03);
				}

				@Override
				public void fun02() {
					mDialog.dismiss();
					currCheck = 2;
					title_customer_right_01_img
							.setImageResource(R.drawable.icon_customer_02);
				}

				@Override
				public void fun01() {
					mDialog.dismiss();
					currCheck = 1;
					title_customer_right_01_img
							.setImageResource(R.drawable.icon_customer_01);
				}

				@Override
				public void Cancel() {
					mDialog.dismiss();
				}
			});
			mDialog.show();
		}else if(v.getId() == R.id.title_customer_right_add){
			Intent intent=new Intent(activity, CustomerAddActivity.class);
			startActivity(intent);
		}else if(v.getId() ==R.id.title_main_search){
			if("".equals(title_main_editText.getText().toString())){
				ToastTools.showShort(activity, "请输入搜索内容");
			}else{
				isSearch ="1";
				getCustomer();
			}
		}

	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void clear() {

	}

	@Override
	public void onRefresh() {
		// Waits one second and then ends the pull indicator through onLoad; no request is sent
		// here.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if ("false".equals(hasMore)) {
					ToastTools.showShort(activity, "已无更多数据");
					onLoad();
				} else {
					// onLoad runs right after the request is sent, so the indicator stops before
					// the response comes back.
					currentPage++;
					getCustomer();
					onLoad();
				}

			}
		}, 1000);

	}

	/**
	 * Stops both the refresh and the load-more indicators and sets the refresh-time label from a
	 * string resource.
	 */
	private void onLoad() {
		Xlistview_customer.stopRefresh();
		Xlistview_customer.stopLoadMore();
		Xlistview_customer.setRefreshTime(activity.getResources().getString(
				R.string.pull_up_down_ganggang));
	}
}
