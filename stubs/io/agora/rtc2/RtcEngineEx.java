// Stand-in of Agora's engine, a media device that is not rebuilt: joining, the client role and
// publishing the microphone are kept, logged and reported to the event handler at once.
package io.agora.rtc2;

import android.util.Log;

public class RtcEngineEx extends RtcEngine {

    private static final String TAG = "RtcEngine";
    private IRtcEngineEventHandler mHandler;
    private String mChannel;
    private int mRole;
    private boolean mPublishMicrophone;

    RtcEngineEx(IRtcEngineEventHandler handler) {
        mHandler = handler;
    }

    @Override
    public int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
        mChannel = channelId;
        mRole = options.clientRoleType;
        mPublishMicrophone = options.publishMicrophoneTrack;
        Log.i(TAG, "joinChannel " + channelId + " uid " + uid + " role " + mRole + " token " + token);
        if (mHandler != null) {
            // Reported at once on the calling thread with elapsed 0, whereas Agora's engine
            // reports join success later from its own thread.
            mHandler.onJoinChannelSuccess(channelId, uid, 0);
        }
        reportPublish();
        return 0;
    }

    @Override
    public int leaveChannel() {
        Log.i(TAG, "leaveChannel " + mChannel);
        if (mChannel != null && mHandler != null) {
            mHandler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
        }
        mChannel = null;
        return 0;
    }

    @Override
    public int setClientRole(int role) {
        int old = mRole;
        mRole = role;
        Log.i(TAG, "setClientRole " + role);
        if (mHandler != null) {
            mHandler.onClientRoleChanged(old, role, new ClientRoleOptions());
        }
        reportPublish();
        return 0;
    }

    @Override
    public boolean removeHandler(IRtcEngineEventHandler handler) {
        if (mHandler != handler) {
            return false;
        }
        // Only one handler is held, so removing it silences every callback, whereas Agora's engine
        // can keep several.
        mHandler = null;
        return true;
    }

    private void reportPublish() {
        if (mChannel != null && mRole == 1 && mPublishMicrophone) {
            Log.i(TAG, "publishing microphone in " + mChannel);
            if (mHandler != null) {
                mHandler.onAudioPublishStateChanged(mChannel, 1, 3, 0);
            }
        }
    }
}
