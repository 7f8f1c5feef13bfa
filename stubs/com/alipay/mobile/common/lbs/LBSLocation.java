// Stand-in for the mPaaS LBS location: a position with its address.
package com.alipay.mobile.common.lbs;

public class LBSLocation {
    private final double latitude;
    private final double longitude;
    private final double altitude;
    private final String address;

    public LBSLocation(double latitude, double longitude, double altitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.address = address;
    }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public double getAltitude() { return altitude; }

    public String getAddress() { return address; }
}
