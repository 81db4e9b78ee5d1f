/*
 * Carries four String values, live_id, studio_id, live_url and live_title, each set and read as
 * given, null included, with no checks.
 */
package com.gallenia.dhroster.qav.bean;

import java.io.Serializable;

/**
 * Has only String fields, so Java serialization can write an instance whole; no serialVersionUID
 * is declared, so adding or removing fields changes the computed one.
 */
public class BackLiveBean implements Serializable {
    private String live_id;
    private String studio_id;
    private String live_url;
    private String live_title;


    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public String getStudio_id() {
        return studio_id;
    }

    public void setStudio_id(String studio_id) {
        this.studio_id = studio_id;
    }

    public String getLive_url() {
        return live_url;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public String getLive_title() {
        return live_title;
    }

    public void setLive_title(String live_title) {
        this.live_title = live_title;
    }
}
