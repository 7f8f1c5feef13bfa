/*
 * Mutable bean for one APK download. Every field starts null or false and is set through its
 * setter before the request goes to UpgradeExternalDownloadManager.addDownload. Of these fields,
 * addDownload reads only the download URL and the file name.
 */
package com.alipay.mobile.android.security.upgrade.download.normal;

/** One APK download: where from, the file name in the upgrade folder, and notification texts. */
public class UpgradeDownloadRequest {
    private String appId;
    private String title;
    private String description;
    private String downloadUrl;
    /**
     * A bare name, which addDownload joins to the upgrade download folder. It must be set, because
     * new File(dir, null) throws NullPointerException.
     */
    private String fileName;
    /**
     * addDownload does not read the notification flags, the title or the description.
     */
    private boolean showRunningNotification;
    private boolean showDefaultNotification;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public boolean isShowRunningNotification() { return showRunningNotification; }
    public void setShowRunningNotification(boolean show) { this.showRunningNotification = show; }
    public boolean isShowDefaultNotification() { return showDefaultNotification; }
    public void setShowDefaultNotification(boolean show) { this.showDefaultNotification = show; }
}
