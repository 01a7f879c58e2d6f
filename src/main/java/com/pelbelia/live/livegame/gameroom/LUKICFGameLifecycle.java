/*
 * Receives the game library's end-of-game callback and only logs the game URL. No event is posted
 * and no state changes.
 */
package com.pelbelia.live.livegame.gameroom;

import com.cftech.gamelibrary.ICFGameLifecycle;
import com.pelbelia.common.utils.L;

public class LUKICFGameLifecycle implements ICFGameLifecycle {

    @Override
    public void onGameEnd(String gameUrl) {
        L.e("LUKICFGameLifecycle", "onGameEnd--->" + gameUrl);
    }
}
