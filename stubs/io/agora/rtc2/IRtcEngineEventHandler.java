// Stand-in of Agora's event handler: what the engine reports.
package io.agora.rtc2;

/**
 * An interface here, unlike Agora's abstract class, so implementers define every callback.
 */
public interface IRtcEngineEventHandler {

    void onError(int err);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onLeaveChannel(RtcStats stats);

    void onClientRoleChanged(int oldRole, int newRole, ClientRoleOptions newRoleOptions);

    void onClientRoleChangeFailed(int reason, int currentRole);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed);

    void onFirstRemoteAudioFrame(int uid, int elapsed);

    void onAudioPublishStateChanged(String channel, int oldState, int newState, int elapseSinceLastState);

    class RtcStats {
    }
}
