/*
 * Keeps the upgrade flow's state in a preference store named "mpaas_upgrade". That state covers
 * the target and detailed versions, the install type, the version clicked for install, download
 * and MD5 failure counters, a custom download directory, and per-user auto-login and
 * silent-download switches. The storage methods get a PrefsStore through PrefsStoreCache with the
 * launcher application context, catch and log exceptions, and fall back to defaults. The
 * auto-login pair goes through Android SharedPreferences directly instead. Version strings are
 * compared part by part as integers after padding the shorter one with ".0", and
 * checkIsUpgradeSuccess uses this to test whether the running version has reached the stored
 * target.
 */
package com.alipay.mobile.android.security.upgrade.util;

import app.prefs.PrefsStore;
import app.prefs.PrefsStoreCache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.mobile.android.security.upgrade.config.UpgradeConfig;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/*
 * 该类负责处理sharepreference的读写.
 */
public class SharePreferenceUtil {
	private static final String TAG = "SharePreferenceUtil";
	
	/** mpaas 的sharePreference */
	public static final String MPAAS_UPGRADE_SP = "mpaas_upgrade";
	/**
	 * 记录单个用户 是否支持自动登录
	 */
	private static final String USER_AUTO_LOGIN_KEY = "UserAutoLogin";
	
	/** 升级版本记录*/
	private static final String UPGRADE_TARGET_VERSION = "upgrade_target_version";
	/**
	 * Key for the detailed upgrade version, written by setUpgradeVersion and read by
	 * getUpgradeVersion; it is kept apart from the target version and is not cleared by
	 * removeClickUpgradeTargetVersion.
	 */
	private static final String UPGRADE_CONCRETE_VERSION = "upgrade_concrete_version";
	
	/** 安装流程type*/
	private static final String UPGRADE_INSTALL_TYPE = "upgrade_install_type";
	/**
	 * Install-type values are stored under UPGRADE_INSTALL_TYPE by setClickUpgradeTargetVersion;
	 * NORMAL_INSTALL is also what getUpgradeInstallType returns when nothing is recorded.
	 */
	public static final int NORMAL_INSTALL = 22;//普通安装流程
	public static final int SILENT_INSTALL = 11;//静默安装流程
	public static final int FORCE_INSTALL = 33;//强制升级流程
	/**
	 * Default for the string getters, so a missing key yields "" while an unavailable store or an
	 * exception yields null.
	 */
	public static final String EMPTY_STRING = "";
	
	/**点击安装的版本*/
	private static final String UPGRADE_INSTALL_CURRENT_VERSION = "upgrade_install_current_version";

	/**记录下载失败的次数*/
	private static final String UPDATE_DOWNLOAD_FAILED = "update_download_failed";
	/**记录md5校验失败的次数*/
	private static final String UPDATE_DOWNLOAD_MD5_FAILED = "update_download_md5_failed";
	
	/** 自定义下载目录*/
	private static final String CUSTOMIZED_DOWNLOAD_DIR = "customized_download_dir";
	
	/** 某个用户下的静默升级开关*/
	private static final String USER_SILENT_DOWN_SWITCH_KEY = "UserSilentDownSwitch";
	//1 为打开,默认打开
	private static final int WIFI_SILENT = 1;
	
	/*该变量记录是否标记为强制用户退出登录*/
	private static boolean isForceAbortLogin = false;
	
	/**保存是否需要强制退出的状态*/
	public static void setForceAbortLoginStatus(boolean isForceAbort) {
		// Held only in this static field and never written to the store, so it starts as false
		// again in every new process.
		isForceAbortLogin = isForceAbort;
	}
	
	public static boolean getForceAbortLoginStatus() {
		return isForceAbortLogin;
	}
	
	/**
	 * 判断当前版本是否已不低于记录的升级目标版本
	 */
	public static boolean checkIsUpgradeSuccess() {
	    // True only when both strings are non-empty and the current version is at least the target
	    // after length padding. For example, current "10.2" against target "10.1.5" pads to
	    // "10.2.0", and 2 - 1 = 1 gives true. A non-numeric part makes Integer.parseInt throw
	    // NumberFormatException, and nothing here catches it.
	    String targetVersion = getTargetVersion();
	    String currentVersion = AppInfo.getInstance().getmProductVersion();
	    boolean upgradeTargetValide = !TextUtils.isEmpty(targetVersion);
	    boolean upgradeCurValide = !TextUtils.isEmpty(currentVersion);
	    if (upgradeTargetValide && upgradeCurValide) {
            if (SharePreferenceUtil.compareVersionIgnoreLength(currentVersion, targetVersion) >= 0) return true;
        }
	    return false;
	}
	
	/**
	 * 获取当前记录的的升级版本
	 */
	public static String getTargetVersion() {
		// Stays null if the store is null or the read throws, which lets callers tell that apart
		// from an absent key, where the result is "".
		String targetVersion = null;
		try {
			PrefsStore sharedPreferences = PrefsStoreCache.get(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
			if (sharedPreferences != null) {
				targetVersion = sharedPreferences.getString(UPGRADE_TARGET_VERSION, EMPTY_STRING);
				LoggerFactory.getTraceLogger().debug(TAG, "getTargetVersion = " + targetVersion);
			}
		}catch(Exception e) {
			LoggerFactory.getTraceLogger().error(TAG, "getTargetVersion" , e);
		}
		return targetVersion;
	}

	/**
	 * 获取当前记录的升级版本详细
	 */
	public static String getUpgradeVersion() {
		String upgradeVersion = null;
		try {
			PrefsStore sharedPreferences = PrefsStoreCache.get(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
			if (sharedPreferences != null) {
				// Returns "" until setUpgradeVersion has stored a non-empty value.
				upgradeVersion = sharedPreferences.getString(UPGRADE_CONCRETE_VERSION, EMPTY_STRING);
				LoggerFactory.getTraceLogger().debug(TAG, "getUpgradeVersion = " + upgradeVersion);
			}
		}catch(Exception e) {
			LoggerFactory.getTraceLogger().error(TAG, "getUpgradeVersion" , e);
		}
		return upgradeVersion;
	}
	
	/**
	 * 保存升级目标新版本
	 */
	public static void setClickUpgradeTargetVersion(String clickTarget , int installType) {
		try {
			PrefsStore sharedPreferences = PrefsStoreCache.get(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
			// An empty target is ignored entirely, so the previous target and install type stay in
			// place; the type is only ever written together with a target.
			if (sharedPreferences != null && !TextUtils.isEmpty(clickTarget)) {
				sharedPreferences.putString(UPGRADE_TARGET_VERSION, clickTarget);
				sharedPreferences.putInt(UPGRADE_INSTALL_TYPE, installType);
				// One commit after both puts, so the target and its install type are persisted in
				// the same write.
				sharedPreferences.commitChanges();
				LoggerFactory.getTraceLogger().debug(TAG, "setClickUpgradeTargetVersion = " + clickTarget);
			}
		}catch(Exception e) {
			LoggerFactory.getTraceLogger().error(TAG, "setCurrentAutoLoginState" , e);
		}
	}
	
	/**
	 * 移除记录的安装记录
	 */
	public static void removeClickUpgradeTargetVersion() {
		try {
			PrefsStore sharedPreferences = PrefsStoreCache.get(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
			if (sharedPreferences != null) {
				// Removing both keys makes getTargetVersion return "" and getUpgradeInstallType
				// fall back to NORMAL_INSTALL, so checkIsUpgradeSuccess is false until a new
				// target is set.
				sharedPreferences.remove(UPGRADE_TARGET_VERSION);
				sharedPreferences.remove(UPGRADE_INSTALL_TYPE);
				sharedPreferences.commitChanges();
			}
		}catch(Exception e) {
			LoggerFactory.getTraceLogger().error(TAG, "setCurrentAutoLoginState" , e);
		}
	}
	/**
	 * 记录点击安装的版本
	 */
	public static void setClickInstallCurrentVersion(String clickInstall) {
		try {
			PrefsStore sharedPreferences = PrefsStoreCache.get(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
			// Empty input is skipped, leaving any earlier clicked version in the store.
			if (sharedPreferences != null && !TextUtils.isEmpty(clickInstall)) {
				sharedPreferences.putString(UPGRADE_INSTALL_CURRENT_VERSION, clickInstall);
				sharedPreferences.commitChanges();
				LoggerFactory.getTraceLogger().debug(TAG, "setClickInstallCurrentVersion = " + clickInstall);
			}
		}catch(Exception e) {
			LoggerFactory.getTraceLogger().error(TAG, "setClickInstallCurrentVersion" , e);
		}
	}
	/**
	 * 移除记录的点击安装时的版本
	 */
	public static void removeClickInstallLastVersion() {
		try {
			PrefsStore sharedPreferences = PrefsStoreCache.get(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
			if (sharedPreferences != null) {
				// After removal, getClickInstallLastVersion returns "" rather than the old value.
				sharedPreferences.remove(UPGRADE_INSTALL_CURRENT_VERSION);
				sharedPreferences.commitChanges();
			}
		}catch(Exception e) {
			LoggerFactory.getTraceLogger().error(TAG, "removeClickInstallLastVersion" , e);
		}
	}
	/**
	 * 获取当前点击安装的版本
	 */
	public static String getClickInstallLastVersion() {
		String upgradeVersion = null;
		try {
			PrefsStore sharedPreferences = PrefsStoreCache.get(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
			if (sharedPreferences != null) {
				// Reads the value written by setClickInstallCurrentVersion, with "" when it has
				// been removed or never set.
				upgradeVersion = sharedPreferences.getString(UPGRADE_INSTALL_CURRENT_VERSION, EMPTY_STRING);
				LoggerFactory.getTraceLogger().debug(TAG, "getClickInstallLastVersion = " + upgradeVersion);
			}
		}catch(Exception e) {
			LoggerFactory.getTraceLogger().error(TAG, "getClickInstallLastVersion" , e);
		}
		return upgradeVersion;
	}
	/**
	 * 获取安装流程
	 */
	public static int getUpgradeInstallType() {
		// This default is returned when the store is null or the read throws, as well as when no
		// type was recorded.
		int installType = NORMAL_INSTALL;
		try {
			PrefsStore sharedPreferences = PrefsStoreCache.get(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
			if (sharedPreferences != null) {
				installType = sharedPreferences.getInt(UPGRADE_INSTALL_TYPE, NORMAL_INSTALL);
				LoggerFactory.getTraceLogger().debug(TAG, "getUpgradeInstallType = " + installType);
			}
		}catch(Exception e) {
			LoggerFactory.getTraceLogger().error(TAG, "getUpgradeInstallType" , e);
		}
		return installType;
	}
	
	
	/**设置升级版本详情*/
	public static void setUpgradeVersion(String upgradeVersion) {
		try {
			PrefsStore sharedPreferences = PrefsStoreCache.get(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
			// An empty version is not stored, so a previous detailed version survives.
			if (sharedPreferences != null && !TextUtils.isEmpty(upgradeVersion)) {
				sharedPreferences.putString(UPGRADE_CONCRETE_VERSION, upgradeVersion);
				sharedPreferences.commitChanges();
				LoggerFactory.getTraceLogger().debug(TAG, "setUpgradeVersion = " + upgradeVersion);
			}
		}catch(Exception e) {
			LoggerFactory.getTraceLogger().error(TAG, "setUpgradeVersion" , e);
		}
	}
	
	/**
	 * 记录手动自动登录
	 */
	public static void setCurrentAutoLoginState(String userId , boolean autoLogin) {
		try {
			// Opens the framework SharedPreferences under the same name in private mode instead of
			// PrefsStore. apply() schedules the write asynchronously, unlike commitChanges used
			// elsewhere.
			SharedPreferences sharedPreferences = LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences(MPAAS_UPGRADE_SP, Context.MODE_PRIVATE);
			if (sharedPreferences != null && !TextUtils.isEmpty(userId)) {
				String key = userId + USER_AUTO_LOGIN_KEY;
				// The key is userId plus "UserAutoLogin" passed through MD5Util.encrypt.
				// getCurrentAutoLoginState must derive it the same way or it will not find the
				// value, and an empty result skips the write.
				key = MD5Util.encrypt(key);
				if (!TextUtils.isEmpty(key)) {
					// The flag is stored as 1 for true and 0 for false, so readers see exactly 1,
					// 0 or the -1 default.
					sharedPreferences.edit().putInt(key, autoLogin ? 1 : 0).apply();
					LoggerFactory.getTraceLogger().debug(TAG, String.format("setCurrentAutoLoginState = %s", autoLogin));
				}
			}
		}catch(Exception e) {
			LoggerFactory.getTraceLogger().error(TAG, "setCurrentAutoLoginState" , e);
		}
	}
	
	/**
	 * 获取当前自动登录的状态
	 * @param userId
	 * @return 未记录时为 -1
	 */
	public static int getCurrentAutoLoginState(String userId) {
		// Remains -1 for an empty userId, an empty derived key, a key never written, or an
		// exception.
		int autoLoginState = -1;
		try {
			SharedPreferences sharedPreferences = LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences(MPAAS_UPGRADE_SP, Context.MODE_PRIVATE);
			if (sharedPreferences != null && !TextUtils.isEmpty(userId)) {
				String key = "" + userId + USER_AUTO_LOGIN_KEY;
				key = MD5Util.encrypt(key);
				if (!TextUtils.isEmpty(key)) {
					// The contains check separates "never recorded" (-1) from an explicit 0 or 1.
					if (sharedPreferences.contains(key)) {
						autoLoginState = sharedPreferences.getInt(key, -1);
					}
					LoggerFactory.getTraceLogger().debug(TAG, String.format("getCurrentAutoLoginState = %s", autoLoginState));
				}
			}
		}catch(Exception e) {
			LoggerFactory.getTraceLogger().error(TAG, "getCurrentAutoLoginState" , e);
		}
		return autoLoginState;
	}
	/**下载失败次数累积**/
	public static void recordDownloadFailed() {
		try {
			PrefsStore sharedPreferences = PrefsStoreCache.get(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
			if (sharedPreferences != null) {
				// Read, increment and write back the running total: a stored 2 becomes 3, and a
				// missing key starts from 0 and becomes 1.
				int failedCount = sharedPreferences.getInt(UPDATE_DOWNLOAD_FAILED, 0);
				failedCount ++;
				sharedPreferences.putInt(UPDATE_DOWNLOAD_FAILED, failedCount);
				sharedPreferences.commitChanges();
				LoggerFactory.getTraceLogger().debug(TAG, "recordDownloadFailed = " + failedCount);
			}
		}catch (Exception e){
			LoggerFactory.getTraceLogger().error(TAG, "recordDownloadFailed" , e);
		}
	}
	/**下载失败的次数获取*/
	public static int getDownloadFailedCount(){
		int failedCount = 0;
		try {
			PrefsStore sharedPreferences = PrefsStoreCache.get(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
			if (sharedPreferences != null) {
				// Reports 0 when the counter was never recorded, was reset, or the store is
				// unavailable.
				failedCount = sharedPreferences.getInt(UPDATE_DOWNLOAD_FAILED, 0);
				LoggerFactory.getTraceLogger().debug(TAG, "getDownloadFailedCount = " + failedCount);
			}
		}catch (Exception e){
			LoggerFactory.getTraceLogger().error(TAG, "getDownloadFailedCount" , e);
		}
		return failedCount;
	}
	/**下载失败次数清0**/
	public static void reInitDownloadFailedCount() {
		try {
			PrefsStore sharedPreferences = PrefsStoreCache.get(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
			if (sharedPreferences != null) {
				// The reset removes the key rather than writing 0; getDownloadFailedCount's
				// default of 0 makes the two equivalent.
				sharedPreferences.remove(UPDATE_DOWNLOAD_FAILED);
				sharedPreferences.commitChanges();
			}
		}catch (Exception e){
			LoggerFactory.getTraceLogger().error(TAG, "reInitDownloadFailedCount" , e);
		}
	}
	//md5校验失败次数累积
	public static void recordDownloadMd5Failed() {
		try {
			PrefsStore sharedPreferences = PrefsStoreCache.get(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
			if (sharedPreferences != null) {
				// Same read-increment-write as the download counter, on the separate MD5 key; a
				// missing key counts from 0.
				int failedCount = sharedPreferences.getInt(UPDATE_DOWNLOAD_MD5_FAILED, 0);
				failedCount ++;
				sharedPreferences.putInt(UPDATE_DOWNLOAD_MD5_FAILED, failedCount);
				sharedPreferences.commitChanges();
				LoggerFactory.getTraceLogger().debug(TAG, "recordDownloadMd5Failed = " + failedCount);
			}
		}catch (Exception e){
			LoggerFactory.getTraceLogger().error(TAG, "recordDownloadMd5Failed" , e);
		}
	}

    //md5校验失败的次数
    public static int getDownloadMd5FailedCount(){
        int failedCount = 0;
        try {
            PrefsStore sharedPreferences = PrefsStoreCache.get(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
			if (sharedPreferences != null) {
				// Reads the MD5 failure total, with 0 for an absent key, an unavailable store, or
				// an exception.
				failedCount = sharedPreferences.getInt(UPDATE_DOWNLOAD_MD5_FAILED, 0);
				LoggerFactory.getTraceLogger().debug(TAG, "getDownloadMd5FailedCount = " + failedCount);
			}
        }catch (Exception e){
            LoggerFactory.getTraceLogger().error(TAG, "getDownloadMd5FailedCount" , e);
        }
        return failedCount;
    }
	//累积清0
	public static void reInitDownloadMd5Failed() {
		try {
			PrefsStore sharedPreferences = PrefsStoreCache.get(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
			if (sharedPreferences != null) {
				// Removing the key brings getDownloadMd5FailedCount back to its default of 0.
				sharedPreferences.remove(UPDATE_DOWNLOAD_MD5_FAILED);
				sharedPreferences.commitChanges();
			}
		}catch (Exception e){
			LoggerFactory.getTraceLogger().error(TAG, "reInitDownloadMd5Failed" , e);
		}
	}
	/*
	 * 按 "." 分割版本号, null 时返回 null
	 */
	public static String[] spitString(String str) {
		// A null input returns null, which both compare methods check for.
		if (str == null) {
			return null;
		}
		
		// String.split takes a regex, so the dot is escaped; "10.1.5" becomes ["10", "1", "5"].
		return str.split("\\.");
	}
	/*
	 * 判断大小
	 * 
	 * @return 正整数,当前版本大。 负数,待升级版本大。 0，两个版本相等
	 */
	public static int compareVersion(String v1, String v2) {
		// The result is the difference of the first unequal numeric part, e.g. "10.3.0" against
		// "10.1.9" gives 3 - 1 = 2. Only its sign marks which version is newer.
		String[] v1Array = spitString(v1);
		String[] v2Array = spitString(v2);
		// A null input throws IllegalArgumentException instead of returning a result.
		if (v1Array == null || v2Array == null){
			throw new IllegalArgumentException("v1 or v2 should not be null");
		}
		
		// Also throws IllegalArgumentException when v1 has fewer parts than v2.
		if(v1Array.length < v2Array.length) {
			throw new IllegalArgumentException("v1 or v2 should not be the same length");
		}

		// The loop walks v1's parts and expects v2 to have as many; compareVersionIgnoreLength
		// pads the strings so this holds.
		for (int i = 0; i < v1Array.length; i++) {
			int v1Int = Integer.parseInt(v1Array[i]);
			int v2Int = Integer.parseInt(v2Array[i]);
			if (v1Int != v2Int) {
				return v1Int - v2Int;
			}
		}
		return 0;
	}
	/**
	 * 不能保证长度一样的进行对比, 较短的版本号补 ".0"
	 * @param version1
	 * @param version2
	 */
	public static int compareVersionIgnoreLength(String version1 , String version2) {
		String[] v1Array = spitString(version1);
		String[] v2Array = spitString(version2);
		if (v1Array == null || v2Array == null){
			// With a null input this delegates so that compareVersion throws its
			// IllegalArgumentException.
			return compareVersion(version1, version2);
		}
		
		if(v1Array.length != v2Array.length) {
			boolean isVersion1Lenth = v1Array.length > v2Array.length;
			StringBuilder stringBuilder = new StringBuilder(isVersion1Lenth? version2 : version1);
            int appendLength = Math.abs(v1Array.length - v2Array.length);
            for (int i = 0; i < appendLength; i++)
            {
            	stringBuilder.append(".0");
            }
            if (isVersion1Lenth) {
            	version2 = stringBuilder.toString();
            }else {
            	version1 = stringBuilder.toString();
            }
		}
		// Both strings now have the same part count, which compareVersion's loop needs.
		return compareVersion(version1, version2);
	}
	
	//设置自定义静默升级下载路径
	public static void setCustomizedDownloadDir(String currentVersion) {
        // An empty value is rejected and logged as an error before the store is touched, so the
        // stored directory is left as it was.
        if(TextUtils.isEmpty(currentVersion)){
            LoggerFactory.getTraceLogger().error(TAG, "dir is empty, setCustomizedDownloadDir skipped.");
            return;
        }
		try {
			PrefsStore sharedPreferences = PrefsStoreCache.get(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
			if (sharedPreferences != null) {
				sharedPreferences.putString(CUSTOMIZED_DOWNLOAD_DIR, currentVersion);
				sharedPreferences.commitChanges();
				LoggerFactory.getTraceLogger().debug(TAG, "setCustomizedDownloadDir = " + currentVersion);
			}
		}catch(Exception e) {
			LoggerFactory.getTraceLogger().error(TAG, "setCustomizedDownloadDir" , e);
		}
	}
	
	//获取自定义静默升级下载路径
	public static String getCustomizedDownloadDir() {
		String targetVersion = null;
		try {
			PrefsStore sharedPreferences = PrefsStoreCache.get(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
			if (sharedPreferences != null) {
				// Returns "" when no directory was stored, and null when the store is unavailable
				// or the read fails.
				targetVersion = sharedPreferences.getString(CUSTOMIZED_DOWNLOAD_DIR, EMPTY_STRING);
				LoggerFactory.getTraceLogger().debug(TAG, "getCustomizedDownloadDir = " + targetVersion);
			}
		}catch(Exception e) {
			LoggerFactory.getTraceLogger().error(TAG, "getCustomizedDownloadDir" , e);
		}
		return targetVersion;
	}
	
	public static void setUserSilentSwitchState(int state) {
		try {
			// The switch is per user, keyed by the current user id from UpgradeConfig; with no
			// user id nothing is stored.
			String userId = UpgradeConfig.getInstance().getCurrentUserId();
			if (TextUtils.isEmpty(userId)) return;
			
			PrefsStore sharedPreferences = PrefsStoreCache.get(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
			if (sharedPreferences != null) {
				
				String keyWithout = userId+USER_SILENT_DOWN_SWITCH_KEY;
				// The key is built the same way as in getUserSilentSwitchState; an empty result
				// skips the write.
				String key = MD5Util.encrypt(keyWithout);
				
				if (!TextUtils.isEmpty(key)) {
					sharedPreferences.putInt(key, state);
					sharedPreferences.commitChanges();
				}
			}	
			// This debug line runs even when nothing was written because the store was null.
			LoggerFactory.getTraceLogger().debug(TAG, "setUserSilentSwitchState Switch = " + state);
		}catch(Exception e) {
			LoggerFactory.getTraceLogger().error(TAG, "setUserSilentSwitchState" , e);
		}
	}
	
	/**
	 * 当前指定某用户是否打开静默升级功能
	 */
	public static int getUserSilentSwitchState() {
		// Defaults to WIFI_SILENT (1, switched on) for no current user, an empty key, an absent
		// value, or an exception.
		int wifiSilentState = WIFI_SILENT;
		try {
			String userId = UpgradeConfig.getInstance().getCurrentUserId();
			if (TextUtils.isEmpty(userId)) return wifiSilentState;

			PrefsStore sharedPreferences = PrefsStoreCache.get(LauncherApplicationAgent.getInstance().getApplicationContext(), MPAAS_UPGRADE_SP);
			if (sharedPreferences != null) {
				String key = userId + USER_SILENT_DOWN_SWITCH_KEY;
				key = MD5Util.encrypt(key);
				if (!TextUtils.isEmpty(key)) {
					// Returns whatever int setUserSilentSwitchState stored for this user, or 1 if
					// it never stored one.
					wifiSilentState = sharedPreferences.getInt(key, WIFI_SILENT);
				}
			}
			LoggerFactory.getTraceLogger().debug(TAG, "getUserSilentSwitchState Switch = " + wifiSilentState);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(TAG, e);
		}
		return wifiSilentState;
	}
}
