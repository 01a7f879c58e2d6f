/*
 * Test harness built around the stub server and the main looper. It signs users in, turns async
 * HTTP calls into return values, opens LiveGameRoomActivity instances under Robolectric and steps
 * the looper until a condition holds. Each step also grants any new permission request and routes
 * activities the rooms start. texts, shows and dialogs flatten what is visible into one string,
 * with " | " between texts, for assertions.
 */
package com.pelbelia.live.livegame.gameroom;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The host's part: the stub server, sign-in, the looper, Allow on permissions, started activities
 * and the screen.
 */
public class Host {

    /**
     * Every open activity controller, in the order opened. The last one is treated as the top room
     * when routing new intents.
     */
    private final List<ActivityController<LiveGameRoomActivity>> mRooms = new ArrayList<>();
    /**
     * Requests already answered, so each permission prompt is granted once and not replayed on
     * later steps.
     */
    private final Set<ShadowActivity.PermissionsRequest> mAnswered = new HashSet<>();

    public Host() throws Exception {
        StubServer.start();
    }

    public static void signIn(String uid) {
        // The stub names each user 用户 followed by the uid, which is why screens show 用户1001 for
        // uid 1001.
        StubServer.signIn(uid, "用户" + uid);
    }

    public String[] call(Consumer<HttpCallback> request) {
        // A one-slot array lets the anonymous callback write the result that the method returns.
        String[][] out = new String[1][];
        request.accept(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code becomes an empty array, so callers can test success by length,
                // as the checkGameLive wait does.
                out[0] = code == 0 ? info : new String[0];
            }
        });
        // Waits by stepping the looper, so the callback must arrive within the limit of until.
        until(() -> out[0] != null);
        return out[0];
    }

    public LiveGameRoomActivity anchor(String uid, int gameId) throws Exception {
        signIn(uid);
        // Reads the SDK choice and the game entry, creates the room and opens it with those values
        // as extras. gameId is 1-based, so gameId 2 takes list element 1.
        int liveSdk = JSON.parseObject(call(LiveHttpUtil::getGameLiveSdk)[0]).getIntValue("live_sdk");
        JSONObject game = JSON.parseObject(call(LiveHttpUtil::getGameList)[gameId - 1]);
        String info = call(cb -> LiveHttpUtil.createGameRoom("用户" + uid, gameId, cb))[0];
        return open(new Intent(CommonAppContext.getInstance(), LiveGameRoomActivity.class).putExtra("liveUid", uid)
                .putExtra("stream", JSON.parseObject(info).getString("stream")).putExtra("roomTitle", "用户" + uid)
                .putExtra("game_id", gameId).putExtra("game_name", game.getString("name")).putExtra("game_url", game.getString("url"))
                .putExtra("liveSdk", liveSdk).putExtra("anchorInfo", info));
    }

    public LiveGameRoomActivity viewer(String uid, LiveGameRoomActivity anchorRoom) throws Exception {
        signIn(uid);
        Intent intent = new Intent(anchorRoom.getIntent());
        // Without anchorInfo, the copied intent opens the same room as a viewer.
        intent.removeExtra("anchorInfo");
        LiveGameRoomActivity room = open(intent);
        // Waits for the socket onOpen log, whose URI contains ?uid=<viewer>& and ends with the
        // stream, so the viewer is connected before the test goes on.
        until(() -> ShadowLog.getLogsForTag("SocketClient").stream().anyMatch(item -> item.msg.contains("?uid=" + uid + "&") && item.msg.endsWith(intent.getStringExtra("stream"))));
        return room;
    }

    public LiveGameRoomActivity open(Intent intent) {
        // setup drives the activity through create, start and resume before the looper is idled.
        mRooms.add(Robolectric.buildActivity(LiveGameRoomActivity.class, intent).setup());
        idle();
        return mRooms.get(mRooms.size() - 1).get();
    }

    public void idle() {
        // A fixed number of steps, used for settling when there is no condition to wait on.
        for (int i = 0; i < 15; i++) {
            step();
        }
    }

    public void until(BooleanSupplier condition) {
        // At most 500 steps of at least 20 ms each, so roughly ten seconds of wall time or more,
        // before failing.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            step();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            for (ActivityController<LiveGameRoomActivity> c : mRooms) {
                // mAnswered.add returns false for a request already seen, so each request is
                // answered only once.
                ShadowActivity.PermissionsRequest r = shadowOf(c.get()).getLastRequestedPermission();
                if (r != null && mAnswered.add(r)) {
                    // Grants RECORD_AUDIO on the shadow application and feeds a granted result
                    // back, as if the user had tapped Allow.
                    shadowOf(c.get().getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
                    c.get().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
                }
            }
            // An activity a room starts is opened as a new controller when its launch mode is
            // standard. Otherwise it is delivered to the top room as a new intent.
            Intent next = shadowOf(CommonAppContext.getInstance()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                ActivityController<LiveGameRoomActivity> top = mRooms.get(mRooms.size() - 1);
                if (top.get().getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_MULTIPLE) {
                    open(next);
                } else {
                    top.newIntent(next);
                }
            }
            // A short real sleep gives the socket and server threads time to deliver before the
            // next idle.
            Thread.sleep(20);
        } catch (Exception e) {
            // Checked exceptions are wrapped so step can be called from lambdas.
            throw new RuntimeException(e);
        }
    }

    public void leave(Activity room) {
        // Iterates over a copy because matching controllers are removed from mRooms inside the
        // loop. A null room means every room.
        for (ActivityController<LiveGameRoomActivity> c : new ArrayList<>(mRooms)) {
            if (room == null || c.get() == room) {
                // Moving the controller through pause, stop and destroy runs the activity's full
                // teardown callbacks.
                c.pause().stop().destroy();
                mRooms.remove(c);
            }
        }
        idle();
    }

    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // Only shown TextViews count, so hidden views drop out. An EditText is a TextView, so it
        // is included.
        if (view.isShown() && view instanceof TextView) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        // Children are walked in order, depth first, so text appears in layout order, for example
        // "用户1001 | ID:1001 | ".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    public static String shows(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static String dialogs() {
        StringBuilder sb = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in the shadow list, so each one is checked with isShowing.
            if (d.isShowing()) {
                sb.append("\n  dialog: ").append(texts(d.getWindow().getDecorView()));
            }
        }
        return sb.toString();
    }
}
