/*
 * Shows the end-of-live panel. The constructor inflates it detached and wires the back button to
 * finish the hosting activity, and addToParent and removeFromParent attach and detach it. showData
 * fills in the name at once, then the nums and length figures once the HTTP reply arrives. The
 * context must be an Activity that is also a LifecycleOwner, because the code casts it to both.
 */
package com.pelbelia.live.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.live.R;
import com.pelbelia.live.bean.LiveBean;
import com.pelbelia.live.http.LiveHttpUtil;

public class LiveEndViewHolder implements DefaultLifecycleObserver {

    private final Context mContext;
    private final ViewGroup mParentView;
    private final View mContentView;
    /**
     * Set by the lifecycle callback, and the HTTP reply checks it so a late response leaves the
     * views of a destroyed activity alone. It stays false unless subscribeActivityLifeCycle was
     * called.
     */
    private boolean mDestroyed;

    public LiveEndViewHolder(Context context, ViewGroup parent) {
        mContext = context;
        mParentView = parent;
        // Inflated with attachToRoot false, so the panel appears only when addToParent runs.
        mContentView = LayoutInflater.from(context).inflate(R.layout.view_live_end, parent, false);
        mContentView.findViewById(R.id.btn_back).setOnClickListener(v -> ((Activity) mContext).finish());
    }

    public void subscribeActivityLifeCycle() {
        ((LifecycleOwner) mContext).getLifecycle().addObserver(this);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        mDestroyed = true;
    }

    public void addToParent() {
        mParentView.addView(mContentView);
    }

    public void removeFromParent() {
        mParentView.removeView(mContentView);
    }

    public void showData(LiveBean bean, String stream) {
        ((TextView) mContentView.findViewById(R.id.name)).setText(bean.getUserNiceName());
        LiveHttpUtil.getLiveEndInfo(stream, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Requires code 0 and at least one item; otherwise the info text keeps its layout
                // value.
                if (code == 0 && info.length > 0 && !mDestroyed) {
                    // info[0] supplies nums and length, which are inserted into the live_end_info
                    // string.
                    JSONObject obj = JSON.parseObject(info[0]);
                    ((TextView) mContentView.findViewById(R.id.info)).setText(mContext.getString(R.string.live_end_info, obj.getIntValue("nums"), obj.getString("length")));
                }
            }
        });
    }
}
