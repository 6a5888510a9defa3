/*
 * Lists physical stores in a RecyclerView and reports which one the user taps. Each bind stores
 * the row's PhysicalStoreVo as its tag and fills in the picture, name and address. onClick reads
 * the tag back and passes the store to the single listener kept by setOnItemClickListener, or does
 * nothing when none is set.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wd350.wsc.R;
import com.wd350.wsc.entity.physicalstore.PhysicalStoreVo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PhysicalStoreSelectAdapter extends
        RecyclerView.Adapter<PhysicalStoreSelectAdapter.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "PhysicalStoreSelectAdapter";

    private Context context;

    /**
     * Kept by reference, not copied; its size is the row count.
     */
    private List<PhysicalStoreVo> store_physical;

    public PhysicalStoreSelectAdapter(Context context, List<PhysicalStoreVo> store_physical) {
        this.context = context;
        this.store_physical = store_physical;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_storeselect, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);

        // This adapter is the one click listener for every created row; since the store comes from
        // the tag, a reused view reports the store it was bound to last.
        v.setOnClickListener(this);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder itemHolder, int i) {
        // Has to be set on each bind because onClick depends on it.
        itemHolder.itemView.setTag(store_physical.get(i));

        PhysicalStoreVo temp = (PhysicalStoreVo) store_physical.get(i);

        // Only the first image is loaded. A store whose image list is empty or null shows the
        // placeholder instead.
        Glide.with(context).load(temp.getImages() == null || temp.getImages().isEmpty() ? null : temp.getImages().get(0)).placeholder(R.drawable.customer_noresult).error(R.drawable.customer_noresult).dontAnimate().into(itemHolder.iv_storeImg);
        itemHolder.tv_storeName.setText(temp.getName());
        // An address of X is shown as 地址：X.
        itemHolder.tv_storeAddress.setText("地址：" + temp.getAddress());
    }

    @Override
    public int getItemCount() {
        return store_physical.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v,(PhysicalStoreVo)v.getTag());
        }
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * 商家图片
         */
        private ImageView iv_storeImg;
        /**
         * 商家图片
         */
        private CircleImageView civ_storeImg;
        /**
         * 商家名称
         */
        private TextView tv_storeName;
        /**
         * 商家地址
         */
        private TextView tv_storeAddress;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_storeImg = (ImageView) itemView.findViewById(R.id.iv_storeImg);
            civ_storeImg = (CircleImageView) itemView.findViewById(R.id.civ_storeImg);
            tv_storeName = (TextView) itemView.findViewById(R.id.tv_storeName);
            tv_storeAddress = (TextView) itemView.findViewById(R.id.tv_storeAddress);
        }
    }

    /**
     * Null until set; a later call to setOnItemClickListener replaces the earlier listener.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view , PhysicalStoreVo physicalStoreVo);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
