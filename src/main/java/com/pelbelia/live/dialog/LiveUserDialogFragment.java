/*
 * Shows a user card for the toUid argument. The dialog first appears with placeholder text and is
 * filled in when LiveHttpUtil.getUserCard answers on the main thread.
 */
package com.pelbelia.live.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.live.http.LiveHttpUtil;

public class LiveUserDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // The dialog is created but not shown here, because DialogFragment shows the returned
        // dialog. The placeholder text stays until the card loads, and it remains if the load
        // fails.
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setTitle("…").setMessage("…").create();
        LiveHttpUtil.getUserCard(args.getString("liveUid"), args.getString("stream"), args.getString("toUid"), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Success needs code 0 and an info entry. info[0] is a JSON object holding
                // user_nickname and id.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    dialog.setTitle(obj.getString("user_nickname"));
                    dialog.setMessage("ID:" + obj.getString("id"));
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
        return dialog;
    }
}
