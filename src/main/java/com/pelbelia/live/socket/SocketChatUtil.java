/*
 * Builds the socket messages the client sends as JSON objects. Their method field, chat, up or
 * stream, uses the same names that SocketClient.dispatch handles for incoming messages.
 */
package com.pelbelia.live.socket;

import com.alibaba.fastjson.JSONObject;

public class SocketChatUtil {

    public static void sendChatMessage(SocketClient client, String content) {
        send(client, new JSONObject().fluentPut("method", "chat").fluentPut("content", content));
    }

    /**
     * up is sent as a JSON boolean, true for up and false for down, matching the flag dispatch
     * reads.
     */
    public static void sendGameRoomUp(SocketClient client, boolean up) {
        send(client, new JSONObject().fluentPut("method", "up").fluentPut("up", up));
    }

    public static void gameRoomUserPush(SocketClient client, String userStream) {
        send(client, new JSONObject().fluentPut("method", "stream").fluentPut("stream", userStream));
    }

    /**
     * A null client drops the message silently. If the client exists but is not open,
     * SocketClient.send logs the message and drops it.
     */
    private static void send(SocketClient client, JSONObject obj) {
        if (client != null) {
            client.send(obj.toJSONString());
        }
    }
}
