/*
 * Holds one replay entry parsed from a flat JSON object whose keys match the field names one to
 * one: title, cover image, URL, type, room id and live id. Each key is copied only when present
 * and absent ones leave the field null. The setters allow building or adjusting an entry by hand.
 */
package com.gallenia.dhroster.bean.active;

import com.gallenia.dhroster.bean.BaseItem;
import com.gallenia.dhroster.exception.DataInvalidException;

import org.json.JSONObject;

public class ModelReplay extends BaseItem {

    private String live_title;
    private String cover_img;
    private String live_url;
    private String live_type;
    private String room_id;
    private String live_id;

    public String getLive_title() {
        return live_title;
    }

    public void setLive_title(String live_title) {
        this.live_title = live_title;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getLive_url() {
        return live_url;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public String getLive_type() {
        return live_type;
    }

    public void setLive_type(String live_type) {
        this.live_type = live_type;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public ModelReplay() {
    }

    /**
     * Any Exception raised while reading is printed and swallowed, so keys read before the failure
     * keep their values and later ones stay null. The base constructor runs outside the try block,
     * so its DataInvalidException is passed to the caller.
     */
    public ModelReplay(JSONObject obj) throws DataInvalidException {
        super(obj);

        try {

            if (obj.has("live_title")) {
                this.setLive_title(obj.getString("live_title"));
            }
            if (obj.has("cover_img")) {
                this.setCover_img(obj.getString("cover_img"));
            }
            if (obj.has("live_url")) {
                this.setLive_url(obj.getString("live_url"));
            }
            if (obj.has("live_type")) {
                this.setLive_type(obj.getString("live_type"));
            }
            if (obj.has("room_id")) {
                this.setRoom_id(obj.getString("room_id"));
            }
            if (obj.has("live_id")) {
                this.setLive_id(obj.getString("live_id"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean checkValid() {
        return false;
    }

    @Override
    public String getUserface() {
        return null;
    }
}
