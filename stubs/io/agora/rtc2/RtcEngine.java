// Stand-in of Agora's RtcEngine (the SDK is served only as native code): one engine at a time.
package io.agora.rtc2;

public abstract class RtcEngine {

    private static RtcEngineEx sInstance;

    public static synchronized RtcEngine create(RtcEngineConfig config) {
        if (config.mAppId == null || config.mAppId.isEmpty()) {
            throw new IllegalArgumentException("appId is empty");
        }
        if (sInstance == null) {
            sInstance = new RtcEngineEx(config.mEventHandler);
        }
        return sInstance;
    }

    public static synchronized void destroy() {
        sInstance = null;
    }

    public abstract int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options);

    public abstract int leaveChannel();

    public abstract int setClientRole(int role);

    public abstract boolean removeHandler(IRtcEngineEventHandler handler);
}
