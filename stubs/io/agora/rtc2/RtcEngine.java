// Stand-in of Agora's RtcEngine (the SDK is served only as native code); destroy releases the
// engine created last.
package io.agora.rtc2;

public abstract class RtcEngine {

    private static RtcEngine sEngine;

    public static synchronized RtcEngine create(RtcEngineConfig config) {
        if (config.mAppId == null || config.mAppId.isEmpty()) {
            throw new IllegalArgumentException("appId is empty");
        }
        return sEngine = new RtcEngineEx(config.mEventHandler);
    }

    public static synchronized void destroy() {
        if (sEngine != null) {
            sEngine.leaveChannel();
            sEngine = null;
        }
    }

    public abstract int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options);

    public abstract int leaveChannel();

    public abstract int setClientRole(int role);

    public abstract boolean removeHandler(IRtcEngineEventHandler handler);
}
