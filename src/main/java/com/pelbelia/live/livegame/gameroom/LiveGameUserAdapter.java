package com.pelbelia.live.livegame.gameroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏直播间麦上用户，第一个是主播
 */
public class LiveGameUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mInflater;
    private final List<LiveGameSeatBean> mList = new ArrayList<>();
    private OnItemClickListener<LiveGameSeatBean> mOnItemClickListener;

    public LiveGameUserAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener<LiveGameSeatBean> listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 已在麦上的用户不重复添加
     */
    public void insertUser(String uid, String userNiceName, String avatar) {
        for (LiveGameSeatBean bean : mList) {
            if (bean.getUid().equals(uid)) {
                return;
            }
        }
        mList.add(new LiveGameSeatBean(uid, userNiceName, avatar));
        notifyItemInserted(mList.size() - 1);
    }

    public void removeUser(String uid) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getUid().equals(uid)) {
                mList.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    public List<LiveGameSeatBean> getList() {
        return mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_live_game_user, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveGameSeatBean bean = mList.get(position);
        ((TextView) holder.itemView).setText(bean.getUserNiceName());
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
