/*
 * Bundles what playing one voice message needs: the Tencent IM sound element, a local file path,
 * the row position, and two ImageViews to update, one for the read mark and one for the playing
 * animation. Because it holds views, an instance is tied to those live views.
 */
package com.gallenia.dhroster.im.bean;

import android.widget.ImageView;

import com.tencent.TIMSoundElem;

public class SoundEntity {

    private ImageView readView;//已读 icon
    private ImageView animView;//动画
    private String filePath;
    private TIMSoundElem soundElem;
    private int position;

    public ImageView getReadView() {
        return readView;
    }

    public void setReadView(ImageView readView) {
        this.readView = readView;
    }

    public ImageView getAnimView() {
        return animView;
    }

    public void setAnimView(ImageView animView) {
        this.animView = animView;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public TIMSoundElem getSoundElem() {
        return soundElem;
    }

    public void setSoundElem(TIMSoundElem soundElem) {
        this.soundElem = soundElem;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


}
