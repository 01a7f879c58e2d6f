// Stand-in of the game SDK's business callback: what a game page reports to the app.
package com.cftech.gamelibrary;

public interface ICFBizCallback {
    void onAvatarClick(String uid);

    void onUserGameState(String uid, String dataJson);
}
