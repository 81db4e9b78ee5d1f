/*
 * Pairs a type tag with a loosely typed payload.
 */
package com.gallenia.dhroster.bean;

/**
 * 下载文件记录，以 Gson 存入本地；file_bean 为 AudioBean 或 ReplayVideoBean，从本地读回时为 LinkedTreeMap
 */
public class DownloadFileBean {
    private String file_type;
    /**
     * Typed as Object so both kinds fit; readers should check file_type before converting it.
     */
    private Object file_bean;

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public Object getFile_bean() {
        return file_bean;
    }

    public void setFile_bean(Object file_bean) {
        this.file_bean = file_bean;
    }
}
