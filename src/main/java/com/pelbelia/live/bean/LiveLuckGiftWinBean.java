/*
 * Immutable lucky-gift win notice that pairs the winner's nickname with a times value fixed at
 * construction.
 */
package com.pelbelia.live.bean;

public class LiveLuckGiftWinBean {

    private final String userNiceName;
    private final int times;

    public LiveLuckGiftWinBean(String userNiceName, int times) {
        this.userNiceName = userNiceName;
        this.times = times;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public int getTimes() {
        return times;
    }
}
