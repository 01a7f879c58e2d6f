// Stand-in of the LiteAV SDK's definitions (the SDK is served only as Android native code).
package com.tencent.live2;

import java.util.ArrayList;

public class V2TXLiveDef {

    public enum V2TXLiveMode {
        TXLiveMode_RTC
    }

    public enum V2TXLivePushStatus {
        V2TXLivePushStatusConnectSuccess
    }

    public enum V2TXLiveMixInputType {
        V2TXLiveMixInputTypePureAudio
    }

    public static class V2TXLiveMixStream {
        public String userId;
        public String streamId;
        public V2TXLiveMixInputType inputType;
    }

    public static class V2TXLiveTranscodingConfig {
        public int audioSampleRate;
        public int audioBitrate;
        public int audioChannels;
        public ArrayList<V2TXLiveMixStream> mixStreams;
    }
}
