// Stand-in of the LiteAV SDK's player, a media device that is not rebuilt: it keeps and logs the
// address that plays.
package com.tencent.live2.impl;

import android.content.Context;
import android.util.Log;

import com.tencent.live2.V2TXLivePlayer;

public class V2TXLivePlayerImpl implements V2TXLivePlayer {

    private static final String TAG = "V2TXLivePlayer";
    private String mUrl;

    public V2TXLivePlayerImpl(Context context) {
        Log.i(TAG, "create");
    }

    @Override
    public int startLivePlay(String url) {
        mUrl = url;
        Log.i(TAG, "startLivePlay " + url);
        return 0;
    }

    @Override
    public int stopPlay() {
        Log.i(TAG, "stopPlay " + mUrl);
        mUrl = null;
        return 0;
    }

    @Override
    public int isPlaying() {
        return mUrl != null ? 1 : 0;
    }
}
