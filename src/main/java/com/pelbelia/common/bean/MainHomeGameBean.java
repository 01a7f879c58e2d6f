/*
 * Mutable data holder for one game room entry: the owner uid, the stream, a title, and the game's
 * id, name and URL. The fields and accessors keep snake_case names and carry no JSON annotations,
 * unlike the annotated beans.
 */
package com.pelbelia.common.bean;

public class MainHomeGameBean {

    private String uid;
    private String stream;
    private String title;
    /**
     * Because this is an int, it reads 0 until set, while the String fields read null.
     */
    private int game_id;
    private String game_name;
    private String game_url;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_url() {
        return game_url;
    }

    public void setGame_url(String game_url) {
        this.game_url = game_url;
    }
}
