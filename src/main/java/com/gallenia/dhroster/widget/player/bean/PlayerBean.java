/*
 * Plain data holder for one playable audio entry and the person details shown beside it. Each
 * setter returns the same object, so an entry can be filled in one chained expression. The fields
 * are package-private, so classes in this package can also read and write them directly. Nothing
 * is validated, and a field stays null until it is set.
 */
package com.gallenia.dhroster.widget.player.bean;

public class PlayerBean {
    String audio_url;
    String avatar;
    String corp;
    String name;
    String position;
    String voice_time_tv;
    String playKey;

    public String getPlayKey() {
        return playKey;
    }

    /**
     * Returning this lets calls chain, e.g. new PlayerBean().setPlayKey(k).setName(n) yields one
     * bean holding both values.
     */
    public PlayerBean setPlayKey(String playKey) {
        this.playKey = playKey;
        return this;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public PlayerBean setAudio_url(String audio_url) {
        this.audio_url = audio_url;
        return this;
    }

    public String getAvatar() {
        return avatar;
    }

    public PlayerBean setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public String getName() {
        return name;
    }

    public PlayerBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getCorp() {
        return corp;
    }

    public PlayerBean setCorp(String corp) {
        this.corp = corp;
        return this;
    }

    public String getPosition() {
        return position;
    }

    public PlayerBean setPosition(String position) {
        this.position = position;
        return this;
    }

    public String getVoice_time_tv() {
        return voice_time_tv;
    }

    public PlayerBean setVoice_time_tv(String voice_time_tv) {
        this.voice_time_tv = voice_time_tv;
        return this;
    }
}
