// Stand-in of the LiteAV SDK's pusher, a media device that is not rebuilt: a push connects at once
// and is reported to the observer; the microphone, the push and the mix are kept and logged.
package com.tencent.live2.impl;

import android.content.Context;
import android.util.Log;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;

public class V2TXLivePusherImpl implements V2TXLivePusher {

    private static final String TAG = "V2TXLivePusher";
    private V2TXLivePusherObserver mObserver;
    private boolean mMicrophone;
    private String mUrl;

    public V2TXLivePusherImpl(Context context, V2TXLiveDef.V2TXLiveMode mode) {
        Log.i(TAG, "create " + mode);
    }

    @Override
    public void setObserver(V2TXLivePusherObserver observer) {
        mObserver = observer;
    }

    @Override
    public int startMicrophone() {
        mMicrophone = true;
        Log.i(TAG, "startMicrophone");
        return 0;
    }

    @Override
    public int stopMicrophone() {
        mMicrophone = false;
        Log.i(TAG, "stopMicrophone");
        return 0;
    }

    @Override
    public int startPush(String url) {
        mUrl = url;
        Log.i(TAG, "startPush " + url + (mMicrophone ? " with microphone" : ""));
        if (mObserver != null) {
            // Reports a successful connection at once, inside startPush and whatever the URL,
            // unlike the LiteAV SDK, which reports push status through the observer later as the
            // network connection proceeds.
            mObserver.onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnectSuccess, "connected", null);
        }
        return 0;
    }

    @Override
    public int stopPush() {
        Log.i(TAG, "stopPush " + mUrl);
        mUrl = null;
        return 0;
    }

    @Override
    public int isPushing() {
        return mUrl != null ? 1 : 0;
    }

    @Override
    public int setMixTranscodingConfig(V2TXLiveDef.V2TXLiveTranscodingConfig config) {
        StringBuilder sb = new StringBuilder("setMixTranscodingConfig");
        for (V2TXLiveDef.V2TXLiveMixStream s : config.mixStreams) {
            sb.append(' ').append(s.userId).append('/').append(s.streamId);
        }
        Log.i(TAG, sb.toString());
        return 0;
    }

    @Override
    public void release() {
        mObserver = null;
        Log.i(TAG, "release");
    }
}
