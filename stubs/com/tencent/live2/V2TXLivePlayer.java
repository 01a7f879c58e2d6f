// Stand-in of the LiteAV SDK's player interface.
package com.tencent.live2;

public interface V2TXLivePlayer {
    int startLivePlay(String url);

    int stopPlay();

    int isPlaying();
}
