/*
 * One gift recipient in a voice room. LiveGiftDialogFragment labels entries by type, and when the
 * type -2 entry is picked it sends to the uid of every other entry.
 */
package com.pelbelia.live.bean;

public class LiveVoiceGiftBean {

    private int type;//-2 全麦，-1 主播
    private String uid;
    private String avatar;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
