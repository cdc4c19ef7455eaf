/*
 * Stand-in for the share service's web link (not served; the service itself is not rebuilt).
 */
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String title;

    public UMWeb(String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // the send intent carries the title and the link only
    public void setThumb(UMImage thumb) {
    }

    /**
     * The description is dropped here.
     */
    public void setDescription(String description) {
    }
}
