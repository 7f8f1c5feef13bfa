// Stand-in for the Jieli OTA SDK's scan advertisement record (com.jieli.jl_bt_ota, not served).
package com.jieli.jl_bt_ota.model;

public class BleScanMessage {
    private byte[] rawData;

    public byte[] getRawData() {
        return rawData;
    }

    public BleScanMessage setRawData(byte[] rawData) {
        this.rawData = rawData;
        return this;
    }
}
