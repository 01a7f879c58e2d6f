/*
 * Robolectric tests that run LiveGameRoomActivity end to end against the stub server through Host.
 * Anchors and viewers open real rooms, and the assertions read visible text, toasts, dialogs and
 * the shadow logs of the media SDKs. Many tests start from twoUsersJoined, which puts anchor 1001
 * and viewer 1002 in one room. tearDown leaves every room and clears the system properties the
 * tests set, so neither carries over to the next test.
 */
package com.pelbelia.live.livegame.gameroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cftech.gamelibrary.CFGameSDK;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.live.R;
import com.pelbelia.live.http.LiveHttpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveGameRoomActivityTest {

    /**
     * Created per test instance, which is why the constructor declares throws Exception.
     */
    private final Host host = new Host();
    private LiveGameRoomActivity a;
    private LiveGameRoomActivity v;

    public LiveGameRoomActivityTest() throws Exception {
    }

    @After
    public void tearDown() {
        System.clearProperty("banned_uid");
        System.clearProperty("live_sdk");
        host.leave(null);
    }

    private void twoUsersJoined() throws Exception {
        a = host.anchor("1001", 2);
        v = host.viewer("1002", a);
        host.until(() -> {
            // Advancing the clock by 10 s per step gives timed work, such as a user count refresh,
            // a chance to run. The loop ends once the viewer shows 2.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            return ((TextView) v.findViewById(R.id.tv_user_num)).getText().toString().equals("2");
        });
    }

    private static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static ViewGroup webviewContainer(LiveGameRoomActivity room) {
        return room.findViewById(R.id.webview_container);
    }

    /**
     * Returns the JS interface registered as CFGame on the room's first WebView, so tests can call
     * the game callbacks directly.
     */
    static CFGameSDK.JsBridge bridge(LiveGameRoomActivity room) {
        return (CFGameSDK.JsBridge) shadowOf((WebView) webviewContainer(room).getChildAt(0)).getJavascriptInterface("CFGame");
    }

    /**
     * Idles first so a just-requested DialogFragment is attached to the viewer's fragment manager
     * before the lookup.
     */
    private View dialogView(String tag) {
        host.idle();
        return ((DialogFragment) v.getSupportFragmentManager().findFragmentByTag(tag)).requireView();
    }

    @Test
    public void opensAsAnchorAndAsViewer() throws Exception {
        // The room header in order: name, ID, game, user count, close, then the seat list with the
        // anchor.
        String room = "用户1001 | ID:1001 | 你画我猜 | 0 | 关闭 | 用户1001 | ";
        a = host.anchor("1001", 2);
        assertTrue(Host.shows(a).startsWith(room));
        v = host.viewer("1002", a);
        assertTrue(Host.shows(v).startsWith(room));
    }

    @Test
    public void userCountRefreshesIsCappedAndListsTheRoomsUsers() throws Exception {
        twoUsersJoined();
        v.findViewById(R.id.tv_user_num).performClick();
        host.until(() -> Host.dialogs().contains("用户1001  ID:1001 | ") && Host.dialogs().contains("用户1002  ID:1002 | "));
        // Reads the private callback by reflection to feed counts in directly. 100 must render as
        // 99+ and 99 as 99.
        Field f = LiveGameRoomActivity.class.getDeclaredField("mRefreshUserListCallback");
        f.setAccessible(true);
        ((HttpCallback) f.get(v)).onSuccess(0, "", new String[]{"{\"nums\":100}"});
        assertEquals("99+", ((TextView) v.findViewById(R.id.tv_user_num)).getText().toString());
        ((HttpCallback) f.get(v)).onSuccess(0, "", new String[]{"{\"nums\":99}"});
        assertEquals("99", ((TextView) v.findViewById(R.id.tv_user_num)).getText().toString());
    }

    @Test
    public void chatReachesEveryoneAndItsLineOrASeatOpensTheCard() throws Exception {
        twoUsersJoined();
        v.findViewById(R.id.btn_chat).performClick();
        // Confirming with empty input must show a toast and keep the dialog open, so the same
        // alert can be filled in next.
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) shadowOf(alert()).getView()).setText("你好");
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.until(() -> Host.shows(a).contains("用户1002：你好") && Host.shows(v).contains("用户1002：你好"));
        ((RecyclerView) a.findViewById(R.id.chat_recyclerView)).getChildAt(0).performClick();
        host.until(() -> Host.dialogs().contains("用户1002 | ID:1002 | "));
        RecyclerView seats = v.findViewById(R.id.user_recyclerView);
        seats.getChildAt(0).performClick();
        host.until(() -> Host.dialogs().contains("用户1001 | ID:1001 | "));
        // A seat with an empty uid is added, and clicking it must open no dialog, checked by the
        // unchanged dialog count.
        v.onGameLiveUserUp("", "无名", "");
        host.idle();
        int shown = ShadowDialog.getShownDialogs().size();
        seats.getChildAt(1).performClick();
        host.idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void giftWindowSendsAGiftThatPlaysInTheRoom() throws Exception {
        twoUsersJoined();
        v.findViewById(R.id.btn_gift).performClick();
        View window = dialogView("LiveGiftDialogFragment");
        // The gift window lists a name and price for each gift, then the all-mic option and the
        // target anchor.
        host.until(() -> Host.texts(window).equals("玫瑰  10 | 跑车  1000 | 幸运星  100 | 全麦 | 主播ID:1001 | 发送 | "));
        window.findViewById(R.id.btn_send).performClick();
        assertEquals("请选择礼物", ShadowToast.getTextOfLatestToast());
        ((ListView) window.findViewById(R.id.gift_list)).setItemChecked(0, true);
        window.findViewById(R.id.btn_send).performClick();
        // plays checks that the GIF view is shown with a content description ending in the swf
        // path, in both rooms.
        host.until(() -> plays(a, "/gift/1.gif") && plays(v, "/gift/1.gif"));
    }

    private static boolean plays(LiveGameRoomActivity room, String swf) {
        View gif = room.findViewById(R.id.gift_gif);
        return gif.isShown() && gif.getContentDescription().toString().endsWith(swf);
    }

    @Test
    public void luckPoolAndGlobalGiftsShowInTheRooms() throws Exception {
        twoUsersJoined();
        // A second room, 1003 on game 1, shows that global gift lines reach other rooms.
        LiveGameRoomActivity other = host.anchor("1003", 1);
        Host.signIn("1002");
        String stream = a.getIntent().getStringExtra("stream");
        // Four gifts from 1002 to 1001 with ids 3, 3, 3 and 2. The wait below expects luck, pool
        // and global notices from them.
        for (int gift : new int[]{3, 3, 3, 2}) {
            host.call(cb -> LiveHttpUtil.sendGift("1001", stream, gift, "1001", cb));
        }
        StringBuilder seen = new StringBuilder();
        // Text lines leave after their display time, so each step appends the current screens to
        // seen instead of checking a single snapshot.
        host.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            seen.append(Host.shows(v)).append(Host.shows(other));
            return seen.indexOf("恭喜用户1002幸运礼物中奖10倍") >= 0 && seen.indexOf("恭喜用户1002赢得奖池300钻石") >= 0
                    && seen.indexOf("用户1002在用户1001的直播间送出了跑车") >= 0;
        });
    }

    @Test
    public void anchorEndsTheLiveAndEveryoneSeesTheEnd() throws Exception {
        // A live room for 1003 is opened first so the viewer later has a live game to move to.
        host.anchor("1003", 2);
        twoUsersJoined();
        // The last sign-in was viewer 1002, so the server refuses this first end attempt and a
        // toast appears.
        a.onBackPressed();
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.until(() -> "你不是这个直播间的主播".equals(ShadowToast.getTextOfLatestToast()));
        Host.signIn("1001");
        a.onBackPressed();
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Both rooms show the end panel, and the anchor's panel also shows the viewer count label.
        host.until(() -> Host.shows(a).contains("直播已结束 | 用户1001 | 观看人数 ") && Host.shows(v).contains("直播已结束 | 用户1001 | "));
        Host.signIn("1002");
        chooseOtherGame(1);
        host.until(() -> Host.shows(v).contains("ID:1003") && !Host.shows(v).contains("直播已结束"));
        host.leave(v);
        // Leaving the room must remove its WebView from the container.
        assertEquals(0, webviewContainer(v).getChildCount());
    }

    @Test
    public void anchorWhosePushNeverSucceededJustCloses() throws Exception {
        // Opened with only liveUid, so no push ever starts. Confirming close must then finish the
        // activity at once.
        Host.signIn("1001");
        a = host.open(new Intent(CommonAppContext.getInstance(), LiveGameRoomActivity.class).putExtra("liveUid", "1001"));
        a.onBackPressed();
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.idle();
        assertTrue(a.isFinishing());
    }

    private void chooseOtherGame(int position) {
        // Back from the viewer opens OtherGameDialog. Its list fills only after the HTTP reply
        // sets the adapter.
        v.onBackPressed();
        ListView games = dialogView("OtherGameDialog").findViewById(R.id.game_list);
        host.until(() -> games.getAdapter() != null);
        games.performItemClick(null, position, position);
        host.idle();
    }

    @Test
    public void otherGamesDialogMovesToALiveRoomOrLeaves() throws Exception {
        host.anchor("1003", 2);
        // Room 1001 is created with SDK 2, while 1003's room was created before the property was
        // set. Moving from one to the other therefore leaves the RtcEngine channel and starts
        // V2TXLivePlayer playback.
        System.setProperty("live_sdk", "2");
        a = host.anchor("1001", 1);
        v = host.viewer("1002", a);
        chooseOtherGame(1);
        host.until(() -> Host.shows(v).startsWith("用户1003 | ID:1003 | 你画我猜 | 0 | 关闭 | 用户1003 | ")
                && logged("V2TXLivePlayer", "startLivePlay http://localhost:8960/live/1003_") && logged("RtcEngine", "leaveChannel"));
        // After the move, exactly one WebView is in the container.
        assertEquals(1, webviewContainer(v).getChildCount());
        v.onBackPressed();
        dialogView("OtherGameDialog").findViewById(R.id.btn_close).performClick();
        // The dialog's close path finishes the viewer.
        assertTrue(v.isFinishing());
    }

    @Test
    public void otherGamesDialogOpensANewRoomOrTellsOfTheBan() throws Exception {
        a = host.anchor("1001", 1);
        v = host.viewer("1002", a);
        // While 1002 is banned, choosing a game shows a tip dialog instead of opening a room.
        System.setProperty("banned_uid", "1002");
        chooseOtherGame(1);
        host.until(() -> Host.dialogs().contains("提示 | 你已被禁止直播 | "));
        System.clearProperty("banned_uid");
        chooseOtherGame(1);
        // With the ban lifted, the same choice opens a new room with 1002 as the anchor.
        host.until(() -> Host.shows(v).startsWith("用户1002 | ID:1002 | 你画我猜 | 0 | 关闭 | 用户1002 | "));
    }

    @Test
    public void firstChargeAndFunctionDialogsShow() throws Exception {
        a = host.anchor("1001", 2);
        a.findViewById(R.id.btn_first_charge).performClick();
        host.idle();
        assertTrue(Host.dialogs(), Host.dialogs().contains("首充礼包 | 首次充值任意金额，即送豪华礼包 | 关闭 | "));
        // With true, the function dialog offers 美颜 and 私信; with false it offers only 私信.
        a.showFunctionDialogVoice(true);
        host.idle();
        assertEquals("美颜 | 私信 | ", Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        a.showFunctionDialogVoice(false);
        host.idle();
        assertEquals("私信 | ", Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    private static boolean logged(String tag, String part) {
        // A space is appended to the message so that a part ending in a space matches a message
        // that ends there. For example, "acc/s " matches ".../acc/s" but not ".../acc/s_1002".
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> (item.msg + " ").contains(part));
    }

    @Test
    public void gameMicAndMediaOnBothSdks() throws Exception {
        // Runs the same flow twice: SDK 1 is logged as V2TXLivePusher and V2TXLivePlayer calls,
        // and SDK 2 as RtcEngine calls.
        for (String sdk : new String[]{"1", "2"}) {
            System.setProperty("live_sdk", sdk);
            boolean tx = sdk.equals("1");
            a = host.anchor("1001", 2);
            String s = a.getIntent().getStringExtra("stream");
            String rtmp = "rtmp://localhost:8960/";
            assertEquals("http://localhost:8960/game/2.html", shadowOf((WebView) webviewContainer(a).getChildAt(0)).getLastLoadedUrl());
            // checkGameLive must succeed with one item, and by then the anchor must be pushing or
            // must have joined the channel as role 1.
            host.until(() -> host.call(cb -> LiveHttpUtil.checkGameLive("1001", s, cb)).length == 1
                    && (tx ? logged("V2TXLivePusher", "startPush " + rtmp + "push/" + s + " with microphone") : logged("RtcEngine", "joinChannel " + s + " uid 1001 role 1")));
            bridge(a).onAvatarClick("1001");
            host.until(() -> Host.dialogs().contains("用户1001 | ID:1001 | "));
            LiveGameRoomActivity other = host.viewer("1003", a);
            // isIn true from 1003 puts that viewer on the mic. On SDK 1 this shows as a played acc
            // stream, and on SDK 2 as role 1.
            bridge(other).onUserGameState("1003", "{\"isIn\":true}");
            host.until(() -> tx ? logged("V2TXLivePlayer", "startLivePlay " + rtmp + "acc/" + s + "_1003") : logged("RtcEngine", "setClientRole 1"));
            host.leave(other);
            v = host.viewer("1002", a);
            // A plain viewer plays the FLV stream on SDK 1 or joins as role 2 on SDK 2.
            host.until(() -> tx ? logged("V2TXLivePlayer", "startLivePlay http://localhost:8960/live/" + s + ".flv") : logged("RtcEngine", "joinChannel " + s + " uid 1002 role 2"));
            ShadowLog.clear();
            // A state for a uid other than this viewer's must change nothing on its screen.
            bridge(v).onUserGameState("9999", "{\"isIn\":true}");
            host.idle();
            assertFalse(Host.shows(v).contains("用户1002 | "));
            bridge(v).onUserGameState("1002", "{\"isIn\":true}");
            // On the mic, 1002 appears in both seat lists. On SDK 1 the logs must also show a push
            // of s_1002, plays of the acc streams s, s_1002 and s_1003, and a pusher entry listing
            // both mic streams.
            host.until(() -> Host.shows(a).contains("用户1001 | 用户1003 | 用户1002 | ") && Host.shows(v).contains("用户1001 | 用户1002 | ") && (!tx
                    || logged("V2TXLivePusher", "startPush " + rtmp + "push/" + s + "_1002") && logged("V2TXLivePlayer", "startLivePlay " + rtmp + "acc/" + s + "_1002")
                    && logged("V2TXLivePlayer", "startLivePlay " + rtmp + "acc/" + s + " ") && logged("V2TXLivePlayer", "startLivePlay " + rtmp + "acc/" + s + "_1003") && logged("V2TXLivePusher", " 1003/" + s + "_1003 1002/" + s + "_1002")));
            ShadowLog.clear();
            // isIn false takes 1002 off the mic. Its seat goes, and either the push stops and FLV
            // playback resumes, or the role returns to 2.
            bridge(v).onUserGameState("1002", "{\"isIn\":false}");
            host.until(() -> !Host.shows(a).contains("用户1002 | ") && (tx ? logged("V2TXLivePusher", "stopPush " + rtmp + "push/" + s + "_1002")
                    && logged("V2TXLivePlayer", "startLivePlay http://localhost:8960/live/" + s + ".flv") : logged("RtcEngine", "setClientRole 2")));
            // Each pass leaves every room so the next SDK starts without open rooms.
            host.leave(null);
        }
    }

    @Test
    public void minesweeperSendsTheMicFlagInvertedAndAViewerOnTheMicIsKept() throws Exception {
        a = host.anchor("1001", 1);
        v = host.viewer("1002", a);
        // In game 1 the flag is inverted, so isIn false puts 1002 on the mic.
        bridge(v).onUserGameState("1002", "{\"isIn\":false}");
        host.until(() -> Host.shows(a).contains("用户1001 | 用户1002 | "));
        // Back is refused with a toast while the viewer is on the mic, and the activity keeps
        // running.
        v.onBackPressed();
        assertEquals("你正在麦上，请先在游戏里下麦", ShadowToast.getTextOfLatestToast());
        assertFalse(v.isFinishing());
        bridge(v).onUserGameState("1002", "{\"isIn\":true}");
        host.until(() -> !Host.shows(a).contains("用户1002 | "));
    }
}
