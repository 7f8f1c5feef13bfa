/*
 * Drives the home screen shown when glasses are paired: it reflects link state and battery level
 * from ImportStatusManager callbacks, shows the device's photo and video import state and
 * progress, lists up to three recent images, and opens the translation, guide and album screens.
 * Setup is split between initView (view lookup, one-shot layout measurements, scroll listener,
 * localized texts) and initData (click handlers, recent-image restore, listener registration,
 * Bluetooth checks); initData reads the views and recentImageSpKey that initView fills, so
 * initView must run first. Scrolling drives a sticky ceiling bar: the header hides, the glasses
 * animation and title slide between their own positions and the ceiling bar's, and the status
 * texts are copied into it. The recent-image list is shared state, written by the media ViewModel
 * observer and by import completion, and saved per user as a '|'-joined string.
 */
package com.melvonex.whilelife.fragment

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.mobile.common.lbs.LBSLocation
import com.alipay.mobile.common.lbs.LBSLocationListener
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy
import com.ant.glasses.sdk.AntGlassesManager
import com.ant.glasses.sdk.enums.ImportMode
import com.ant.glasses.sdk.listener.DeviceListener
import com.ant.glasses.sdk.model.IPCStoresInfo
import com.ant.glasses.sdk.model.SyncLocationInfo
import com.ant.glasses.sdk.util.AntBluetoothUtil
import com.ant.glasses.sdk.util.MPKVStorageUtil
import com.melvonex.whilelife.MainApplication
import com.melvonex.whilelife.R
import com.melvonex.whilelife.activity.AudioTransActivity
import com.melvonex.whilelife.activity.ImagePreviewActivity
import com.melvonex.whilelife.activity.MainActivity
import com.melvonex.whilelife.activity.SystemWebActivity
import com.melvonex.whilelife.activity.openclaw.OpenClawActivity
import com.melvonex.whilelife.adapter.RecentImageAdapter
import com.melvonex.whilelife.analytics.AnalyticsManager
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.dialog.OpenBluetoothSetDialog
import com.melvonex.whilelife.dialog.SingleConfirmDialog
import com.melvonex.whilelife.model.ImageItem
import com.melvonex.whilelife.model.MediaFile
import com.melvonex.whilelife.recording.ui.DialogueTranslationActivity
import com.melvonex.whilelife.recording.ui.OneWayTranslationActivity
import com.melvonex.whilelife.service.AzureConfigManager
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.tools.MediaScanner
import com.melvonex.whilelife.util.ActionThrottle
import com.melvonex.whilelife.util.BluetoothHelper
import com.melvonex.whilelife.util.BluetoothVolumeHelper
import com.melvonex.whilelife.util.DeviceManager
import com.melvonex.whilelife.util.DimensionHelper
import com.melvonex.whilelife.util.DrawableResolver
import com.melvonex.whilelife.util.FileDateFormatter
import com.melvonex.whilelife.util.ImportStatus
import com.melvonex.whilelife.util.ImportStatusListener
import com.melvonex.whilelife.util.ImportStatusManager
import com.melvonex.whilelife.util.LanguageLocale
import com.melvonex.whilelife.util.LanguageUtils
import com.melvonex.whilelife.util.LocationUtil
import com.melvonex.whilelife.util.ToastHelper
import com.melvonex.whilelife.util.WifiUtil
import com.melvonex.whilelife.view.lottieview.CustomLottieView
import com.melvonex.whilelife.viewmodel.MediaDataShareViewModel
import com.mpaas.mas.adapter.api.MPLogger
import com.valrevia.smable3.component.BleConnector
import com.valrevia.smable3.entity.BleIPCOTAState
import java.io.File

class HomeConnectedFragment : BaseFragment() {
    private val TAG = "GLASS_HomeConnectedFragment_"
    /**
     * Read-only accessor that exposes the private log tag to other code.
     */
    val mLogTag get() = TAG

    // 通用权限请求结果
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result: Map<String, Boolean> ->
            if (!result.values.all { it }) {
                // Runs when any requested permission came back denied. An empty result map counts
                // as all granted, because all{} is true on no entries, so no toast appears then.
                // The launcher is a field, so it is registered while the fragment is constructed,
                // which AndroidX requires before the fragment is created.
                ToastHelper.showShortMessage(
                    Bailingual.getText("permission_denied_1", "拒绝权限，该功能无法正常使用"),
                    activity
                )
            }
        }

    // 蓝牙权限请求结果，未授权时跳转应用设置页
    private val bluetoothPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result: Map<String, Boolean> ->
            if (!result.values.all { it }) {
                // checkBluetoothPermission hands this launcher to
                // BluetoothHelper.showPermissionGuide. Any denied Bluetooth permission shows a
                // toast and then opens the app's details page in system settings.
                ToastHelper.showShortMessage(
                    Bailingual.getText("device_common_text_7277", "未授权权限，无法进行设备扫描"),
                    activity
                )
                openAppSettings()
            }
        }

    /**
     * Source of scroll offsets for the sticky logic, and the reference for the screen position
     * measured in measureTranslationLayoutTop.
     */
    private var scrollView: ScrollView? = null
    /**
     * Main-looper handler that the location callbacks use to move back onto the UI thread before
     * they call the device SDK or show a toast.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var headerContainer: LinearLayout? = null
    private var homeTranslationLayout: LinearLayout? = null
    /**
     * Sticky bar: invisible at scroll 0 and visible once the content scrolls. Its translationY is
     * held at 0.
     */
    private var ceilingContainer: RelativeLayout? = null
    private var welcomeTitleText: TextView? = null
    private var ceilingGlassesImage: ImageView? = null
    private var titleLayout: LinearLayout? = null
    private var ceilingTitleLayout: LinearLayout? = null
    private var headerLayout: LinearLayout? = null
    private var ceilingConnectStatusText: TextView? = null
    private var ceilingBatteryText: TextView? = null
    private var welcomeText: TextView? = null

    // 吸顶进入与退出的滚动阈值
    private val stickyEnterThreshold = 150
    /**
     * Entry at 150 and exit below 100 form a hysteresis band. Between 100 and 149 the sticky state
     * stays as it was, so small movement around one offset does not flip it back and forth.
     */
    private val stickyExitThreshold = 100
    /**
     * Current sticky state. checkShouldSticky reads it to pick which of the two thresholds
     * applies.
     */
    private var isSticky = false
    /**
     * Pixel offset of homeTranslationLayout's top below the scroll view's top on screen. A value
     * of 0 is treated as not measured, and onResume then measures again.
     */
    private var translationLayoutTop = 0
    /**
     * Set back to 0 by updateStickyOffset on each scroll event while sticky.
     */
    private var stickyOffset = 0
    /**
     * Guards measureTranslationLayoutTop so that it measures once. onResume clears it only when
     * the stored top is still 0.
     */
    private var isTranslationLayoutTopCalculated = false

    private var importButton: TextView? = null
    private var audioTransButton: FrameLayout? = null
    private var oneWayTranslationButton: FrameLayout? = null
    private var dialogueTranslationButton: FrameLayout? = null
    private var importStatusIcon: ImageView? = null
    private var audioTransText: TextView? = null
    private var oneWayTranslationText: TextView? = null
    private var dialogueTranslationText: TextView? = null
    private var audioTransIcon: ImageView? = null
    private var audioTransSubText: TextView? = null
    private var audioTransIconBg: ImageView? = null
    private var oneWayTranslationIconBg: ImageView? = null
    private var oneWayTranslationIcon: ImageView? = null
    private var dialogueTranslationIconBg: ImageView? = null
    private var dialogueTranslationIcon: ImageView? = null
    private var viewAllGuideText: TextView? = null
    private var usageGuideTitle: TextView? = null
    private var basicOperationGuide: LinearLayout? = null
    private var photoVideoGuide: LinearLayout? = null
    private var aiVoiceGuide: LinearLayout? = null
    private var aiGuideIcon: ImageView? = null
    private var viewAllPhotosText: TextView? = null
    private var recentCaptureRecyclerView: RecyclerView? = null
    private var recentCaptureAdapter: RecentImageAdapter? = null
    private var batteryText: TextView? = null
    private var connectStatusText: TextView? = null
    private var importTitleText: TextView? = null
    private var importLayout: LinearLayout? = null
    private var openClawEntry: LinearLayout? = null
    private var importProgressLayout: LinearLayout? = null
    private var importProgressText: TextView? = null
    private var importProgressBar: ProgressBar? = null
    private var recentCaptureLayout: RelativeLayout? = null
    private var connectStatusBg: ImageView? = null
    private var ceilingConnectStatusBg: ImageView? = null
    private var batteryIcon: ImageView? = null
    private var ceilingBatteryIcon: ImageView? = null
    private var importTipText: TextView? = null
    private var glassesLottieView: CustomLottieView? = null
    private var connectBtLayout: LinearLayout? = null
    private var connectBtIcon: ImageView? = null
    private var bleNotConnectedText: TextView? = null
    private var connectTipText: TextView? = null
    private var connectButton: TextView? = null
    private var antBluetoothUtil: AntBluetoothUtil? = null
    private var batteryLayout: View? = null
    private var ceilingBatteryLayout: View? = null
    private var recentCaptureTitle: TextView? = null
    private var ceilingImage: ImageView? = null
    /**
     * Image paths shown in the recent-capture list, newest first. The media observer and
     * updateLastPhoto keep it at three or fewer, and both save it under userId. Writers lock on
     * the list itself.
     */
    private val recentImagePaths = mutableListOf<String>()
    /**
     * Rotation animator for the import icon. It exists only while spinning:
     * updateImportLoading(false) cancels it and drops it.
     */
    private var importRotateAnimator: ObjectAnimator? = null

    /**
     * Last status applied by upDateImportUI. Progress rows are drawn only while it is
     * IS_IMPORTING, onResume skips the storage query during an import, and the import button falls
     * back to it when its text matches neither label.
     */
    private var importStatus: ImportStatus = ImportStatus.IMPORT_NULL
    /**
     * Current user's key, read from ChatStorage's user phone entry. It is also the storage key for
     * recent paths, and onResume compares it with the stored value to detect a user switch.
     */
    private var userId = ""
    private var recentImageSpKey = ""
    /**
     * Mirror of the last connection callback. onResume reads it to decide whether to query device
     * storage.
     */
    private var isDeviceConnected = false
    private var mediaDataShareViewModel: MediaDataShareViewModel? = null
    /**
     * Last positive photo plus video count seen with NOT_IMPORTED or a busy/low-battery status. It
     * is reused when a busy or low-battery status arrives without a count.
     */
    private var notImportedFileCount = 0
    /**
     * Makes the storage fetch run once per connection. It is cleared on disconnect so that the
     * next connection fetches again.
     */
    private var hasFetchedStorageInfo = false
    /**
     * Makes location sync start once per connection. It is cleared on disconnect.
     */
    private var hasSyncedLocation = false
    private var batteryStatusView: View? = null
    /**
     * Screen-space offset of the lottie view's center from the ceiling glasses image's center,
     * measured once after layout. updateStickyAnimation applies it only after
     * isInitialPositionDiffCalculated is set.
     */
    private var initialPositionDiffX = 0f
    private var initialPositionDiffY = 0f
    private var isInitialPositionDiffCalculated = false
    /**
     * Same kind of center offset, for the title block against the ceiling title block.
     */
    private var titlePositionDiffX = 0f
    private var titlePositionDiffY = 0f
    private var isTitlePositionDiffCalculated = false
    /**
     * Keeps the glasses animation to one play per scroll away from the top. It is reset when the
     * view returns to scroll 0 and when the view is destroyed.
     */
    private var hasPlayedGlassesAnimation = false
    /**
     * Tracks whether the header was hidden by scrolling, so the hide and show transitions run only
     * on a change.
     */
    private var isHeaderHidden = false
    /**
     * Previous scroll offset, used only to measure the size of the next step.
     */
    private var lastScrollY = 0
    /**
     * True when the last scroll step moved more than fastScrollThreshold pixels. It is recomputed
     * on each scroll event.
     */
    private var isFastScroll = false
    private val fastScrollThreshold = 50

    // 设备连接回调
    private val deviceListener: DeviceListener = object : DeviceListener {
        // Shows the connecting label in both the header and the ceiling bar, and records an
        // analytics event whose message carries the start time in epoch milliseconds.
        override fun onDeviceConnecting(reConnected: Boolean) {
            MPLogger.debug(TAG, "设备自动重连中..")
            connectStatusText?.text = Bailingual.getText("device_connecting", "连接中")
            ceilingConnectStatusText?.text = Bailingual.getText("device_connecting", "连接中")
            // 记录开始自动连接时间点
            val connectStartLog = "开始自动连接设备：${System.currentTimeMillis()}"
            AnalyticsManager.getTracker().trackEvent(
                "DeviceConnect",
                "ble_connect_start",
                mapOf("connect_msg" to connectStartLog)
            )
            // 2 秒后仍显示连接中时，重新查询连接状态
            Handler(Looper.getMainLooper()).postDelayed({
                // The check compares the shown text with the localized connecting label, so if a
                // status callback replaced the text within 2 seconds, nothing happens. Otherwise
                // the SDK's connection state is read and only logged.
                if (connectStatusText?.text == Bailingual.getText("device_connecting", "连接中")) {
                    val currentConnected = AntGlassesManager.getInstance().isDeviceConnected()
                    MPLogger.debug(TAG, "2秒后重新查询连接状态: $currentConnected")
                }
            }, 2000)
        }

        override fun onIPCOTAStateUpdate(state: BleIPCOTAState) {
            MPLogger.debug(TAG, "IPC OTA状态更新：state=${state.mState}, progress=${state.mProgress}")
        }

        override fun onWearWayUpdate(wearWay: Int) {
            MPLogger.debug(TAG, "设备佩戴状态更新：$wearWay")
        }
    }

    // 设备连接状态与导入状态回调
    private val statusListener: ImportStatusListener = object : ImportStatusListener {

        // Central reaction to link changes. It updates both status labels, runs the
        // once-per-connection jobs (location sync, storage fetch), shows or hides battery, checks
        // classic Bluetooth pairing, and finally restyles the status row and the translation
        // buttons.
        override fun onDeviceConnectedStatusChanged(isConnected: Boolean, power: Int) {
            MPLogger.info(TAG, "onDeviceConnectedStatusChanged isConnected = $isConnected, power = $power")
            isDeviceConnected = isConnected
            connectStatusText?.text = if (isConnected) "已连接" else "未连接"
            ceilingConnectStatusText?.text = if (isConnected) Bailingual.getText("device_connected", "已连接") else Bailingual.getText("device_not_connected", "未连接")
            connectStatusText?.text = if (isConnected) Bailingual.getText("device_connected", "已连接") else Bailingual.getText("device_not_connected", "未连接")

            if (isConnected) {
                // 延迟同步定位信息到设备
                if (!hasSyncedLocation) {
                    // The location sync is handed to ActionThrottle.runThrottled under its own key
                    // with 5000 ms.
                    ActionThrottle.runThrottled("syncLocationToDevice", 5000L) {
                        syncLocationToDevice()
                    }
                    // The flag is set as soon as the job is handed off, not when a location
                    // arrives. A failed lookup is therefore not retried until a disconnect clears
                    // the flag.
                    hasSyncedLocation = true
                }
                // A power of 0 hides both battery rows instead of showing "0%".
                if (power == 0) {
                    MPLogger.info(TAG, "一般首次回调时电量为 0")
                    batteryLayout?.visibility = View.GONE
                    ceilingBatteryLayout?.visibility = View.GONE
                } else {
                    // For example, power 73 shows "73%" in both places and updateBattery picks the
                    // icon for the 50 to 90 range.
                    batteryText?.text = "$power%"
                    ceilingBatteryText?.text = "$power%"
                    batteryLayout?.visibility = View.VISIBLE
                    ceilingBatteryLayout?.visibility = View.VISIBLE
                    updateBattery(power)
                }
                //获取设备存储信息
                if (!hasFetchedStorageInfo) {
                    // The flag is set before the throttled call, so repeated connected callbacks
                    // in the same session do not queue another fetch. The fetch itself waits a
                    // further 5 seconds in getDeviceStorageInfo.
                    hasFetchedStorageInfo = true
                    MPLogger.info(TAG, "设备首次连接成功，开始获取存储信息")
                    ActionThrottle.runThrottled("getDeviceStorageInfo", 5000L) {
                        getDeviceStorageInfo()
                    }
                }
                // The pairing check is throttled under its own key with 20000 ms. It runs on every
                // connected callback that passes the throttle, not just the first.
                ActionThrottle.runThrottled("startMonitorBTState", 20000L) {
                    checkBoundState()
                }
                //检查系统音量
                BluetoothVolumeHelper.optimizeBluetoothAudio(this@HomeConnectedFragment.requireContext())
            } else {
                // Disconnect clears the per-connection flags and hides the battery and import
                // rows. importStatus goes back to IMPORT_NULL, so stale import text cannot stay
                // visible.
                hasSyncedLocation = false
                batteryText?.text = ""
                ceilingBatteryText?.text = ""
                importLayout?.visibility = View.GONE
                batteryLayout?.visibility = View.GONE
                ceilingBatteryLayout?.visibility = View.GONE
                importStatus = ImportStatus.IMPORT_NULL
                hasFetchedStorageInfo = false
                MPLogger.info(TAG, "设备已断开连接，重置存储信息获取标志")
            }

            // updateStatusRow picks the status backgrounds and battery visibility. Then the
            // translation buttons are dimmed and made unclickable while disconnected, because
            // updateButtonsState receives the inverse of isConnected.
            updateStatusRow(isConnected)
            // 设备断开时禁用按钮，连接成功时启用按钮
            updateButtonsState(!isConnected)
        }

        // Only photo and video imports reach the UI. Progress for other import types is logged and
        // dropped.
        override fun onFileProgressChanged(
            fileIndex: Int,
            totalFiles: Int,
            fileName: String,
            progress: Int,
            importType: ImportStatusManager.ImportType
        ) {
            // 相册导入进度，其他类型导入忽略
            if (importType != ImportStatusManager.ImportType.PHOTO_VIDEO) {
                MPLogger.debug(TAG, "忽略非相册导入进度: importType=$importType")
                return
            }

            MPLogger.info(
                TAG,
                "onFileProgressChanged: fileIndex=$fileIndex/$totalFiles, fileName=$fileName, progress=$progress%, importType=$importType"
            )

            // 更新UI显示进度
            activity?.runOnUiThread {
                // runOnUiThread runs the block directly when already on the UI thread. If the
                // fragment is detached, activity is null and the update is skipped.
                upDateImportProgress(fileIndex, totalFiles, fileName, progress)
            }
        }

        // Accepts photo and video events and also NONE, so general status pushes such as storage
        // counts still update the import card.
        override fun onFileStatusChanged(status: ImportStatus,
                                         importType: ImportStatusManager.ImportType,
                                         ipcStoresInfo: IPCStoresInfo?,
                                         filePath: List<String>
        ) {
            // 相册导入结果，其他类型导入忽略（NONE 也需要处理）
            if (importType != ImportStatusManager.ImportType.PHOTO_VIDEO && importType != ImportStatusManager.ImportType.NONE) {
                MPLogger.debug(TAG, "忽略非相册导入事件: importType=$importType")
                return
            }

            MPLogger.info(TAG, "onFileStatusChanged status = $status, importType=$importType, ipcStoresInfo = $ipcStoresInfo, filePath:$filePath")

            // 未导入文件数量（照片+视频总数）
            val fileNum: Int = (ipcStoresInfo?.photoSize?.toInt()
                ?: 0) + (ipcStoresInfo?.videoSize?.toInt() ?: 0)

            // 保存未导入文件数量（当状态为未导入时）
            if (status == ImportStatus.NOT_IMPORTED && fileNum > 0) {
                // For example, photoSize 4 and videoSize 3 give fileNum 7, which is remembered for
                // later busy or low-battery statuses. A null info yields 0 and nothing is stored.
                notImportedFileCount = fileNum
            }

            // Applies the status even when fileNum is 0; each branch of upDateImportUI decides how
            // to treat a zero count.
            upDateImportUI(status, fileNum)

            // 导入完成后刷新最近图片
            if (status == ImportStatus.IMPORT_COMPLETED) {
                if (filePath.isNotEmpty()) {
                    // Only a completed import with at least one path feeds the recent list.
                    // updateLastPhoto also shows the success toast.
                    updateLastPhoto(filePath)
                }
            }
        }
    }

    companion object {
        fun newInstance(): HomeConnectedFragment {
            return HomeConnectedFragment()
        }
    }

    /**
     * Layout resource that BaseFragment inflates for this screen.
     */
    override fun getLayoutId(): Int {
        return R.layout.z0
    }

    /**
     * The order matters: click handlers are attached before updateButtonsState(true), and
     * setOnClickListener turns clickable back on, so the final call leaves the translation buttons
     * disabled. The recycler is set up after the recent paths are loaded, so it receives them at
     * creation.
     */
    override fun initData() {
        MPLogger.debug(TAG, "HomeConnectedFragment-initData")
        initClickEvent()
        loadLocalRecentImageData(recentImageSpKey)
        setupRecentCaptureRecyclerView()
        ImportStatusManager.addListener(statusListener)
        // The queried state is only logged. The UI waits for a status callback or
        // refreshConnectedState to show the real link state.
        val connected = AntGlassesManager.getInstance().isDeviceConnected()
        MPLogger.debug(TAG, "initData 主动查询设备连接状态: $connected")
        initAZUREInfo()
        // 监听媒体数据变化
        observeMediaDataChanges()
        // 检查蓝牙开关与蓝牙权限
        view?.post {
            // Posted to the view so it runs after attachment. The dialog's second action does
            // nothing, and the permission check runs whether or not Bluetooth is on.
            if (!BluetoothHelper.isBluetoothEnabled(requireContext())) {
                OpenBluetoothSetDialog.newInstance(
                    { BluetoothHelper.openBluetoothSettings(requireContext()) },
                    { }
                ).show(childFragmentManager, "OpenBluetoothSetDialog")
            }
            checkBluetoothPermission()
        }
        MPLogger.info(TAG, "HomeConnectedFragment-initData addListener")
        // Registered here and removed in onDestroyView. statusListener is instead removed in
        // onDestroy.
        AntGlassesManager
            .getInstance()
            .addListener(deviceListener)
        updateButtonsState(true)
    }

    /**
     * Reads the user key first, because the recent-image restore in initData and onResume's
     * user-switch check both depend on it. It then binds every view and starts the layout
     * measurements, which complete asynchronously.
     */
    override fun initView(view: View?) {
        MPLogger.debug(TAG, "HomeConnectedFragment-initView")
        recentImageSpKey = ChatStorage.getStringValue(AppConfig.userPhoneKey)
        userId = recentImageSpKey
        // Scoped to the activity, so this fragment sees the same media list as other fragments of
        // that activity.
        val sharedViewModel =
            ViewModelProvider(requireActivity()).get(
                MediaDataShareViewModel::class.java
            )
        this.mediaDataShareViewModel = sharedViewModel
        this.scrollView = view?.findViewById(R.id.n4)
        this.importLayout = view?.findViewById(R.id.G7)
        this.importProgressLayout = view?.findViewById(R.id.H7)
        this.importProgressText = view?.findViewById(R.id.mc)
        this.importProgressBar = view?.findViewById(R.id.g5)
        this.recentCaptureLayout = view?.findViewById(R.id.x9)
        this.importTitleText = view?.findViewById(R.id.E4)
        this.importTipText = view?.findViewById(R.id.D4)
        this.headerContainer = view?.findViewById(R.id.h4)
        this.homeTranslationLayout = view?.findViewById(R.id.r4)
        this.ceilingContainer = view?.findViewById(R.id.d4)
        this.welcomeTitleText = view?.findViewById(R.id.p4)
        this.ceilingGlassesImage = view?.findViewById(R.id.g4)
        this.headerLayout = view?.findViewById(R.id.b4)
        this.welcomeText = view?.findViewById(R.id.q4)
        this.connectBtLayout = view?.findViewById(R.id.u7)
        this.connectBtIcon = view?.findViewById(R.id.c4)
        this.bleNotConnectedText = view?.findViewById(R.id.Qb)
        this.connectTipText = view?.findViewById(R.id.Pb)
        this.connectButton = view?.findViewById(R.id.V0)
        // Needs homeTranslationLayout and scrollView, which are both assigned above. It measures
        // now if the layout already has a size, else on a later global layout pass.
        this.calculateTranslationLayoutTop()
        this.importButton = view?.findViewById(R.id.f5)
        this.importStatusIcon = view?.findViewById(R.id.f4)
        this.audioTransButton = view?.findViewById(R.id.X3)
        this.oneWayTranslationButton = view?.findViewById(R.id.o4)
        this.dialogueTranslationButton = view?.findViewById(R.id.e4)
        this.audioTransText = view?.findViewById(R.id.t4)
        this.oneWayTranslationText = view?.findViewById(R.id.G4)
        this.dialogueTranslationText = view?.findViewById(R.id.w4)
        this.audioTransIcon = view?.findViewById(R.id.i4)
        this.audioTransIconBg = view?.findViewById(R.id.Y3)
        this.oneWayTranslationIconBg = view?.findViewById(R.id.a4)
        this.oneWayTranslationIcon = view?.findViewById(R.id.k4)
        this.dialogueTranslationIconBg = view?.findViewById(R.id.Z3)
        this.dialogueTranslationIcon = view?.findViewById(R.id.j4)
        this.usageGuideTitle = view?.findViewById(R.id.I4)
        this.viewAllGuideText = view?.findViewById(R.id.H3)
        this.openClawEntry = view?.findViewById(R.id.g7)
        this.basicOperationGuide = view?.findViewById(R.id.C7)
        this.photoVideoGuide = view?.findViewById(R.id.B7)
        this.aiVoiceGuide = view?.findViewById(R.id.A7)
        this.aiGuideIcon = view?.findViewById(R.id.q6)
        this.viewAllPhotosText = view?.findViewById(R.id.F0)
        this.recentCaptureRecyclerView = view?.findViewById(R.id.T8)
        this.recentCaptureTitle = view?.findViewById(R.id.F4)
        this.connectStatusText = view?.findViewById(R.id.u4)
        this.ceilingConnectStatusText = view?.findViewById(R.id.v4)
        this.batteryText = view?.findViewById(R.id.l4)
        this.ceilingBatteryText = view?.findViewById(R.id.m4)
        batteryLayout = view?.findViewById(R.id.de)
        ceilingBatteryLayout = view?.findViewById(R.id.ee)
        this.connectStatusBg = view?.findViewById(R.id.p6)
        this.ceilingConnectStatusBg = view?.findViewById(R.id.ce)
        this.batteryIcon = view?.findViewById(R.id.r6)
        this.ceilingBatteryIcon = view?.findViewById(R.id.o6)
        this.ceilingImage = view?.findViewById(R.id.la)
        this.glassesLottieView = view?.findViewById(R.id.j3)
        // Loads the animation without playing it. It first plays in updateContainersVisibility
        // when the user scrolls off the top.
        this.glassesLottieView?.setAnimationFromAssetsNoPlayAsync("lottie/home_glass_animation.json")
        this.titleLayout = view?.findViewById(R.id.E7)
        this.ceilingTitleLayout = view?.findViewById(R.id.D7)
        // This uses the same view id as batteryLayout, so both fields point at one view.
        // updateStatusRow runs after the power branch in the status callback, so its visibility
        // change is the last one applied to that view.
        batteryStatusView = view?.findViewById(R.id.de)
        // Both diff calculations wait for a layout pass with nonzero widths. Until then
        // updateStickyAnimation leaves the lottie view and title untranslated.
        calculateInitialPositionDiff()
        calculateTitlePositionDiff()
        initScrollListener()
        // Texts are set after the views are bound. Both status labels start as not connected until
        // a callback arrives.
        refreshStyle()
    }

    /**
     * Unregisters the import listener and releases the Bluetooth audio state that
     * optimizeBluetoothAudio set while connected.
     */
    override fun onDestroy() {
        super.onDestroy()
        ImportStatusManager.removeListener(statusListener)
        BluetoothVolumeHelper.releaseBluetoothAudio(requireContext())
    }

    // 经典蓝牙未配对时尝试配对，无地址时显示连接提示
    fun checkBoundState() {
        // Acts only when classic Bluetooth is not bound. With a non-blank classic address it
        // starts pairing; otherwise it reveals the connect prompt so that the user can pair from
        // system settings.
        if (!BleConnector.isBoundClassic) {
            val classicAddress: String? = BleConnector.bleCache?.mClassicAddress
            MPLogger.info(
                TAG + "checkBoundState_",
                "经典蓝牙未配对，BLE地址: ${BleConnector.bleCache?.mBleAddress}, 经典蓝牙地址: $classicAddress"
            )
            // A null, empty or whitespace-only address all take the else branch.
            if (classicAddress?.isNotBlank() == true) {
                // 使用 AntBluetoothUtil 配对
                startClassicBluetoothPairing(classicAddress)
            } else {
                MPLogger.error(TAG + "checkBoundState_", "经典蓝牙 MAC 地址为空，无法使用 AntBluetoothUtil 配对，回退到 SDK 方式")
                this.connectBtLayout?.visibility = View.VISIBLE
            }
        }
    }

    // 使用 AntBluetoothUtil 进行经典蓝牙配对
    private fun startClassicBluetoothPairing(classicAddress: String) {
        // Activity 不可用时跳过配对
        val currentActivity = activity
        // Pairing needs a live activity to host it, so a missing, finishing or destroyed activity
        // ends the attempt before any helper is created.
        if (currentActivity == null || currentActivity.isFinishing || currentActivity.isDestroyed) {
            MPLogger.warn(TAG + "startClassicBluetoothPairing_", "Activity 不可用，跳过配对")
            return
        }
        // 先释放旧的实例
        releaseAntBluetoothUtil()

        // 创建新的 AntBluetoothUtil 实例
        antBluetoothUtil = AntBluetoothUtil(requireContext().applicationContext)

        MPLogger.info(TAG + "startClassicBluetoothPairing_", "开始使用 AntBluetoothUtil 配对，设备地址: $classicAddress")

        // The helper is built on the application context, while the activity and this fragment go
        // to the helper's PairingCallback. Any earlier helper was released above, so only one
        // pairing helper is held at a time.
        antBluetoothUtil?.startPairing(
            currentActivity,
            classicAddress,
            callback = PairingCallback(currentActivity, this)
        )
    }

    /**
     * Releases the pairing helper and the lottie view and unregisters the device listener. It also
     * resets the animation and header flags so a recreated view starts unscrolled.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        releaseAntBluetoothUtil()
        glassesLottieView?.cancelAnimation()
        glassesLottieView?.release()
        glassesLottieView = null
        this.hasPlayedGlassesAnimation = false
        isHeaderHidden = false
        AntGlassesManager.getInstance().removeListener(deviceListener)
    }

    /**
     * Runs each time the screen returns. It refreshes storage counts when connected and idle,
     * reloads recent images if the logged-in user changed, retries the layout measurement if it
     * never succeeded, and asks the device for its power level.
     */
    override fun onResume() {
        super.onResume()
        MPLogger.info(TAG, "onResume userid = $userId")
        // Skipped during an import so that a storage query does not interfere with the ongoing
        // import UI state.
        if (isDeviceConnected && importStatus != ImportStatus.IS_IMPORTING) {
            DeviceManager.requestStorageInfo()
        }
        // 用户切换后重新加载本地图片
        if (this.userId != ChatStorage.getStringValue(AppConfig.userPhoneKey)) {
            // For a new user, both keys are updated before loading, so later saves go to that
            // user's entry.
            val newUserId = ChatStorage.getStringValue(AppConfig.userPhoneKey)
            this.userId = newUserId
            this.recentImageSpKey = newUserId
            loadLocalRecentImageData(newUserId)
        }
        // 确保 translationLayoutTop 有效
        if (translationLayoutTop == 0) {
            MPLogger.debug(TAG, "onResume: translationLayoutTop 为 0，重新计算")
            // The flag is cleared because a zero result would otherwise block every later
            // measurement.
            isTranslationLayoutTopCalculated = false
            calculateTranslationLayoutTop()
        } else {
            MPLogger.debug(TAG, "onResume: translationLayoutTop 已存在 = $translationLayoutTop")
        }
        // The power level arrives through the status callbacks, not as a return value here.
        AntGlassesManager.getInstance().getDevicePower()
    }

    // 根据连接状态更新状态背景、电量显示
    private fun updateStatusRow(isConnected: Boolean) {
        // The same background goes on the header and ceiling status chips. The battery text, icons
        // and container are shown only while connected.
        val bgResource =
            if (isConnected) R.drawable.I else R.drawable.B0

        connectStatusBg?.setBackgroundResource(bgResource)
        ceilingConnectStatusBg?.setBackgroundResource(bgResource)

        val contentVisibility = if (isConnected) View.VISIBLE else View.GONE
        this@HomeConnectedFragment.batteryText?.visibility = contentVisibility
        this@HomeConnectedFragment.ceilingBatteryText?.visibility = contentVisibility
        this@HomeConnectedFragment.batteryIcon?.visibility = contentVisibility
        this@HomeConnectedFragment.ceilingBatteryIcon?.visibility = contentVisibility
        this@HomeConnectedFragment.batteryStatusView?.visibility = contentVisibility
    }

    /**
     * Icons by range: 95 uses J0, 60 uses I0, 30 uses G0 and 10 uses H0; boundaries go to the
     * lower band, so 90 uses I0. Zero leaves the icons unchanged, and negative values reach the
     * final branch.
     */
    private fun updateBattery(power: Int) {
        if (power != 0) {
            val batteryIconRes: Int = when {
                power > 90 -> R.drawable.J0
                power > 50 -> R.drawable.I0
                power > 20 -> R.drawable.G0
                power > 0 -> R.drawable.H0
                else -> R.drawable.H
            }
            this@HomeConnectedFragment.batteryIcon?.setImageResource(batteryIconRes)
            this@HomeConnectedFragment.ceilingBatteryIcon?.setImageResource(batteryIconRes)
        }
    }

    /**
     * Creates the adapter, wires its click and size callbacks, and pushes any paths already
     * loaded. Paths loaded before this call are in recentImagePaths but not yet in an adapter.
     */
    private fun setupRecentCaptureRecyclerView() {
        recentCaptureAdapter = RecentImageAdapter()
        recentCaptureRecyclerView?.apply {
            // 使用垂直线性布局
            layoutManager = LinearLayoutManager(this@HomeConnectedFragment.context)
            adapter = this@HomeConnectedFragment.recentCaptureAdapter
            visibility = View.VISIBLE
        }
        recentCaptureLayout?.visibility = View.VISIBLE

        // The adapter's add tile has an empty click handler here.
        recentCaptureAdapter?.setOnAddClickListener { }

        // 打开大图预览，点击的图片排在第一位
        recentCaptureAdapter?.setOnItemClickListener { imagePath, _ ->
            if (recentImagePaths.isNotEmpty()) {
                // Builds the preview list with the tapped image first under id "0", followed by
                // the other recent images. The preview opens at index 0, so the tapped image shows
                // first.
                val imageList = mutableListOf<ImageItem>()
                val firstFile = File(imagePath)
                val firstFileName = firstFile.name
                val firstFileTime = MediaScanner.parseTimestamp(firstFileName)
                val firstMediaFile = MediaFile(
                    firstFile,
                    MediaFile.TYPE_IMAGE,
                    firstFile.length(),
                    firstFileTime,
                    ""
                )

                imageList.add(
                    ImageItem(
                        "0",
                        imagePath,
                        firstMediaFile,
                        FileDateFormatter.formatFileDate(firstFile),
                        firstFileTime
                    )
                )

                // 添加其他图片
                recentImagePaths
                    .filter { it != imagePath }
                    .forEachIndexed { index, path ->
                        val file = File(path)
                        val fileName = file.name
                        val fileTime = MediaScanner.parseTimestamp(fileName)
                        val mediaFile = MediaFile(
                            file,
                            MediaFile.TYPE_IMAGE,
                            file.length(),
                            fileTime,
                            ""
                        )

                        // Ids continue from "1" in list order after removing the tapped path. For
                        // example, with recent [a, b, c] and c tapped, the list is c "0", a "1", b
                        // "2".
                        imageList.add(
                            ImageItem(
                                (index + 1).toString(),
                                path,
                                mediaFile,
                                FileDateFormatter.formatFileDate(file),
                                fileTime
                            )
                        )
                    }
                // Images are typed as TYPE_IMAGE with timestamps parsed from their file names. The
                // last argument false goes to ImagePreviewActivity.start unchanged.
                ImagePreviewActivity.start(context, imageList, 0, false)
            }
        }

        // Each visible item reserves 206 dp of minimum height. For example, 3 items give 618 dp,
        // converted to pixels for the device density.
        recentCaptureAdapter?.setOnCountChangeListener { visibleCount ->
            MPLogger.info(TAG, "setOnVisibilityChangedListener 刷新布局")
            // 按可见条目数调整 RecyclerView 的最小高度
            recentCaptureRecyclerView?.minimumHeight = DimensionHelper.dp2px(requireContext(), visibleCount * 206f)

            // 请求重新布局
            recentCaptureRecyclerView?.requestLayout()
            // The scroll view is re-laid out as well, so its scroll range follows the new list
            // height.
            scrollView?.requestLayout()
        }

        // 如果有数据，立即更新
        if (recentImagePaths.isNotEmpty()) {
            // Only nonempty data is pushed here. An empty list leaves the adapter in its initial
            // state.
            recentCaptureAdapter?.setImagePaths(recentImagePaths)
            scrollView?.requestLayout()
        }
    }

    private fun initScrollListener() {
        scrollView?.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            handleScrollChange(scrollY)
        }
    }

    /**
     * Runs on every scroll change, in a fixed order: the fast-scroll flag, header and ceiling
     * visibility, sticky state with hysteresis, morph animation, copying texts to the ceiling bar,
     * then the ceiling offset.
     */
    private fun handleScrollChange(scrollY: Int) {
        // 滚动距离超过阈值视为快速滚动
        isFastScroll = Math.abs(scrollY - lastScrollY) > fastScrollThreshold

        // 更新上次滚动位置
        lastScrollY = scrollY

        updateContainersVisibility(scrollY)

        // 检查吸顶状态是否需要改变
        val shouldSticky = checkShouldSticky(scrollY)

        // onStickyStateChanged is called only when the state flips, not on every scroll.
        if (shouldSticky != isSticky) {
            isSticky = shouldSticky
            onStickyStateChanged()
        }

        // 根据滚动距离计算吸顶进度 (0.0 - 1.0)
        val progress = (scrollY.toFloat() / stickyEnterThreshold).coerceIn(0f, 1f)
        // Progress grows linearly over the first 150 pixels. For example, scrollY 75 gives 0.5,
        // and anything from 150 up gives 1.
        updateStickyAnimation(progress)

        // Copying on each scroll keeps the ceiling bar in step with any text the status callbacks
        // set since the last scroll.
        syncCeilingTexts()

        if (isSticky) {
            updateStickyOffset(scrollY)
        } else {
            ceilingContainer?.translationY = 0f
        }
    }

    // 根据设备连接状态控制按钮的启用/禁用状态
    private fun updateButtonsState(disabled: Boolean) {
        // Alpha goes on each layer (container, background, icon, labels), so the dimming shows
        // even where a child draws over its parent.
        val alpha = if (disabled) 0.6f else 1.0f // 禁用时透明度0.6，启用时透明度1.0

        audioTransButton?.alpha = alpha
        audioTransIconBg?.alpha = alpha
        audioTransIcon?.alpha = alpha
        audioTransText?.alpha = alpha
        audioTransSubText?.alpha = alpha
        oneWayTranslationButton?.alpha = alpha
        oneWayTranslationIconBg?.alpha = alpha
        oneWayTranslationIcon?.alpha = alpha
        oneWayTranslationText?.alpha = alpha
        dialogueTranslationButton?.alpha = alpha
        dialogueTranslationIconBg?.alpha = alpha
        dialogueTranslationIcon?.alpha = alpha
        dialogueTranslationText?.alpha = alpha

        // 设置按钮的点击事件启用/禁用
        audioTransButton?.isClickable = !disabled
        // Clickability is cleared after initClickEvent has attached listeners. setOnClickListener
        // would set it back to true, so a listener attached after this call would re-enable a
        // disabled button.
        oneWayTranslationButton?.isClickable = !disabled
        dialogueTranslationButton?.isClickable = !disabled
    }

    /**
     * 判断是否应该吸顶
     * @param scrollY 当前滚动位置
     * @return 是否应该吸顶
     */
    private fun checkShouldSticky(scrollY: Int): Boolean {
        // For example, scrolling down to 120 while not sticky stays unsticky because it is under
        // 150. Scrolling back to 120 while sticky stays sticky because it is still at least 100,
        // and only an offset below 100 releases it.
        return if (!isSticky) {
            // 当前未吸顶，滚动超过进入阈值时吸顶
            scrollY >= stickyEnterThreshold
        } else {
            // 当前已吸顶，滚动到退出阈值以下时恢复原位
            scrollY >= stickyExitThreshold
        }
    }

    /**
     * 滚动时按吸顶进度调整图片透明度与眼镜动画、标题的位置
     */
    private fun updateStickyAnimation(progress: Float) {
        // 图片透明度在 0.1 到 1.0 之间变化
        val alpha = progress.coerceIn(0.1f, 1.0f)
        // The image fades with progress but never drops below 0.1. For example, scrollY 0 gives
        // 0.1 and scrollY 75 gives 0.5.
        ceilingImage?.alpha = alpha

        if (isInitialPositionDiffCalculated) {
            // 根据吸顶进度计算当前应有的位置差异
            val morphProgress = 1 - progress
            // At progress 0 the lottie view is shifted by minus the measured diff, which moves its
            // center onto the ceiling image's center. At progress 1 it sits at its laid-out spot.
            // For example, diffX 40 at progress 0.5 gives translationX -20.
            val currentPositionDiffX = -initialPositionDiffX * morphProgress
            val currentPositionDiffY = -initialPositionDiffY * morphProgress

            glassesLottieView?.translationX = currentPositionDiffX
            glassesLottieView?.translationY = currentPositionDiffY
        }

        // The title follows the same formula with its own diff, and it is forced visible and
        // opaque on each call.
        if (isTitlePositionDiffCalculated) {
            val morphProgress = 1 - progress
            val currentTitlePositionDiffX = -titlePositionDiffX * morphProgress
            val currentTitlePositionDiffY = -titlePositionDiffY * morphProgress

            titleLayout?.translationX = currentTitlePositionDiffX
            titleLayout?.translationY = currentTitlePositionDiffY
            titleLayout?.visibility = View.VISIBLE
            titleLayout?.alpha = 1.0f
        }
    }

    /**
     * 布局完成后计算眼镜动画与吸顶栏眼镜图片的中心点差异
     */
    private fun calculateInitialPositionDiff() {
        // Measures the center offset once both views have a width. The listener removes itself
        // after a successful measurement, so later layout passes do not overwrite the diff.
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Early layout passes with zero width are ignored and the listener stays attached
                // for the next pass.
                if ((glassesLottieView?.width ?: 0) > 0 && (ceilingGlassesImage?.width ?: 0) > 0) {
                    val ceilingLocation = IntArray(2)
                    val lottieLocation = IntArray(2)
                    ceilingGlassesImage?.getLocationOnScreen(ceilingLocation)
                    glassesLottieView?.getLocationOnScreen(lottieLocation)
                    val ceilingCenterX = ceilingLocation[0] + (ceilingGlassesImage?.width ?: 0) / 2f
                    val ceilingCenterY = ceilingLocation[1] + (ceilingGlassesImage?.height ?: 0) / 2f
                    val lottieCenterX = lottieLocation[0] + (glassesLottieView?.width ?: 0) / 2f
                    val lottieCenterY = lottieLocation[1] + (glassesLottieView?.height ?: 0) / 2f
                    initialPositionDiffX = lottieCenterX - ceilingCenterX
                    initialPositionDiffY = lottieCenterY - ceilingCenterY
                    isInitialPositionDiffCalculated = true
                    MPLogger.debug(
                        TAG,
                        "calculateInitialPositionDiff: initialPositionDiffX=" + initialPositionDiffX + ", initialPositionDiffY=" + initialPositionDiffY
                    )
                    // The listener is removed only in the success branch, so it keeps firing until
                    // the sizes are valid.
                    glassesLottieView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            }
        }
        glassesLottieView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    // 设置多语言文案
    private fun refreshStyle() {
        // Each text comes from Bailingual with a Chinese fallback. The AI guide icon is looked up
        // by resource name through DrawableResolver.
        welcomeText?.text = Bailingual.getText("welcome", "欢迎使用")
        welcomeTitleText?.text = Bailingual.getText("device_glasses_28", "欢迎使用Whilelife AI")
        ceilingConnectStatusText?.text = Bailingual.getText("device_not_connected", "未连接")
        connectStatusText?.text = Bailingual.getText("device_not_connected", "未连接")
        importTitleText?.text = Bailingual.getText("device_ui_text_8586", "设备内有新素材")
        importTipText?.text = Bailingual.getText("import_1", "推荐在 Wi-Fi 网络情况下进行导入")
        importButton?.text = Bailingual.getText("import", "导入")
        bleNotConnectedText?.text = Bailingual.getText("ble_not_connected", "蓝牙未连接")
        connectTipText?.text = Bailingual.getText("can_user_after_connected", "连接后才可以使用音频和通话功能")
        connectButton?.text = Bailingual.getText("connect", "连接")
        audioTransText?.text = Bailingual.getText("translation_audio_transcription", "录音转写")
        oneWayTranslationText?.text = Bailingual.getText("translation_one_way_translation", "同声传译")
        dialogueTranslationText?.text = Bailingual.getText("translation_dialogue_translation", "对话翻译")
        usageGuideTitle?.text = Bailingual.getText("usage_guide_1", "使用指引")
        viewAllGuideText?.text = Bailingual.getText("all", "查看全部")
        basicOperationGuide?.findViewById<TextView>(R.id.C4)?.text =
            Bailingual.getText("guide_basic_operation", "基本操作")
        basicOperationGuide?.findViewById<TextView>(R.id.B4)?.text =
            Bailingual.getText("guide_understand_touch_controls", "了解触控与按键的位置与操作")
        photoVideoGuide?.findViewById<TextView>(R.id.A4)?.text =
            Bailingual.getText("photo_and_video", "拍照和录像")
        photoVideoGuide?.findViewById<TextView>(R.id.z4)?.text =
            Bailingual.getText("complete", "通过按键快速完成拍照与录像")
        aiVoiceGuide?.findViewById<TextView>(R.id.y4)?.text =
            Bailingual.getText("guide_ai_voice_assistant", "AI 语音助手")
        aiVoiceGuide?.findViewById<TextView>(R.id.x4)?.text =
            Bailingual.getText("ai_xiaoyi", "说\"hi，小蚁同学\"唤起语音助理")
        // The drawable id is resolved by name at runtime, so renaming that resource breaks this
        // lookup without a compile error.
        val aiIconRes = DrawableResolver.getDrawableId(requireContext(), "home_guide_ai_hi_icon")
        aiGuideIcon?.setBackgroundResource(aiIconRes)
        viewAllPhotosText?.text = Bailingual.getText("all", "查看全部")
        recentCaptureTitle?.text = Bailingual.getText("recently_captured", "最近捕获")
    }

    private fun onStickyStateChanged() {

    }

    /**
     * When permissions are missing, the guide is shown with bluetoothPermissionLauncher, so a
     * denial there leads to the settings page.
     */
    private fun checkBluetoothPermission() {
        if (BluetoothHelper.hasBluetoothPermissions(requireContext())) {
            MPLogger.debug(TAG, "有蓝牙权限..")
        } else {
            BluetoothHelper.showPermissionGuide(this, bluetoothPermissionLauncher)
        }
    }

    private fun initAZUREInfo() {
        // Passes 3 as the last argument of fetchAzureConfig. Both outcomes are only logged, and
        // the key and region are not kept by this fragment.
        AzureConfigManager.fetchAzureConfig(object : AzureConfigManager.AzureConfigCallback {
            override fun onSuccess(serviceKey: String, serviceRegion: String) {
                MPLogger.info(TAG, "initAZUREInfo 成功，serviceRegion=$serviceRegion")
            }

            override fun onFailure(errorMsg: String) {
                MPLogger.error(TAG, "initAZUREInfo 失败：$errorMsg")
            }
        }, 3)
    }

    /**
     * 布局完成后计算标题与吸顶栏标题的中心点差异
     */
    private fun calculateTitlePositionDiff() {
        // Same one-shot layout measurement as calculateInitialPositionDiff, applied to the title
        // and the ceiling title.
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if ((titleLayout?.width ?: 0) > 0 && (ceilingTitleLayout?.width ?: 0) > 0) {
                    val ceilingLocation = IntArray(2)
                    val titleLocation = IntArray(2)
                    ceilingTitleLayout?.getLocationOnScreen(ceilingLocation)
                    titleLayout?.getLocationOnScreen(titleLocation)
                    val ceilingCenterX = ceilingLocation[0] + (ceilingTitleLayout?.width ?: 0) / 2f
                    val ceilingCenterY = ceilingLocation[1] + (ceilingTitleLayout?.height ?: 0) / 2f
                    val titleCenterX = titleLocation[0] + (titleLayout?.width ?: 0) / 2f
                    val titleCenterY = titleLocation[1] + (titleLayout?.height ?: 0) / 2f
                    titlePositionDiffX = titleCenterX - ceilingCenterX
                    titlePositionDiffY = titleCenterY - ceilingCenterY
                    isTitlePositionDiffCalculated = true
                    MPLogger.debug(
                        TAG,
                        "calculateTitlePositionDiff: titlePositionDiffX=" + titlePositionDiffX + ", titlePositionDiffY=" + titlePositionDiffY
                    )
                    // The listener is removed only after both widths were positive and the diff
                    // was stored.
                    titleLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            }
        }
        titleLayout?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    // 计算 homeTranslationLayout 相对 scrollView 的顶部位置，未布局时等待布局完成
    private fun calculateTranslationLayoutTop() {
        MPLogger.debug(TAG, "calculateTranslationLayoutTop 开始")
        // The fast path measures immediately when the layout already has a size. Otherwise a
        // self-removing global layout listener waits for a pass where both width and height are
        // positive.
        val layout = homeTranslationLayout
        if (layout != null && layout.width != 0 && layout.height != 0) {
            MPLogger.debug(TAG, "视图已布局完成，直接计算")
            measureTranslationLayoutTop()
            return
        }
        MPLogger.debug(TAG, "视图还未布局完成，等待...")
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                MPLogger.debug(TAG, "onGlobalLayout 回调触发")
                // This callback is skipped while either dimension is 0, and the listener stays
                // attached until one pass succeeds.
                if ((homeTranslationLayout?.width ?: 0) > 0 && (homeTranslationLayout?.height ?: 0) > 0) {
                    measureTranslationLayoutTop()
                    homeTranslationLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            }
        }
        homeTranslationLayout?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    private fun measureTranslationLayoutTop() {
        // A second call after a successful measurement is ignored, whether it came from the fast
        // path or the listener.
        if (isTranslationLayoutTopCalculated) {
            MPLogger.debug(TAG, "已经计算过位置，跳过")
            return
        }
        val translationLocation = IntArray(2)
        homeTranslationLayout?.getLocationOnScreen(translationLocation)
        val scrollViewLocation = IntArray(2)
        scrollView?.getLocationOnScreen(scrollViewLocation)
        // The top is the difference of the two screen Y values. For example, the layout at y 820
        // and the scroll view at y 200 give 620.
        translationLayoutTop = translationLocation[1] - scrollViewLocation[1]
        isTranslationLayoutTopCalculated = true
        MPLogger.debug(TAG, "translationLayoutTop 计算完成：$translationLayoutTop")
        MPLogger.debug(TAG, "homeTranslationLayout 位置：${translationLocation[0]}, ${translationLocation[1]}")
        MPLogger.debug(TAG, "scrollView 位置：${scrollViewLocation[0]}, ${scrollViewLocation[1]}")
    }

    // 同步位置到设备：满足条件时使用 LBS SDK 定位，否则使用系统定位
    private fun syncLocationToDevice() {
        // Chinese locale uses the LBS location SDK, and a failure there falls back to system
        // location. Other locales go straight to system location.
        if (LanguageLocale.isChinese()) {
            val locationManager = LBSLocationManagerProxy.getInstance()
            val context = requireContext().applicationContext

            locationManager.requestLocationUpdates(context, object : LBSLocationListener {
                override fun onLocationUpdate(lbsLocation: LBSLocation?) {
                    // The update is posted to the main handler before the device SDK is called.
                    // Exceptions while building or sending the location are logged and swallowed.
                    mainHandler.post {
                        try {
                            // A null location ends the post without syncing and without falling
                            // back to system location.
                            if (lbsLocation == null) {
                                MPLogger.warn(TAG, "位置信息为 null，无法同步")
                                return@post
                            }
                            val longitude = lbsLocation.longitude.toFloat()
                            val latitude = lbsLocation.latitude.toFloat()
                            // Altitude is truncated to whole units by toInt. Coordinates are
                            // narrowed to Float for SyncLocationInfo.
                            val altitude = lbsLocation.altitude.toInt()
                            MPLogger.debug(TAG, "获取到位置信息：经度=$longitude, 纬度=$latitude, 海拔=$altitude")
                            val syncLocationInfo = SyncLocationInfo(longitude, latitude, altitude)
                            AntGlassesManager.getInstance().syncLocationToDevice(syncLocationInfo)
                        } catch (e: Exception) {
                            MPLogger.error(TAG, "处理位置信息时发生错误：${e.message}")
                        }
                    }
                }

                // Only the failure path retries through the system provider. The error code is
                // logged.
                override fun onLocationFailed(errorCode: Int) {
                    MPLogger.error(TAG, "同步失败，定位失败，错误码：$errorCode")
                    // 尝试系统定位
                    getLocationBySystem()
                }
            })
        } else {
            getLocationBySystem()
        }
    }

    //文件导入中更新
    private fun upDateImportProgress(fileIndex: Int, totalFiles: Int, fileName: String, progress: Int) {
        // Draws per-file progress only while importStatus is IS_IMPORTING. Progress events
        // arriving before that status is applied change nothing.
        MPLogger.info(TAG, "upDateImportProgress: fileIndex=$fileIndex/$totalFiles, fileName=$fileName, progress=$progress%")
        // 显示导入进度区域
        if (importStatus == ImportStatus.IS_IMPORTING) {
            importProgressLayout?.visibility = View.VISIBLE
            importTipText?.visibility = View.GONE
            // 更新文件索引显示
            importProgressText?.text = "$fileIndex/$totalFiles"
            // 更新进度条
            importProgressBar?.max = 100
            // The bar is fixed to a 0 to 100 scale, so progress is used directly as a percent. The
            // text shows the file position, for example "3/10".
            importProgressBar?.progress = progress
            // 更新提示文本
            importTitleText?.text = Bailingual.getText("importing_1", "导入中...")
            importButton?.text = Bailingual.getText("import_5", "导入中")
            importButton?.alpha = 0.5f
            // The spinner is stopped first and then icon G is set, so during per-file progress the
            // icon shows G without rotating.
            updateImportLoading(false)
            importStatusIcon?.setImageResource(R.drawable.G)
            // 显示容器
            importLayout?.visibility = View.VISIBLE
        }
    }

    //文件导入更新
    private fun upDateImportUI(importFinish: ImportStatus, fileNum: Int) {
        // Stores the status and then redraws the import card for it. Statuses not matched by any
        // branch only update importStatus.
        MPLogger.info(TAG, "upDateImportUI importFinish = ${importFinish.name}")
        importStatus = importFinish
        if (importFinish == ImportStatus.IMPORT_COMPLETED) {
            // 导入完成
            this@HomeConnectedFragment.importProgressLayout?.visibility = View.GONE
            this@HomeConnectedFragment.importTipText?.visibility = View.VISIBLE
            importTitleText?.text = Bailingual.getText("import_2", "文件导入完成")
            importTipText?.text = Bailingual.getText("import_1", "推荐在 Wi-Fi 网络情况下进行导入")
            importButton?.text = Bailingual.getText("view", "查看")
            importButton?.alpha = 1.0f
            updateImportLoading(false)
            importLayout?.visibility = View.VISIBLE

        } else if (importFinish == ImportStatus.NOT_IMPORTED && fileNum > 0) {
            // 有未导入的文件且数量大于0
            this@HomeConnectedFragment.importProgressLayout?.visibility = View.GONE
            this@HomeConnectedFragment.importTipText?.visibility = View.VISIBLE
            updateImportLoading(false)
            // The localized template gets fileNum in its %d slot, so a count of 5 puts 5 into the
            // message.
            importTitleText?.text = String.format(
                Bailingual.getText("glasses_file_not_import", "眼镜中有%d个未导入的文件"),
                fileNum
            )
            importTipText?.text = Bailingual.getText("import_1", "推荐在 Wi-Fi 网络情况下进行导入")
            importButton?.text = Bailingual.getText("import", "导入")
            importButton?.alpha = 1.0f
            //设置未导入
            importStatusIcon?.setImageResource(R.drawable.F)
            // 显示容器
            importLayout?.visibility = View.VISIBLE
        } else if (importFinish == ImportStatus.IS_IMPORTING) {
            // 正在导入
            importTitleText?.text = Bailingual.getText("importing", "正在导入")
            importTipText?.text = Bailingual.getText("import_1", "推荐在 Wi-Fi 网络情况下进行导入")
            importButton?.text = Bailingual.getText("import_5", "导入中")
            importButton?.alpha = 0.5f
            // G is replaced right away, because updateImportLoading(true) sets its own spinning
            // icon.
            importStatusIcon?.setImageResource(R.drawable.G)
            updateImportLoading(true)
            importLayout?.visibility = View.VISIBLE

        } else if (importFinish == ImportStatus.IMPORT_EXCEPTION) {
            // 导入异常
            importProgressLayout?.visibility = View.GONE
            importTipText?.visibility = View.VISIBLE
            importTitleText?.text = Bailingual.getText("device_import_1", "导入异常，请检查设备")
            importTipText?.text = Bailingual.getText("import_1", "推荐在 Wi-Fi 网络情况下进行导入")
            importButton?.text = Bailingual.getText("import", "导入")
            importButton?.alpha = 1.0f
            updateImportLoading(false)
            importStatusIcon?.setImageResource(R.drawable.F)
            importLayout?.visibility = View.VISIBLE

        } else if (importFinish == ImportStatus.IMPORT_NULL) {
            // 初始状态，隐藏容器
            updateImportLoading(false)
            // IMPORT_NULL hides the card, which matches the reset done on disconnect.
            importLayout?.visibility = View.GONE
        }else if (importFinish == ImportStatus.BATTERY_LOW_EXPORT || importFinish == ImportStatus.BUSY_PHOTO_RECORD) {
            // 无新数量时沿用上次记录的未导入数量
            if (fileNum > 0) {
                // A fresh positive count replaces the stored one. With no fresh count, the stored
                // one is used; for example, 7 saved earlier from NOT_IMPORTED still shows 7 here.
                notImportedFileCount = fileNum
            } else if (notImportedFileCount == 0) {
                // 没有未导入文件，隐藏容器
                importLayout?.visibility = View.GONE
                // With neither a fresh nor a stored count, the card is hidden and nothing else
                // changes.
                return
            }
            importProgressLayout?.visibility = View.GONE
            importTipText?.visibility = View.VISIBLE
            importTitleText?.text = String.format(Bailingual.getText("glasses_file_not_import", "眼镜中有%d个未导入的文件"), notImportedFileCount)
            importTipText?.text = Bailingual.getText("import_1", "推荐在 Wi-Fi 网络情况下进行导入")
            importButton?.text = Bailingual.getText("import", "导入")
            importButton?.alpha = 1.0f
            updateImportLoading(false)
            importStatusIcon?.setImageResource(R.drawable.F)
            importLayout?.visibility = View.VISIBLE
        }
    }

    // 通过系统定位获取位置并同步到设备
    private fun getLocationBySystem() {
        // 如果有定位权限，则请求位置信息
        if (LocationUtil.hasLocationPermission(MainApplication.getAppContext())) {
            // Uses the application context, so the request does not depend on the fragment's
            // context.
            LocationUtil.requestLocation(MainApplication.getAppContext()) { location ->
                if (location != null) {
                    mainHandler.post {
                        try {
                            val longitude = location.longitude.toFloat()
                            val latitude = location.latitude.toFloat()
                            MPLogger.debug(TAG, "获取到位置信息：经度=$longitude, 纬度=$latitude")
                            // System fixes carry no altitude here, so a fixed 10 goes into the
                            // slot that the LBS path fills with altitude.
                            val syncLocationInfo = SyncLocationInfo(longitude, latitude, 10)
                            AntGlassesManager.getInstance().syncLocationToDevice(syncLocationInfo)
                        } catch (e: Exception) {
                            MPLogger.error(TAG, "处理位置信息时发生错误：${e.message}")
                        }
                    }
                } else {
                    // A null fix shows a toast on the main thread and does not sync anything to
                    // the device.
                    mainHandler.post {
                        ToastHelper.showShortMessage(
                            Bailingual.getText("get_location_fail_tips", "定位失败"),
                            this@HomeConnectedFragment.activity
                        )
                    }
                    MPLogger.debug(TAG, "定位失败")
                }
            }
        } else {
            // Without location permission there is no request, only a toast and a log line.
            mainHandler.post {
                ToastHelper.showShortMessage(
                    Bailingual.getText("permission_request", "没有定位权限"),
                    this@HomeConnectedFragment.activity
                )
            }
            MPLogger.debug(TAG, "没有定位权限")
        }
    }

    // 初始化点击事件
    private fun initClickEvent() {

        // The action is chosen by comparing the button's current text with localized labels, so it
        // depends on upDateImportUI having set one of them. "View" opens the album tab and hides
        // the card, "Import" checks Wi-Fi first, and any other text only toasts during an import.
        importButton?.setOnClickListener {
            if (this.importButton?.text == Bailingual.getText("view", "查看")) {
                MainActivity.getInstance()?.showAlbumTab()
                importLayout?.visibility = View.GONE
            }
            else if (this.importButton?.text == Bailingual.getText("import", "导入")) {
                checkWifiAndImport()
            }else if(importStatus == ImportStatus.IS_IMPORTING){
                ToastHelper.showShortMessage(Bailingual.getText("import_6", "导入中请稍后"), this.activity)
            }
        }

        openClawEntry?.setOnClickListener {
            // Opens OpenClawActivity with a fixed page address in the "url" extra.
            val intent = Intent(this.activity, OpenClawActivity::class.java)
            intent.putExtra("url", "https://render.example/p/yuyan/YOUR_APP_ID/chat.html")
            startActivity(intent)
        }

        //录音转写
        audioTransButton?.setOnClickListener { openAudioTrans() }

        //同声传译
        oneWayTranslationButton?.setOnClickListener { openOneWayTranslation() }

        //对话翻译
        dialogueTranslationButton?.setOnClickListener { openDialogueTranslation() }

        // This guide and the basic operation guide build the same address with no tab parameter.
        viewAllGuideText?.setOnClickListener {
            openUsageGuide()
        }

        basicOperationGuide?.setOnClickListener {openBasicGuide()}

        photoVideoGuide?.setOnClickListener {openPhotoGuide()}

        aiVoiceGuide?.setOnClickListener {openAiGuide()}

        viewAllPhotosText?.setOnClickListener { openAlbum() }

        // Shows a confirm dialog whose confirm action hides the prompt and opens Bluetooth
        // settings.
        connectButton?.setOnClickListener{showConnectBluetoothDialog()}
    }

    // 从本地加载最近图片路径
    private fun loadLocalRecentImageData(spKey: String) {
        // Reads the '|'-joined string written by saveRecentImagePaths. A null or empty value
        // leaves the current list untouched, and a non-empty one replaces it.
        val localData = MPKVStorageUtil.getString(requireContext(), spKey)
        if (!localData.isNullOrEmpty()) {
            try {
                // Empty segments from leading, trailing or doubled separators are dropped. For
                // example, "a||b|" gives [a, b].
                val paths = localData.split("|").filter { it.isNotEmpty() }
                // 过滤掉不存在的文件路径
                recentImagePaths.clear()
                // Paths whose file no longer exists are skipped, so deleted images do not reach
                // the adapter.
                for (s in paths) {
                    if (File(s).exists()) {
                        recentImagePaths.add(s)
                    } else {
                        MPLogger.debug(TAG, "文件不存在，跳过：$s")
                    }
                }
                // The adapter is null on the first call from initData, because the recycler is set
                // up afterwards and then takes the list itself.
                recentCaptureAdapter?.setImagePaths(recentImagePaths)
                MPLogger.debug(TAG, "从本地加载了 ${recentImagePaths.size} 个图片路径")
                MPLogger.debug(TAG, "从本地加载了 ${paths} ")
            } catch (e: Exception) {
                MPLogger.error(TAG, "解析本地数据失败：${e.message}")
            }
        }
    }

    private fun openAudioTrans() {
        val intent = Intent(this.context, AudioTransActivity::class.java)
        startActivity(intent)
    }

    private fun openDialogueTranslation() {
        val intent = Intent(this.context, DialogueTranslationActivity::class.java)
        startActivity(intent)
    }

    /**
     * The AI and photo guides add a tab parameter to the guide address, and all guides append the
     * current language's typeName as the locale.
     */
    private fun openAiGuide() {
        val intent = Intent(this.activity, SystemWebActivity::class.java)
        val url =
            "https://render.example/p/yuyan/YOUR_APP_ID/guide.html?tab=ai&locale=${LanguageUtils.getLanguageType().typeName}"
        intent.putExtra("url", url)
        intent.putExtra("title", Bailingual.getText("usage_guide", "使用指引"))
        startActivity(intent)
    }

    private fun openPhotoGuide() {
        val intent = Intent(this.activity, SystemWebActivity::class.java)
        val url =
            "https://render.example/p/yuyan/YOUR_APP_ID/guide.html?tab=photo&locale=${LanguageUtils.getLanguageType().typeName}"
        intent.putExtra("url", url)
        intent.putExtra("title", Bailingual.getText("usage_guide", "使用指引"))
        startActivity(intent)
    }

    private fun openBasicGuide() {
        val intent = Intent(this.activity, SystemWebActivity::class.java)
        val url =
            "https://render.example/p/yuyan/YOUR_APP_ID/guide.html?locale=${LanguageUtils.getLanguageType().typeName}"
        intent.putExtra("url", url)
        intent.putExtra("title", Bailingual.getText("usage_guide", "使用指引"))
        startActivity(intent)
    }

    // WiFi 可用时开始导入照片和视频
    private fun checkWifiAndImport() {
        // Status 0 starts a photo and video import and 1 asks the user to turn on Wi-Fi. Any other
        // value does nothing.
        val wifiStatus = WifiUtil.checkWifiStatus(requireContext())
        when (wifiStatus){
            0-> DeviceManager.importFiles(ImportMode.PHOTO_VIDEO)
            1-> ToastHelper.showShortMessage(Bailingual.getText("common_open_1", "请先打开 WiFi"), context)
        }
    }

    private fun openOneWayTranslation() {
        val intent = Intent(this.context, OneWayTranslationActivity::class.java)
        startActivity(intent)
    }

    private fun openAlbum() {
        // Does nothing when MainActivity.getInstance returns null.
        val mainActivity = MainActivity.getInstance()
        mainActivity?.showAlbumTab()
    }

    private fun openUsageGuide() {
        val intent = Intent(this.activity, SystemWebActivity::class.java)
        val url =
            "https://render.example/p/yuyan/YOUR_APP_ID/guide.html?locale=${LanguageUtils.getLanguageType().typeName}"
        intent.putExtra("url", url)
        intent.putExtra("title", Bailingual.getText("usage_guide", "使用指引"))
        startActivity(intent)
    }

    // 打开应用详情设置页
    private fun openAppSettings(){
        // Opens this app's details page as a new task. Failure to start it is logged instead of
        // thrown.
        try {
            val intent = Intent().apply {
                action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                data = Uri.fromParts("package", requireContext().packageName, null)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
        } catch (e: Exception) {
            Log.e(TAG, "打开应用设置失败：${e.message}")
        }
    }

    /**
     * Releases the pairing helper and drops the reference, so a later pairing starts with a fresh
     * instance.
     */
    private fun releaseAntBluetoothUtil() {
        // 释放 AntBluetoothUtil 资源
        antBluetoothUtil?.release()
        antBluetoothUtil = null
    }

    /**
     * 根据滚动位置切换顶部容器与吸顶容器的显示
     */
    private fun updateContainersVisibility(scrollY: Int) {
        // Only scrollY 0 counts as the top, so a single pixel of scroll already hides the header
        // and shows the ceiling bar.
        val isScrolled = scrollY > 0

        // On leaving the top, the header is hidden and the glasses animation is shown and played
        // once, guarded by hasPlayedGlassesAnimation.
        if (isScrolled && !isHeaderHidden) {
            headerContainer?.visibility = View.INVISIBLE
            isHeaderHidden = true
            // 动画未播放过时播放一次
            if(!hasPlayedGlassesAnimation){
                MPLogger.debug(TAG, "updateContainersVisibility: 开始播放动画")
                glassesLottieView?.visibility = View.VISIBLE
                glassesLottieView?.setAlpha(1f)
                glassesLottieView?.playAnimationOnce()
                hasPlayedGlassesAnimation = true
            }

        } else if (!isScrolled && isHeaderHidden) {
            // On returning to the top, the header is shown and the animation state is reset, so
            // the next scroll away plays it again.
            headerContainer?.visibility = View.VISIBLE
            isHeaderHidden = false
            val currentTime = System.currentTimeMillis()
            MPLogger.debug(TAG, "updateContainersVisibility: 重置动画状态")
            resetGlassesAnimationState()

        } else {
            // When there is no transition, the header is re-applied for the current offset. This
            // keeps it consistent if something else changed it.
            headerContainer?.visibility = if (isScrolled) View.INVISIBLE else View.VISIBLE
        }

        // The ceiling bar is the inverse of the header: invisible at the top, visible once
        // scrolled.
        ceilingContainer?.visibility = if (scrollY <= 0) View.INVISIBLE else View.VISIBLE
    }

    /**
     * 更新吸顶偏移量，吸顶容器固定在顶部
     */
    private fun updateStickyOffset(scrollY: Int) {
        // Holds the ceiling bar at its layout position, with offset 0, while sticky.
        stickyOffset = 0
        ceilingContainer?.translationY = 0f

        MPLogger.debug(TAG, "updateStickyOffset: scrollY=$scrollY, home_ceiling_container 固定在顶部")
    }

    /**
     * 重置眼镜动画状态
     */
    private fun resetGlassesAnimationState() {
        // 取消正在播放的动画
        glassesLottieView?.let {
            // Only a running animation is cancelled. The flag is cleared either way.
            if (it.isAnimating) {
                it.cancelAnimation()
                MPLogger.debug(TAG, "resetGlassesAnimationState: 已取消动画")
            }
        }

        this.hasPlayedGlassesAnimation = false

        MPLogger.debug(TAG, "resetGlassesAnimationState: 已重置播放状态")
    }

    // 保存最近图片路径到本地
    private fun saveRecentImagePaths() {
        // The string is joined with '|' to match the parser in loadLocalRecentImageData. For
        // example, [a, b] is stored as "a|b" under the current userId.
        val jsonString = recentImagePaths.joinToString("|")
        // Storage uses the host activity as context, so this must run while the fragment is
        // attached.
        MPKVStorageUtil.putString(activity as Activity, userId, jsonString)
        MPLogger.debug(TAG, "保存了 ${recentImagePaths.size} 个图片路径到本地")
    }

    /**
     * 观察媒体数据变化（通过ViewModel共享数据）
     */
    private fun observeMediaDataChanges() {
        // The observer is tied to the fragment's own lifecycle. Each emission replaces the recent
        // list with the three newest images from the shared media list, saves it and refreshes the
        // adapter.
        this@HomeConnectedFragment.mediaDataShareViewModel?.files?.observe(
            this,
            Observer<List<*>> { files ->
                MPLogger.debug(TAG, "observeMediaDataChanges 收到回调，files 数量：${files?.size}")

                // 过滤出图片类型的文件，只展示最新的三个
                val imageFiles =
                    files!!.filterIsInstance<MediaFile>().filter { it.type == MediaFile.TYPE_IMAGE }
                        .sortedByDescending {
                            // The sort key is modifyTime when positive, otherwise the file's
                            // last-modified time, and 0 when there is no file.
                            if (it.modifyTime > 0) {
                                it.modifyTime
                            } else {
                                it.file?.lastModified() ?: 0L
                            }
                        }.take(3)
                    .map { it.file.absolutePath }

                MPLogger.debug(TAG, "过滤后的图片数量：${imageFiles.size}")
                imageFiles.forEachIndexed { index, path ->
                    MPLogger.debug(TAG, "图片${index + 1}路径：$path")
                }

                MPLogger.debug(TAG, "收到媒体数据更新通知，图片数量：${imageFiles.size}")
                // The list is cleared, refilled and saved under its own lock, the same lock
                // updateLastPhoto takes.
                synchronized(recentImagePaths) {
                    recentImagePaths.clear()
                    recentImagePaths.addAll(imageFiles)
                    saveRecentImagePaths()
                }

                // 在主线程中刷新数据
                activity?.runOnUiThread {
                    // The adapter receives the list object itself, not a copy taken inside the
                    // lock.
                    MPLogger.debug(TAG, "更新 RecyclerView，数据量：${recentImagePaths.size}")
                    recentCaptureAdapter?.setImagePaths(recentImagePaths)
                }
            })
    }

    /**
     * 将新导入的图片插入最近图片列表，最多保留三个
     */
    fun updateLastPhoto(filePaths: List<String>) {
        // Adds newly imported .jpg or .png files, case-insensitively, to the front of the recent
        // list and trims it to three. It then saves, refreshes the adapter and shows a success
        // toast.
        MPLogger.info(TAG, "updateLastPhoto filePaths = ${filePaths.size}")

        // 插入新的导入文件
        val newResult = filePaths
            .filter {it.endsWith(".jpg", true)||it.endsWith(".png", true)}
            .map { it }
        synchronized(recentImagePaths) {
            // For example, existing [a, b, c] plus new [x, y] becomes [x, y, a, b, c], and the
            // loop below trims it to [x, y, a].
            recentImagePaths.addAll(0, newResult)

            // 保留最新的三个文件
            while (recentImagePaths.size > 3) {
                // Trimming from the end drops the oldest entries first.
                recentImagePaths.removeAt(recentImagePaths.size - 1)
            }
            saveRecentImagePaths()
        }

        MPLogger.debug(TAG, "最新 3 个图片路径：${recentImagePaths}")

        // 切换到主线程更新UI
        activity?.runOnUiThread {
            // The adapter refresh and the success toast are posted separately, and both are
            // skipped when the fragment is detached.
            recentCaptureAdapter?.setImagePaths(recentImagePaths)
        }
        activity?.runOnUiThread {
            ToastHelper.showShortMessage(Bailingual.getText("import_15", "导入成功！"), context)
        }
    }

    // 切换导入图标的旋转加载动画
    private fun updateImportLoading(spinning: Boolean) {
        // Spinning shows icon y0 and rotates it one full turn per second, linearly and endlessly.
        // Stopping cancels the animator, clears rotation and restores f0.
        if (spinning) {
            // 导入中状态
            importStatusIcon?.setImageResource(R.drawable.y0)
            // The animator is created once per spin. A repeated start call restarts the existing
            // one instead of stacking a second animator.
            if (importRotateAnimator == null) {
                importRotateAnimator = ObjectAnimator.ofFloat(importStatusIcon, "rotation", 0f, 360f).apply {
                    duration = 1000L
                    repeatCount = ObjectAnimator.INFINITE
                    repeatMode = ObjectAnimator.RESTART
                    interpolator = LinearInterpolator()
                }
            }
            importRotateAnimator?.start()
        } else {
            // 停止导入状态
            importRotateAnimator?.cancel()
            // The animator is dropped so the next spin builds a fresh one bound to the current
            // icon view.
            importRotateAnimator = null
            // 恢复默认状态
            importStatusIcon?.rotation = 0f
            importStatusIcon?.setImageResource(R.drawable.f0)
        }
    }

    // 延迟 5 秒获取设备存储信息
    private fun getDeviceStorageInfo() {
        // Queries storage 5 seconds after the call, on the main looper. The delay is not cancelled
        // if the view is destroyed in the meantime.
        MPLogger.info(TAG, "getDeviceStorageInfo方法被调用")
        Handler(Looper.getMainLooper()).postDelayed({
            DeviceManager.requestStorageInfo()
        }, 5000L)
    }

    // 弹出连接确认框，确认后隐藏连接提示并打开蓝牙设置
    private fun showConnectBluetoothDialog() {
        // The dialog cannot be dismissed by back or outside touch, and dismissing it does nothing.
        SingleConfirmDialog.Builder(requireContext())
            .setConfirmTextColor(-1)
            .setCancelable(false)
            .show(object : SingleConfirmDialog.OnConfirmListener {
                override fun onConfirm() {
                    // Confirming hides the connect prompt before opening system Bluetooth
                    // settings.
                    connectBtLayout?.visibility = View.GONE
                    BluetoothHelper.openBluetoothSettings(requireContext())
                }

                override fun onDismiss() {}
            })
    }

    // 配对回调读取与通知的连接提示
    fun getPairingView(): View? = connectBtLayout

    /**
     * Releasing the helper on failure lets the next checkBoundState create a fresh one.
     */
    fun onPairingFailed() = releaseAntBluetoothUtil()

    /**
     * Replays the status callback with the SDK's current connection flag and the last power value
     * from ImportStatusManager, refreshing every connection-dependent view in one call.
     */
    fun refreshConnectedState() = statusListener.onDeviceConnectedStatusChanged(
        AntGlassesManager.getInstance().isDeviceConnected(), ImportStatusManager.getDevicePower())

    /**
     * Asks the device for power and storage counts. Both answers arrive later through the status
     * callbacks.
     */
    fun refreshDeviceStatus() {
        AntGlassesManager.getInstance().getDevicePower()
        DeviceManager.requestStorageInfo()
    }

    // 隐藏连接蓝牙提示框
    fun hiddenConnectBTLayout() {
        // Hides the prompt and releases the pairing helper, ending any pairing in progress.
        connectBtLayout?.visibility = View.GONE
        releaseAntBluetoothUtil()
        MPLogger.info(TAG+"startMonitorBTState_", "hiddenConnectBTLayout")
    }

    // 将连接状态与电量文字同步到吸顶栏
    private fun syncCeilingTexts(){
        // Copies the current header texts into the ceiling bar, so the ceiling bar follows the
        // header and never the other way round.
        connectStatusText?.text?.let { v ->
            ceilingConnectStatusText?.text = v
        }
        batteryText?.text?.let { v ->
            ceilingBatteryText?.text = v
        }
    }

}
