/*
 * Mutable record that groups a uid, that user's stream name and a V2TXLivePlayer. It only holds
 * the three values and does not link them, and every field is null until its setter is called.
 */
package com.pelbelia.live.livegame.gameroom;

import com.tencent.live2.V2TXLivePlayer;

public class TxPlayerItem {

    private String uid;
    private String userStream;
    private V2TXLivePlayer livePlayer;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserStream() {
        return userStream;
    }

    public void setUserStream(String userStream) {
        this.userStream = userStream;
    }

    public V2TXLivePlayer getLivePlayer() {
        return livePlayer;
    }

    public void setLivePlayer(V2TXLivePlayer livePlayer) {
        this.livePlayer = livePlayer;
    }
}
