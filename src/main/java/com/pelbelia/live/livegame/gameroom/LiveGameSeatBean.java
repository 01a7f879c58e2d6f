/*
 * Immutable seat entry for one user on the game mic. LiveGameUserAdapter uses the uid as the key
 * for dedup and removal, and shows the nickname as the row text.
 */
package com.pelbelia.live.livegame.gameroom;

public class LiveGameSeatBean {

    private final String uid;
    private final String userNiceName;
    private final String avatar;

    public LiveGameSeatBean(String uid, String userNiceName, String avatar) {
        this.uid = uid;
        this.userNiceName = userNiceName;
        this.avatar = avatar;
    }

    public String getUid() {
        return uid;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public String getAvatar() {
        return avatar;
    }
}
