/*
 * Runs a game live room that shows a web game next to voice streaming, using either the Tencent
 * V2TXLive pusher and players or an Agora RtcEngine, along with a chat socket, a periodic
 * online-count refresh and a seat list. init reads the Intent extras and rebuilds the game web
 * view. For the room owner (own uid equals liveUid) it uses the anchorInfo JSON right away to
 * connect the socket, start the refresh and start publishing; for a viewer it first calls
 * enterGameRoom and then plays the owner's stream. Game-state events on EventBus flip mIsInGame
 * and start or stop the viewer's own publishing, and socket callbacks update seats, play new mic
 * streams and, for a Tencent owner, rebuild the audio mix. exitGame tears all of this down once,
 * guarded by mIsExit.
 */
package com.pelbelia.live.livegame.gameroom;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cftech.gamelibrary.CFGameSDK;
import com.cftech.gamelibrary.view.webview.CFGWebView;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.bean.MainHomeGameBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.dialog.FirstChargeDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.interfaces.PermissionCallback;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.L;
import com.pelbelia.common.utils.PermissionUtil;
import com.pelbelia.common.utils.TaskScheduler;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.activity.LiveActivity;
import com.pelbelia.live.adapter.LiveChatAdapter;
import com.pelbelia.live.bean.GlobalGiftBean;
import com.pelbelia.live.bean.LiveBean;
import com.pelbelia.live.bean.LiveChatBean;
import com.pelbelia.live.bean.LiveGameInfoBean;
import com.pelbelia.live.bean.LiveGiftPrizePoolWinBean;
import com.pelbelia.live.bean.LiveLuckGiftWinBean;
import com.pelbelia.live.bean.LiveReceiveGiftBean;
import com.pelbelia.live.bean.LiveVoiceGiftBean;
import com.pelbelia.live.bean.VoiceRoomAccPullBean;
import com.pelbelia.live.custom.TopGradual;
import com.pelbelia.live.dialog.LiveFunctionDialogFragment;
import com.pelbelia.live.dialog.LiveUserDialogFragment;
import com.pelbelia.live.http.LiveHttpUtil;
import com.pelbelia.live.interfaces.ILiveGameRoom;
import com.pelbelia.live.interfaces.LiveFunctionClickListener;
import com.pelbelia.live.presenter.LiveGiftAnimPresenter;
import com.pelbelia.live.socket.SocketChatUtil;
import com.pelbelia.live.socket.SocketClient;
import com.pelbelia.live.views.LiveEndViewHolder;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.ClientRoleOptions;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;
import io.agora.rtc2.RtcEngineEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * 游戏直播间
 */

public class LiveGameRoomActivity extends LiveActivity implements View.OnClickListener, ILiveGameRoom {

    private static final String TAG = "LiveGameRoomActivity";
    /**
     * Key under which TaskScheduler runs the periodic online-count refresh started in
     * startRefreshUserList.
     */
    private static final String TASK_REFRESH_USER_LIST = "refreshUserList";
    private View mContentView;
    private GifImageView mGifImageView;
    private SVGAImageView mSVGAImageView;
    private FrameLayout mContainerWrap;
    private CFGWebView mCFGWebView;
    private RecyclerView mChatRecyclerView;
    private LiveChatAdapter mLiveChatAdapter;
    private RecyclerView mUserRecyclerView;
    private LiveGameUserAdapter mUserAdapter;
    private Handler mHandler;
    /**
     * Makes exitGame run only once; init sets it back to false when the activity is reused for
     * another room through onNewIntent.
     */
    private boolean mIsExit;//是否退出了房间
    private TextView mTvTitle;
    private TextView mTvId;
    private TextView mTvGameName;
    private TextView mTvUserNum;
    /**
     * Blocks repeated endLive calls while the stopGameRoom request is in flight; it is reset to
     * false when the server rejects the request, so the owner can try again.
     */
    private boolean mAnchorEnd;
    /**
     * Refresh period in milliseconds, taken from the server's "userlist_time" seconds times 1000
     * (for example 30 becomes 30000); zero or missing falls back to 60000 in startRefreshUserList.
     */
    private int mUserListInterval;
    private TaskScheduler mTaskScheduler;
    /**
     * Created lazily by refreshUserList and reused for every poll; set to null on room reset and
     * on exit so that the next poll builds a fresh one.
     */
    private HttpCallback mRefreshUserListCallback;
    private LiveGiftAnimPresenter mLiveGiftAnimPresenter;
    /**
     * Assigned on a background thread by createAgoraEngine; stays null if creation failed, and
     * releaseAgora sets it back to null.
     */
    private RtcEngineEx mEngine;
    private String mAgoraToken;
    private IRtcEngineEventHandler mEngineEventHandler;
    private V2TXLivePusher mLivePusher;
    /**
     * Pool of Tencent player slots, created only when isTxSdk() is true; a slot whose uid is empty
     * counts as free and is handed out again by obtainTxPlayer.
     */
    private List<TxPlayerItem> mTxPlayerList;
    private int mGameId;
    private String mGameName;
    private String mGameUrl;
    /**
     * Viewer-side pull URL of the owner's stream from enterGameRoom; finishUserPush restarts the
     * owner's slot on it when the viewer leaves the mic.
     */
    private String mOriginAnchorUrl;
    /**
     * Cleared before each Tencent push or Agora join so only the first success afterwards reports
     * to the server; endLive calls stopGameRoom only when this is true.
     */
    private boolean mPushSucceed;//是否推流成功了
    /**
     * Always true for the owner; for a viewer it follows game-state events and gates
     * onGameLiveUserStream, the async callbacks in startUserPush, and back-press exit.
     */
    private boolean mIsInGame;//是否正在上麦
    /**
     * Filled from the getGameMicStream response; when the viewer's push connects, it is sent over
     * the socket so others can pull it.
     */
    private String mTxUserStream;//自己上麦的流名

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_game_room;
    }

    @Override
    protected void main() {
        super.main();
        mContentView = findViewById(R.id.root_content);
        mGifImageView = findViewById(R.id.gift_gif);
        mSVGAImageView = findViewById(R.id.gift_svga);
        mContainerWrap = findViewById(R.id.container_wrap);
        findViewById(R.id.btn_chat).setOnClickListener(this);
        findViewById(R.id.btn_gift).setOnClickListener(this);
        mTvUserNum = findViewById(R.id.tv_user_num);
        mTvUserNum.setOnClickListener(this);
        findViewById(R.id.btn_close_live).setOnClickListener(this);
        findViewById(R.id.btn_first_charge).setOnClickListener(this);
        mTvTitle = findViewById(R.id.title);
        mTvId = findViewById(R.id.id_val);
        mTvGameName = findViewById(R.id.game_name);
        mChatRecyclerView = findViewById(R.id.chat_recyclerView);
        mChatRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mChatRecyclerView.addItemDecoration(new TopGradual());
        mLiveChatAdapter = new LiveChatAdapter(mContext);
        mLiveChatAdapter.setOnItemClickListener(new OnItemClickListener<LiveChatBean>() {
            @Override
            public void onItemClick(LiveChatBean bean, int position) {
                openUserDialog(bean.getId());
            }
        });
        mChatRecyclerView.setAdapter(mLiveChatAdapter);
        mUserRecyclerView = findViewById(R.id.user_recyclerView);
        mUserRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mUserAdapter = new LiveGameUserAdapter(mContext);
        mUserAdapter.setOnItemClickListener(new OnItemClickListener<LiveGameSeatBean>() {
            @Override
            public void onItemClick(LiveGameSeatBean bean, int position) {
                // Empty seats carry no uid, so tapping them does nothing.
                String uid = bean.getUid();
                if (!TextUtils.isEmpty(uid)) {
                    openUserDialog(uid);
                }
            }
        });
        mUserRecyclerView.setAdapter(mUserAdapter);
        // Created on the calling thread's looper; createAgoraEngine and releaseAgora use it to
        // post work back from the engine thread.
        mHandler = new Handler();
        mTaskScheduler = new TaskScheduler();
        init(getIntent(), false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The activity is reused for a different room, so init first stops the previous players,
        // channel, tasks and game.
        super.onNewIntent(intent);
        init(intent, true);
    }

    /**
     * Reads room parameters from the intent and starts either the owner or viewer flow; initPlayer
     * true means leftover state from the previous room must be cleared first.
     */
    private void init(Intent intent, boolean initPlayer) {
        mLiveSDK = intent.getIntExtra("liveSdk", LIVE_SDK_TX);
        mLiveUid = intent.getStringExtra("liveUid");
        mStream = intent.getStringExtra("stream");
        String roomTitle = intent.getStringExtra("roomTitle");
        mGameId = intent.getIntExtra("game_id", 0);
        mGameName = intent.getStringExtra("game_name");
        mGameUrl = intent.getStringExtra("game_url");
        // Ownership is decided only by comparing the logged-in uid with liveUid, and the owner
        // counts as already on the mic.
        mIsAnchor = CommonAppConfig.getInstance().getUid().equals(mLiveUid);
        if (mIsAnchor) {
            mIsInGame = true;
        }
        mTvTitle.setText(roomTitle);
        mTvId.setText("ID:" + mLiveUid);
        mTvGameName.setText(mGameName);
        mTvUserNum.setText("0");
        // Replaces mCFGWebView, so it has to run before loadGame further down.
        setUpSDK();
        if (initPlayer) {
            mIsExit = false;
            if (mLiveEndViewHolder != null) {
                mLiveEndViewHolder.removeFromParent();
                mLiveEndViewHolder = null;
            }
            mUserAdapter.clearData();
            mLiveChatAdapter.clear();
            // The slots themselves are kept but emptied and stopped, so obtainTxPlayer can reuse
            // them for the new room.
            if (mTxPlayerList != null) {
                for (TxPlayerItem item : mTxPlayerList) {
                    item.setUid("");
                    item.setUserStream("");
                    V2TXLivePlayer player = item.getLivePlayer();
                    if (player != null && player.isPlaying() == 1) {
                        player.stopPlay();
                    }
                }
            }
            if (mEngine != null) {
                mEngine.leaveChannel();
            }
            if (mTaskScheduler != null) {
                mTaskScheduler.cancelAllTasks();
            }
            // A fresh scheduler replaces the cancelled one so startRefreshUserList below still has
            // one to use, because exitGame may have left the field null.
            mTaskScheduler = new TaskScheduler();
            mRefreshUserListCallback = null;
            if (mLiveGiftAnimPresenter != null) {
                mLiveGiftAnimPresenter.cancelAllAnim();
            }
            CFGameSDK.GameLifecycleApi.quitGame();
            CFGameSDK.finishGameWindow();
        }
        // The player pool is needed only by the Tencent path; Agora rooms leave it null.
        if (isTxSdk() && mTxPlayerList == null) {
            mTxPlayerList = new ArrayList<>();
        }
        mCFGWebView.loadGame(mGameId, mGameUrl);
        // The owner arrives from createGameRoom with the room-creation JSON in "anchorInfo"; if
        // that extra is empty, no socket, refresh or publishing starts.
        if (mIsAnchor) {
            mLiveBean = new LiveBean();
            mLiveBean.setUid(CommonAppConfig.getInstance().getUid());
            UserBean u = CommonAppConfig.getInstance().getUserBean();
            mLiveBean.setAvatar(u.getAvatar());
            mLiveBean.setAvatarThumb(u.getAvatarThumb());
            mLiveBean.setUserNiceName(u.getUserNiceName());
            mUserAdapter.insertUser(CommonAppConfig.getInstance().getUid(), u.getUserNiceName(), u.getAvatar());
            String anchorInfo = intent.getStringExtra("anchorInfo");
            if (!TextUtils.isEmpty(anchorInfo)) {
                JSONObject obj = JSON.parseObject(anchorInfo);
                // Server gives seconds; converted to milliseconds for TaskScheduler.
                mUserListInterval = obj.getIntValue("userlist_time") * 1000;
                mAgoraToken = obj.getString("user_sw_token");
                String chatServer = obj.getString("chatserver");
                //聊天socket连接
                connectSocket(chatServer);
                startRefreshUserList();
                if (isTxSdk()) {
                    startTxPush(obj.getString("push"));
                } else {
                    setupAgora();
                }
            }
        } else {
            // A viewer's whole setup depends on this request; a non-zero code or empty info leaves
            // the room without socket, seat, refresh or audio.
            LiveHttpUtil.enterGameRoom(mLiveUid, mStream, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0 && info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        mUserListInterval = obj.getIntValue("userlist_time") * 1000;
                        String chatServer = obj.getString("chatserver");
                        //聊天socket连接
                        connectSocket(chatServer);
                        JSONObject anchorInfo = obj.getJSONObject("anchor_info");
                        //主播信息
                        mLiveBean = new LiveBean();
                        mLiveBean.setUid(mLiveUid);
                        String avatar = anchorInfo.getString("avatar");
                        String userNiceName = anchorInfo.getString("user_nickname");
                        mLiveBean.setAvatar(avatar);
                        mLiveBean.setAvatarThumb(avatar);
                        mLiveBean.setUserNiceName(userNiceName);
                        mUserAdapter.insertUser(mLiveUid, userNiceName, avatar);
                        startRefreshUserList();
                        if (isTxSdk()) {
                            mOriginAnchorUrl = obj.getString("pull");
                            // startTxPlay tags a pooled slot with the owner's uid, which lets
                            // getTxPlayer(mLiveUid) and finishUserPush find the owner's player
                            // later.
                            startTxPlay(mLiveUid, mStream, mOriginAnchorUrl);
                        } else {
                            mAgoraToken = obj.getString("user_sw_token");
                            setupAgora();
                        }
                    }
                }
            });
        }
        // init runs again on each new intent, so the check keeps the subscriber from being
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void setUpSDK() {
        // Passes liveUid into the shared LUKICFBizCallback and installs it and the lifecycle
        // handler on CFGameSDK, then destroys any previous CFGWebView and adds a new full-size one
        // into webview_container.
        LUKICFBizCallback lukicfBizCallback = LUKCallbackManager.getInstance().getLUKICFBizCallback();
        lukicfBizCallback.setLiveUid(mLiveUid);
        CFGameSDK.setBizCallback(lukicfBizCallback);
        CFGameSDK.setCFGameLifecycle(LUKCallbackManager.getInstance().getLUKICFGameLifecycle());
        if (mCFGWebView != null) {
            ((ViewGroup) mCFGWebView.getParent()).removeView(mCFGWebView);
            mCFGWebView.destroy();
        }
        mCFGWebView = new CFGWebView(mContext);
        mCFGWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        FrameLayout webviewContainer = findViewById(R.id.webview_container);
        webviewContainer.addView(mCFGWebView);
    }


    private void loadUrlWithReferer(WebView webView, String url) {
        webView.loadUrl(url);
    }

    /**
     * 退出房间，释放资源
     */
    private void exitGame() {
        // Tear-down order: socket, scheduled tasks, gift animations, game SDK and its callbacks,
        // web view, then the media SDK chosen by the current mLiveSDK, and finally EventBus. A
        // null scheduler afterwards makes startRefreshUserList do nothing.
        if (!mIsExit) {
            mIsExit = true;
            if (mSocketClient != null) {
                mSocketClient.disConnect();
            }
            mSocketClient = null;
            if (mTaskScheduler != null) {
                mTaskScheduler.cancelAllTasks();
            }
            mTaskScheduler = null;
            mRefreshUserListCallback = null;
            if (mLiveGiftAnimPresenter != null) {
                mLiveGiftAnimPresenter.release();
            }
            CFGameSDK.GameLifecycleApi.quitGame();
            CFGameSDK.finishGameWindow();
            CFGameSDK.setBizCallback(null);
            CFGameSDK.setCFGameLifecycle(null);
            if (mCFGWebView != null) {
                ViewGroup parent = (ViewGroup) mCFGWebView.getParent();
                if (parent != null) {
                    parent.removeView(mCFGWebView);
                }
                mCFGWebView.destroy();
                mCFGWebView = null;
            }
            L.e(TAG, "onDestroy------>");
            if (isTxSdk()) {
                releaseTx();
            } else {
                releaseAgora();
            }
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // exitGame does nothing here if endLive, onGameLiveEnd or the leave dialog already ran it;
        // otherwise this is where the room's resources are released.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        exitGame();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameRoomAvatarEvent(GameRoomAvatarEvent e) {
        // Avatar taps raised from inside the game open the same user dialog as the chat and seat
        // lists.
        openUserDialog(e.getToUid());
    }

    /**
     * 从游戏服务端返回的用户上麦信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameRoomStateEvent(GameRoomStateEvent e) {
        String uid = e.getUid();
        String data = e.getDataJson();
        // Only events about the local user matter, and the owner ignores them because the owner is
        // on the mic for the whole session; malformed JSON is swallowed, and a payload without
        // "isIn" changes nothing.
        if (!mIsAnchor && CommonAppConfig.getInstance().getUid().equals(uid)) {
            try {
                JSONObject obj = JSON.parseObject(data);
                if (obj.containsKey("isIn")) {
                    boolean isIn = obj.getBoolean("isIn");
                    // The check is an exact match on the game name from the intent, so only that
                    // one game gets the flipped meaning.
                    if ("扫雷".equals(mGameName)) {//扫雷有点特殊 false 表示上麦了 true表示下麦了
                        isIn = !isIn;
                    }
                    // The socket is told about the seat change before publishing starts or stops.
                    mIsInGame = isIn;
                    if (mIsInGame) {
                        SocketChatUtil.sendGameRoomUp(mSocketClient, true);
                        startUserPush();
                    } else {
                        SocketChatUtil.sendGameRoomUp(mSocketClient, false);
                        finishUserPush();
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_chat) {
            //聊天
            openChatWindow(null);
        } else if (i == R.id.btn_gift) {
            openGiftWindow();
        } else if (i == R.id.btn_close_live) {
            onBackPressed();
        } else if (i == R.id.tv_user_num) {
            showUserListDialog();
        } else if (i == R.id.btn_first_charge) {
            openFirstCharge();
        }
    }

    /**
     * Opens the function panel with the game, flash, task, wheel and mic-link entries turned off,
     * messages on, and the face entry controlled by hasFace.
     */
    public void showFunctionDialogVoice(boolean hasFace) {
        LiveFunctionDialogFragment fragment = new LiveFunctionDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("hasGame", false);
        bundle.putBoolean("openFlash", false);
        bundle.putBoolean("TASK", false);
        bundle.putBoolean("LUCK_PAN", false);
        bundle.putBoolean("HAS_FACE", hasFace);
        bundle.putBoolean("HAS_MSG", true);
        bundle.putBoolean("linkMic", false);
        fragment.setArguments(bundle);
        fragment.setFunctionClickListener(new LiveFunctionClickListener() {
            @Override
            public void onClick(int functionId) {
            }
        });
        fragment.show(getSupportFragmentManager(), "LiveFunctionDialogFragment");
    }

    @Override
    public void onBackPressed() {
        if (mIsAnchor) {
            DialogUitl.showSimpleDialog(mContext, WordUtil.getString(R.string.live_end_game), new DialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    endLive();
                }
            });
        } else {
            if (mIsInGame) {
                ToastUtil.show(R.string.game_room_exit);
            } else {
                showOtherGameDialog();
            }
        }
    }

    private void showOtherGameDialog() {
        // Closing the dialog releases everything and finishes; choosing a game looks for a random
        // room of that game.
        OtherGameDialog dialog = new OtherGameDialog();
        dialog.setActionListener(new OtherGameDialog.ActionListener() {
            @Override
            public void onClose() {
                exitGame();
                finish();
            }

            @Override
            public void onChoose(LiveGameInfoBean bean) {
                getRandomGameRoom(bean);
            }
        });
        dialog.show(getSupportFragmentManager(), "OtherGameDialog");
    }


    /**
     * 清空聊天信息
     */
    public void clearData() {
        if (mLiveChatAdapter != null) {
            mLiveChatAdapter.clear();
        }
    }

    /**
     * 插入聊天消息
     */
    @Override
    public void insertChat(LiveChatBean bean) {
        if (mLiveChatAdapter != null) {
            mLiveChatAdapter.insertItem(bean);
        }
    }

    /**
     * 聊天信息滚动到底部
     */
    @Override
    public void chatScrollToBottom() {
        if (mLiveChatAdapter != null) {
            mLiveChatAdapter.scrollToBottom();
        }
    }

    @Override
    public void superBackPressed() {
        finish();
    }


    /**
     * 显示用户信息弹窗
     */
    @Override
    public void openUserDialog(String toUid) {
        // Both the room owner and the target uid are needed to build the dialog arguments.
        if (TextUtils.isEmpty(mLiveUid) || TextUtils.isEmpty(toUid)) {
            return;
        }
        LiveUserDialogFragment fragment = new LiveUserDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("liveUid", mLiveUid);
        bundle.putString("stream", mStream);
        bundle.putString("toUid", toUid);
        fragment.setArguments(bundle);
        fragment.show(((LiveActivity) mContext).getSupportFragmentManager(), "LiveUserDialogFragment");
    }


    /**
     * 聊天socket连接
     */
    private void connectSocket(String serverUrl) {
        // This activity is the listener for socket callbacks; the client joins the room identified
        // by liveUid and stream.
        mSocketClient = new SocketClient(serverUrl, this);
        mSocketClient.connect(mLiveUid, mStream);
    }

    /**
     * 打开首充弹窗
     */
    public void openFirstCharge() {
        FirstChargeDialogFragment fragment = new FirstChargeDialogFragment();
        fragment.show(getSupportFragmentManager(), "FirstChargeDialogFragment");
    }

    /**
     * 直播结束
     */
    private void endLive() {
        // If publishing never succeeded, the activity just finishes without telling the server;
        // otherwise, after the server confirms stopGameRoom, the end view is shown and exitGame
        // releases everything.
        if (mAnchorEnd) {
            return;
        }
        mAnchorEnd = true;
        if (mPushSucceed) {
            LiveHttpUtil.stopGameRoom(mStream, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        if (mLiveEndViewHolder == null) {
                            ViewGroup parent = findViewById(android.R.id.content);
                            mLiveEndViewHolder = new LiveEndViewHolder(mContext, parent);
                            mLiveEndViewHolder.subscribeActivityLifeCycle();
                            mLiveEndViewHolder.addToParent();
                            mLiveEndViewHolder.showData(mLiveBean, mStream);
                        }
                        exitGame();
                    } else {
                        mAnchorEnd = false;
                        ToastUtil.show(msg);
                    }
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void showGiftMessage(LiveReceiveGiftBean bean) {
        // The gift animation presenter is created on the first gift-type event and shared by the
        // four display methods that follow.
        if (mLiveGiftAnimPresenter == null) {
            mLiveGiftAnimPresenter = new LiveGiftAnimPresenter(mContext, mContentView, mGifImageView, mSVGAImageView, mContainerWrap);
        }
        mLiveGiftAnimPresenter.showGiftAnim(bean);
    }

    @Override
    public void onGameLiveEnd() {
        // The room was ended from the server side; the end view is added only if one is not
        // already showing, then resources are released.
        if (mLiveEndViewHolder == null) {
            ViewGroup parent = findViewById(android.R.id.content);
            mLiveEndViewHolder = new LiveEndViewHolder(mContext, parent);
            mLiveEndViewHolder.subscribeActivityLifeCycle();
            mLiveEndViewHolder.addToParent();
            mLiveEndViewHolder.showData(mLiveBean, mStream);
        }
        exitGame();
    }

    @Override
    public void onPrizePoolUp(String msg) {
    }

    @Override
    public void onLuckGiftWin(LiveLuckGiftWinBean bean) {
        if (mLiveGiftAnimPresenter == null) {
            mLiveGiftAnimPresenter = new LiveGiftAnimPresenter(mContext, mContentView, mGifImageView, mSVGAImageView, mContainerWrap);
        }
        mLiveGiftAnimPresenter.showLuckGiftWinAnim(bean);
    }


    @Override
    public void onPrizePoolWin(LiveGiftPrizePoolWinBean bean) {
        if (mLiveGiftAnimPresenter == null) {
            mLiveGiftAnimPresenter = new LiveGiftAnimPresenter(mContext, mContentView, mGifImageView, mSVGAImageView, mContainerWrap);
        }
        mLiveGiftAnimPresenter.showPrizePoolWinAnim(bean);
    }

    @Override
    public void onGlobalGift(GlobalGiftBean globalGiftBean) {
        if (mLiveGiftAnimPresenter == null) {
            mLiveGiftAnimPresenter = new LiveGiftAnimPresenter(mContext, mContentView, mGifImageView, mSVGAImageView, mContainerWrap);
        }
        mLiveGiftAnimPresenter.showGlobalGift(globalGiftBean);
    }

    /**
     * 创建声网实时引擎
     */
    private void createAgoraEngine(Runnable runnable) {
        // If the engine already exists, the callback is posted right away; otherwise
        // RtcEngine.create runs on a new thread and the callback is posted through mHandler only
        // on success, so a failed creation leaves mEngine null and the callback never runs.
        if (mEngine != null) {
            if (mHandler != null && runnable != null) {
                mHandler.post(runnable);
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                RtcEngineConfig config = new RtcEngineConfig();
                config.mContext = CommonAppContext.getInstance();
                config.mAppId = CommonAppConfig.getInstance().getConfig().getAgoraAppId();
                config.mChannelProfile = 1;
                config.mAudioScenario = 2;
                // The handler is kept in a field so that releaseAgora can detach it from the
                // engine.
                config.mEventHandler = mEngineEventHandler = new IRtcEngineEventHandler() {
                    @Override
                    public void onError(int err) {
                        L.e(TAG, "IRtcEngineEventHandler---onError--->" + err);
                    }

                    @Override
                    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                        L.e(TAG, "IRtcEngineEventHandler---onJoinChannelSuccess--->" + "channel: " + channel + " uid: " + uid);
                    }

                    @Override
                    public void onLeaveChannel(RtcStats stats) {
                        L.e(TAG, "IRtcEngineEventHandler---onLeaveChannel--->");
                    }

                    @Override
                    public void onClientRoleChanged(int oldRole, int newRole, ClientRoleOptions newRoleOptions) {
                        L.e(TAG, "IRtcEngineEventHandler---onClientRoleChanged--->" + "oldRole: " + oldRole + " newRole: " + newRole);
                    }

                    @Override
                    public void onClientRoleChangeFailed(int reason, int currentRole) {
                        L.e(TAG, "IRtcEngineEventHandler---onClientRoleChangeFailed---->" + "reason: " + reason + " currentRole: " + currentRole);
                    }

                    @Override
                    public void onUserJoined(int uid, int elapsed) {
                        L.e(TAG, "IRtcEngineEventHandler---onUserJoined--->" + uid);
                    }

                    @Override
                    public void onUserOffline(int uid, int reason) {
                        L.e(TAG, "IRtcEngineEventHandler---onUserOffline--->" + uid);
                    }

                    @Override
                    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
                        L.e(TAG, "IRtcEngineEventHandler---onFirstRemoteVideoFrame--->" + uid);

                    }

                    @Override
                    public void onFirstRemoteAudioFrame(int uid, int elapsed) {
                        L.e(TAG, "IRtcEngineEventHandler---onFirstRemoteAudioFrame--->" + uid);
                    }

                    @Override
                    public void onAudioPublishStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {
                        L.e(TAG, "IRtcEngineEventHandler---onAudioPublishStateChanged--->");
                        // The mPushSucceed check limits the owner's changeGameLive report to the
                        // first success after joinChannel clears the flag.
                        if (newState == 3 && !mPushSucceed) {//推流成功
                            mPushSucceed = true;
                            if (mIsAnchor) {
                                LiveHttpUtil.changeGameLive(mStream);
                            }
                            L.e(TAG, "IRtcEngineEventHandler--->推流成功");
                        }
                    }
                };
                try {
                    mEngine = (RtcEngineEx) RtcEngine.create(config);
                } catch (Exception e) {
                    mEngine = null;
                }
                if (mEngine != null && mHandler != null && runnable != null) {
                    mHandler.post(runnable);
                }
            }
        }).start();

    }

    public void setupAgora() {
        // The owner needs RECORD_AUDIO before joining; viewers join without asking and are asked
        // only in startUserPush when they take the mic.
        createAgoraEngine(new Runnable() {
            @Override
            public void run() {
                if (mIsAnchor) {
                    PermissionUtil.request(LiveGameRoomActivity.this, new PermissionCallback() {
                        @Override
                        public void onAllGranted() {
                            joinChannel();
                        }
                    }, Manifest.permission.RECORD_AUDIO);
                } else {
                    joinChannel();
                }
            }
        });
    }


    private void releaseAgora() {
        // Leaves the channel and detaches the handler, then posts RtcEngine.destroy through
        // mHandler; exceptions are ignored, and the field is cleared in every case.
        if (mEngine != null) {
            mEngine.leaveChannel();
            try {
                if (mEngineEventHandler != null) {
                    mEngine.removeHandler(mEngineEventHandler);
                }
                if (mHandler != null) {
                    mHandler.post(() -> RtcEngine.destroy());
                }
            } catch (Exception e) {
            }
        }
        mEngine = null;
    }

    public void joinChannel() {
        // The channel name is the room's stream and the Agora uid is the app uid parsed with
        // Integer.parseInt, which throws NumberFormatException if that uid is not a decimal int.
        mPushSucceed = false;
        if (mEngine != null) {
            ChannelMediaOptions options = new ChannelMediaOptions();
            options.channelProfile = 1;
            //1 主播，2 观众
            options.clientRoleType = mIsAnchor ? 1 : 2;
            options.autoSubscribeAudio = true;
            // Whether audio actually goes out follows the client role, and that role is what
            // startUserPush and finishUserPush switch between 1 and 2.
            options.publishMicrophoneTrack = true;
            mEngine.joinChannel(mAgoraToken, mStream, Integer.parseInt(CommonAppConfig.getInstance().getUid()), options);
        }
    }

    private void startTxPush(String pushUrl) {
        // One pusher in RTC mode is created and then reused by both the owner and a viewer on the
        // mic; each call clears mPushSucceed so the next ConnectSuccess is reported once, and
        // pushing starts only after RECORD_AUDIO is granted.
        mPushSucceed = false;
        if (mLivePusher == null) {
            mLivePusher = new V2TXLivePusherImpl(mContext, V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTC);
            mLivePusher.setObserver(new V2TXLivePusherObserver() {
                @Override
                public void onError(int code, String msg, Bundle extraInfo) {
                    L.e(TAG, "V2TXLivePusherObserver--onError: code=" + code + ", msg= " + msg);
                }

                @Override
                public void onWarning(int code, String msg, Bundle extraInfo) {
                    L.e(TAG, "V2TXLivePusherObserver--onWarning: code=" + code + ", msg= " + msg);
                }

                @Override
                public void onCaptureFirstAudioFrame() {
                    L.e(TAG, "V2TXLivePusherObserver--onCaptureFirstAudioFrame: 获得首帧音频");
                }

                @Override
                public void onCaptureFirstVideoFrame() {
                    L.e(TAG, "V2TXLivePusherObserver--onCaptureFirstVideoFrame: 获得首帧视频");
                }

                @Override
                public void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus status, String msg, Bundle extraInfo) {
                    L.e(TAG, "V2TXLivePusherObserver--onPushStatusUpdate: msg=" + msg);
                    if (status == V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnectSuccess && !mPushSucceed) {//推流成功
                        mPushSucceed = true;
                        if (mIsAnchor) {
                            LiveHttpUtil.changeGameLive(mStream);
                        } else {
                            // A viewer announces its own stream name so that the other clients
                            // receive it through onGameLiveUserStream.
                            SocketChatUtil.gameRoomUserPush(mSocketClient, mTxUserStream);
                        }
                        L.e(TAG, "onPushStatusUpdate--->推流成功");
                    }
                }
            });
        }
        PermissionUtil.request(this, new PermissionCallback() {
            @Override
            public void onAllGranted() {
                if (mLivePusher != null) {
                    mLivePusher.startMicrophone();
                    mLivePusher.startPush(pushUrl);
                }
            }
        }, Manifest.permission.RECORD_AUDIO);
    }

    private void releaseTx() {
        // Stops and releases the pusher, then empties every player slot and stops any slot that is
        // still playing.
        if (mLivePusher != null) {
            if (mLivePusher.isPushing() == 1) {
                mLivePusher.stopPush();
            }
            mLivePusher.stopMicrophone();
            mLivePusher.setObserver(null);
            mLivePusher.release();
        }
        mLivePusher = null;
        for (TxPlayerItem item : mTxPlayerList) {
            item.setUid("");
            item.setUserStream("");
            V2TXLivePlayer player = item.getLivePlayer();
            if (player != null && player.isPlaying() == 1) {
                player.stopPlay();
            }
        }
    }

    public void startRefreshUserList() {
        // The first refresh runs one interval after the start and then repeats; if exitGame has
        // already nulled the scheduler, nothing is scheduled.
        if (mTaskScheduler != null) {
            long interval = mUserListInterval <= 0 ? 60000 : mUserListInterval;
            mTaskScheduler.startTask(TASK_REFRESH_USER_LIST, interval, interval, new Runnable() {
                @Override
                public void run() {
                    refreshUserList();
                }
            });
        }
    }

    @Override
    public void refreshUserList() {
        if (mRefreshUserListCallback == null) {
            mRefreshUserListCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0 && info.length > 0) {
                        // Counts above 99 are capped for display: 120 shows "99+", 42 shows "42".
                        int num = JSON.parseObject(info[0]).getIntValue("nums");
                        if (mTvUserNum != null) {
                            String tip;
                            if (num > 99) {
                                tip = "99+";
                            } else {
                                tip = String.valueOf(num);
                            }
                            mTvUserNum.setText(tip);
                        }
                    }
                }
            };
        }
        LiveHttpUtil.getUserList(mLiveUid, mStream, mRefreshUserListCallback);
    }

    @Override
    public List<LiveVoiceGiftBean> getVoiceGiftUserList() {
        // Builds the gift-target list: a leading entry of type -2, then one entry per seat, where
        // the owner's seat gets type -1 and the other seats keep the bean's default type.
        List<LiveVoiceGiftBean> list = new ArrayList<>();
        LiveVoiceGiftBean giftBean = new LiveVoiceGiftBean();
        giftBean.setType(-2);
        list.add(giftBean);
        if (mUserAdapter != null) {
            List<LiveGameSeatBean> seatList = mUserAdapter.getList();
            for (LiveGameSeatBean b : seatList) {
                LiveVoiceGiftBean bean = new LiveVoiceGiftBean();
                bean.setUid(b.getUid());
                bean.setAvatar(b.getAvatar());
                if (mLiveUid.equals(b.getUid())) {
                    bean.setType(-1);
                }
                list.add(bean);
            }
        }
        return list;
    }

    @Override
    public void onGameLiveUserUp(String uid, String userName, String userAvatar) {
        if (mUserAdapter != null) {
            mUserAdapter.insertUser(uid, userName, userAvatar);
        }
    }

    @Override
    public void onGameLiveUserDown(String uid) {
        if (mUserAdapter != null) {
            mUserAdapter.removeUser(uid);
        }
        if (isTxSdk() && mIsInGame) {
            stopTxPlay(uid);
            if (mIsAnchor) {
                voiceRoomAnchorMix();
            }
        }
    }

    private void voiceRoomAnchorMix() {
        // Builds a 48 kHz, 64 kbps, stereo audio-only mix made of the owner's own stream (null
        // streamId) plus every slot that has both a uid and a stream; for example, two such slots
        // give three inputs. Slots filled from the pull list in startUserPush have no userStream
        // set and are left out.
        if (mLivePusher == null) {
            return;
        }
        V2TXLiveDef.V2TXLiveTranscodingConfig config = new V2TXLiveDef.V2TXLiveTranscodingConfig();
        config.audioSampleRate = 48000;
        config.audioBitrate = 64;
        config.audioChannels = 2;
        config.mixStreams = new ArrayList<>();
        V2TXLiveDef.V2TXLiveMixStream anchorStream = new V2TXLiveDef.V2TXLiveMixStream();
        anchorStream.userId = CommonAppConfig.getInstance().getUid();
        anchorStream.streamId = null;
        anchorStream.inputType = V2TXLiveDef.V2TXLiveMixInputType.V2TXLiveMixInputTypePureAudio;
        config.mixStreams.add(anchorStream);
        for (TxPlayerItem item : mTxPlayerList) {
            if (TextUtils.isEmpty(item.getUid()) || TextUtils.isEmpty(item.getUserStream())) {
                continue;
            }
            V2TXLiveDef.V2TXLiveMixStream userStream = new V2TXLiveDef.V2TXLiveMixStream();
            userStream.userId = item.getUid();
            userStream.streamId = item.getUserStream();
            userStream.inputType = V2TXLiveDef.V2TXLiveMixInputType.V2TXLiveMixInputTypePureAudio;
            config.mixStreams.add(userStream);
        }
        mLivePusher.setMixTranscodingConfig(config);
    }

    @Override
    public void onGameLiveUserStream(final String uid, final String userStream) {
        // Streams are pulled only while the local user is on the mic, and the check is repeated
        // after the async URL lookup in case the user left in the meantime.
        if (!mIsInGame) {
            return;
        }
        if (isTxSdk()) {
            LiveHttpUtil.getGameNewUpMicPullUrl(userStream, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (!mIsInGame) {
                        return;
                    }
                    if (code == 0 && info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        String playUrl = obj.getString("play_url");
                        startTxPlay(uid, userStream, playUrl);
                        if (mIsAnchor) {
                            voiceRoomAnchorMix();
                        }
                    }
                }
            });
        }
    }

    private void startUserPush() {
        // Tencent sends two requests in parallel, one for this user's push URL and one for the
        // streams already on the mic; each callback rechecks mIsInGame so it drops its result if
        // the user has already left. Agora switches the role to 1 once the microphone permission
        // is granted.
        if (isTxSdk()) {
            LiveHttpUtil.getGameMicStream(mStream, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (!mIsInGame) {
                        return;
                    }
                    if (code == 0 && info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        String pushUrl = obj.getString("push");
                        String playUrl = obj.getString("pull");
                        mTxUserStream = obj.getString("user_stream");
                        L.e(TAG, "开始上麦推流---pushUrl-->" + pushUrl + "---playUrl--->" + playUrl);
                        startTxPush(pushUrl);
                    }
                }
            });
            LiveHttpUtil.getGameMicPullStreams(mStream, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (!mIsInGame) {
                        return;
                    }
                    if (code == 0) {
                        List<VoiceRoomAccPullBean> list = JSON.parseArray(Arrays.toString(info), VoiceRoomAccPullBean.class);
                        for (VoiceRoomAccPullBean b : list) {
                            // The owner's entry restarts the slot that init already tagged with
                            // the owner's uid; every other entry takes a free slot and is tagged
                            // with its uid only.
                            if (b.getIsAnchor() == 1) {
                                V2TXLivePlayer player = getTxPlayer(mLiveUid);
                                if (player != null) {
                                    player.startLivePlay(b.getPull());
                                }
                            } else {
                                TxPlayerItem item = obtainTxPlayer();
                                if (item != null) {
                                    item.setUid(b.getUid());
                                    V2TXLivePlayer player = item.getLivePlayer();
                                    if (player != null) {
                                        player.startLivePlay(b.getPull());
                                    }
                                }
                            }
                        }
                    }
                }
            });
        } else {
            PermissionUtil.request(this, new PermissionCallback() {
                @Override
                public void onAllGranted() {
                    if (mEngine != null) {
                        mEngine.setClientRole(1);
                    }
                }
            }, Manifest.permission.RECORD_AUDIO);
        }
    }

    private void finishUserPush() {
        // Stops pushing but keeps the pusher for reuse, points the owner's slot back to the
        // original pull URL, and frees every other slot; Agora switches back to role 2.
        if (isTxSdk()) {
            if (mLivePusher != null) {
                if (mLivePusher.isPushing() == 1) {
                    mLivePusher.stopPush();
                }
                mLivePusher.stopMicrophone();
            }
            if (!TextUtils.isEmpty(mLiveUid)) {
                for (TxPlayerItem item : mTxPlayerList) {
                    if (mLiveUid.equals(item.getUid())) {
                        V2TXLivePlayer anchorPlayer = item.getLivePlayer();
                        if (anchorPlayer != null) {
                            anchorPlayer.startLivePlay(mOriginAnchorUrl);
                        }
                    } else {
                        item.setUid("");
                        item.setUserStream("");
                        V2TXLivePlayer player = item.getLivePlayer();
                        if (player != null && player.isPlaying() == 1) {
                            player.stopPlay();
                        }
                    }
                }
            }
        } else {
            if (mEngine != null) {
                mEngine.setClientRole(2);
            }
        }
    }

    /**
     * Returns the first slot with an empty uid, or grows the pool with a new player; returns null
     * when no pool exists, which is the Agora case.
     */
    private TxPlayerItem obtainTxPlayer() {
        if (mTxPlayerList == null) {
            return null;
        }
        TxPlayerItem item = null;
        for (TxPlayerItem i : mTxPlayerList) {
            if (TextUtils.isEmpty(i.getUid())) {
                item = i;
                break;
            }
        }
        if (item == null) {
            V2TXLivePlayerImpl player = new V2TXLivePlayerImpl(mContext);
            item = new TxPlayerItem();
            item.setLivePlayer(player);
            mTxPlayerList.add(item);
        }
        return item;
    }

    /**
     * Returns the first slot whose uid matches, or null for an empty uid or when there is no
     * match.
     */
    private V2TXLivePlayer getTxPlayer(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            for (TxPlayerItem item : mTxPlayerList) {
                if (uid.equals(item.getUid())) {
                    return item.getLivePlayer();
                }
            }
        }
        return null;
    }


    private void startTxPlay(String uid, String userStream, String playUrl) {
        // All three values must be non-empty; the slot is tagged with uid and stream before
        // playback starts, so voiceRoomAnchorMix and stopTxPlay can find it.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(userStream) || TextUtils.isEmpty(playUrl)) {
            return;
        }
        TxPlayerItem item = obtainTxPlayer();
        if (item == null) {
            return;
        }
        V2TXLivePlayer player = item.getLivePlayer();
        if (player == null) {
            return;
        }
        item.setUid(uid);
        item.setUserStream(userStream);
        player.startLivePlay(playUrl);
    }


    /**
     * Frees only the first slot matching uid, and stops its player if that player is playing.
     */
    public void stopTxPlay(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        TxPlayerItem item = null;
        for (TxPlayerItem i : mTxPlayerList) {
            if (uid.equals(i.getUid())) {
                item = i;
                break;
            }
        }
        if (item != null) {
            item.setUid("");
            item.setUserStream("");
            V2TXLivePlayer livePlayer = item.getLivePlayer();
            if (livePlayer != null && livePlayer.isPlaying() == 1) {
                livePlayer.stopPlay();
            }
        }
    }

    private void getRandomGameRoom(LiveGameInfoBean bean) {
        // The current socket is dropped whatever the result; a room returned by the server is
        // joined as a viewer, and any other result, a failure code included, creates a new room
        // for the chosen game.
        LiveHttpUtil.getRandomGameRoom(bean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (mSocketClient != null) {
                    mSocketClient.disConnect();
                }
                mSocketClient = null;
                if (code == 0 && info.length > 0) {
                    MainHomeGameBean b = JSON.parseObject(info[0], MainHomeGameBean.class);
                    forwardGameRoom(b);
                } else {
                    createGameRoom(bean);
                }
            }
        });
    }


    private void createGameRoom(LiveGameInfoBean bean) {
        // A banned user gets the server's ban text and no room; otherwise a room titled with the
        // user's own nickname is created and this activity starts with the creation JSON as
        // "anchorInfo", so init takes the owner path.
        LiveHttpUtil.getGameLiveSdk(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    int isBan = obj.getIntValue("live_isban");
                    if (isBan == 1) {
                        String banTitle = obj.getString("liveban_title");
                        DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.dialog_tip), banTitle, true);
                        return;
                    }
                    int liveSdk = obj.getIntValue("live_sdk");
                    final String title = CommonAppConfig.getInstance().getUserBean().getUserNiceName();
                    LiveHttpUtil.createGameRoom(title, bean.getId(), new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code == 0 && info.length > 0) {
                                JSONObject obj = JSON.parseObject(info[0]);
                                Intent intent = new Intent(mContext, LiveGameRoomActivity.class);
                                intent.putExtra("liveUid", CommonAppConfig.getInstance().getUid());
                                intent.putExtra("stream", obj.getString("stream"));
                                intent.putExtra("roomTitle", title);
                                intent.putExtra("game_id", bean.getId());
                                intent.putExtra("game_name", bean.getName());
                                intent.putExtra("game_url", bean.getUrl());
                                intent.putExtra("liveSdk", liveSdk);
                                intent.putExtra("anchorInfo", info[0]);
                                mContext.startActivity(intent);
                            } else {
                                ToastUtil.show(msg);
                            }
                        }
                    });
                }
            }
        });
    }


    private void forwardGameRoom(MainHomeGameBean bean) {
        // Fetches the target room's SDK type and then starts this activity without "anchorInfo",
        // so init follows the viewer flow through enterGameRoom.
        LiveHttpUtil.checkGameLive(bean.getUid(), bean.getStream(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    int liveSdk = JSON.parseObject(info[0]).getIntValue("live_sdk");
                    Intent intent = new Intent(mContext, LiveGameRoomActivity.class);
                    intent.putExtra("liveUid", bean.getUid());
                    intent.putExtra("stream", bean.getStream());
                    intent.putExtra("roomTitle", bean.getTitle());
                    intent.putExtra("game_id", bean.getGame_id());
                    intent.putExtra("game_name", bean.getGame_name());
                    intent.putExtra("game_url", bean.getGame_url());
                    intent.putExtra("liveSdk", liveSdk);
                    mContext.startActivity(intent);
                }
            }
        });
    }

}
