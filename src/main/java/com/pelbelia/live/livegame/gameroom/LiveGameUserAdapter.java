/*
 * Keeps the users on the game mic for a RecyclerView and shows each one by nickname. The uid is
 * the key, so a user holds at most one seat and can be removed by uid alone.
 */
package com.pelbelia.live.livegame.gameroom;

import android.content.Context;

import com.pelbelia.live.R;
import com.pelbelia.live.adapter.TextItemAdapter;

import java.util.List;

public class LiveGameUserAdapter extends TextItemAdapter<LiveGameSeatBean> {

    public LiveGameUserAdapter(Context context) {
        super(context, R.layout.item_live_game_user);
    }

    /**
     * 已在麦上的用户不重复添加
     */
    public void insertUser(String uid, String userNiceName, String avatar) {
        // Linear scan by uid. Inserting 1001, 1002 and then 1001 again leaves two rows and sends
        // only two insert notifications.
        for (LiveGameSeatBean bean : mList) {
            if (bean.getUid().equals(uid)) {
                return;
            }
        }
        mList.add(new LiveGameSeatBean(uid, userNiceName, avatar));
        // The new row is always appended, so its index is size - 1.
        notifyItemInserted(mList.size() - 1);
    }

    public void removeUser(String uid) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getUid().equals(uid)) {
                // Only the first match is removed. Its index is reported before returning so the
                // RecyclerView animates that one row.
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
        // Returns the adapter's own list, so changes made through it bypass the notify calls.
        return mList;
    }

    @Override
    protected String getText(LiveGameSeatBean bean) {
        return bean.getUserNiceName();
    }
}
