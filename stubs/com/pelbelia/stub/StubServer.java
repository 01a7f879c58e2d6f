// Stand-in of the app's server, which is not rebuilt: the HTTP API at CommonAppConfig.HOST and the
// chat socket on the next port, on this machine. Users, rooms, seats and gifts are kept in memory
// and every answer is computed from the requests. Settings (system properties): live_sdk, the SDK
// that new rooms get (1 Tencent, 2 Agora); banned_uid, a user that may not go live.
package com.pelbelia.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadLocalRandom;

public class StubServer {

    private static final int USERLIST_TIME = 10;//用户列表刷新间隔，秒
    private static final int LUCK_EVERY = 2;//房间里每第二个幸运礼物中奖
    private static final int LUCK_TIMES = 10;
    private static final int POOL_LEVEL = 300;//奖池满这么多钻石就开奖
    private static final int GLOBAL_VALUE = 1000;//一次送出这么多钻石就全站通知
    private static final Map<String, JSONObject> USERS = new ConcurrentHashMap<>();
    private static final Map<String, Room> ROOMS = new ConcurrentHashMap<>();
    private static final JSONArray GAMES = new JSONArray();
    private static final JSONArray GIFTS = new JSONArray();
    private static String sHost;//如 //localhost:8960
    private static String sChatServer;

    private static class Room {
        final String uid;
        final String stream;
        final String title;
        final int gameId;
        final int sdk = Integer.getInteger("live_sdk", 1);
        final Map<WebSocket, String> sockets = new ConcurrentHashMap<>();
        final Set<String> viewers = ConcurrentHashMap.newKeySet();
        final Map<String, String> mic = new ConcurrentHashMap<>();//麦上用户的流
        boolean live;
        long start;
        long end;
        int luck;
        int pool;

        Room(String uid, String stream, String title, int gameId) {
            this.uid = uid;
            this.stream = stream;
            this.title = title;
            this.gameId = gameId;
        }
    }

    public static synchronized void start() throws Exception {
        if (sHost != null) {
            return;
        }
        URI uri = URI.create(CommonAppConfig.HOST);
        String http = "http://" + uri.getAuthority();
        addItem(GAMES, "id", 1, "name", "扫雷", "url", http + "/game/1.html");
        addItem(GAMES, "id", 2, "name", "你画我猜", "url", http + "/game/2.html");
        addItem(GIFTS, "id", 1, "giftname", "玫瑰", "needcoin", 10, "type", 0, "swftype", 0, "swf", http + "/gift/1.gif");
        addItem(GIFTS, "id", 2, "giftname", "跑车", "needcoin", 1000, "type", 0, "swftype", 1, "swf", http + "/gift/2.svga");
        addItem(GIFTS, "id", 3, "giftname", "幸运星", "needcoin", 100, "type", 1, "swftype", 0, "swf", http + "/gift/3.gif");
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/api/", exchange -> {
            JSONObject res;
            try {
                res = answer(query(exchange.getRequestURI().getRawQuery()));
            } catch (RuntimeException e) {
                res = result(500, e.toString());
            }
            byte[] body = res.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        CountDownLatch started = new CountDownLatch(1);
        WebSocketServer chat = new WebSocketServer(new InetSocketAddress(uri.getHost(), uri.getPort() + 1)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                Map<String, String> q = query(URI.create(handshake.getResourceDescriptor()).getRawQuery());
                Room room = ROOMS.get(q.getOrDefault("stream", ""));
                if (room == null || !USERS.containsKey(q.getOrDefault("uid", ""))) {
                    conn.close();
                    return;
                }
                conn.setAttachment(room);
                room.sockets.put(conn, q.get("uid"));
                room.viewers.add(q.get("uid"));
            }

            @Override
            public void onMessage(WebSocket conn, String text) {
                Room room = conn.getAttachment();
                JSONObject in = JSON.parseObject(text);
                JSONObject out = message(in.getString("method"), room.sockets.get(conn));
                if ("stream".equals(in.getString("method"))) {
                    room.mic.put(room.sockets.get(conn), in.getString("stream"));
                    sendToRoom(room, out.fluentPut("stream", in.getString("stream")), conn);
                    return;
                }
                if ("up".equals(in.getString("method")) && !in.getBooleanValue("up")) {
                    room.mic.remove(room.sockets.get(conn));
                }
                out.put("up", in.getBooleanValue("up"));
                out.put("content", in.getString("content"));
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
        sChatServer = "ws://" + uri.getHost() + ":" + (uri.getPort() + 1);
        sHost = "//" + uri.getAuthority();
    }

    private static JSONObject answer(Map<String, String> q) {
        String uid = q.getOrDefault("uid", "");
        String stream = q.getOrDefault("stream", "");
        Room room = ROOMS.get(stream);
        JSONObject me = USERS.get(uid);
        String service = q.getOrDefault("service", "");
        if (me == null && !service.equals("signIn")) {
            return result(700, "请先登录");
        }
        switch (service) {
            case "signIn":
                me = new JSONObject().fluentPut("id", uid).fluentPut("user_nickname", q.get("name"))
                        .fluentPut("avatar", "http:" + sHost + "/avatar/" + uid + ".png");
                me.put("avatar_thumb", me.get("avatar"));
                USERS.put(uid, me);
                return ok(new JSONObject(me).fluentPut("agora_app_id", "stub" + sHost.hashCode()));
            case "createGameRoom":
                room = new Room(uid, uid + "_" + System.currentTimeMillis(), q.get("title"), Integer.parseInt(q.get("game_id")));
                ROOMS.put(room.stream, room);
                return ok(join(room, uid).fluentPut("stream", room.stream).fluentPut("push", "rtmp:" + sHost + "/push/" + room.stream));
            case "getGameLiveSdk":
                boolean ban = uid.equals(System.getProperty("banned_uid"));
                return ok(new JSONObject().fluentPut("live_isban", ban ? 1 : 0).fluentPut("liveban_title", ban ? "你已被禁止直播" : "")
                        .fluentPut("live_sdk", Integer.getInteger("live_sdk", 1)));
            case "getRandomGameRoom":
                List<Room> found = new ArrayList<>();
                for (Room r : ROOMS.values()) {
                    if (r.live && r.end == 0 && !r.uid.equals(uid) && String.valueOf(r.gameId).equals(q.get("game_id"))) {
                        found.add(r);
                    }
                }
                if (found.isEmpty()) {
                    return result(1, "暂无这个游戏的直播间");
                }
                Room r = found.get(ThreadLocalRandom.current().nextInt(found.size()));
                JSONObject game = find(GAMES, r.gameId);
                return ok(new JSONObject().fluentPut("uid", r.uid).fluentPut("stream", r.stream).fluentPut("title", r.title)
                        .fluentPut("game_id", r.gameId).fluentPut("game_name", game.get("name")).fluentPut("game_url", game.get("url")));
            case "getGameList":
                return ok(GAMES.toArray());
            case "getGiftList":
                return ok(GIFTS.toArray());
            case "getUserCard":
                JSONObject user = USERS.get(q.getOrDefault("touid", ""));
                return user == null ? result(1, "用户不存在") : ok(user);
            case "getGameNewUpMicPullUrl":
                return ok(new JSONObject().fluentPut("play_url", "rtmp:" + sHost + "/acc/" + q.get("user_stream")));
            default:
        }
        if (room == null) {
            return result(1, "直播间不存在");
        }
        switch (service) {
            case "enterGameRoom":
                if (room.end > 0) {
                    return result(1, "直播已结束");
                }
                JSONObject anchor = USERS.get(room.uid);
                return ok(join(room, uid).fluentPut("pull", "http:" + sHost + "/live/" + stream + ".flv").fluentPut("anchor_info",
                        new JSONObject().fluentPut("avatar", anchor.get("avatar")).fluentPut("user_nickname", anchor.get("user_nickname"))));
            case "getUserList":
                JSONArray list = new JSONArray();
                for (String u : new java.util.LinkedHashSet<>(room.sockets.values())) {
                    list.add(USERS.get(u));
                }
                return ok(new JSONObject().fluentPut("nums", list.size()).fluentPut("list", list));
            case "checkGameLive":
                return room.live ? ok(new JSONObject().fluentPut("live_sdk", room.sdk)) : result(1, "直播已结束");
            case "getGameMicStream":
                String userStream = stream + "_" + uid;
                return ok(new JSONObject().fluentPut("push", "rtmp:" + sHost + "/push/" + userStream)
                        .fluentPut("pull", "rtmp:" + sHost + "/acc/" + userStream).fluentPut("user_stream", userStream));
            case "getGameMicPullStreams":
                List<Object> pulls = new ArrayList<>();
                pulls.add(new JSONObject().fluentPut("uid", room.uid).fluentPut("pull", "rtmp:" + sHost + "/acc/" + stream).fluentPut("isanchor", 1));
                room.mic.forEach((u, s) -> {
                    if (!u.equals(uid)) {
                        pulls.add(new JSONObject().fluentPut("uid", u).fluentPut("pull", "rtmp:" + sHost + "/acc/" + s).fluentPut("isanchor", 0));
                    }
                });
                return ok(pulls.toArray());
            case "getLiveEndInfo":
                long seconds = room.start == 0 ? 0 : ((room.end > 0 ? room.end : System.currentTimeMillis()) - room.start) / 1000;
                return ok(new JSONObject().fluentPut("nums", room.viewers.size() - 1)
                        .fluentPut("length", String.format("%02d:%02d", seconds / 60, seconds % 60)));
            case "sendGift":
                return sendGift(room, me, find(GIFTS, Integer.parseInt(q.get("giftid"))), q.get("touids").split(","));
            default:
        }
        if (!room.uid.equals(uid)) {
            return result(1, "你不是这个直播间的主播");
        }
        switch (service) {
            case "changeGameLive":
                room.live = true;
                room.start = System.currentTimeMillis();
                return ok();
            case "stopGameRoom":
                room.live = false;
                room.end = System.currentTimeMillis();
                sendToRoom(room, new JSONObject().fluentPut("method", "end"), null);
                return ok();
            default:
                return result(404, "没有这个接口: " + service);
        }
    }

    private static synchronized JSONObject sendGift(Room room, JSONObject me, JSONObject gift, String[] toUids) {
        if (gift == null || room.end > 0) {
            return result(1, "礼物不存在或直播已结束");
        }
        String uid = me.getString("id");
        int total = gift.getIntValue("needcoin") * toUids.length;
        sendToRoom(room, message("gift", uid).fluentPut("giftname", gift.get("giftname")).fluentPut("swftype", gift.get("swftype"))
                .fluentPut("swf", gift.get("swf")), null);
        if (gift.getIntValue("type") == 1) {
            room.luck++;
            if (room.luck % LUCK_EVERY == 0) {
                sendToRoom(room, message("luckWin", uid).fluentPut("times", LUCK_TIMES), null);
            }
            room.pool += total;
            if (room.pool >= POOL_LEVEL) {
                sendToRoom(room, new JSONObject().fluentPut("method", "poolUp").fluentPut("content", "奖池已满" + room.pool), null);
                sendToRoom(room, message("poolWin", uid).fluentPut("coin", room.pool), null);
                room.pool = 0;
            }
        }
        if (total >= GLOBAL_VALUE) {
            String liveName = USERS.get(room.uid).getString("user_nickname");
            for (Room r : ROOMS.values()) {
                sendToRoom(r, message("globalGift", uid).fluentPut("live_name", liveName).fluentPut("giftname", gift.get("giftname")), null);
            }
        }
        return ok();
    }

    private static JSONObject join(Room room, String uid) {
        return new JSONObject().fluentPut("chatserver", sChatServer).fluentPut("userlist_time", USERLIST_TIME)
                .fluentPut("user_sw_token", Integer.toHexString((uid + "@" + room.stream).hashCode()));
    }

    private static JSONObject message(String method, String uid) {
        JSONObject user = USERS.get(uid);
        return new JSONObject().fluentPut("method", method).fluentPut("uid", uid)
                .fluentPut("user_nickname", user.get("user_nickname")).fluentPut("avatar", user.get("avatar"));
    }

    private static void sendToRoom(Room room, JSONObject message, WebSocket except) {
        String text = message.toJSONString();
        for (WebSocket conn : room.sockets.keySet()) {
            if (conn != except && conn.isOpen()) {
                conn.send(text);
            }
        }
    }

    private static JSONObject find(JSONArray items, int id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.getJSONObject(i).getIntValue("id") == id) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private static void addItem(JSONArray items, Object... keyValues) {
        JSONObject item = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            item.put((String) keyValues[i], keyValues[i + 1]);
        }
        items.add(item);
    }

    private static JSONObject ok(Object... info) {
        return result(0, "").fluentPut("info", info);
    }

    private static JSONObject result(int code, String msg) {
        return new JSONObject().fluentPut("code", code).fluentPut("msg", msg).fluentPut("info", new Object[0]);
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
