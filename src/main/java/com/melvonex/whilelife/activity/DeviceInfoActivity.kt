/*
 * Fills a read-only info screen. The back button closes it, and the labels come from
 * Bailingual.localizedString. The values come from local storage, the glasses manager's saved
 * device and FirmwareVersionManager, all read once in initData.
 */
package com.melvonex.whilelife.activity

import com.ant.glasses.sdk.AntGlassesManager
import com.ant.glasses.sdk.util.MPKVStorageUtil
import com.melvonex.whilelife.R
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ActivityDeviceInfoBinding
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.util.FirmwareVersionManager

/**
 * Device information of the bound glasses, opened from GlassesSettingsActivity: the name kept when
 * they were connected, their Bluetooth name, firmware version (Bluetooth.IPC, as the settings row
 * shows it) and MAC address.
 */
class DeviceInfoActivity : BaseActivity<ActivityDeviceInfoBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_device_info

    override fun initData() {
        mBinding.tvBack.setOnClickListener { finish() }
        mBinding.titleTv.text = Bailingual.localizedString("device_info", "设备信息")
        mBinding.tvDeviceNameLabel.text = Bailingual.localizedString("device_name", "设备名称")
        mBinding.tvBluetoothNameLabel.text = Bailingual.localizedString("bluetooth_name", "蓝牙名称")
        mBinding.tvFirmwareVersionLabel.text = Bailingual.localizedString("firmware_version", "固件版本")
        mBinding.tvMacAddressLabel.text = Bailingual.localizedString("mac_address", "MAC 地址")

        val saved = AntGlassesManager.getInstance().getSavedDeviceInfo()
        // A stored name that is null or empty falls back to the saved device's name, and to ""
        // when no device is saved.
        mBinding.tvDeviceName.text = MPKVStorageUtil.getString(this, AppConfig.deviceNameKey)
            .takeUnless { it.isNullOrEmpty() } ?: saved?.name.orEmpty()
        mBinding.tvBluetoothName.text = saved?.name.orEmpty()
        val fw = FirmwareVersionManager.firmwareVersion
        val ipc = FirmwareVersionManager.ipcVersion
        // For example, firmware "1.2" with IPC "3" shows as "V1.2.3", and without IPC it shows as
        // "V1.2". Without firmware the row stays empty even when the IPC version is known.
        mBinding.tvFirmwareVersion.text = when {
            fw.isNullOrBlank() -> ""
            ipc.isNullOrBlank() -> "V$fw"
            else -> "V$fw.$ipc"
        }
        // The stored MAC comes first; otherwise the saved device's address is used, or "" when no
        // device is saved.
        mBinding.tvMacAddress.text = MPKVStorageUtil.getString(this, AppConfig.macKey)
            .takeUnless { it.isNullOrEmpty() } ?: saved?.address.orEmpty()
    }
}
