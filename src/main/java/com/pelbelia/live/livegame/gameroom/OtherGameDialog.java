/*
 * Dialog that fetches the game list over HTTP, shows each game's name in a ListView and reports
 * the result through ActionListener. The close button leads to onClose, and tapping a row leads to
 * onChoose with that row's LiveGameInfoBean. In both paths the dialog dismisses itself before
 * calling the listener, so the listener must be set before the view is created.
 */
package com.pelbelia.live.livegame.gameroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.live.R;
import com.pelbelia.live.bean.LiveGameInfoBean;
import com.pelbelia.live.http.LiveHttpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OtherGameDialog extends DialogFragment {

    private ActionListener mActionListener;

    public void setActionListener(ActionListener listener) {
        mActionListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_other_game, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.btn_close).setOnClickListener(v -> {
            dismiss();
            mActionListener.onClose();
        });
        ListView listView = view.findViewById(R.id.game_list);
        // The list stays empty until this reply arrives. A non-zero code leaves the ListView with
        // no adapter, so nothing can be chosen.
        LiveHttpUtil.getGameList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Arrays.toString joins the JSON object strings into one array text, which
                    // fastjson then parses as a list. For example, the elements {"name":"a"} and
                    // {"name":"b"} become [{"name":"a"}, {"name":"b"}].
                    List<LiveGameInfoBean> list = JSON.parseArray(Arrays.toString(info), LiveGameInfoBean.class);
                    // names is built in the same order as list, so a clicked row position indexes
                    // straight into list.
                    List<String> names = new ArrayList<>();
                    for (LiveGameInfoBean bean : list) {
                        names.add(bean.getName());
                    }
                    listView.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, names));
                    listView.setOnItemClickListener((parent, v, position, id) -> {
                        dismiss();
                        mActionListener.onChoose(list.get(position));
                    });
                }
            }
        });
    }

    public interface ActionListener {
        void onClose();

        void onChoose(LiveGameInfoBean bean);
    }
}
