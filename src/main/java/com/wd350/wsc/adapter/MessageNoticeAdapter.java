/*
 * Shows one row per NoticeManageVo with a name and three check icons: an all toggle plus msg and
 * wmsg toggles. It keeps the row's three "1"/"0" string flags in step when they are tapped.
 * Tapping the all icon sets or clears both channel flags together, while tapping a channel sets
 * all only when the other channel is also set and clears all whenever either channel is cleared.
 * Each tap writes the new flags straight into the NoticeManageVo from the caller's list, updates
 * the icons, and then calls the three SetStatue callbacks. Row taps outside the icons go to an
 * optional item listener with the bound NoticeManageVo.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.entity.messagenotice.NoticeManageVo;

import java.util.List;

/**
 * 消息通知Adapter
 */
public class MessageNoticeAdapter extends RecyclerView.Adapter<MessageNoticeAdapter.ViewHolder> implements View.OnClickListener{

    /**
     * Callback for taps on the row itself; the three icons have their own listeners and do not
     * reach it.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, NoticeManageVo noticeManageVo);
    }

    private Context context;
    /**
     * Held by reference: the click handlers change these same objects, so the caller's list
     * reflects every toggle without a copy step.
     */
    private List<NoticeManageVo> notice_manage;
    /**
     * Supplied once at construction and called after every icon tap.
     */
    private SetStatue setStatue;

    public MessageNoticeAdapter(Context context, List<NoticeManageVo> notice_manage, SetStatue setStatue){
        this.context = context;
        this.notice_manage = notice_manage;
        this.setStatue = setStatue;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.item_message_notice, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        // The adapter is the click listener of each row view, so row taps reach onClick below.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The tag is refreshed on every bind because holders are reused; onClick reads it to
        // report the item the row shows now.
        viewHolder.itemView.setTag(notice_manage.get(position));
        final NoticeManageVo noticeManageVo = notice_manage.get(position);
        //设置提示内容
        viewHolder.tv_name.setText(noticeManageVo.getName());
        //设置默认状态的样式
        if (noticeManageVo.getChose_all().equals("1")){
            viewHolder.iv_check.setImageResource(R.drawable.icon_checked);
        }
        else if (noticeManageVo.getChose_all().equals("0")){
            viewHolder.iv_check.setImageResource(R.drawable.icon_default);
        }

        //设置《全选按钮》的点击事件
        viewHolder.iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //全选切换时，短信与微信跟随全选状态
                if (noticeManageVo.getChose_all().equals("1")){
                    noticeManageVo.setChose_all("0");
                    viewHolder.iv_check.setImageResource(R.drawable.icon_default);
                    noticeManageVo.setChose_msg("0");
                    noticeManageVo.setChose_wmsg("0");
                    viewHolder.iv_checkMessage.setImageResource(R.drawable.icon_default);
                    viewHolder.iv_checkWechat.setImageResource(R.drawable.icon_default);
                    setStatue.setStatueFunMsg();
                    setStatue.setStatueFunWechat();
                }
                else if (noticeManageVo.getChose_all().equals("0")){
                    noticeManageVo.setChose_all("1");
                    viewHolder.iv_check.setImageResource(R.drawable.icon_checked);
                    noticeManageVo.setChose_msg("1");
                    noticeManageVo.setChose_wmsg("1");
                    viewHolder.iv_checkMessage.setImageResource(R.drawable.icon_checked);
                    viewHolder.iv_checkWechat.setImageResource(R.drawable.icon_checked);
                }
                //状态变更
                setStatue.setStatueFun();
                setStatue.setStatueFunMsg();
                setStatue.setStatueFunWechat();
            }
        });

        //设置默认《消息按钮》的样式
        if (noticeManageVo.getChose_msg().equals("1")){
            viewHolder.iv_checkMessage.setImageResource(R.drawable.icon_checked);
        }
        else if (noticeManageVo.getChose_msg().equals("0")){
            viewHolder.iv_checkMessage.setImageResource(R.drawable.icon_default);
        }

        //设置《消息按钮》的点击事件
        viewHolder.iv_checkMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消选中，全选随之取消
                if (noticeManageVo.getChose_msg().equals("1")){
                    noticeManageVo.setChose_msg("0");
                    viewHolder.iv_checkMessage.setImageResource(R.drawable.icon_default);
                    noticeManageVo.setChose_all("0");
                    viewHolder.iv_check.setImageResource(R.drawable.icon_default);
                }
                //选中
                else if (noticeManageVo.getChose_msg().equals("0")){
                    noticeManageVo.setChose_msg("1");
                    viewHolder.iv_checkMessage.setImageResource(R.drawable.icon_checked);
                    //如果《微信》也已选中，则全选
                    if (noticeManageVo.getChose_wmsg().equals("1")){
                        noticeManageVo.setChose_all("1");
                        viewHolder.iv_check.setImageResource(R.drawable.icon_checked);
                    }
                }
                //状态变更
                setStatue.setStatueFun();
                setStatue.setStatueFunMsg();
                setStatue.setStatueFunWechat();
            }
        });

        //设置默认《微信通知按钮》的样式
        if (noticeManageVo.getChose_wmsg().equals("1")){
            viewHolder.iv_checkWechat.setImageResource(R.drawable.icon_checked);
        }
        else if (noticeManageVo.getChose_wmsg().equals("0")){
            viewHolder.iv_checkWechat.setImageResource(R.drawable.icon_default);
        }

        //设置《微信通知 按钮》的点击事件
        viewHolder.iv_checkWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消选中，全选随之取消
                if (noticeManageVo.getChose_wmsg().equals("1")){
                    noticeManageVo.setChose_wmsg("0");
                    viewHolder.iv_checkWechat.setImageResource(R.drawable.icon_default);
                    noticeManageVo.setChose_all("0");
                    viewHolder.iv_check.setImageResource(R.drawable.icon_default);
                }
                //选中
                else if (noticeManageVo.getChose_wmsg().equals("0")){
                    noticeManageVo.setChose_wmsg("1");
                    viewHolder.iv_checkWechat.setImageResource(R.drawable.icon_checked);
                    //如果《短信》也已选中，则全选
                    if (noticeManageVo.getChose_msg().equals("1")){
                        noticeManageVo.setChose_all("1");
                        viewHolder.iv_check.setImageResource(R.drawable.icon_checked);
                    }
                }
                //状态变更
                setStatue.setStatueFun();
                setStatue.setStatueFunMsg();
                setStatue.setStatueFunWechat();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the caller's list when RecyclerView asks for it.
        return notice_manage.size();
    }

    @Override
    public void onClick(View v) {
        // Without a registered listener, row taps do nothing.
        if (mOnItemClickListener != null) {
            //注意：这里tag存放为NoticeManageVo为点击监听中接口返回需要
            mOnItemClickListener.onItemClick(v,(NoticeManageVo) v.getTag());
        }
    }

    /**
     * 设置ItemClick点击监听
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Only one listener is kept; a later call replaces it, and null turns row taps off.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Looks up the name view and the three icons once per inflated row, so that binding and the
     * click handlers reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //提示内容
        private TextView tv_name;
        //《全选按钮》
        private ImageView iv_check;
        //消息按钮
        private ImageView iv_checkMessage;
        //微信通知按钮
        private ImageView iv_checkWechat;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
            iv_checkMessage = (ImageView) itemView.findViewById(R.id.iv_checkMessage);
            iv_checkWechat = (ImageView) itemView.findViewById(R.id.iv_checkWechat);
        }
    }

    /**
     * Host callbacks. Every icon tap ends by calling setStatueFun, setStatueFunMsg and
     * setStatueFunWechat in that order, and clearing the all icon also calls the last two once
     * before that.
     */
    public interface SetStatue{
        void setStatueFun();
        void setStatueFunMsg();
        void setStatueFunWechat();
    }
}
