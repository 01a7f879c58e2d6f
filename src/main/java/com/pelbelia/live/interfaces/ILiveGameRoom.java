/*
 * Callbacks a game live room exposes so other code can drive its screen. SocketClient.dispatch
 * calls the chat, seat, stream, end, gift, prize pool and global gift methods on the main thread
 * as socket messages arrive.
 */
package com.pelbelia.live.interfaces;

import com.pelbelia.live.bean.GlobalGiftBean;
import com.pelbelia.live.bean.LiveChatBean;
import com.pelbelia.live.bean.LiveGiftPrizePoolWinBean;
import com.pelbelia.live.bean.LiveLuckGiftWinBean;
import com.pelbelia.live.bean.LiveReceiveGiftBean;
import com.pelbelia.live.bean.LiveVoiceGiftBean;

import java.util.List;

public interface ILiveGameRoom {

    void insertChat(LiveChatBean bean);

    void chatScrollToBottom();

    void superBackPressed();

    void openUserDialog(String toUid);

    void showGiftMessage(LiveReceiveGiftBean bean);

    void onGameLiveEnd();

    void onPrizePoolUp(String msg);

    void onLuckGiftWin(LiveLuckGiftWinBean bean);

    void onPrizePoolWin(LiveGiftPrizePoolWinBean bean);

    void onGlobalGift(GlobalGiftBean bean);

    void refreshUserList();

    List<LiveVoiceGiftBean> getVoiceGiftUserList();

    /**
     * Called for an "up" message whose up flag is true. The false case goes to onGameLiveUserDown
     * with only the uid.
     */
    void onGameLiveUserUp(String uid, String userName, String userAvatar);

    void onGameLiveUserDown(String uid);

    void onGameLiveUserStream(String uid, String userStream);
}
