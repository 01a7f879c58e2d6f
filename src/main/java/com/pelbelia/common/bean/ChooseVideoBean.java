/*
 * Holds a chosen video's type and Uri, both fixed at construction. A duration and its display text
 * are set separately, and nothing here keeps those two in step.
 */
package com.pelbelia.common.bean;

import android.net.Uri;

public class ChooseVideoBean {

    private final int type;
    private final Uri uri;
    private long duration;
    private String durationString;

    public ChooseVideoBean(int type, Uri uri) {
        this.type = type;
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getDurationString() {
        return durationString;
    }

    public void setDurationString(String durationString) {
        this.durationString = durationString;
    }
}
