// Stand-in of Agora's engine configuration.
package io.agora.rtc2;

import android.content.Context;

/**
 * Holds only some of Agora's config fields.
 */
public class RtcEngineConfig {
    public Context mContext;
    public String mAppId;
    public int mChannelProfile;
    public int mAudioScenario;
    public IRtcEngineEventHandler mEventHandler;
}
