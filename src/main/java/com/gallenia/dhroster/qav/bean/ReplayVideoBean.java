/*
 * Stores eight String values about one replay video: name, URL, image, id, time, local path, size
 * and file type. It implements Serializable, so an instance whose fields are all Strings can be
 * written whole by Java serialization. Field names mix camelCase and snake_case, and the accessors
 * follow each field's own spelling.
 */
package com.gallenia.dhroster.qav.bean;

import java.io.Serializable;

public class ReplayVideoBean implements Serializable {

    private String videoName;
    private String videoUrl;
    private String videoImg;
    private String videoId;
    /**
     * Kept as text. Any arithmetic or formatting of the time needs parsing and null handling by
     * the caller.
     */
    private String video_time;
    /**
     * Null until set. An unset path and an empty one are distinct values here.
     */
    private String video_loacl_path;
    /**
     * A String, so comparing or summing sizes requires parsing first.
     */
    private String video_size;
    private String file_type;

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getVideo_time() {

        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideo_loacl_path() {
        return video_loacl_path;
    }

    public void setVideo_loacl_path(String video_loacl_path) {
        this.video_loacl_path = video_loacl_path;
    }

    public String getVideo_size() {
        return video_size;
    }

    public void setVideo_size(String video_size) {
        this.video_size = video_size;
    }
}
