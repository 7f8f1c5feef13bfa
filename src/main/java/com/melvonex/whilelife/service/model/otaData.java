/*
 * Payload of otadate with two parallel sets of fields, one for the Bluetooth package and one for
 * the IPC package; each set has a version, download URL, signature, file size and list of update
 * notes, while updateTime is shared by both.
 */
package com.melvonex.whilelife.service.model;

import java.io.Serializable;
import java.util.List;

public class otaData implements Serializable {

    public String bluetoothDownloadUrl;

    public String bluetoothSignature;

    public Long bluetoothFileSize;

    public String ipcSignature;

    public String bluetoothVersion;

    public String updateTime;

    public List<String> bluetoothUpdateDesc;

    public Long ipcFileSize;

    public List<String> ipcUpdateDesc;

    public String ipcVersion;

    public String ipcDownloadUrl;
}
