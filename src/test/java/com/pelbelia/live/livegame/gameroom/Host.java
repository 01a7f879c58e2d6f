package com.pelbelia.live.livegame.gameroom;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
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
import com.pelbelia.stub.SignIn;
import com.pelbelia.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The host's part, as the app's other screens, the device and the user do it: starts the stub
 * server, signs users in, opens LiveGameRoomActivity with the Intent the app sends, answers the
 * permission dialog with Allow, delivers the activity's own startActivity by its launch mode, and
 * reads what the screen shows.
 */
public class Host {

    public final List<ActivityController<LiveGameRoomActivity>> rooms = new ArrayList<>();
    private final Set<ShadowActivity.PermissionsRequest> mAnswered = new HashSet<>();

    public Host() throws Exception {
        StubServer.start();
    }

    public static void signIn(String uid) throws Exception {
        SignIn.signIn(uid, "用户" + uid);
    }

    public static String[] call(Consumer<HttpCallback> request) {
        String[][] out = new String[1][];
        request.accept(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                out[0] = code == 0 ? info : new String[0];
            }
        });
        idleUntil(() -> out[0] != null);
        return out[0];
    }

    /**
     * Opens a new room of the game as its anchor, as the room's own createGameRoom does.
     */
    public LiveGameRoomActivity anchor(String uid, int gameId) throws Exception {
        signIn(uid);
        int liveSdk = JSON.parseObject(call(LiveHttpUtil::getGameLiveSdk)[0]).getIntValue("live_sdk");
        JSONObject game = JSON.parseObject(call(LiveHttpUtil::getGameList)[gameId - 1]);
        String info = call(cb -> LiveHttpUtil.createGameRoom("用户" + uid, gameId, cb))[0];
        return open(new Intent(CommonAppContext.getInstance(), LiveGameRoomActivity.class).putExtra("liveUid", uid)
                .putExtra("stream", JSON.parseObject(info).getString("stream")).putExtra("roomTitle", "用户" + uid)
                .putExtra("game_id", gameId).putExtra("game_name", game.getString("name")).putExtra("game_url", game.getString("url"))
                .putExtra("liveSdk", liveSdk).putExtra("anchorInfo", info));
    }

    /**
     * Opens the anchor's room as a viewer, as the home screen does with the room's stream.
     */
    public LiveGameRoomActivity viewer(String uid, LiveGameRoomActivity anchorRoom) throws Exception {
        signIn(uid);
        Intent intent = new Intent(anchorRoom.getIntent());
        intent.removeExtra("anchorInfo");
        return open(intent);
    }

    public LiveGameRoomActivity open(Intent intent) throws Exception {
        rooms.add(Robolectric.buildActivity(LiveGameRoomActivity.class, intent).setup());
        idle();
        return rooms.get(rooms.size() - 1).get();
    }

    /**
     * Runs the main looper while the servers answer; answers permission dialogs and started activities.
     */
    public void idle() throws Exception {
        for (int i = 0; i < 15; i++) {
            idleUntil(() -> true);
            for (ActivityController<LiveGameRoomActivity> c : new ArrayList<>(rooms)) {
                ShadowActivity activity = shadowOf(c.get());
                ShadowActivity.PermissionsRequest r = activity.getLastRequestedPermission();
                if (r != null && mAnswered.add(r)) {
                    shadowOf(c.get().getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
                    c.get().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
                }
                Intent next = activity.getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    ActivityInfo info = c.get().getPackageManager().getActivityInfo(new ComponentName(c.get(), LiveGameRoomActivity.class), 0);
                    if (info.launchMode == ActivityInfo.LAUNCH_MULTIPLE) {
                        open(next);
                    } else {
                        c.newIntent(next);
                    }
                }
            }
        }
    }

    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    public void close() throws Exception {
        for (ActivityController<LiveGameRoomActivity> c : rooms) {
            c.pause().stop().destroy();
        }
        idle();
    }

    /**
     * The texts that the view shows, in order.
     */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.isShown() && view instanceof TextView) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    public static String screen(Activity activity) {
        StringBuilder sb = new StringBuilder("screen: ").append(texts(activity.getWindow().getDecorView()));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                sb.append("\ndialog: ").append(texts(d.getWindow().getDecorView()));
            }
        }
        return sb.append("\nlast toast: ").append(ShadowToast.getTextOfLatestToast()).toString();
    }
}
