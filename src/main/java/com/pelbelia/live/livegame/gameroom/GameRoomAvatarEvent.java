/*
 * Immutable event posted by LUKICFBizCallback when the game reports an avatar click, holding the
 * clicked uid.
 */
package com.pelbelia.live.livegame.gameroom;

public class GameRoomAvatarEvent {

    private final String toUid;

    public GameRoomAvatarEvent(String toUid) {
        this.toUid = toUid;
    }

    public String getToUid() {
        return toUid;
    }
}
