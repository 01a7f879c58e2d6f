// Stand-in of the LiteAV SDK's pusher observer.
package com.tencent.live2;

import android.os.Bundle;

/**
 * Declares only some of the SDK observer's callbacks; statistics updates are left out.
 */
public interface V2TXLivePusherObserver {
    void onError(int code, String msg, Bundle extraInfo);

    void onWarning(int code, String msg, Bundle extraInfo);

    void onCaptureFirstAudioFrame();

    void onCaptureFirstVideoFrame();

    void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus status, String msg, Bundle extraInfo);
}
