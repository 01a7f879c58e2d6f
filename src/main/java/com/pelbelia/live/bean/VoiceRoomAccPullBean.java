/*
 * Pull data for one participant in a voice room: a user id, a pull string and an anchor flag that
 * fastjson reads from the JSON key isanchor. The flag is an int, so it reads 0 when the key is
 * absent.
 */
package com.pelbelia.live.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class VoiceRoomAccPullBean {

    private String uid;
    private String pull;
    @JSONField(name = "isanchor")
    private int isAnchor;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPull() {
        return pull;
    }

    public void setPull(String pull) {
        this.pull = pull;
    }

    public int getIsAnchor() {
        return isAnchor;
    }

    public void setIsAnchor(int isAnchor) {
        this.isAnchor = isAnchor;
    }
}
