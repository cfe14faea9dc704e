// Stand-in for the Umeng share SDK (com.umeng.socialize): what a share carries: a title, a
// description and a thumbnail.
package com.umeng.socialize.media;

public abstract class UMediaObject {
    private String title;
    private String description;
    private UMImage thumb;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
