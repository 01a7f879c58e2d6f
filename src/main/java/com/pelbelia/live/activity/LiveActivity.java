/*
 * Base screen for a live room. onCreate sets the subclass's layout and then calls main, which
 * subclasses extend. It offers a chat input sent through mSocketClient, a gift picker given the
 * room's uid and stream, and a user list loaded over HTTP. Only mContext is assigned in this
 * class, so subclasses must fill the other room fields before these methods are used.
 */
package com.pelbelia.live.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.bean.LiveBean;
import com.pelbelia.live.dialog.LiveGiftDialogFragment;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.live.socket.SocketChatUtil;
import com.pelbelia.live.socket.SocketClient;
import com.pelbelia.live.views.LiveEndViewHolder;

public abstract class LiveActivity extends FragmentActivity {

    public static final int LIVE_SDK_TX = 1;//腾讯云，其他值为声网
    protected Context mContext;
    protected int mLiveSDK;
    protected String mLiveUid;
    protected String mStream;
    protected boolean mIsAnchor;
    protected LiveBean mLiveBean;
    protected SocketClient mSocketClient;
    protected LiveEndViewHolder mLiveEndViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        main();
    }

    protected abstract int getLayoutId();

    /**
     * Overrides should call super first so that mContext is set before anything uses it.
     */
    protected void main() {
        mContext = this;
    }

    public boolean isTxSdk() {
        return mLiveSDK == LIVE_SDK_TX;
    }

    public void openChatWindow(String atUserName) {
        EditText input = new EditText(mContext);
        if (!TextUtils.isEmpty(atUserName)) {
            input.setText("@" + atUserName + " ");
        }
        // The positive button's listener is replaced after show(), because getButton has no button
        // before then. The replacement lets an empty message keep the dialog open, whereas the
        // builder's own handling would dismiss it on every tap.
        AlertDialog dialog = new AlertDialog.Builder(mContext).setView(input).setPositiveButton(R.string.send, null).show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String content = input.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show(R.string.content_empty);
                return;
            }
            // The trimmed text is sent through mSocketClient, and the dialog closes only after a
            // non-empty send.
            SocketChatUtil.sendChatMessage(mSocketClient, content);
            dialog.dismiss();
        });
    }

    /**
     * Passes liveUid and stream as arguments, which LiveGiftDialogFragment reads back at send
     * time. That fragment also casts this activity to ILiveGameRoom to get its recipient list.
     */
    public void openGiftWindow() {
        LiveGiftDialogFragment fragment = new LiveGiftDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("liveUid", mLiveUid);
        bundle.putString("stream", mStream);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "LiveGiftDialogFragment");
    }

    public void showUserListDialog() {
        LiveHttpUtil.getUserList(mLiveUid, mStream, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Success needs code 0 and at least one info entry. info[0] is a JSON object whose
                // list array holds the users. Any other result toasts msg, which for a failed
                // request is the exception text from LiveHttpUtil.
                if (code == 0 && info.length > 0) {
                    JSONArray list = JSON.parseObject(info[0]).getJSONArray("list");
                    String[] names = new String[list.size()];
                    for (int i = 0; i < names.length; i++) {
                        // Each row reads like "nick  ID:1001", and the resulting items have no
                        // click handler.
                        names[i] = list.getJSONObject(i).getString("user_nickname") + "  ID:" + list.getJSONObject(i).getString("id");
                    }
                    new AlertDialog.Builder(mContext).setTitle(R.string.user_list).setItems(names, null).show();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
