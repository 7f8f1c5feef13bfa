// Stand-in for the beehive PhotoInfo (not served): one photo by path or URL.
package com.alipay.mobile.beehive.service;

public class PhotoInfo {
    private final String photoPath;

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
