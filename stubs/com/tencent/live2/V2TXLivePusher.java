// Stand-in of the LiteAV SDK's pusher interface.
package com.tencent.live2;

/**
 * Declares only a few of the SDK pusher's methods; camera and video calls are left out.
 */
public interface V2TXLivePusher {
    void setObserver(V2TXLivePusherObserver observer);

    int startMicrophone();

    int stopMicrophone();

    int startPush(String url);

    int stopPush();

    int isPushing();

    int setMixTranscodingConfig(V2TXLiveDef.V2TXLiveTranscodingConfig config);

    void release();
}
