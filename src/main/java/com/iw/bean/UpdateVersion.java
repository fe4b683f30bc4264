/*
 * Update information: content, a description, an int value and a download URL. Only downloadUrl
 * has a setter, so it can be replaced after the object is filled; the other fields are read-only.
 */
package com.iw.bean;

public class UpdateVersion {
    private String content;
    private String describe;
    private int value;
    private String downloadUrl;

    public String getContent() {
        return content;
    }

    public String getDescribe() {
        return describe;
    }

    public int getValue() {
        return value;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
