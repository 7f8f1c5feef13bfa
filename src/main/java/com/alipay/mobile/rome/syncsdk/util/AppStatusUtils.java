package com.alipay.mobile.rome.syncsdk.util;

/**
 * Whether the app is in front and the screen on, as the lifecycle events tell. The app starts in
 * front: no foreground event comes for its first start.
 */
public final class AppStatusUtils {
    public enum AppStatus { FOREGROUND, BACKGROUND }

    public enum ScreenStatus { SCREEN_ON, SCREEN_OFF }

    public static volatile ScreenStatus SCREEN_STATUS = ScreenStatus.SCREEN_ON;
    private static volatile AppStatus appStatus = AppStatus.FOREGROUND;

    private AppStatusUtils() {
    }

    public static void updateAppStatus(AppStatus status) {
        appStatus = status;
    }

    public static AppStatus getCurrentAppStatus() {
        return appStatus;
    }
}
