/*
 * Mutable anchor profile for a live room. uid and both avatar fields can only be written here, and
 * the nickname is the only field with a getter.
 */
package com.pelbelia.live.bean;

public class LiveBean {

    private String uid;
    private String avatar;
    private String avatarThumb;
    private String userNiceName;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }
}
