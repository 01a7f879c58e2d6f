/*
 * Bridges the game library's business callbacks to EventBus. Each callback is logged and reposted
 * as an event, so subscribers get the uid and state without holding a reference to this object.
 */
package com.pelbelia.live.livegame.gameroom;

import com.cftech.gamelibrary.ICFBizCallback;
import com.pelbelia.common.utils.L;

import org.greenrobot.eventbus.EventBus;

public class LUKICFBizCallback implements ICFBizCallback {

    private static final String TAG = "LUKICFBizCallback";
    /**
     * Used only in the log lines; the posted events do not carry it.
     */
    private String mLiveUid;

    public void setLiveUid(String liveUid) {
        mLiveUid = liveUid;
    }

    @Override
    public void onAvatarClick(String uid) {
        L.e(TAG, "onAvatarClick--->liveUid: " + mLiveUid + " uid: " + uid);
        EventBus.getDefault().post(new GameRoomAvatarEvent(uid));
    }

    @Override
    public void onUserGameState(String uid, String dataJson) {
        L.e(TAG, "onUserGameState--->liveUid: " + mLiveUid + " uid: " + uid + " " + dataJson);
        // dataJson is passed through exactly as received, and subscribers interpret it.
        EventBus.getDefault().post(new GameRoomStateEvent(uid, dataJson));
    }
}
