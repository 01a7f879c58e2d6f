package com.pelbelia.live.socket;

import com.alibaba.fastjson.JSONObject;

public class SocketChatUtil {

    /**
     * 发送聊天消息
     */
    public static void sendChatMessage(SocketClient client, String content) {
        send(client, new JSONObject().fluentPut("method", "chat").fluentPut("content", content));
    }

    /**
     * 上麦或下麦
     */
    public static void sendGameRoomUp(SocketClient client, boolean up) {
        send(client, new JSONObject().fluentPut("method", "up").fluentPut("up", up));
    }

    /**
     * 上麦用户推流成功，告诉房间里的人自己的流名
     */
    public static void gameRoomUserPush(SocketClient client, String userStream) {
        send(client, new JSONObject().fluentPut("method", "stream").fluentPut("stream", userStream));
    }

    private static void send(SocketClient client, JSONObject obj) {
        if (client != null) {
            client.send(obj.toJSONString());
        }
    }
}
