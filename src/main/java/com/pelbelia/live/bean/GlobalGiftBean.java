/*
 * Immutable gift broadcast record holding the sender's nickname, the live room name and the gift
 * name. All three are set once in the constructor, and there are no setters.
 */
package com.pelbelia.live.bean;

public class GlobalGiftBean {

    private final String userNiceName;
    private final String liveName;
    private final String giftName;

    public GlobalGiftBean(String userNiceName, String liveName, String giftName) {
        this.userNiceName = userNiceName;
        this.liveName = liveName;
        this.giftName = giftName;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public String getLiveName() {
        return liveName;
    }

    public String getGiftName() {
        return giftName;
    }
}
