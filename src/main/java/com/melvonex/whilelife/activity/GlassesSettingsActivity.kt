/*
 * Settings screen for paired glasses: it shows firmware and MAC information, opens the device
 * sub-screens, and runs the factory-reset and unbind flows. deviceListener is added in onCreate
 * and removed in onDestroy. Its session callback and onResume both write the connected flag, which
 * updateControlsEnabled turns into row clickability and dimming, and which each row handler checks
 * again. A confirmed reset sets restoringFactory and arms a 60-second main-looper timeout;
 * whichever comes first, onDeviceOpUpdate or the timeout, calls resetDevice. resetDevice reports
 * the unbind to the server in the background, clears the SDK binding and closes the screen 2.1
 * seconds later.
 */
package com.melvonex.whilelife.activity

import android.bluetooth.BluetoothDevice
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope

import com.alipay.mobile.framework.app.ui.BaseAppCompatActivity
import com.ant.glasses.sdk.AntGlassesManager
import com.ant.glasses.sdk.enums.IPCState
import com.ant.glasses.sdk.listener.DeviceListener
import com.ant.glasses.sdk.model.FilePacket
import com.ant.glasses.sdk.model.IPCException
import com.ant.glasses.sdk.model.IPCStoresInfo
import com.ant.glasses.sdk.model.IPCWifiInfo
import com.ant.glasses.sdk.model.KeywordAwake
import com.ant.glasses.sdk.model.RecordPacket
import com.ant.glasses.sdk.util.MPKVStorageUtil
import com.melvonex.whilelife.AppResources
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ActivityGlassesSettingsBinding
import com.melvonex.whilelife.dialog.CommonConfirmDialog
import com.melvonex.whilelife.dialog.FactoryResetDialog
import com.melvonex.whilelife.service.model.GlassesDevice
import com.melvonex.whilelife.service.request.GlassesDeviceDeletePostReq
import com.melvonex.whilelife.service.rpc.MRpcClient
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.util.FirmwareVersionManager
import com.melvonex.whilelife.util.ImportStatusManager
import com.melvonex.whilelife.util.LanguageLocale
import com.melvonex.whilelife.util.LoadingUtil
import com.melvonex.whilelife.util.ToastHelper
import com.gyf.immersionbar.ImmersionBar
import com.mpaas.mas.adapter.api.MPLogger
import com.valrevia.smable3.entity.BleDeviceInfo
import com.valrevia.smable3.entity.BleIPCOTAState
import com.valrevia.smable3.entity.BleRecordControl

import event.DeviceConnectionEvent
import event.EventBusManager

import kotlinx.coroutines.launch

class GlassesSettingsActivity : BaseAppCompatActivity() {
    /**
     * Mirrors the SDK session state. It starts false, so every row is dimmed until onResume reads
     * the real state or onSessionStateChanged reports it.
     */
    private var connected = false
    private lateinit var binding: ActivityGlassesSettingsBinding
    private val logTag = "GLASS_GlassesSettingsActivity_"

    // 恢复出厂设置的超时任务
    private var restoringFactory = false
    /**
     * The pending fallback for a factory reset. It is set only by scheduleResetTimeout and
     * cleared, together with its handler, by cancelResetTimeout, so at most one fallback is
     * pending at a time.
     */
    private var timeoutRunnable: Runnable? = null
    private var timeoutHandler: Handler? = null
    /**
     * How long a confirmed factory reset waits for onDeviceOpUpdate before the timeout runnable
     * calls resetDevice on its own.
     */
    private val timeoutMillis = 60000L // 60秒超时


    /**
     * Only a few callbacks act: session state, device-op update, firmware and IPC version, and IPC
     * exception. The rest only call super or log. The listener stays registered for the whole
     * lifetime of the activity, including while a sub-screen is in front.
     */
    private val deviceListener: DeviceListener = object : DeviceListener {

        override fun onWearWayUpdate(state: Int) {
            MPLogger.debug(logTag, "设备佩戴状态更新：$state")
        }

        override fun onDeviceOpUpdate(state: Int) {
            MPLogger.debug(logTag, "onDeviceOpUpdate: state=$state")
            // Only a pending factory reset unbinds here; any other op update changes nothing. The
            // timeout is cancelled first so its fallback cannot run resetDevice a second time.
            if (restoringFactory) {
                MPLogger.debug(logTag, "收到回调，取消超时任务")
                cancelResetTimeout()
                resetDevice()
            }
        }

        override fun onDeviceConnecting(connecting: Boolean) {
            super.onDeviceConnecting(connecting)
        }

        override fun onConnected(bluetoothDevice: BluetoothDevice) {
            super.onConnected(bluetoothDevice)
        }

        override fun onDisconnected() {
            super.onDisconnected()
        }

        override fun onSessionStateChanged(isConnected: Boolean) {
            super.onSessionStateChanged(isConnected)
            MPLogger.info(logTag,"onSessionStateChanged isConnected = $isConnected")

            // Storing the flag before redrawing matters, because updateControlsEnabled reads the
            // field rather than a parameter.
            connected = isConnected
            updateControlsEnabled()
        }

        override fun onSGSetChanged(set: Any?) {
            super.onSGSetChanged(set)
        }

        override fun onSGTestUpdate(test: Any?) {
            super.onSGTestUpdate(test)
        }

        override fun onIdentityCreate(status: Boolean, bleDeviceInfo: BleDeviceInfo?) {
            super.onIdentityCreate(status, bleDeviceInfo)
        }

        override fun onIdentityDelete(status: Boolean) {
            super.onIdentityDelete(status)
        }

        override fun onIdentityDeleteByDevice(isDevice: Boolean) {
            super.onIdentityDeleteByDevice(isDevice)
        }

        override fun onFirmwareVersion(version: String) {
            super.onFirmwareVersion(version)
            MPLogger.info(logTag, "收到固件版本: $version")
            // The version is stored first because updateFirmwareVersion reads both values back
            // from the manager. For example, firmware "1.2" arriving alone shows "V1.2", and a
            // later IPC "7" turns it into "V1.2.7".
            FirmwareVersionManager.setFirmwareVersion(version)
            updateFirmwareVersion()
        }

        override fun onReadIPCVersion(version: String) {
            super.onReadIPCVersion(version)
            MPLogger.info(logTag, "收到IPC版本: $version")
            // If an IPC version arrives while no firmware version is stored, updateFirmwareVersion
            // still hides the label unless an upgrade is flagged.
            FirmwareVersionManager.setIpcVersion(version)
            updateFirmwareVersion()
        }

        override fun onPowerChanged(power: Int) {
            super.onPowerChanged(power)
        }

        override fun onRecordControlChanged(bleRecordControl: BleRecordControl) {
            super.onRecordControlChanged(bleRecordControl)
        }

        override fun onIPCOTAStateUpdate(state: BleIPCOTAState) {
            MPLogger.debug(logTag, "IPC OTA状态更新：state=${state.mState}, progress=${state.mProgress}")
        }

        override fun onIPCWifiInfoChanged(ipcWifiInfo: IPCWifiInfo) {
            super.onIPCWifiInfoChanged(ipcWifiInfo)
        }

        override fun onStorageInfoChanged(ipcStoresInfo: IPCStoresInfo) {
            super.onStorageInfoChanged(ipcStoresInfo)
        }

        override fun onKeywordAwakeChanged(keywordAwake: KeywordAwake) {
            super.onKeywordAwakeChanged(keywordAwake)
        }

        override fun onReadIPCStoresInfo(ipcStoresInfo: IPCStoresInfo) {
            super.onReadIPCStoresInfo(ipcStoresInfo)
        }

        override fun onIPCStoresInfoUpdate(ipcStoresInfo: IPCStoresInfo) {
            super.onIPCStoresInfoUpdate(ipcStoresInfo)
        }

        override fun onIPCExceptionChanged(exception: IPCException) {
            // Only error code 5 is handled. It cancels the pending timeout, which also clears
            // restoringFactory, and dismisses the loading dialog, so neither path reaches
            // resetDevice and the screen stays open.
            if (exception.errorCode == 5) {
                runOnUiThread {
                    cancelResetTimeout()
                    LoadingUtil.dismissLoading()
                }
            }
        }

        override fun onReceiveRecordPacket(recordPacket: RecordPacket) {
            super.onReceiveRecordPacket(recordPacket)
        }

        override fun onReceiveFilePacket(filePacket: FilePacket) {
            super.onReceiveFilePacket(filePacket)
        }

        override fun onIPCStateChanged(ipcState: IPCState) {
            super.onIPCStateChanged(ipcState)
        }
    }

    /**
     * 取消恢复出厂设置的超时任务
     */
    private fun cancelResetTimeout() {
        // This runs safely when nothing is scheduled, which is why onDestroy can call it
        // unconditionally.
        timeoutRunnable?.let {
            timeoutHandler?.removeCallbacks(it)
        }
        timeoutRunnable = null
        timeoutHandler = null
        // Clearing the flag here means a later onDeviceOpUpdate no longer triggers resetDevice.
        restoringFactory = false
    }

    /**
     * This is shared by the factory-reset success path, the timeout fallback, the non-reset
     * confirm branch and the unbind dialog. The unbind dialog passes false so that it can show its
     * own outcome instead of the reset toast.
     */
    fun resetDevice(showToast: Boolean = true) {
        AppConfig.accessor.agreementAccepted = true

        // The MAC is read before the SDK unbind and clear calls below, and it is passed on as the
        // deviceSn of the server report.
        val mac = MPKVStorageUtil.getString(this, AppConfig.macKey)
        // 解绑前先向服务端上报解绑信息
        unbindDeviceFromServer(mac)
        AntGlassesManager.getInstance().unBind()
        // 重置导入状态与当前连接设备状态
        ImportStatusManager.resetDeviceState()

        // 断开眼镜和app的连接
        AntGlassesManager.getInstance().disconnectDevice()

        // 清除已保存的蓝牙设备信息
        AntGlassesManager.getInstance().clearSavedDeviceInfo()

        // ⏱ 2.1 秒后关闭加载并 toast
        Handler(Looper.getMainLooper()).postDelayed({
            // The loading dialog is dismissed here for every caller, including the unbind dialog,
            // which schedules its own dismissal at the same delay.
            LoadingUtil.dismissLoading()
            if (showToast) {
                ToastHelper.showAdaptiveToast(Bailingual.localizedString("settings_factory_reset_1", "恢复出厂设置成功"), this@GlassesSettingsActivity)
            }
            // Finishing leads to onDestroy, which removes the listener and cancels any timeout
            // that is still pending.
            finish()

        }, 2100)
    }

    /**
     * Confirming here always shows a loading dialog. Cancelling leaves the device and the flags
     * untouched.
     */
    private fun showFactoryResetDialog() {
        FactoryResetDialog.Builder(this)
            .setTitle(Bailingual.localizedString("settings_factory_reset", "恢复出厂设置"))
            .setMessage(Bailingual.localizedString("factory_reset_1", "确认后将解除设备跟 app 的绑定关系，设备恢复出厂设置后将会清空数据，请谨慎确认！"))
            .setConfirmText(Bailingual.localizedString("ui_confirm", "确认恢复"))
            .setCancelText(Bailingual.localizedString("cancel", "取消"))
            .setConfirmTextColor(Color.WHITE)
            .setConfirmBgColor(ContextCompat.getColor(this@GlassesSettingsActivity, AppResources.color.accent))
            .setCancelTextColor(ContextCompat.getColor(this@GlassesSettingsActivity, AppResources.color.cancel_text))
            .show(object : FactoryResetDialog.OnConfirmListener {
                override fun onConfirm(isReset: Boolean) {
                    LoadingUtil.showLoading(
                        this@GlassesSettingsActivity,
                        Bailingual.localizedString("common_text_5498", "恢复中...."),
                        70000
                    )
                    // With isReset true, the unbind waits for the device to report back through
                    // onDeviceOpUpdate, or for the timeout. With false, it unbinds at once without
                    // waiting.
                    if (isReset){
                        // 执行恢复出厂设置
                        AntGlassesManager.getInstance().restoreFactory(true)
                        // onDeviceOpUpdate reads this flag to decide whether to cancel the
                        // timeout and reset.
                        restoringFactory = true
                        // 启动超时任务
                        scheduleResetTimeout()
                    } else {
                        // No timeout is armed on this path, so restoringFactory stays false and a
                        // later onDeviceOpUpdate does nothing.
                        AntGlassesManager.getInstance().restoreFactory(false)
                        resetDevice()
                    }

                }

                override fun onCancel() {
                    // 用户取消，不做任何操作
                }
            })
    }

    /**
     * 启动恢复出厂设置的超时任务
     */
    private fun scheduleResetTimeout() {
        // 取消之前的任务（如果存在）
        timeoutRunnable?.let {
            // Removing the old runnable first keeps a second confirmation from leaving two
            // fallbacks queued, each of which would call resetDevice.
            timeoutHandler?.removeCallbacks(it)
        }

        // 创建新的超时任务
        timeoutRunnable = Runnable {
            MPLogger.debug(logTag, "恢复出厂设置超时，执行备用处理")
            // The flag is cleared before resetDevice, so a device-op update arriving afterwards
            // cannot start a second unbind.
            restoringFactory = false
            resetDevice()
        }

        // 创建Handler并设置延迟执行
        timeoutHandler = Handler(Looper.getMainLooper()).apply {
            // The timeout runs on the main looper, the same thread that onIPCExceptionChanged uses
            // when it cancels the timeout.
            postDelayed(timeoutRunnable!!, timeoutMillis)
        }
    }

    /**
     * 设备解绑时向服务端上报解绑信息
     */
    private fun unbindDeviceFromServer(deviceMac: String?) {
        // The phone number stored under userPhoneKey serves as the userId. A blank value, or a
        // blank or null MAC, skips the report, and the local unbind still goes ahead.
        val userId = ChatStorage.getStringValue(AppConfig.userPhoneKey)
        if (userId.isBlank()) {
            MPLogger.warn(logTag + "device_unbind", "userId 为空，跳过设备解绑上报")
            return
        }
        if (deviceMac.isNullOrBlank()) {
            MPLogger.warn(logTag + "device_unbind", "deviceMac 为空，跳过设备解绑上报")
            return
        }
        // The request runs in lifecycleScope, so resetDevice goes on with the SDK unbind without
        // waiting for it. The coroutine is cancelled when the activity is destroyed.
        lifecycleScope.launch {
        try {
            val data = GlassesDevice().apply {
                this.userId = userId
                this.deviceSn = deviceMac
            }
            val rpcReq = GlassesDeviceDeletePostReq().apply {
                this._requestBody = data
            }
            // The MAC is sent as deviceSn inside a GlassesDevice body. The result is only logged.
            val result = MRpcClient.asyncCall { rpcClient ->
                rpcClient.glassesDeviceDeletePost(rpcReq)
            }
            MPLogger.info(
                logTag + "device_unbind",
                "设备解绑上报成功: userId=$userId, deviceSn=$deviceMac, result=$result")
        } catch (e: Exception) {
            // Any failure is logged and swallowed. The device is unbound locally whether or not
            // the server was told.
            MPLogger.error(logTag + "device_unbind", "设备解绑上报失败: ${e.message}")
        }
        }
    }

    /**
     * 更新固件版本显示
     * 有可升级版本时显示"● 有新版本"；否则有固件版本时显示 V{固件}.{IPC} 或 V{固件}；
     * 无固件版本信息时隐藏版本显示
     */
    private fun updateFirmwareVersion() {
        try {
            val manager = FirmwareVersionManager
            val fwVersion = manager.firmwareVersion
            val ipcVersion = manager.ipcVersion

            // Firmware alone gives "V{fw}". Both values give "V{fw}.{ipc}". IPC alone leaves this
            // null.
            var firstComponent: String? = null
            if (!fwVersion.isNullOrBlank() && !ipcVersion.isNullOrBlank()) {
                firstComponent = "V$fwVersion.$ipcVersion"
            }else if (!fwVersion.isNullOrBlank()){
                firstComponent ="V$fwVersion"
            }

            // An available upgrade takes precedence over any known version, so the label never
            // shows both.
            val hasUpgrade = manager.hasAnyUpgrade()
            if (hasUpgrade) {
                // 先设置文本
                val fullText = "● " + Bailingual.localizedString("upgrade_version_5", "有新版本")
                val ss = android.text.SpannableString(fullText)
                // The span covers only index 0 to 1, so only the leading bullet is drawn in the
                // accent colour.
                ss.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, AppResources.color.accent)), 0, 1,  android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE )
                binding.firmwareVersionTv.text = ss
                binding.firmwareVersionTv.visibility = View.VISIBLE
                MPLogger.info(logTag, "updateFirmwareVersion: 有新版本可升级")
            } else if (firstComponent.isNullOrBlank().not()) {
                // In a Chinese locale, "V1.2.7" is shown as "当前版本 V1.2.7". Other locales show the
                // bare string.
                val text = firstComponent!!
                // 现有版本一行显示"当前版本 xxx"（中文），其他语言保持原样
                val display = if (LanguageLocale.isChinese()) {
                    "当前版本 $text"
                } else {
                    text
                }
                binding.firmwareVersionTv.text = display
                binding.firmwareVersionTv.visibility = View.VISIBLE
                MPLogger.info(logTag, "updateFirmwareVersion: $display，无新版本")
            } else {
                // The label is also hidden by the catch below, so any failure here shows nothing
                // rather than stale text.
                binding.firmwareVersionTv.visibility = View.GONE
                MPLogger.info(logTag, "updateFirmwareVersion: 未获取到版本信息，隐藏版本显示")
            }
        } catch (e: Exception) {
            MPLogger.error(logTag, "updateFirmwareVersion: 更新版本信息失败 - ${e.message}")
            binding.firmwareVersionTv.visibility = View.GONE
        }
    }

    /**
     * 初始化 Bailingual 文本资源
     */
    private fun initBailingualTexts() {
        binding.titleTv.text = Bailingual.localizedString("device_glasses_settings", "眼镜设置")
        binding.newbieGuideTv.text = Bailingual.localizedString("guide_novice_guide", "新手引导")
        binding.gestureSettingsTv.text = Bailingual.localizedString("settings_gesture_settings", "手势设置")
        binding.tvWearDetection.text = Bailingual.localizedString("wear_detection", "佩戴检测")
        binding.firmwareUpgradeTv.text = Bailingual.localizedString("upgrade_firmware_upgrade", "固件升级")
        binding.tvDeviceInfo.text = Bailingual.localizedString("device_info", "设备信息")
        binding.factoryResetTv.text = Bailingual.localizedString("settings_factory_reset", "恢复出厂设置")
        binding.unbindTv.text = Bailingual.localizedString("unbind", "解除绑定")
    }

    /**
     * The value is written as read, with no placeholder. A failed read leaves empty text, which
     * the long-press copy handler ignores.
     */
    private fun updateMacAddress() {
        try {
            val mac = MPKVStorageUtil.getString(this, AppConfig.macKey)
            binding.macAddressValueTv.text = mac
            MPLogger.debug(logTag, "updateMacAddress: MAC 地址 = $mac")
        } catch (e: Exception) {
            MPLogger.error(logTag, "updateMacAddress: 获取 MAC 地址失败 - ${e.message}")
            binding.macAddressValueTv.text = ""
        }
    }

    /**
     * The unbind row is not in this list, so it stays tappable and undimmed while disconnected.
     * Its handler checks the binding instead of the connection.
     */
    private fun updateControlsEnabled() {
        // 1. 点击能力跟随 connected
        binding.glassesSettingGuide.isClickable    = connected
        binding.gestureSetting.isClickable         = connected
        binding.firmwareCheckUpdate.isClickable    = connected
        binding.recoverSetting.isClickable         = connected
        binding.llDeviceInfo.isClickable           = connected
        binding.llWearDetection.isClickable        = connected

        // 2. 视觉发灰
        val alpha = if (connected) 1f else 0.6f
        binding.newbieGuideTv.alpha = alpha
        binding.gestureSettingsTv.alpha = alpha
        binding.firmwareUpgradeTv.alpha = alpha
        binding.factoryResetTv.alpha = alpha
        binding.macAddressTv.alpha = alpha
        binding.macAddressValueTv.alpha = alpha
        binding.tvDeviceInfo.alpha = alpha
        binding.tvWearDetection.alpha = alpha
    }

    /**
     * Confirming marks the device disconnected before anything else, then calls resetDevice
     * without its toast.
     */
    fun showUnbindDialog(){
        CommonConfirmDialog.Builder(this)
            .setTitle(Bailingual.localizedString("unbind", "解除绑定"))
            .setMessage(Bailingual.localizedString("dialog_confirm_1", "是否解除绑定"))
            .setConfirmText(Bailingual.localizedString("unbind", "解除绑定"))
            .setCancelText(Bailingual.localizedString("cancel", "取消"))
            .setConfirmTextColor(Color.WHITE)
            .setConfirmBgColor(ContextCompat.getColor(this@GlassesSettingsActivity, AppResources.color.accent))
            .setCancelTextColor(ContextCompat.getColor(this@GlassesSettingsActivity, AppResources.color.cancel_text))
            .show(object : CommonConfirmDialog.OnConfirmListener {
                override fun onConfirm() {
                    ImportStatusManager.setDeviceConnected(false) // ✅ 在解绑前就明确关闭状态
                    LoadingUtil.showLoading(
                        this@GlassesSettingsActivity,
                        Bailingual.localizedString("common_text_6604", "解绑中...")
                    )
                    resetDevice(false)
                    // ⏱ 2.1 秒后关闭加载并通知设备已断开
                    Handler(Looper.getMainLooper()).postDelayed({
                        LoadingUtil.dismissLoading()
                        // The posted event tells other screens that the glasses are gone. It is
                        // posted just before this second finish, at the same 2.1-second delay that
                        // resetDevice uses.
                        EventBusManager.post(DeviceConnectionEvent(false, false, "Ant Glasses"))
                        finish()

                    }, 2100)
                }

                override fun onCancel() {
                    // 用户取消，不做任何操作
                }
            })
    }

    /**
     * setOnClickListener makes a view clickable again, so the handlers below undo the disabled
     * state set at the start. The connected checks inside each handler, and the onResume call that
     * follows, keep disconnected rows inert.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, AppResources.layout.activity_glasses_settings)
        binding.lifecycleOwner = this

        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .statusBarColor(android.R.color.white)
            .navigationBarDarkIcon(true)
            .init()

        // 初始化 Bailingual 文本资源
        initBailingualTexts()

        binding.tvBack.setOnClickListener { finish() }

        updateControlsEnabled()

        // MAC 地址长按复制
        binding.macAddressValueTv.setOnLongClickListener {
            val macAddress = binding.macAddressValueTv.text.toString()
            // Empty text and the "--" placeholder are not copied.
            if (macAddress.isNotEmpty() && macAddress != "--") {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("MAC 地址", macAddress)
                clipboard.setPrimaryClip(clip)
                ToastHelper.showShortMessage(Bailingual.localizedString("copy_mac_address", "已复制 MAC 地址"), this@GlassesSettingsActivity)
            }
            // Returning true consumes the long press, so no click fires afterwards.
            true
        }

        binding.glassesSettingUnbind.setOnClickListener {
            // Here the binding is checked, not the connection, so a bound but disconnected device
            // can still be unbound.
            if (!AntGlassesManager.getInstance().isDeviceBound()) {
                ToastHelper.showAdaptiveToast(Bailingual.localizedString("device_pairing_3", "当前无配对设备"), this@GlassesSettingsActivity)
                return@setOnClickListener
            }
            showUnbindDialog()
        }

        binding.llWearDetection.setOnClickListener {
            if (!connected) {
                ToastHelper.showShortMessage(Bailingual.localizedString("device_not_connected_1", "设备未连接"), this@GlassesSettingsActivity)
                return@setOnClickListener
            }
            val intent = Intent(this, WearDetectionActivity::class.java)
            startActivity(intent)
        }

        binding.llDeviceInfo.setOnClickListener {
            if (!connected) {
                ToastHelper.showShortMessage(Bailingual.localizedString("device_not_connected_1", "设备未连接"), this@GlassesSettingsActivity)
                return@setOnClickListener
            }
            val intent = Intent(this, DeviceInfoActivity::class.java)
            startActivity(intent)
        }

        binding.glassesSettingGuide.setOnClickListener {
            if (!connected) {
                ToastHelper.showShortMessage(Bailingual.localizedString("device_not_connected_1", "设备未连接"), this@GlassesSettingsActivity)
                return@setOnClickListener
            }
            val intent = Intent(this, KeyGuideStartActivity::class.java)
            startActivity(intent)
        }

        // This row uses the "device_not_connected" string, while the other rows use
        // "device_not_connected_1".
        binding.gestureSetting.setOnClickListener {
            if (!connected) {
                ToastHelper.showShortMessage(Bailingual.localizedString("device_not_connected", "未连接"), this@GlassesSettingsActivity)
                return@setOnClickListener
            }
            val intent = Intent(this, GestureSettingActivity::class.java)
            startActivity(intent)
        }

        binding.firmwareCheckUpdate.setOnClickListener {
            if (!connected) {
                ToastHelper.showShortMessage(Bailingual.localizedString("device_not_connected_1", "设备未连接"), this@GlassesSettingsActivity)
                return@setOnClickListener
            }

            val intent = Intent(this, FirmwareUpgradeActivity::class.java)
            startActivity(intent)

        }

        binding.recoverSetting.setOnClickListener {
            if (!connected) {
                ToastHelper.showShortMessage(Bailingual.localizedString("device_not_connected_1", "设备未连接"), this@GlassesSettingsActivity)
                return@setOnClickListener
            }
            showFactoryResetDialog()
        }

        // 添加设备监听器
        AntGlassesManager.getInstance().addListener(deviceListener)

        // 初始化MAC地址
        updateMacAddress()
    }

    /**
     * Removing the listener stops device callbacks from reaching a destroyed screen. Cancelling
     * the timeout stops its fallback from calling resetDevice after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        AntGlassesManager.getInstance().removeListener(deviceListener)
        // 清理超时任务
        cancelResetTimeout()
    }

    override fun onResume() {
        super.onResume()
        // The state is read again from the SDK each time the screen returns to the front, so it
        // does not depend on having received the last session callback.
        connected = AntGlassesManager.getInstance().isDeviceConnected()
        updateControlsEnabled()
        // 每次返回界面时更新固件版本显示
        updateFirmwareVersion()
    }
}
