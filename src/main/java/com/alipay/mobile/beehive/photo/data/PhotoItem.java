package com.alipay.mobile.beehive.photo.data;

/**
 * One picked photo or video, by its local path.
 */
public class PhotoItem {
    private final String photoPath;

    public PhotoItem(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
