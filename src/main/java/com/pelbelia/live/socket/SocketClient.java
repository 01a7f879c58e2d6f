/*
 * Owns one WebSocket connection to a room and turns its JSON messages into ILiveGameRoom calls.
 * connect opens the socket with the signed-in uid, the live uid and the stream in the query
 * string. Every incoming text is posted to the main looper, parsed there and routed by its method
 * field in dispatch. send is the outgoing path used by SocketChatUtil, and disConnect drops
 * dispatches already queued before it closes the socket.
 */
package com.pelbelia.live.socket;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.utils.L;
import com.pelbelia.live.bean.GlobalGiftBean;
import com.pelbelia.live.bean.LiveChatBean;
import com.pelbelia.live.bean.LiveGiftPrizePoolWinBean;
import com.pelbelia.live.bean.LiveLuckGiftWinBean;
import com.pelbelia.live.bean.LiveReceiveGiftBean;
import com.pelbelia.live.interfaces.ILiveGameRoom;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

public class SocketClient {

    private static final String TAG = "SocketClient";
    private final String mUrl;
    private final ILiveGameRoom mRoom;
    /**
     * Bound to the main looper, so every ILiveGameRoom call from dispatch runs on the UI thread
     * even though the socket library calls onMessage on its own thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private WebSocketClient mClient;

    public SocketClient(String url, ILiveGameRoom room) {
        mUrl = url;
        mRoom = room;
    }

    public void connect(String liveUid, String stream) {
        // Values are appended as they are. For example, uid 1002, live uid 1001 and stream s give
        // ?uid=1002&liveuid=1001&stream=s, and the test host waits for this URI in the onOpen log.
        URI uri = URI.create(mUrl + "?uid=" + CommonAppConfig.getInstance().getUid() + "&liveuid=" + liveUid + "&stream=" + stream);
        mClient = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                L.e(TAG, "onOpen--->" + uri);
            }

            @Override
            public void onMessage(String message) {
                // Parsing happens inside the posted task, on the main thread, not on the socket
                // thread.
                mHandler.post(() -> dispatch(JSON.parseObject(message)));
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                L.e(TAG, "onClose--->" + code + " " + reason);
            }

            @Override
            public void onError(Exception e) {
                L.e(TAG, "onError--->" + e);
            }
        };
        // connect returns at once, and until the socket is open, send only logs and drops
        // messages.
        mClient.connect();
    }

    public void disConnect() {
        // Passing null clears every pending dispatch on this handler, not just one.
        mHandler.removeCallbacksAndMessages(null);
        if (mClient != null) {
            mClient.close();
        }
    }

    void send(String text) {
        // Messages are not queued while the socket is disconnected; they are logged and lost.
        if (mClient != null && mClient.isOpen()) {
            mClient.send(text);
        } else {
            L.e(TAG, "未连接，消息未发送--->" + text);
        }
    }

    private void dispatch(JSONObject obj) {
        // uid and user_nickname are read for every method, even though some cases ignore them.
        String uid = obj.getString("uid");
        String name = obj.getString("user_nickname");
        // A method that matches no case falls through with no effect.
        switch (obj.getString("method")) {
            case "chat":
                mRoom.insertChat(new LiveChatBean(uid, name, obj.getString("content")));
                mRoom.chatScrollToBottom();
                break;
            case "up":
                // getBooleanValue treats a missing up field as false, so such a message is handled
                // as a down.
                if (obj.getBooleanValue("up")) {
                    mRoom.onGameLiveUserUp(uid, name, obj.getString("avatar"));
                } else {
                    mRoom.onGameLiveUserDown(uid);
                }
                break;
            case "stream":
                mRoom.onGameLiveUserStream(uid, obj.getString("stream"));
                break;
            case "end":
                mRoom.onGameLiveEnd();
                break;
            case "gift":
                // Only the animation type and file are passed on, not the sender. A missing
                // swftype reads as 0 and so selects the GIF view.
                mRoom.showGiftMessage(new LiveReceiveGiftBean(obj.getIntValue("swftype"), obj.getString("swf")));
                break;
            case "luckWin":
                // Win and global gift messages carry the sender's nickname but not the uid. A
                // missing times or coin field reads as 0.
                mRoom.onLuckGiftWin(new LiveLuckGiftWinBean(name, obj.getIntValue("times")));
                break;
            case "poolUp":
                mRoom.onPrizePoolUp(obj.getString("content"));
                break;
            case "poolWin":
                mRoom.onPrizePoolWin(new LiveGiftPrizePoolWinBean(name, obj.getIntValue("coin")));
                break;
            case "globalGift":
                mRoom.onGlobalGift(new GlobalGiftBean(name, obj.getString("live_name"), obj.getString("giftname")));
                break;
        }
    }
}
