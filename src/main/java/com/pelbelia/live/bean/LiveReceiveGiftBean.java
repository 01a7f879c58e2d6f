/*
 * Immutable description of a received gift's animation source and its format flag, both fixed at
 * construction.
 */
package com.pelbelia.live.bean;

public class LiveReceiveGiftBean {

    private final int swfType;//0 gif，1 svga
    private final String swf;

    public LiveReceiveGiftBean(int swfType, String swf) {
        this.swfType = swfType;
        this.swf = swf;
    }

    public int getSwfType() {
        return swfType;
    }

    public String getSwf() {
        return swf;
    }
}
