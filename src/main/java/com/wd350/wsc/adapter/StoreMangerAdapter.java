/*
 * Lists physical stores in a RecyclerView, and each row shows the store's first image, name and
 * address with delete and edit actions. Delete asks for confirmation in a MyDialog, then posts a
 * "del" action with the store's id to the store settings endpoint. On a response whose err_code is
 * "0", it removes every matching entry from the shared list and rebinds all rows. Edit opens
 * PhysicalStoreEditActivity with the store object as an extra. Taps on the row itself go to an
 * optional listener along with the row's tagged store.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.activity.PhysicalStoreEditActivity;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.physicalstore.PhysicalStoreVo;
import com.wd350.wsc.utils.alert.MyDialog;
import com.wd350.wsc.utils.service.APPRestClient;

import java.util.List;

/**
 * 门店Adapter
 */
public class StoreMangerAdapter extends
	RecyclerView.Adapter<StoreMangerAdapter.ViewHolder> implements
	View.OnClickListener {
	/**
	 * Log tag used to print the raw JSON of delete responses.
	 */
	private static final String TAG = "StoreMangerAdapter";
	// 上下文对象
	private Context context;
	// 实体门店数据集
	private List<PhysicalStoreVo> store_physical;

	// 构造方法
	public StoreMangerAdapter(Context context,
	                          List<PhysicalStoreVo> store_physical) {
		this.context = context;
		// Stored by reference, so deletePhysicalStore removes entries from the caller's own list.
		this.store_physical = store_physical;
	}

	// 创建新View，被LayoutManager所调用
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(
			R.layout.item_storemanager, viewGroup, false);
		ViewHolder vh = new ViewHolder(view);
		view.setOnClickListener(this);
		return vh;
	}

	// 将数据与界面进行绑定的操作
	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		// The tag is refreshed on every bind, so row clicks report the store now shown.
		viewHolder.itemView.setTag(store_physical.get(position));
		final PhysicalStoreVo physicalStoreVo = store_physical.get(position);
		// Only the first image is loaded. A store whose image list is empty or null shows the
		// placeholder instead.
		Glide.with(context)
			.load(physicalStoreVo.getImages() == null || physicalStoreVo.getImages().isEmpty() ? null : physicalStoreVo.getImages().get(0))
			.placeholder(R.drawable.customer_noresult)
			.error(R.drawable.customer_noresult)
			.dontAnimate()
			.into(viewHolder.iv_storeImg);
		viewHolder.tv_storeName.setText(physicalStoreVo.getName());
		viewHolder.tv_storeAddress.setText(physicalStoreVo.getAddress());
		// Both listeners are replaced on each bind, so a recycled row acts on the store it now
		// shows through the captured physicalStoreVo.
		viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final MyDialog myDialog = new MyDialog(context,
					R.style.MyDialog);
				myDialog.setTextTitle("温馨提示");
				myDialog.setTextContent("您确定要删除该商品吗？");
				myDialog.setOnResultListener(new MyDialog.OnResultListener() {
					@Override
					public void Ok() {
						// The request is only sent here. Its result arrives later in the callback,
						// after the dialog has closed.
						deletePhysicalStore(physicalStoreVo.getPigcms_id());
						myDialog.dismiss();
					}

					@Override
					public void Cancel() {
						myDialog.dismiss();
					}
				});
				myDialog.show();
			}
		});
		viewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
					PhysicalStoreEditActivity.class);
				// putExtra accepts the object only because PhysicalStoreVo is Serializable or
				// Parcelable.
				intent.putExtra("physicalStore", physicalStoreVo);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * 删除门店
	 * 
	 * @param pigcms_id
	 */
	private void deletePhysicalStore(final String pigcms_id) {
		// The action and id are sent as POST form fields.
		RequestParams params = new RequestParams();
		params.addBodyParameter("action", "del");
		params.addBodyParameter("pigcms_id", pigcms_id);
		APPRestClient client = new APPRestClient();
		client.getHttpClient().send(HttpRequest.HttpMethod.POST,
			RequestUrlConsts.STORE_PHYSICAL_SET,
			params,
			new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.e(TAG, "删除门店Json:" + responseInfo.result);
					// The body must be a JSON object. Malformed text or another JSON type makes
					// parse or getAsJsonObject throw.
					JsonObject jsonObject = new JsonParser().parse(
						responseInfo.result).getAsJsonObject();
					// A response with no err_code key does nothing, not even show a message.
					if (jsonObject.has("err_code")) {
						JsonElement err_code = jsonObject.get("err_code");
						// err_code "0" means success. The deleted store is removed from
						// store_physical and the list is refreshed.
						if (err_code.getAsString().equals("0")) {
							// Walks backward so that removing index i does not shift entries not
							// yet checked. For example, ids [a, b, b] with b removes index 2, then
							// index 1, leaving [a]. TextUtils.equals also treats two null ids as
							// equal.
							for (int i = store_physical.size() - 1; i >= 0; i--) {
								if (TextUtils.equals(pigcms_id, store_physical.get(i).getPigcms_id())) {
									store_physical.remove(i);
								}
							}
							if (jsonObject.has("err_msg")) {
								JsonElement err_msg = jsonObject
									.get("err_msg");
								Toast.makeText(context,
									err_msg.getAsString(),
									Toast.LENGTH_SHORT).show();
							}
							// notifyDataSetChanged rebinds every row, so positions and tags match
							// the shortened list.
							notifyDataSetChanged();
						}
						// This check runs whatever the err_code value is, so a failure code still
						// shows the server's message.
						if (jsonObject.has("err_msg")) {
							JsonElement err_msg = jsonObject
								.get("err_msg");
							Toast.makeText(context,
								err_msg.getAsString(),
								Toast.LENGTH_SHORT).show();
						}
					}
				}

				@Override
				public void onFailure(HttpException e, String s) {

				}
			});
	}

	// 返回View的Item的数量，被LayoutManager所调用
	@Override
	public int getItemCount() {
		// Reads the shared list directly, so the count drops as soon as a delete removes entries.
		return store_physical.size();
	}

	// 点击事件的接口，需要自己重写
	public interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, PhysicalStoreVo data);
	}

	private OnRecyclerViewItemClickListener mOnItemClickListener = null;

	// 点击事件，这里方便获得点击对象的数据
	@Override
	public void onClick(View v) {
		if (mOnItemClickListener != null) {
			// 使用getTag方法获取数据
			mOnItemClickListener
				.onItemClick(v, (PhysicalStoreVo) v.getTag());
		}
	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	// 自定义的ViewHolder，持有每个Item的的所有界面元素
	public class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView iv_storeImg;
		private TextView tv_storeName, tv_storeAddress, tv_delete, tv_edit;

		/**
		 * Child views are looked up once per holder and then reused on every bind.
		 */
		public ViewHolder(View itemView) {
			super(itemView);
			iv_storeImg = (ImageView) itemView.findViewById(R.id.iv_storeImg);
			tv_storeName = (TextView) itemView.findViewById(R.id.tv_storeName);
			tv_storeAddress = (TextView) itemView
				.findViewById(R.id.tv_storeAddress);
			tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
			tv_edit = (TextView) itemView.findViewById(R.id.tv_edit);
		}
	}
}
