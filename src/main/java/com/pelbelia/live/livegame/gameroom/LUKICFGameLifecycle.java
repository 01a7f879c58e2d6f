package com.pelbelia.live.livegame.gameroom;

import com.cftech.gamelibrary.ICFGameLifecycle;
import com.pelbelia.common.utils.L;

/**
 * 游戏 SDK 的生命周期回调
 */
public class LUKICFGameLifecycle implements ICFGameLifecycle {

    @Override
    public void onGameEnd(int gameId) {
        L.e("LUKICFGameLifecycle", "onGameEnd--->" + gameId);
    }
}
