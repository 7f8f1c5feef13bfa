/*
 * Runs a firmware update screen. It shows progress and upgrade controls from the view model's
 * LiveData, checks the phone and device before an update starts, and blocks leaving while one is
 * running. onCreate gets the view model, binds it and registers all observers. initData localizes
 * texts, prepares the progress drawable, wires clicks and asks for a version refresh. An upgrade
 * tap must pass the Wi-Fi, Bluetooth and battery checks before startDownload is called. onDestroy
 * posts a connection event and releases OTA resources.
 */
package com.melvonex.whilelife.activity

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import com.melvonex.whilelife.R
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ActivityFirmwareUpgradeBinding
import com.melvonex.whilelife.dialog.CommonConfirmDialog
import com.melvonex.whilelife.util.ImportStatusManager
import com.melvonex.whilelife.util.ToastHelper
import com.melvonex.whilelife.util.WifiUtil
import com.melvonex.whilelife.viewmodel.FirmwareUpgradeViewModel
import com.mpaas.mas.adapter.api.MPLogger
import event.DeviceConnectionEvent
import event.EventBusManager

/**
 * 固件升级界面
 */
class FirmwareUpgradeActivity : BaseActivity<ActivityFirmwareUpgradeBinding>() {

    /**
     * Set in onCreate before super.onCreate runs, so it exists before any code that the super call
     * triggers. Reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: FirmwareUpgradeViewModel
    /**
     * Both downloadProgress and upgradeProgress write this drawable's level, so whichever emits
     * last decides the fill. It stays null if the background is not a LayerDrawable with a
     * ClipDrawable under android.R.id.progress. Every update uses ?., so in that case progress is
     * simply not drawn.
     */
    private var progressDrawable: ClipDrawable? = null

    /**
     * 初始化进度条 Drawable
     */
    private fun initProgressDrawable() {
        // Both casts are safe casts, so a different background yields null instead of throwing. A
        // ClipDrawable level runs from 0 to 10000, and observers write progress * 100. A progress
        // of 42.5 gives level 4250, which shows 42.5 percent of the layer.
        progressDrawable = (mBinding.progressBar.background as? LayerDrawable)
            ?.findDrawableByLayerId(android.R.id.progress) as? ClipDrawable
        progressDrawable?.level = 0
    }

    /**
     * 检查蓝牙是否已打开
     */
    private fun isBluetoothEnabled(): Boolean {
        // getDefaultAdapter returns null on hardware without Bluetooth, and that case is reported
        // as disabled.
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled
    }

    /**
     * 观察下载状态
     */
    private fun observeDownloadState() {
        // Observers use the activity as lifecycle owner, so they deliver only while it is started
        // and are removed on destroy. Each state sets the visibility of the bar, the button and
        // the status text.
        viewModel.downloadState.observe(this) { state ->
            when (state) {
                FirmwareUpgradeViewModel.DownloadState.DOWNLOADING -> {
                    mBinding.progressBar.visibility = View.VISIBLE
                    mBinding.btnUpgradeNow.visibility = View.GONE
                    mBinding.tvProgressText.visibility = View.VISIBLE
                    // Only DOWNLOADING disables the container and only IDLE re-enables it.
                    // TRANSFERRING, UPGRADING and COMPLETED keep whatever enabled state came
                    // before.
                    mBinding.btnUpgradeContainer.isEnabled = false
                }

                FirmwareUpgradeViewModel.DownloadState.TRANSFERRING -> {
                    mBinding.progressBar.visibility = View.VISIBLE
                    mBinding.btnUpgradeNow.visibility = View.GONE
                    mBinding.tvProgressText.visibility = View.VISIBLE
                }

                FirmwareUpgradeViewModel.DownloadState.UPGRADING -> {
                    mBinding.progressBar.visibility = View.VISIBLE
                    mBinding.btnUpgradeNow.visibility = View.GONE
                    mBinding.tvProgressText.visibility = View.VISIBLE
                }

                // The completion text set here stays only until statusText emits again, because
                // that observer overwrites the same view.
                FirmwareUpgradeViewModel.DownloadState.COMPLETED -> {
                    mBinding.progressBar.visibility = View.VISIBLE
                    mBinding.btnUpgradeNow.visibility = View.GONE
                    mBinding.tvProgressText.visibility = View.VISIBLE

                    // 直接显示升级完成文字
                    mBinding.tvProgressText.text = Bailingual.localizedString("upgrade_complete", "升级完成")
                }

                FirmwareUpgradeViewModel.DownloadState.IDLE -> {
                    mBinding.progressBar.visibility = View.GONE
                    mBinding.btnUpgradeNow.visibility = View.VISIBLE
                    mBinding.tvProgressText.visibility = View.GONE
                    mBinding.btnUpgradeContainer.isEnabled = true
                    // Resetting the level means a later download starts from an empty bar, not
                    // from the last value.
                    progressDrawable?.level = 0

                }
            }
        }

        // 进度更新
        viewModel.downloadProgress.observe(this) { progress ->
            progressDrawable?.level = (progress * 100).toInt()
        }

        // 状态文字更新
        viewModel.statusText.observe(this) { status ->
            mBinding.tvProgressText.text = status
        }

        // 错误提示
        viewModel.errorMessage.observe(this) { error ->
            if (error.isNotEmpty()) {
                // An empty error string is skipped, so emitting "" clears the error without
                // showing a toast.
                ToastHelper.showAdaptiveToast(error)
            }
        }

        // 升级阶段（各阶段暂无处理）
        viewModel.upgradeStage.observe(this) { stage ->
            when (stage) {
                FirmwareUpgradeViewModel.UpgradeStage.BLUETOOTH -> {
                }

                FirmwareUpgradeViewModel.UpgradeStage.IPC -> {
                }

                FirmwareUpgradeViewModel.UpgradeStage.NONE -> {
                }

                else -> {
                }
            }
        }
    }

    /**
     * 观察升级状态
     */
    private fun observeUpgradeState() {
        // 升级中状态
        viewModel.upgrading.observe(this) { upgrading ->
        }

        // 升级进度
        viewModel.upgradeProgress.observe(this) { progress ->
            progressDrawable?.level = (progress * 100).toInt()
        }

        // 是否有新版本
        viewModel.hasUpdate.observe(this) { hasNewVersion ->
            MPLogger.info("GLASS_FirmwareUpgradeActivity_", "hasNewVersion: $hasNewVersion")
            // Without an update, all upgrade controls are hidden. If the download had already
            // reached COMPLETED, a success toast is shown and the screen closes.
            if (!hasNewVersion) {
                mBinding.btnUpgradeContainer.visibility = View.GONE
                mBinding.btnUpgradeNow.visibility = View.GONE
                mBinding.progressBar.visibility = View.GONE
                mBinding.tvProgressText.visibility = View.GONE

                // 如果是升级完成后的返回，显示升级完成吐司并返回
                if (viewModel.downloadState.value == FirmwareUpgradeViewModel.DownloadState.COMPLETED) {
                    ToastHelper.showAdaptiveToast(
                        Bailingual.localizedString("firmware_upgrade", "固件升级成功")
                    )
                    // The 1500 ms delay keeps the screen up while the toast shows. The runnable is
                    // posted on the root view, so it runs on the main thread.
                    mBinding.root.postDelayed({
                        finish()
                    }, 1500)
                }
            } else {
                // 有新版本可升级
                mBinding.btnUpgradeContainer.visibility = View.VISIBLE
                // The button reappears only when IDLE. This keeps a hasUpdate emission in
                // mid-download from showing the button that the download observer hid.
                if (viewModel.downloadState.value == FirmwareUpgradeViewModel.DownloadState.IDLE) {
                    mBinding.btnUpgradeNow.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * 打开蓝牙设置
     */
    private fun openBluetoothSettings() {
        // startActivity throws when no activity handles the intent. The catch logs the error and
        // shows a toast, so the screen stays open.
        try {
            val intent = Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS)
            startActivity(intent)
        } catch (e: Exception) {
            MPLogger.error("GLASS_FirmwareUpgradeActivity_", "打开蓝牙设置失败：${e.message}")
            ToastHelper.showAdaptiveToast(
                Bailingual.localizedString("unable_open_bluetooth", "无法打开蓝牙设置")
            )
        }
    }

    /**
     * 打开 WiFi 设置
     */
    private fun openWifiSettings() {
        // Same fallback as the Bluetooth settings opener: failures are logged and shown as a toast
        // instead of propagating.
        try {
            val intent = Intent(android.provider.Settings.ACTION_WIFI_SETTINGS)
            startActivity(intent)
        } catch (e: Exception) {
            MPLogger.error("GLASS_FirmwareUpgradeActivity_", "打开 WiFi 设置失败：${e.message}")
            ToastHelper.showAdaptiveToast(
                Bailingual.localizedString("unable_open_wifi", "无法打开WiFi设置")
            )
        }
    }

    /**
     * 设置返回键处理
     */
    private fun setupBackHandler() {
        // The callback is enabled from the start and is tied to this activity's lifecycle. It
        // applies the same rule as onBackClick, so system back and the on-screen back control
        // behave alike.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // 升级过程中不允许返回
                    if (viewModel.downloadState.value != FirmwareUpgradeViewModel.DownloadState.IDLE) {
                        ToastHelper.showAdaptiveToast(
                            Bailingual.localizedString("upgrading_no_back", "升级过程中无法返回")
                        )
                        // Returning without finish consumes the back event, so the activity stays
                        // open.
                        return
                    }
                    finish()
                }
            }
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_firmware_upgrade
    }

    /**
     * The progress drawable is prepared inside initBailingualTexts, so that call must come before
     * any progress emission can be drawn. refreshVersion runs last, after the click listeners are
     * attached.
     */
    override fun initData() {
        initBailingualTexts()
        // 启动时通知连接状态
        EventBusManager.post(DeviceConnectionEvent(true, true, "Acme Eyewear"))

        setupBackButton()
        setupClickListeners()
        viewModel.refreshVersion()
    }

    /**
     * mBinding is used only after super.onCreate returns. Observers and the back handler are
     * registered here, once per activity instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 初始化ViewModel
        viewModel = ViewModelProvider(this)[FirmwareUpgradeViewModel::class.java]

        super.onCreate(savedInstanceState)

        mBinding.viewModel = viewModel
        // Without a lifecycle owner, LiveData expressions in the bound layout would not update.
        mBinding.lifecycleOwner = this

        observeUpgradeState()
        observeDownloadState()
        setupBackHandler()
    }

    /**
     * 初始化文本翻译
     */
    private fun initBailingualTexts() {
        mBinding.titleTv.text = Bailingual.localizedString("upgrade_firmware_upgrade", "固件升级")
        mBinding.currentVersionTitleTv.text =
            Bailingual.localizedString("upgrade_version_4", "当前固件版本")
        mBinding.tvHasNewVersion.text =
            Bailingual.localizedString("upgrade_version_6", "有新版本可升级")
        mBinding.updateNotesTitleTv.text =
            Bailingual.localizedString("update_description", "更新说明")
        mBinding.tvTips.text = Bailingual.localizedString(
            "upgrade_tips",
            "在升级过程中，请保持眼镜开机，不要关闭 App。同时，为保证电量充足，升级中建议将眼镜保持50%电量以上。"
        )
        mBinding.btnUpgradeNow.text = Bailingual.localizedString("upgrade_now", "现在升级")

        // 初始化进度条 Drawable
        initProgressDrawable()
    }

    /**
     * 设置返回按钮
     */
    private fun setupBackButton() {
        mBinding.tvBack.setOnClickListener { view -> this.onBackClick(view) }
    }

    /**
     * 返回按钮点击
     */
    private fun onBackClick(view: View) {
        // Any state other than IDLE blocks leaving, including COMPLETED. A null value, before the
        // first emission, also blocks, because null != IDLE.
        if (viewModel.downloadState.value != FirmwareUpgradeViewModel.DownloadState.IDLE) {
            ToastHelper.showAdaptiveToast(
                Bailingual.localizedString("upgrading_no_back", "升级过程中无法返回")
            )
            return
        }
        finish()
    }

    /**
     * 设置点击事件
     */
    private fun setupClickListeners() {
        // The listener sits on the container, not on btnUpgradeNow. The container is disabled
        // during DOWNLOADING, so taps in that phase are ignored.
        mBinding.btnUpgradeContainer.setOnClickListener { view -> this.onUpgradeClick(view) }
    }

    /**
     * 升级按钮点击
     */
    private fun onUpgradeClick(view: View) {
        // The checks run in order: Wi-Fi, then Bluetooth, then battery, and each failure returns
        // early. A user with both radios off sees only the Wi-Fi dialog and must tap again after
        // enabling it.
        MPLogger.debug("GLASS_FirmwareUpgradeActivity_", "点击现在升级按钮")

        // 检测 WiFi 是否打开
        if (!WifiUtil.isWifiEnabled(this)) {
            MPLogger.warn("GLASS_FirmwareUpgradeActivity_", "WiFi 未打开，无法进行升级")
            // Confirm only opens system settings; nothing resumes the upgrade afterwards, and
            // cancel does nothing.
            CommonConfirmDialog.Builder(this)
                .setTitle(Bailingual.localizedString("wifi_required_title", "需要打开 WiFi"))
                .setMessage(
                    Bailingual.localizedString(
                        "wifi_required_message",
                        "固件升级需要连接 WiFi，是否立即前往设置？"
                    )
                )
                .setConfirmText(Bailingual.localizedString("go_to_settings", "去设置"))
                .setCancelText(Bailingual.localizedString("cancel", "取消"))
                .setConfirmBgColor(Color.parseColor("#007AFF"))
                .show(object : CommonConfirmDialog.OnConfirmListener {
                    override fun onConfirm() {
                        openWifiSettings()
                    }

                    override fun onCancel() {
                        // 取消按钮不需要特殊处理
                    }
                })
            return
        }

        // 检测蓝牙是否打开
        if (!isBluetoothEnabled()) {
            MPLogger.warn("GLASS_FirmwareUpgradeActivity_", "蓝牙未打开，无法进行升级")
            // Reached only when Wi-Fi is on. Confirm opens Bluetooth settings and the upgrade is
            // not started.
            CommonConfirmDialog.Builder(this)
                .setTitle(Bailingual.localizedString("bluetooth_required_title", "需要打开蓝牙"))
                .setMessage(
                    Bailingual.localizedString(
                        "bluetooth_required_message",
                        "固件升级需要连接蓝牙，是否立即前往设置"
                    )
                )
                .setConfirmText(Bailingual.localizedString("go_to_settings", "去设置"))
                .setCancelText(Bailingual.localizedString("cancel", "取消"))
                .setConfirmBgColor(Color.parseColor("#007AFF"))
                .show(object : CommonConfirmDialog.OnConfirmListener {
                    override fun onConfirm() {
                        openBluetoothSettings()
                    }

                    override fun onCancel() {
                        // 取消按钮不需要特殊处理
                    }
                })
            return
        }

        // 检测电量是否达到 50%
        val powerLevel = ImportStatusManager.getDevicePower()
        MPLogger.info("GLASS_FirmwareUpgradeActivity_", "当前设备电量：${powerLevel}%")

        // The threshold is inclusive: 49 is rejected and 50 proceeds to startDownload.
        if (powerLevel < 50) {
            MPLogger.warn("GLASS_FirmwareUpgradeActivity_", "电量不足 50%，无法进行升级")
            ToastHelper.showAdaptiveToast(
                Bailingual.localizedString("upgrade_battery_low", "电量不足50%，请充电后重试")
            )
            return
        }

        // 直接开始下载和升级
        viewModel.startDownload()
    }

    /**
     * The event and the release run after super.onDestroy. The view model field is still readable
     * then, because it is a plain reference held by the activity.
     */
    override fun onDestroy() {
        super.onDestroy()

        // 页面销毁时通知连接状态
        EventBusManager.post(DeviceConnectionEvent(true, false, "Acme Eyewear"))

        // 释放 OTA 资源
        viewModel.releaseOtaResources()
    }

    companion object
}
