/*
 * HTTP client for the live API. Each public method names a service and its name/value parameters.
 * request builds a GET URL on CommonAppConfig.HOST, fetches it on a cached thread pool, and posts
 * the parsed code, msg and info back on the main thread. Every URL carries the current uid from
 * CommonAppConfig, so login info should be set first. Failures arrive through the same onSuccess
 * callback rather than a separate error path.
 */
package com.pelbelia.live.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.L;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LiveHttpUtil {

    private static final String TAG = "LiveHttpUtil";
    /**
     * The cached pool adds a thread for each concurrent request and reuses idle ones, so callbacks
     * can arrive in any order.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    /**
     * A main-looper Handler, so that callbacks can touch views directly.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * params are alternating name/value pairs. For example, ("stream", "s1", "game_id", "7")
     * appends &stream=s1&game_id=7. Values are URL-encoded and a null value becomes empty, while
     * names and service are appended as given. An odd count throws ArrayIndexOutOfBoundsException
     * on the caller's thread before anything is queued.
     */
    private static void request(String service, HttpCallback callback, String... params) {
        // The URL, including the uid, is fixed here on the caller's thread, so a later login
        // change does not alter a request that is already queued.
        StringBuilder url = new StringBuilder(CommonAppConfig.HOST).append("/api/?service=").append(service)
                .append("&uid=").append(CommonAppConfig.getInstance().getUid());
        for (int i = 0; i < params.length; i += 2) {
            url.append('&').append(params[i]).append('=')
                    .append(URLEncoder.encode(Objects.toString(params[i + 1], ""), StandardCharsets.UTF_8));
        }
        sExecutor.execute(() -> {
            // Failure defaults are code -1 and empty info, so callbacks that check for code 0 or
            // info.length see a failure without any null checks.
            int code = -1;
            String msg;
            String[] info = new String[0];
            try (InputStream in = new URL(url.toString()).openStream()) {
                JSONObject obj = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                code = obj.getIntValue("code");
                msg = obj.getString("msg");
                // A missing info array or a body that isn't a JSON object throws inside the try
                // block and is reported the same way as a network error.
                JSONArray arr = obj.getJSONArray("info");
                info = new String[arr.size()];
                for (int i = 0; i < info.length; i++) {
                    // getString keeps each element as its JSON text, so objects arrive as strings
                    // that each callback parses itself.
                    info[i] = arr.getString(i);
                }
            } catch (Exception e) {
                // msg becomes the exception's text, which callers such as LiveActivity toast
                // directly. code stays -1 unless it was read before the failure, so a body with
                // code 0 but no info array reports code 0 with empty info.
                msg = e.toString();
                L.e(TAG, service + "--->" + msg);
            }
            // A null callback makes the call fire-and-forget, as changeGameLive does, but the
            // request still runs.
            if (callback != null) {
                // Copied into effectively final locals, which the posted lambda requires.
                int c = code;
                String m = msg;
                String[] result = info;
                sHandler.post(() -> callback.onSuccess(c, m, result));
            }
        });
    }

    public static void enterGameRoom(String liveUid, String stream, HttpCallback callback) {
        request("enterGameRoom", callback, "liveuid", liveUid, "stream", stream);
    }

    public static void getUserList(String liveUid, String stream, HttpCallback callback) {
        request("getUserList", callback, "liveuid", liveUid, "stream", stream);
    }

    public static void getUserCard(String liveUid, String stream, String toUid, HttpCallback callback) {
        request("getUserCard", callback, "liveuid", liveUid, "stream", stream, "touid", toUid);
    }

    public static void changeGameLive(String stream) {
        request("changeGameLive", null, "stream", stream);
    }

    public static void getGameMicStream(String stream, HttpCallback callback) {
        request("getGameMicStream", callback, "stream", stream);
    }

    public static void getGameMicPullStreams(String stream, HttpCallback callback) {
        request("getGameMicPullStreams", callback, "stream", stream);
    }

    public static void getGameNewUpMicPullUrl(String userStream, HttpCallback callback) {
        request("getGameNewUpMicPullUrl", callback, "user_stream", userStream);
    }

    public static void stopGameRoom(String stream, HttpCallback callback) {
        request("stopGameRoom", callback, "stream", stream);
    }

    public static void getLiveEndInfo(String stream, HttpCallback callback) {
        request("getLiveEndInfo", callback, "stream", stream);
    }

    public static void getRandomGameRoom(int gameId, HttpCallback callback) {
        // Numeric ids are converted to strings so they fit the name/value list.
        request("getRandomGameRoom", callback, "game_id", String.valueOf(gameId));
    }

    public static void getGameLiveSdk(HttpCallback callback) {
        // Sends no extra parameters, only service and uid.
        request("getGameLiveSdk", callback);
    }

    public static void createGameRoom(String title, int gameId, HttpCallback callback) {
        request("createGameRoom", callback, "title", title, "game_id", String.valueOf(gameId));
    }

    public static void checkGameLive(String liveUid, String stream, HttpCallback callback) {
        request("checkGameLive", callback, "liveuid", liveUid, "stream", stream);
    }

    public static void getGameList(HttpCallback callback) {
        request("getGameList", callback);
    }

    public static void getGiftList(HttpCallback callback) {
        request("getGiftList", callback);
    }

    public static void sendGift(String liveUid, String stream, int giftId, String toUids, HttpCallback callback) {
        // toUids is a comma-separated uid list, and request encodes it like any other value, so
        // "12,34" goes out as 12%2C34.
        request("sendGift", callback, "liveuid", liveUid, "stream", stream, "giftid", String.valueOf(giftId), "touids", toUids);
    }
}
