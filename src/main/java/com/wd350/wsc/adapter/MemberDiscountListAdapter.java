/*
 * Builds one row per member level, showing the level name and an editable discount. Every edit is
 * written straight back into that level's DegreeListVo. Because the caller's own list is the one
 * changed, the caller reads the entered discounts from it afterwards; the adapter has no separate
 * save step.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.entity.productedit.DegreeListVo;

import java.util.List;

/**
 * 会员折扣列表：每个会员等级一行，输入的折扣直接写回该等级
 */
public class MemberDiscountListAdapter extends BaseAdapter {

    private Context context;
    private List<DegreeListVo> degreeList;

    public MemberDiscountListAdapter(Context context, List<DegreeListVo> degreeList) {
        this.context = context;
        this.degreeList = degreeList;
    }

    @Override
    public int getCount() {
        return degreeList.size();
    }

    @Override
    public Object getItem(int position) {
        return degreeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // 每行各自一个输入框，不复用，免得折扣写到别的等级上
        view = LayoutInflater.from(context).inflate(R.layout.adapter_productedit_member, null);
        TextView tv_member = (TextView) view.findViewById(R.id.tv_member);
        EditText et_discount = (EditText) view.findViewById(R.id.et_discount);
        // Captured as final so the watcher created for this row always writes to this level,
        // whatever position the list later redraws.
        final DegreeListVo degree = degreeList.get(position);
        tv_member.setText(degree.getName());
        // The stored discount is filled in before the watcher is attached, so this initial fill
        // does not trigger a write-back.
        et_discount.setText(degree.getDiscount());
        et_discount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the text exactly as typed, with no parsing or range check. Clearing the
                // box stores an empty string.
                degree.setDiscount(s.toString());
            }
        });
        return view;
    }
}
