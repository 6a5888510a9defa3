/*
 * Shows store templates as grid cells, each with a cover image, the template name and an in-use
 * label that appears only when is_use equals "1". No Context is stored; each getView call takes it
 * from the parent ViewGroup. The caller's list is kept by reference, and getItem hands back the
 * OfficalListVo at that position.
 */
package com.wd350.wsc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wd350.wsc.R;
import com.wd350.wsc.entity.storetemplate.OfficalListVo;

import java.util.List;

/**
 * 店铺模板网格：每格一张封面图加模板名称，正在使用的模板标出"使用中"；getItem 返回 OfficalListVo
 */
public class StoreTemplateGirdViewAdapter extends BaseAdapter {

    private List<OfficalListVo> offical_list;

    /**
     * 保留传入的列表，调用方改动列表后 notifyDataSetChanged 即可显示
     */
    public StoreTemplateGirdViewAdapter(List<OfficalListVo> offical_list) {
        this.offical_list = offical_list;
    }

    @Override
    public int getCount() {
        return offical_list.size();
    }

    @Override
    public Object getItem(int position) {
        return offical_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // The cell is inflated against the parent with attachToRoot false. This keeps the root
            // element's layout parameters, while the grid still adds the view itself.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_storetemplate, viewGroup, false);
            viewHolder.iv_image = (ImageView) view.findViewById(R.id.iv_image);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_use = (TextView) view.findViewById(R.id.tv_use);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        OfficalListVo vo = offical_list.get(position);
        Glide.with(viewGroup.getContext())
                .load(vo.getCover_img())
                .placeholder(R.drawable.customer_noresult)
                .error(R.drawable.customer_noresult)
                .dontAnimate()
                .into(viewHolder.iv_image);
        viewHolder.tv_name.setText(vo.getPage_name());
        // The label's visibility is set on every bind, so a recycled cell never keeps an earlier
        // template's label. A null is_use hides it.
        viewHolder.tv_use.setVisibility("1".equals(vo.getIs_use()) ? View.VISIBLE : View.GONE);
        return view;
    }

    class ViewHolder {
        ImageView iv_image;
        TextView tv_name;
        TextView tv_use;
    }
}
