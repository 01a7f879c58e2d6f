// Stand-in of the game SDK's lifecycle callback.
package com.cftech.gamelibrary;

public interface ICFGameLifecycle {
    void onGameEnd(String gameUrl);
}
