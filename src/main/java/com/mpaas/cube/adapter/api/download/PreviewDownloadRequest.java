/*
 * Carries the parameters of one preview download and can cross process boundaries as a Parcelable.
 * PreviewDownloadJob reads the URL, file name, card id, suffix and fuzzy version, and
 * PreViewDownloader keys merged downloads by the exact URL string. writeToParcel and the private
 * Parcel constructor must handle the same fields in the same order, and CREATOR is the hook
 * Android uses to rebuild instances.
 */
package com.mpaas.cube.adapter.api.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 下载请求参数
 *
 */
@MpaasClassInfo(BundleName = "com-mpaas-cube-adapter-cubeadapter", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cube-adapter-cubeadapter")
public class PreviewDownloadRequest implements Parcelable {

    /**
     * These scene values are the ones isFromPreDownload treats as pre-download; a scene set to any
     * other string, or null, makes it return false.
     */
    public static final String NET_CHANGE = "net_change";//网络变化下载场景
    public static final String FULL_RPC_SCENE = "full_rpc_scene";//FULL_RPC下载场景
    public static final String SYNC_SCENE = "sync_scene";//同步下载场景
    public static final String AUTO_LOGIN = "auto_login";
    public static final String USER_LEAVE_HINT_SCENE = "user_leave_hint_scene";
    private static String sLastDestPath = null;
    //日志标记
    private static final String TAG = "PreviewDownloadRequest";

    // 下载链接
    private String downloadUrl;
    // cardId
    private String cardId;
    // suffix
    private String suffix;

    // version
    private String version;

    // 模糊版本号，用于删除旧文件 默认null
    private String fuzzyVersion;

    // 文件的存储名字
    private String fileName;

    // 自定义存储位置
    private String targetFileName = "";

    // 自动安装
    private boolean autoInstall = false;

    // 需要进度条
    private boolean needProgress = true;

    //下载成功后主动加载
    private boolean autoLaunch = false;
    //业务场景
    private String scene;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order must match the parcel constructor exactly. Booleans go out as 1 or 0.
        dest.writeString(downloadUrl);
        // Writes all eleven instance fields; a field added to the class must be added here and
        // read back at the same position in the Parcel constructor.
        dest.writeString(cardId);
        dest.writeString(fileName);
        dest.writeString(targetFileName);

        dest.writeInt(autoInstall ? 1 : 0);

        dest.writeInt(needProgress ? 1 : 0);

        dest.writeInt(autoLaunch ? 1 : 0);
        dest.writeString(version);

        dest.writeString(scene);

        dest.writeString(suffix);
        dest.writeString(fuzzyVersion);
    }

    /**
     * A new request starts with an empty targetFileName, needProgress true, the other flags false
     * and the other String fields null.
     */
    public PreviewDownloadRequest() {

    }

    public String getFuzzyVersion()
    {
        return fuzzyVersion;
    }


    public void setFuzzyVersion(String fuzzyVersion)
    {
        // When non-empty, the job deletes cache files by prefix instead of only its exact target,
        // and dots in the value become underscores in that prefix.
        this.fuzzyVersion = fuzzyVersion;
    }

    // Parcelable 构造器
    public static final Parcelable.Creator<PreviewDownloadRequest> CREATOR = new Parcelable.Creator<PreviewDownloadRequest>() {
        @Override
        public PreviewDownloadRequest createFromParcel(Parcel parcel) {
            // Reads fields back in the write order, so the Parcel must be positioned at this
            // object's first written field.
            return new PreviewDownloadRequest(parcel);
        }

        @Override
        public PreviewDownloadRequest[] newArray(int size) {
            return new PreviewDownloadRequest[size];
        }
    };

    //Parcelable:Real Constructor
    private PreviewDownloadRequest(Parcel parcel) {

        downloadUrl = parcel.readString();
        cardId = parcel.readString();
        fileName = parcel.readString();
        // A targetFileName written as null comes back null here, replacing the "" the field
        // initializer set.
        targetFileName = parcel.readString();

        // Any non-zero int reads as true, matching the 1 or 0 written for each boolean.
        autoInstall = parcel.readInt() != 0;

        needProgress = parcel.readInt() != 0;

        autoLaunch = parcel.readInt() != 0;

        version = parcel.readString();

        scene = parcel.readString();

        suffix = parcel.readString();
        fuzzyVersion = parcel.readString();
    }

    /**
     * 获取下载链接
     *
     * @return downloadUrl
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * 设置下载链接
     */
    public void setDownloadUrl(String downloadUrl) {
        // PreViewDownloader compares URLs as exact strings, so URLs differing only in case or in a
        // query parameter start separate downloads.
        this.downloadUrl = downloadUrl;
    }

    /**
     * 获取卡片ID
     *
     * @return cardId
     */
    public String getCardId() {
        return cardId;
    }

    /**
     * 设置卡片ID
     */
    public void setCardId(String cardId) {
        // The job uses the card id, followed by "@", as the start of the names it deletes in fuzzy
        // mode.
        this.cardId = cardId;
    }

    /**
     * 获取cardVersion
     *
     * @return version
     */
    public String getVersion() {
        return version;
    }

    /**
     * 设置下载版本号
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * 获取cardSuffix
     *
     * @return suffix
     */
    public String getSuffix() {
        return suffix;
    }

    /**
     * 设置CUBE 模板后缀
     */
    public void setSuffix(String suffix) {
        // In fuzzy mode only files whose names end with this suffix are deleted.
        this.suffix = suffix;
    }

    /**
     * 获取下载文件名
     *
     * @return fileName
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * 设置文件名
     */
    public void setFileName(String fileName) {
        // A non-blank name is saved directly under the cache directory; a blank or null name falls
        // back to the URL's last path segment.
        this.fileName = fileName;
    }

    /**
     * 设置自动安装
     */
    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    /**
     * 获取自动安装
     *
     * @return autoInstall
     */
    public boolean isAutoInstall() {
        return autoInstall;
    }

    /**
     * 获取进度条状态
     *
     * @return needProgress
     */
    public boolean isNeedProgress() {
        return needProgress;
    }

    /**
     * 设置需要进度条
     */
    public void setNeedProgress(boolean needProgress) {
        this.needProgress = needProgress;
    }

    /**
     * 获取下载场景
     */
    public String getScene() {
        // isFromPreDownload compares this value with the five scene constants using equals, so
        // matching is case-sensitive.
        return scene;
    }

    /**
     *  设置下载场景
     */
    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * 判断当前下载是否来自预下载场景
     */
    public boolean isFromPreDownload() {
        /* 目前预下载场景数值为： full_rpc_scene sync_scene  user_leave_hint_scene auto_login net_change 当有其它场景的时候修改这里**/
        return FULL_RPC_SCENE.equals(scene) || SYNC_SCENE.equals(scene) || USER_LEAVE_HINT_SCENE.equals(scene)
                || AUTO_LOGIN.equals(scene) || NET_CHANGE.equals(scene);
    }

    /**
     * 获取zip包要拷贝到本地的路径
     */
    public String getTargetFileName() {
        return targetFileName;
    }

    /**
     * 设置zip包要拷贝到本地的路径
     */
    public void setTargetFileName(String targetFileName) {
        this.targetFileName = targetFileName;
    }

    public boolean isAutoLaunch() {
        return autoLaunch;
    }

    public void setAutoLaunch(boolean autoLaunch) {
        this.autoLaunch = autoLaunch;
    }
}
