/*
 * Login config. fastjson maps the JSON key agora_app_id onto agoraAppId.
 */
package com.pelbelia.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ConfigBean {

    @JSONField(name = "agora_app_id")
    private String agoraAppId;

    public String getAgoraAppId() {
        return agoraAppId;
    }

    public void setAgoraAppId(String agoraAppId) {
        this.agoraAppId = agoraAppId;
    }
}
