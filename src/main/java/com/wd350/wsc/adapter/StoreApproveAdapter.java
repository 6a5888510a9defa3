/*
 * Shows a list of DiyListVo entries in a RecyclerView, one row per entry, with each row's info
 * text filled from its entry. Rows whose config type is "image" switch to an uploaded-image view
 * once the static upload flag on StoreApproveActivity reads "1", and Glide loads the shared
 * finished URL into them. Every row's root view sends clicks to this adapter, which passes the
 * row's tagged DiyListVo to the listener set through setOnItemClickListener. Two private dialog
 * helpers start camera or gallery picks through the context, which must be a StoreApproveActivity,
 * and fill a row's select text from a list choice.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wd350.wsc.R;
import com.wd350.wsc.activity.StoreApproveActivity;
import com.wd350.wsc.entity.certification.DiyListVo;
import com.wd350.wsc.utils.ImageTools;
import com.wd350.wsc.utils.alert.AlertDialogAvatar;
import com.wd350.wsc.utils.alert.AlertDialogForList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请门店Adapter
 */
public class StoreApproveAdapter extends
	RecyclerView.Adapter<StoreApproveAdapter.ViewHolder> implements
	View.OnClickListener {
	// 上下文对象
	private Context context;
	// 申请数据集
	private List<DiyListVo> diy_list;

	private OnItemEvent itemEvent;

	/**
	 * Request code given to startActivityForResult. Both dialog choices set it to CROP before
	 * launching, so the activity gets the same code for camera and gallery results.
	 */
	private static int REQUEST_CODE;
	private static final int CROP = 2;

	// 构造方法
	public StoreApproveAdapter(Context context, List<DiyListVo> diy_list) {
		// The list is stored by reference, so entries the caller adds or removes show up once the
		// adapter is notified.
		this.context = context;
		this.diy_list = diy_list;
	}

	// 创建新View，被LayoutManager所调用
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Inflated with attachToRoot false because RecyclerView attaches the row itself, while the
		// parent still supplies the row's layout params.
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(
			R.layout.item_store_approve, viewGroup, false);
		ViewHolder vh = new ViewHolder(view);
		// The adapter itself is the one listener for every row. The row's data is found later from
		// the view tag set in onBindViewHolder.
		view.setOnClickListener(this);
		return vh;
	}

	// 将数据与界面进行绑定的操作
	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, int position) {
		// The tag is set again on every bind, so a recycled view reports the entry now at its
		// position when it is clicked.
		viewHolder.itemView.setTag(diy_list.get(position));
		final DiyListVo diyListVo = diy_list.get(position);
		viewHolder.tv_info.setText(diyListVo.getInfo());
		// Reads static state on StoreApproveActivity rather than the item, so once an upload is
		// done every image row shows the same uploaded image. Nothing resets visibility in the
		// else case, which a recycled row can keep.
		if ("1".equals(StoreApproveActivity.uploadImage) && "image".equals(diyListVo.getConfig_type())) {
			viewHolder.rl_image.setVisibility(View.VISIBLE);
			viewHolder.tv_uploadImg.setVisibility(View.GONE);
			viewHolder.iv_certificate.setVisibility(View.VISIBLE);
			Glide.with(context)
				.load(StoreApproveActivity.uploadFinishUrl)
				.placeholder(R.drawable.customer_noresult)
				.error(R.drawable.customer_noresult)
				.dontAnimate()
				.into(viewHolder.iv_certificate);
		}
	}

	/**
	 * Offers camera, gallery or cancel, and each choice dismisses the dialog first. Pick results
	 * go to the activity's onActivityResult, not to this adapter.
	 */
	private void showImageDialog(final ViewHolder viewHolder) {
		final AlertDialogAvatar mDialog = new AlertDialogAvatar(context, R.style.MyDialogForBlack);
		mDialog.setOnResultListener(new AlertDialogAvatar.OnResultListener() {
			@Override
			public void fun01() {
				mDialog.dismiss();
				// 相机
				Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);

				REQUEST_CODE = CROP;
				// The private "temp" preferences hold the name of the last camera file, so each
				// new capture deletes the previous shot from external storage before a new name is
				// stored.
				SharedPreferences someDate = context.getSharedPreferences(
					"temp", Context.MODE_PRIVATE); // 图片文件名称临时文件
				ImageTools.deletePhotoAtPathAndName(Environment
					.getExternalStorageDirectory()
					.getAbsolutePath(), someDate.getString(
					"tempName",
					""));
				// A millisecond timestamp gives each capture a new file name.
				String imgName = System.currentTimeMillis() + ".jpg";
				SharedPreferences.Editor editor = someDate.edit();
				editor.putString("tempName", imgName);
				// commit writes synchronously, so the new name is saved before the camera app
				// starts.
				editor.commit();
				Uri imageUri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), imgName));
				// EXTRA_OUTPUT makes the camera write the full-size image to this file rather than
				// return a thumbnail in the result intent.
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				((StoreApproveActivity) context).startActivityForResult(
					openCameraIntent,
					REQUEST_CODE);

			}

			@Override
			public void fun02() {
				mDialog.dismiss();
				REQUEST_CODE = CROP;
				// ACTION_GET_CONTENT with an image MIME type lets the user pick an existing image.
				// The chosen content URI comes back in the result intent.
				Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
				openAlbumIntent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
				((StoreApproveActivity) context).startActivityForResult(
					openAlbumIntent,
					REQUEST_CODE);
			}

			@Override
			public void Cancel() {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	/**
	 * Copies selectValues into a list of its own, so the dialog rows and the click handler index
	 * the same entries.
	 */
	private void showSelectDialog(final ViewHolder viewHolder, List<String> selectValues) {
		final List<String> valueList = new ArrayList<String>();
		final AlertDialogForList mDialog = new AlertDialogForList(context,
			R.style.MyDialogForBlack);
		valueList.addAll(selectValues);
		mDialog.setList(context, valueList);
		mDialog.setOnResultListener(new AlertDialogForList.OnResultListener() {

			@Override
			public void close() {
				mDialog.dismiss();
			}

			@Override
			public void itemClick(int position) {
				mDialog.dismiss();
				// position indexes valueList, the same list given to setList. For example, a tap
				// on the second row writes valueList.get(1) into the row's select text.
				viewHolder.tv_selectValue.setText(valueList.get(position));
			}
		});
		// The window is fetched before show, so the enter and exit animations apply to this
		// showing.
		Window dialogWindow = mDialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.MyDialogEnterOrExitStyle);
		mDialog.show();
	}

	// 返回View的Item的数量，被LayoutManager所调用
	@Override
	public int getItemCount() {
		return diy_list.size();
	}

	// 点击事件的接口，需要自己重写
	public interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, DiyListVo data);
	}

	private OnRecyclerViewItemClickListener mOnItemClickListener = null;

	// 点击事件，这里方便获得点击对象的数据
	@Override
	public void onClick(View v) {
		// With no listener set, row clicks are ignored.
		if (mOnItemClickListener != null) {
			// 使用getTag方法获取数据
			mOnItemClickListener.onItemClick(v, (DiyListVo) v.getTag());
		}
	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	/**
	 * Callback shape for image, select and text taps, each given the clicked view and the row
	 * position.
	 */
	public abstract class OnItemEvent {
		public abstract void OnImageClick(View view, int position);

		public abstract void OnSelectClick(View view, int position);

		public abstract void OnTextClick(View view, int position);
	}

	// 自定义的ViewHolder，持有每个Item的的所有界面元素
	public class ViewHolder extends RecyclerView.ViewHolder {
		private TextView tv_info;
		private RelativeLayout rl_view, rl_select, rl_image;
		private EditText et_input;
		private TextView tv_selectValue;
		private ImageView iv_certificate;
		private TextView tv_uploadImg;

		/**
		 * Each child view is looked up once here, so later binds reuse these references instead of
		 * searching the view tree again.
		 */
		public ViewHolder(View itemView) {
			super(itemView);
			tv_info = (TextView) itemView.findViewById(R.id.tv_info);
			rl_view = (RelativeLayout) itemView.findViewById(R.id.rl_view);
			rl_select = (RelativeLayout) itemView.findViewById(R.id.rl_select);
			rl_image = (RelativeLayout) itemView.findViewById(R.id.rl_image);
			et_input = (EditText) itemView.findViewById(R.id.et_input);
			tv_selectValue = (TextView) itemView
				.findViewById(R.id.tv_selectValue);
			iv_certificate = (ImageView) itemView
				.findViewById(R.id.iv_certificate);
			tv_uploadImg = (TextView) itemView
				.findViewById(R.id.tv_uploadImg);
		}
	}
}
