/*
 * Gift sender dialog. It lists recipients from the hosting activity, which must implement
 * ILiveGameRoom, loads the gift catalogue over HTTP, and on send posts the checked gift to the
 * chosen uids. The liveUid and stream arguments, set by LiveActivity.openGiftWindow, are read only
 * at send time. mGifts stays null until the catalogue callback succeeds, and the send handler
 * checks for that.
 */
package com.pelbelia.live.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.bean.LiveVoiceGiftBean;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.live.interfaces.ILiveGameRoom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LiveGiftDialogFragment extends DialogFragment {

    /**
     * JSON array of gift objects with id, giftname and needcoin fields. Its indexes match the rows
     * of giftList.
     */
    private JSONArray mGifts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_live_gift, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ListView giftList = view.findViewById(R.id.gift_list);
        ListView userList = view.findViewById(R.id.user_list);
        List<LiveVoiceGiftBean> users = ((ILiveGameRoom) requireActivity()).getVoiceGiftUserList();
        List<String> userNames = new ArrayList<>();
        for (LiveVoiceGiftBean u : users) {
            // Type -2 shows the all-users text on its own. Type -1 puts the anchor text before
            // "ID:uid". Any other type shows just "ID:uid".
            userNames.add(u.getType() == -2 ? getString(R.string.gift_all) : (u.getType() == -1 ? getString(R.string.anchor) : "") + "ID:" + u.getUid());
        }
        userList.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice, userNames));
        // Preselects the first recipient so that a checked position normally exists at send time.
        userList.setItemChecked(0, true);
        LiveHttpUtil.getGiftList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Each info entry is one gift's JSON text. Arrays.toString wraps the entries
                    // as "[a, b]", which parses back as a single JSON array.
                    mGifts = JSON.parseArray(Arrays.toString(info));
                    List<String> names = new ArrayList<>();
                    for (int i = 0; i < mGifts.size(); i++) {
                        // Each row reads like "rose  10": the name, two spaces, then the coin
                        // price.
                        names.add(mGifts.getJSONObject(i).getString("giftname") + "  " + mGifts.getJSONObject(i).getIntValue("needcoin"));
                    }
                    giftList.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_single_choice, names));
                }
            }
        });
        view.findViewById(R.id.btn_send).setOnClickListener(v -> {
            int position = giftList.getCheckedItemPosition();
            if (mGifts == null || position == ListView.INVALID_POSITION) {
                ToastUtil.show(R.string.gift_choose);
                return;
            }
            LiveVoiceGiftBean to = users.get(userList.getCheckedItemPosition());
            List<String> toUids = new ArrayList<>();
            for (LiveVoiceGiftBean u : users) {
                // The -2 entry itself is never a recipient. Picking it selects every other entry;
                // otherwise only the picked bean is selected, matched by identity.
                if (u.getType() != -2 && (to.getType() == -2 || u == to)) {
                    toUids.add(u.getUid());
                }
            }
            Bundle args = requireArguments();
            LiveHttpUtil.sendGift(args.getString("liveUid"), args.getString("stream"), mGifts.getJSONObject(position).getIntValue("id"),
                    String.join(",", toUids), new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code != 0) {
                                ToastUtil.show(msg);
                            }
                        }
                    });
        });
    }
}
