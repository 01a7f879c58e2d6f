package com.pelbelia.live.livegame.gameroom;

/**
 * 游戏里点了用户头像
 */
public class GameRoomAvatarEvent {

    private final String toUid;

    public GameRoomAvatarEvent(String toUid) {
        this.toUid = toUid;
    }

    public String getToUid() {
        return toUid;
    }
}
