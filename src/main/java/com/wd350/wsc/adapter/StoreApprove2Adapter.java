/*
 * Turns a list of DiyListVo form fields into rows, each with an info label and one input picked by
 * config_type. A "select" field shows its chosen or default option, a "text" field shows an
 * EditText, and an "image" field shows the uploaded image or an upload prompt. Text the user types
 * is written back into the field's value. Touches on the select area, the image area or the text
 * box are reported on ACTION_DOWN to OnItemEvent with the row position, so the owner can open a
 * picker or an upload and then update the list. A tap on the whole row passes its DiyListVo to the
 * optional OnRecyclerViewItemClickListener.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wd350.wsc.R;
import com.wd350.wsc.entity.certification.DiyListVo;
import com.wd350.wsc.entity.certification.ValueObjVo;

import java.util.List;

public class StoreApprove2Adapter extends RecyclerView.Adapter<StoreApprove2Adapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<DiyListVo> diy_list;
    private OnItemEvent onItemEvent;//点击接口
    private static int REQUEST_CODE ;
    private static final int CROP = 2 ;

    public StoreApprove2Adapter(Context context, List<DiyListVo> diy_list,OnItemEvent onItemEvent) {
        this.context = context;
        this.diy_list = diy_list;
        this.onItemEvent=onItemEvent;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_store_approve2, viewGroup, false);
        // Each holder keeps the OnItemEvent given to the constructor, so a null callback turns off
        // the touch events of every row.
        ViewHolder vh = new ViewHolder(view,onItemEvent);
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // onClick reads the row's DiyListVo from this tag, so it must be renewed on each bind.
        viewHolder.itemView.setTag(diy_list.get(i));//通过setTag,使view绑定itemdata
        DiyListVo diyListVo=diy_list.get(i);
        viewHolder.tv_info.setText(diyListVo.getInfo());
        // Sets which input is visible before the image branch below adjusts the image views inside
        // rl_image.
        addLayout(viewHolder.itemView,diyListVo);
        // An image row shows the image uploaded for its own field, or the upload prompt.
        if(diyListVo.getValue()!=null && "image".equals(diyListVo.getConfig_type())){
            viewHolder.rl_image.setVisibility(View.VISIBLE);
            viewHolder.tv_uploadImg.setVisibility(View.GONE);
            viewHolder.iv_certificate.setVisibility(View.VISIBLE);
            // Glide shows customer_noresult while loading and if the load fails; dontAnimate stops
            // a fade between the reused row's old image and the new one.
            Glide.with(context).load(diyListVo.getValue()).placeholder(R.drawable.customer_noresult)
                    .error(R.drawable.customer_noresult).dontAnimate().into(viewHolder.iv_certificate);
        }else if("image".equals(diyListVo.getConfig_type())){
            // No value yet, so the prompt replaces the image view. Both are set on both branches
            // because a recycled row may have shown the other state.
            viewHolder.tv_uploadImg.setVisibility(View.VISIBLE);
            viewHolder.iv_certificate.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return diy_list.size();
    }

    @Override
    public void onClick(View v) {
        if(mOnItemClickListener!=null){
            mOnItemClickListener.onItemClick(v,(DiyListVo) v.getTag());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {
        private TextView tv_info;
        private RelativeLayout rl_view,rl_select,rl_image;
        private EditText et_input;
        private TextView tv_selectValue;
        private ImageView iv_certificate;
        private TextView tv_uploadImg;
        OnItemEvent onItemEvent;

        public ViewHolder(View itemView, OnItemEvent onItemEvent) {
            super(itemView);
            tv_info = (TextView) itemView.findViewById(R.id.tv_info);
            rl_view=(RelativeLayout) itemView.findViewById(R.id.rl_view);
            rl_select=(RelativeLayout)itemView.findViewById(R.id.rl_select);
            rl_image=(RelativeLayout)itemView.findViewById(R.id.rl_image);
            et_input=(EditText)itemView.findViewById(R.id.et_input);
            tv_selectValue=(TextView)itemView.findViewById(R.id.tv_selectValue);
            iv_certificate=(ImageView)itemView.findViewById(R.id.iv_certificate);
            tv_uploadImg=(TextView)itemView.findViewById(R.id.tv_uploadImg);
            rl_select.setOnTouchListener(this);
            rl_image.setOnTouchListener(this);
            et_input.setOnTouchListener(this);
            // Typed text is kept with the row's field, so it survives the view being recycled.
            et_input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The watcher can fire while the holder is not bound to a position, for
                    // example during recycling; the check stops a write to index -1.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        diy_list.get(getAdapterPosition()).setValue(s.toString());
                    }
                }
            });
            this.onItemEvent = onItemEvent;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if(onItemEvent==null){
                return false ;
            }

            // Only the press is reported, and only for the three registered views; other actions
            // are ignored.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                switch (view.getId()) {
                    case R.id.rl_select:
                        onItemEvent.OnSelectClick(view,  getAdapterPosition());
                        break;
                    case R.id.rl_image:
                        onItemEvent.OnImageClick(view, getAdapterPosition());
                        break;
                    case R.id.et_input:
                        onItemEvent.OnTextClick(view,  getAdapterPosition());
                        break;
                    default:
                        break;
                }
            }
            // Always false, so the touch is not consumed: the EditText still takes focus and its
            // cursor, and the row still gets its normal handling.
            return false;
        }
    }

    private void addLayout(View itemView, DiyListVo diyListVo){
        // Looks the views up again from itemView instead of using the holder fields; both refer to
        // the same views of this row.
        RelativeLayout rl_select=(RelativeLayout) itemView.findViewById(R.id.rl_select);
        TextView tv_selectValue=(TextView)itemView.findViewById(R.id.tv_selectValue);
        RelativeLayout rl_image=(RelativeLayout)itemView.findViewById(R.id.rl_image);
        EditText et_input=(EditText)itemView.findViewById(R.id.et_input);
        // Each of the three known types shows one input and hides the other two; any other
        // config_type changes no visibility here.
        if("select".equals(diyListVo.getConfig_type())){
            rl_select.setVisibility(View.VISIBLE);
            rl_image.setVisibility(View.GONE);
            et_input.setVisibility(View.GONE);
            // Shows the chosen option, or the first option's text as the default, so value_obj must
            // be non-empty and its items must be ValueObjVo, or this throws.
            tv_selectValue.setText(diyListVo.getValue() != null ? diyListVo.getValue() : ((ValueObjVo) diyListVo.getConfig().getValue_obj().get(0)).getTxt());
        }else if("text".equals(diyListVo.getConfig_type())){
            rl_select.setVisibility(View.GONE);
            rl_image.setVisibility(View.GONE);
            et_input.setVisibility(View.VISIBLE);
            // Shows the stored value, so text typed earlier comes back when the row is rebound.
            et_input.setText(diyListVo.getValue());
        }else if("image".equals(diyListVo.getConfig_type())){
            rl_select.setVisibility(View.GONE);
            rl_image.setVisibility(View.VISIBLE);
            et_input.setVisibility(View.GONE);
        }
    }

    //define interface
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, DiyListVo diyListVo);
    }

    /**
     * Optional; row clicks do nothing until it is set.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Callbacks for touches on a row's select area, image area or text box; each gets the touched
     * view and the row's adapter position.
     */
    abstract public static class OnItemEvent {
        public abstract void OnSelectClick(View view, int position);
        public abstract void OnImageClick(View view, int position);
        public abstract void OnTextClick(View view, int position);
    }
}
