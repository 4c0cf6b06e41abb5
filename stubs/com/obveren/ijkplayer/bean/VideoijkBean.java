package com.obveren.ijkplayer.bean;

/**
 * Stand-in for the ijkplayer module (the real one cannot be had here): one playable source.
 */
public class VideoijkBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
