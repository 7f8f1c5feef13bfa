package link;

/**
 * Settings and times of the own push link, shared in the process; the server config packet
 * updates them. Times are in seconds where named so, else in milliseconds.
 */
public final class LinkConfig {
    private static volatile int keepLiveTime = 180;
    private static volatile int reconnectTime = 15;
    private static volatile int heartTimeout = 30;
    private static volatile boolean ctrlSelf = true;
    private static volatile boolean ctrlAlways = true;
    private static volatile long connectTime;
    private static volatile long lastConnectedTime;
    private static volatile long executeTime;

    private LinkConfig() {
    }

    public static int getKeepLiveTime() {
        return keepLiveTime;
    }

    /** A value of 0 or less (a config without it) keeps the default of 180 s. */
    public static void setKeepLiveTime(int seconds) {
        keepLiveTime = seconds > 0 ? seconds : 180;
    }

    public static int getReconnectTime() {
        return reconnectTime;
    }

    public static void setReconnectTime(int seconds) {
        reconnectTime = seconds > 0 ? seconds : 15;
    }

    public static int getHeartTimeout() {
        return heartTimeout;
    }

    public static void setHeartTimeout(int seconds) {
        heartTimeout = seconds;
    }

    public static boolean isCtrlSelf() {
        return ctrlSelf;
    }

    public static void setCtrlSelf(boolean value) {
        ctrlSelf = value;
    }

    public static boolean isCtrlAlways() {
        return ctrlAlways;
    }

    public static void setCtrlAlways(boolean value) {
        ctrlAlways = value;
    }

    public static void setConnectTime(long time) {
        connectTime = time;
    }

    public static long getLastConnectedTime() {
        return lastConnectedTime;
    }

    public static void setLastConnectedTime(long time) {
        lastConnectedTime = time;
    }

    /** No connect was ever started in this process. */
    public static boolean isConnectRequired() {
        return connectTime == 0;
    }

    public static void updateExecuteTime(long time) {
        executeTime = time;
    }

    public static long getExecuteTime() {
        return executeTime;
    }

    public static String getPushVersion() {
        return "1";
    }
}
