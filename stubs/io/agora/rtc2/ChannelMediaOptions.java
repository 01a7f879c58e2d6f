// Stand-in of Agora's channel options.
package io.agora.rtc2;

public class ChannelMediaOptions {
    public int channelProfile;
    public int clientRoleType;
    public boolean autoSubscribeAudio;
    public boolean publishMicrophoneTrack;
}
