/*
 * Holds the client's package, version, device and OS details as public fields. Four setters take
 * caller values, while the three fill methods set fixed values for device type, OS name and SDK
 * version.
 */
package meta;

/** The client description sent with the init request (as JSON). */
public class MetaInfoData {
    public String packageName;
    public String versionName;
    public String deviceModel;
    public String deviceType;
    public String osVersion;
    public String osName;
    public String sdkVersion;

    public void setPackageName(String packageName) { this.packageName = packageName; }

    public void setVersionName(String versionName) { this.versionName = versionName; }

    public void setDeviceModel(String deviceModel) { this.deviceModel = deviceModel; }

    public void setOsVersion(String osVersion) { this.osVersion = osVersion; }

    public void fillDeviceDefaults() { deviceType = "android"; }

    public void fillOsDefaults() { osName = "Android"; }

    public void fillRemainingDefaults() { sdkVersion = "1.0"; }
}
