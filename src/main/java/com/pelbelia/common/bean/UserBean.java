/*
 * User profile passed to CommonAppConfig.setLoginInfo. fastjson maps user_nickname and
 * avatar_thumb onto the annotated fields, while id and avatar match their keys by name.
 */
package com.pelbelia.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class UserBean {

    /**
     * CommonAppConfig copies this as the uid, and LiveHttpUtil appends that uid to every request
     * URL.
     */
    private String id;
    @JSONField(name = "user_nickname")
    private String userNiceName;
    private String avatar;
    @JSONField(name = "avatar_thumb")
    private String avatarThumb;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarThumb() {
        return avatarThumb;
    }

    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }
}
