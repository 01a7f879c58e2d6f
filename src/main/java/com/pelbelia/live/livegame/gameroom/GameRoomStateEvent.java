/*
 * Immutable event posted by LUKICFBizCallback for a user's game state change. dataJson is the
 * game's JSON text, for example {"isIn":true}, and it is left unparsed here.
 */
package com.pelbelia.live.livegame.gameroom;

public class GameRoomStateEvent {

    private final String uid;
    private final String dataJson;

    public GameRoomStateEvent(String uid, String dataJson) {
        this.uid = uid;
        this.dataJson = dataJson;
    }

    public String getUid() {
        return uid;
    }

    public String getDataJson() {
        return dataJson;
    }
}
