/*
 * Chat list adapter that renders each message as the nickname, a full-width colon and the content.
 * It appends new lines at the end and can jump to the newest line once attached to a RecyclerView.
 */
package com.pelbelia.live.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.live.R;
import com.pelbelia.live.bean.LiveChatBean;

public class LiveChatAdapter extends TextItemAdapter<LiveChatBean> {

    private RecyclerView mRecyclerView;

    public LiveChatAdapter(Context context) {
        super(context, R.layout.item_live_chat);
    }

    /**
     * Notifying only the new last position inserts one row instead of rebinding the whole list.
     */
    public void insertItem(LiveChatBean bean) {
        mList.add(bean);
        notifyItemInserted(mList.size() - 1);
    }

    /**
     * Does nothing before attachment or when the list is empty, since position -1 would be
     * invalid.
     */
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
    protected String getText(LiveChatBean bean) {
        return bean.getUserNiceName() + "：" + bean.getContent();
    }
}
