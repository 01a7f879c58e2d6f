package com.pelbelia.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.live.R;
import com.pelbelia.live.bean.LiveChatBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间聊天列表
 */
public class LiveChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mInflater;
    private final List<LiveChatBean> mList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private OnItemClickListener<LiveChatBean> mOnItemClickListener;

    public LiveChatAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener<LiveChatBean> listener) {
        mOnItemClickListener = listener;
    }

    public void insertItem(LiveChatBean bean) {
        mList.add(bean);
        notifyItemInserted(mList.size() - 1);
    }

    public void scrollToBottom() {
        if (mRecyclerView != null && mList.size() > 0) {
            mRecyclerView.scrollToPosition(mList.size() - 1);
        }
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_live_chat, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveChatBean bean = mList.get(position);
        ((TextView) holder.itemView).setText(bean.getUserNiceName() + "：" + bean.getContent());
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(bean, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
