/*
 * Immutable chat line made of a sender id, a nickname and the text. LiveChatAdapter shows it as
 * the nickname, a full-width colon and the content.
 */
package com.pelbelia.live.bean;

public class LiveChatBean {

    private final String id;
    private final String userNiceName;
    private final String content;

    public LiveChatBean(String id, String userNiceName, String content) {
        this.id = id;
        this.userNiceName = userNiceName;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public String getContent() {
        return content;
    }
}
