package app.sdk;

/** Constants of the push SDK. */
public final class PushSdkConstants {
    /** The push SDK's id. */
    public static final int sdkId = 1;

    private PushSdkConstants() {
    }
}
