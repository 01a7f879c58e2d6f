/*
 * Process-wide holder that creates one LUKICFBizCallback and one LUKICFGameLifecycle and hands the
 * same two instances to every caller.
 */
package com.pelbelia.live.livegame.gameroom;

public class LUKCallbackManager {

    /**
     * Built when the class loads, so getInstance needs no locking and never returns null. Because
     * the callbacks are shared, a liveUid set on the biz callback is seen by every caller.
     */
    private static final LUKCallbackManager sInstance = new LUKCallbackManager();
    private final LUKICFBizCallback mLUKICFBizCallback = new LUKICFBizCallback();
    private final LUKICFGameLifecycle mLUKICFGameLifecycle = new LUKICFGameLifecycle();

    public static LUKCallbackManager getInstance() {
        return sInstance;
    }

    public LUKICFBizCallback getLUKICFBizCallback() {
        return mLUKICFBizCallback;
    }

    public LUKICFGameLifecycle getLUKICFGameLifecycle() {
        return mLUKICFGameLifecycle;
    }
}
