package com.melvonex.whilelife.service.model;

import java.io.Serializable;

/** 上报版本信息到云端 -请求入参 */
public class verify_firmware implements Serializable {

    /** 系统账号，也是联系方式（手机号或邮箱） */
    public String contact;

    /** OTA 包整体唯一标识 */
    public String fileSha256;

    /** 蓝牙版本号 */
    public String bluetoothVersion;

    /** 蓝牙升级包 SHA-256 校验码 */
    public String bluetoothFileSha256;

    /** IPC 版本号 */
    public String ipcVersion;

    /** IPC 升级包 SHA-256 校验码 */
    public String ipcFileSha256;

    /** 固件类型 */
    public String firmwareType;
}
