/*
 * Turns rows of a MediaStore audio cursor into serializable AudioItem objects, each holding title,
 * path, artist and duration as strings. instanceListFromCursor walks the whole cursor and
 * delegates each row to getObjFromCursor, which reads four columns and logs each value at verbose
 * level.
 */
package com.gallenia.dhroster.bean;

import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 本地音频实例
 *
 */
public class AudioItem implements Serializable {

    public String title;
    public String path;
    public String duration;
    public String artist;

    /**
     * The parameters come in the order title, path, artist, duration, which is not the order of
     * the fields.
     */
    public AudioItem(String title, String path, String artist,String duration) {
        this.title = title;
        this.path = path;
        this.duration = duration;
        this.artist = artist;
    }

    public AudioItem() {
    }

    /**
     * Duration is left out of this text.
     */
    @Override
    public String toString() {
        return "AudioItem{" +
                "title='" + title + '\'' +
                ", path='" + path + '\'' +
                ", artist='" + artist + '\'' +
                '}';
    }

    /**
     * Reads only the row the cursor is on now, so the caller must have moved it to a valid
     * position first; each column is looked up by its MediaStore name.
     */
    public static AudioItem getObjFromCursor(Cursor cursor) {
        AudioItem ai = new AudioItem();
        ai.title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
        ai.artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
        ai.path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
        ai.duration = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
        Log.v("====ai.title===","====ai.title==="+ ai.title);
        Log.v("====ai.artist===","====ai.artist==="+ ai.artist);
        Log.v("====ai.path===","====ai.path==="+ ai.path);
        Log.v("====ai.duration===","====ai.duration==="+ ai.duration);
        return ai;
    }

    /**
     * Visits positions 0 to getCount() - 1 and leaves the cursor on the last row; an empty cursor
     * yields an empty list.
     */
    public static ArrayList<AudioItem> instanceListFromCursor(Cursor cursor){
        ArrayList<AudioItem> audioItems = new ArrayList<AudioItem>();
        for (int i = 0;i< cursor.getCount();i++){
            cursor.moveToPosition(i);
            AudioItem audioItem = AudioItem.getObjFromCursor(cursor);
            audioItems.add(audioItem);
        }
        return audioItems;
    }

}
