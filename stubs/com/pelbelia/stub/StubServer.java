// Stand-in of the app's server, which is not rebuilt: the HTTP API at CommonAppConfig.HOST and the
// chat socket on the next port, on this machine. Users, rooms, seats and gifts are kept in memory
// and every answer is computed from the requests. Settings (system properties): live_sdk, the SDK
// that new rooms get (1 Tencent, 2 Agora); banned_uid, a user that may not go live. signIn stands in
// for the app's sign-in.
package com.pelbelia.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.ConfigBean;
import com.pelbelia.common.bean.UserBean;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadLocalRandom;

public class StubServer {

    private static final int LUCK_EVERY = 2;//房间里每第二个幸运礼物中奖
    private static final int POOL_LEVEL = 300;//奖池满这么多钻石就开奖
    private static final int GLOBAL_VALUE = 1000;//一次送出这么多钻石就全站通知
    private static final Map<String, JSONObject> USERS = new ConcurrentHashMap<>();
    private static final Map<String, Room> ROOMS = new ConcurrentHashMap<>();
    private static final List<JSONObject> GAMES = new ArrayList<>();
    private static final List<JSONObject> GIFTS = new ArrayList<>();
    private static String sHost;//如 //localhost:8960
    private static String sChatServer;

    private static class Room {
        String uid;
        String stream;
        JSONObject game;
        int sdk = Integer.getInteger("live_sdk", 1);
        Map<WebSocket, String> sockets = new ConcurrentHashMap<>();
        Map<String, String> mic = new ConcurrentHashMap<>();//麦上用户的流
        boolean live;
        long start;
        long end;
        int luck;
        int pool;
    }

    public static synchronized void start() throws Exception {
        if (sHost != null) {
            return;
        }
        URI uri = URI.create(CommonAppConfig.HOST);
        sHost = "//" + uri.getAuthority();
        sChatServer = "ws://" + uri.getHost() + ":" + (uri.getPort() + 1);
        GAMES.add(o("id", 1, "name", "扫雷", "url", "http:" + sHost + "/game/1.html"));
        GAMES.add(o("id", 2, "name", "你画我猜", "url", "http:" + sHost + "/game/2.html"));
        GIFTS.add(o("id", 1, "giftname", "玫瑰", "needcoin", 10, "type", 0, "swftype", 0, "swf", "http:" + sHost + "/gift/1.gif"));
        GIFTS.add(o("id", 2, "giftname", "跑车", "needcoin", 1000, "type", 0, "swftype", 1, "swf", "http:" + sHost + "/gift/2.svga"));
        GIFTS.add(o("id", 3, "giftname", "幸运星", "needcoin", 100, "type", 1, "swftype", 0, "swf", "http:" + sHost + "/gift/3.gif"));
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/api/", exchange -> {
            JSONObject res;
            try {
                res = answer(query(exchange.getRequestURI().getRawQuery()));
            } catch (RuntimeException e) {
                res = result(500, e.toString());
            }
            byte[] body = res.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        CountDownLatch started = new CountDownLatch(1);
        WebSocketServer chat = new WebSocketServer(new InetSocketAddress(uri.getHost(), uri.getPort() + 1)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                Map<String, String> q = query(URI.create(handshake.getResourceDescriptor()).getRawQuery());
                Room room = ROOMS.get(q.getOrDefault("stream", ""));
                if (room == null || !USERS.containsKey(q.get("uid"))) {
                    conn.close();
                    return;
                }
                conn.setAttachment(room);
                room.sockets.put(conn, q.get("uid"));
            }

            @Override
            public void onMessage(WebSocket conn, String text) {
                Room room = conn.getAttachment();
                String uid = room.sockets.get(conn);
                JSONObject in = JSON.parseObject(text);
                JSONObject out = message(in.getString("method"), uid).fluentPut("content", in.get("content")).fluentPut("up", in.get("up"));
                if (in.containsKey("stream")) {
                    room.mic.put(uid, in.getString("stream"));
                    sendToRoom(room, out.fluentPut("stream", in.get("stream")), conn);
                    return;
                }
                if (Boolean.FALSE.equals(in.get("up"))) {
                    room.mic.remove(uid);
                }
                sendToRoom(room, out, null);
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                Room room = conn.getAttachment();
                if (room != null) {
                    room.sockets.remove(conn);
                }
            }

            @Override
            public void onError(WebSocket conn, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        chat.setReuseAddr(true);
        chat.start();
        started.await();
    }

    public static void signIn(String uid, String name) {
        String avatar = "http:" + sHost + "/avatar/" + uid + ".png";
        JSONObject me = o("id", uid, "user_nickname", name, "avatar", avatar, "avatar_thumb", avatar, "agora_app_id", "stub" + sHost.hashCode());
        USERS.put(uid, me);
        CommonAppConfig.getInstance().setLoginInfo(me.toJavaObject(UserBean.class), me.toJavaObject(ConfigBean.class));
    }

    private static JSONObject answer(Map<String, String> q) {
        String uid = q.getOrDefault("uid", "");
        String stream = q.getOrDefault("stream", "");
        String service = q.getOrDefault("service", "");
        Room room = ROOMS.get(stream);
        JSONObject me = USERS.get(uid);
        if (me == null) {
            return result(700, "请先登录");
        }
        int total;
        JSONObject gift;
        switch (service) {
            case "createGameRoom":
                room = new Room();
                room.uid = uid;
                room.stream = uid + "_" + System.currentTimeMillis();
                room.game = find(GAMES, q.get("game_id")).fluentPut("title", q.get("title"));
                ROOMS.put(room.stream, room);
                return ok(join(room, uid).fluentPut("stream", room.stream).fluentPut("push", "rtmp:" + sHost + "/push/" + room.stream));
            case "getGameLiveSdk":
                boolean ban = uid.equals(System.getProperty("banned_uid"));
                return ok(o("live_isban", ban ? 1 : 0, "liveban_title", ban ? "你已被禁止直播" : "", "live_sdk", Integer.getInteger("live_sdk", 1)));
            case "getRandomGameRoom":
                List<Room> found = new ArrayList<>();
                for (Room r : ROOMS.values()) {
                    if (r.live && r.sockets.containsValue(r.uid) && !r.uid.equals(uid) && r.game.get("id").toString().equals(q.get("game_id"))) {
                        found.add(r);
                    }
                }
                if (found.isEmpty()) {
                    return result(1, "暂无这个游戏的直播间");
                }
                Room r = found.get(ThreadLocalRandom.current().nextInt(found.size()));
                return ok(o("uid", r.uid, "stream", r.stream, "title", r.game.get("title"), "game_id", r.game.get("id"),
                        "game_name", r.game.get("name"), "game_url", r.game.get("url")));
            case "getGameList":
                return ok(GAMES.toArray());
            case "getGiftList":
                return ok(GIFTS.toArray());
            case "getUserCard":
                JSONObject user = USERS.get(q.getOrDefault("touid", ""));
                return user == null ? result(1, "用户不存在") : ok(user);
            case "getGameNewUpMicPullUrl":
                return ok(o("play_url", "rtmp:" + sHost + "/acc/" + q.get("user_stream")));
        }
        if (room == null || room.end > 0 && !service.equals("getLiveEndInfo")) {
            return result(1, "直播已结束");
        }
        switch (service) {
            case "enterGameRoom":
                JSONObject anchor = USERS.get(room.uid);
                return ok(join(room, uid).fluentPut("pull", "http:" + sHost + "/live/" + stream + ".flv")
                        .fluentPut("anchor_info", o("avatar", anchor.get("avatar"), "user_nickname", anchor.get("user_nickname"))));
            case "getUserList":
                List<JSONObject> list = new ArrayList<>();
                for (String u : new LinkedHashSet<>(room.sockets.values())) {
                    list.add(USERS.get(u));
                }
                return ok(o("nums", list.size(), "list", list));
            case "checkGameLive":
                return room.live ? ok(o("live_sdk", room.sdk)) : result(1, "未开播");
            case "getGameMicStream":
                String userStream = stream + "_" + uid;
                return ok(o("push", "rtmp:" + sHost + "/push/" + userStream, "pull", "rtmp:" + sHost + "/acc/" + userStream, "user_stream", userStream));
            case "getGameMicPullStreams":
                List<JSONObject> pulls = new ArrayList<>();
                pulls.add(o("uid", room.uid, "pull", "rtmp:" + sHost + "/acc/" + stream, "isanchor", 1));
                room.mic.forEach((u, s) -> {
                    if (!u.equals(uid)) {
                        pulls.add(o("uid", u, "pull", "rtmp:" + sHost + "/acc/" + s, "isanchor", 0));
                    }
                });
                return ok(pulls.toArray());
            case "getLiveEndInfo":
                long seconds = room.start == 0 ? 0 : ((room.end > 0 ? room.end : System.currentTimeMillis()) - room.start) / 1000;
                return ok(o("nums", room.sockets.size(), "length", String.format("%02d:%02d", seconds / 60, seconds % 60)));
            case "sendGift":
                gift = find(GIFTS, q.get("giftid"));
                total = gift.getIntValue("needcoin") * q.get("touids").split(",").length;
                break;
            case "changeGameLive":
            case "stopGameRoom":
                if (!room.uid.equals(uid)) {
                    return result(1, "你不是这个直播间的主播");
                }
                room.live = service.equals("changeGameLive");
                if (room.live) {
                    room.start = System.currentTimeMillis();
                } else {
                    room.end = System.currentTimeMillis();
                    sendToRoom(room, o("method", "end"), null);
                }
                return ok();
            default:
                return result(404, "没有这个接口: " + service);
        }
        sendToRoom(room, message("gift", uid).fluentPut("swftype", gift.get("swftype")).fluentPut("swf", gift.get("swf")), null);
        if (gift.getIntValue("type") == 1) {
            synchronized (room) {
                room.luck++;
                if (room.luck % LUCK_EVERY == 0) {
                    sendToRoom(room, message("luckWin", uid).fluentPut("times", 10), null);
                }
                room.pool += total;
                if (room.pool >= POOL_LEVEL) {
                    sendToRoom(room, o("method", "poolUp", "content", "奖池已满" + room.pool), null);
                    sendToRoom(room, message("poolWin", uid).fluentPut("coin", room.pool), null);
                    room.pool = 0;
                }
            }
        }
        if (total >= GLOBAL_VALUE) {
            for (Room r : ROOMS.values()) {
                sendToRoom(r, message("globalGift", uid).fluentPut("live_name", USERS.get(room.uid).get("user_nickname"))
                        .fluentPut("giftname", gift.get("giftname")), null);
            }
        }
        return ok();
    }

    private static JSONObject join(Room room, String uid) {
        return o("chatserver", sChatServer, "userlist_time", 10, "user_sw_token", Integer.toHexString((uid + "@" + room.stream).hashCode()));
    }

    private static JSONObject message(String method, String uid) {
        JSONObject user = USERS.get(uid);
        return o("method", method, "uid", uid, "user_nickname", user.get("user_nickname"), "avatar", user.get("avatar"));
    }

    private static void sendToRoom(Room room, JSONObject message, WebSocket except) {
        for (WebSocket conn : room.sockets.keySet()) {
            if (conn != except && conn.isOpen()) {
                conn.send(message.toJSONString());
            }
        }
    }

    private static JSONObject find(List<JSONObject> items, String id) {
        for (JSONObject item : items) {
            if (item.get("id").toString().equals(id)) {
                return new JSONObject(item);
            }
        }
        throw new IllegalArgumentException("没有这一项: " + id);
    }

    private static JSONObject o(Object... keyValues) {
        JSONObject obj = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            obj.put((String) keyValues[i], keyValues[i + 1]);
        }
        return obj;
    }

    private static JSONObject ok(Object... info) {
        return o("code", 0, "msg", "", "info", info);
    }

    private static JSONObject result(int code, String msg) {
        return o("code", code, "msg", msg, "info", new Object[0]);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> q = new HashMap<>();
        for (String pair : Objects.toString(rawQuery, "").split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }
}
