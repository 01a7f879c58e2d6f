/*
 * Immutable notice that a user won coins from the prize pool, holding the winner's nickname and
 * the coin count.
 */
package com.pelbelia.live.bean;

public class LiveGiftPrizePoolWinBean {

    private final String userNiceName;
    private final int coin;

    public LiveGiftPrizePoolWinBean(String userNiceName, int coin) {
        this.userNiceName = userNiceName;
        this.coin = coin;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public int getCoin() {
        return coin;
    }
}
