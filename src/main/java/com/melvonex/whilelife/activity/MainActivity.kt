/*
 * Runs the app's main screen: a bottom bar of four tabs that swap fragments in one container, plus
 * app-wide hooks for the connected glasses device. onCreate wires things in order: device
 * listener, locale receiver, views with the home tab, device settings, a posted upgrade check,
 * then a double-press exit handler. onDestroy undoes the registrations. The firmware and IPC
 * version callbacks each store their value in FirmwareVersionManager and retry a check that runs
 * only once both are known; it calls the version RPC on an IO coroutine and handles the result on
 * the main thread. Device exceptions are posted to the main thread and shown as a dialog on
 * whichever activity is on top.
 */
package com.melvonex.whilelife.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import com.alipay.mobile.framework.LauncherApplicationAgent
import com.alipay.mobile.framework.app.ui.BaseAppCompatActivity
import com.ant.glasses.sdk.AntGlassesManager
import com.ant.glasses.sdk.listener.DeviceListener
import com.ant.glasses.sdk.model.IPCException
import com.ant.glasses.sdk.model.IPCStoresInfo
import com.melvonex.whilelife.R
import com.melvonex.whilelife.aichat.VoiceChatManager
import com.melvonex.whilelife.aichat.VoiceChatService
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.dialog.CommonConfirmDialog
import com.melvonex.whilelife.fragment.AiChatFragment
import com.melvonex.whilelife.fragment.AlbumFragment
import com.melvonex.whilelife.fragment.HomeFragment
import com.melvonex.whilelife.fragment.MineFragment
import com.melvonex.whilelife.service.model.otadate
import com.melvonex.whilelife.service.rpc.rpcRequest.CheckVersionRpc
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.tools.IpcErrorMessages
import com.melvonex.whilelife.upgrade.UpgradeManager
import com.melvonex.whilelife.util.DeviceManager
import com.melvonex.whilelife.util.FirmwareVersionManager
import com.melvonex.whilelife.util.ToastHelper
import com.melvonex.whilelife.viewmodel.MainViewModel
import com.gyf.immersionbar.ImmersionBar
import com.mpaas.mas.adapter.api.MPLogger
import com.valrevia.smable3.entity.BleIPCOTAState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.system.exitProcess

class MainActivity : BaseAppCompatActivity() {
    private lateinit var llHome: LinearLayout
    private lateinit var llMine: LinearLayout
    private lateinit var llAiChat: LinearLayout
    private lateinit var llAlbum: LinearLayout
    /**
     * Each icon is the first child of its tab layout; initViews reads them from there, and
     * selectTab toggles their selected state.
     */
    private lateinit var ivHome: ImageView
    private lateinit var ivMine: ImageView
    private lateinit var ivAiChat: ImageView
    private lateinit var ivAlbum: ImageView

    /**
     * Tag of the fragment now shown; null until the first switchTab call, so that first call hides
     * nothing.
     */
    private var currentTag: String? = null
    /**
     * Makes switchTab return early while set; it is set and cleared within the same call.
     */
    private var switching = false
    /**
     * Time of the last back press that showed the exit hint; 0 until the first press.
     */
    private var lastBackPressTime = 0L
    private val logTag = "GLASS_MainActivity_"
    /**
     * Any locale change restarts the activity through recreateSelf so that text is reloaded;
     * registered in onCreate and unregistered in onDestroy.
     */
    private val localeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == Intent.ACTION_LOCALE_CHANGED) {
                MPLogger.info(logTag, "监听到系统语言变化")
                recreateSelf()
            }
        }
    }

    /**
     * Window for the confirming back press: after a hint at 10000 ms, a press at 11500 ms exits
     * (1500 is not above 2000), while a press at 12500 ms only shows the hint again.
     */
    private val backPressIntervalMs = 2000L
    /**
     * Fragments are built lazily on first use of their tab; switchTab uses one of these only when
     * the fragment manager holds nothing under that tag.
     */
    private val homeFragment by lazy { HomeFragment() }
    private val mineFragment by lazy { MineFragment() }
    private val aiChatFragment by lazy { AiChatFragment() }
    private val albumFragment by lazy { AlbumFragment() }
    private val mainViewModel by lazy { MainViewModel() }

    /**
     * Added in onCreate and removed in onDestroy; most callbacks only log, the two version
     * callbacks drive the firmware check and the exception callback drives the error dialog.
     */
    private val deviceListener = object : DeviceListener {
        override fun onReadIPCVersion(version: String) {
            super.onReadIPCVersion(version)
            MPLogger.info(logTag, "收到IPC版本: $version")
            // Each version callback stores its own value and passes both stored values on, so
            // whichever version arrives second triggers the real check.
            val versionManager = FirmwareVersionManager
            versionManager.setIpcVersion(version)
            // 尝试检查固件版本
            checkFirmwareUpdateWithVersion(
                versionManager.firmwareVersion,
                versionManager.ipcVersion
            )
        }

        override fun onFirmwareVersion(version: String) {
            super.onFirmwareVersion(version)
            MPLogger.info(logTag, "收到固件版本: $version")
            val versionManager = FirmwareVersionManager
            versionManager.setFirmwareVersion(version)
            checkFirmwareUpdateWithVersion(
                versionManager.firmwareVersion,
                versionManager.ipcVersion
            )
        }

        override fun onSessionStateChanged(connected: Boolean) {
            super.onSessionStateChanged(connected)
            MPLogger.debug(logTag + "data_test_", "MainActivity_onSessionStateChanged: $connected")
        }

        override fun onIPCStoresInfoUpdate(storeInfo: IPCStoresInfo) {
            super.onIPCStoresInfoUpdate(storeInfo)
            MPLogger.debug(logTag + "data_test_", "存储信息更新：$storeInfo")
        }

        override fun onIPCExceptionChanged(exception: IPCException) {
            MPLogger.debug(logTag, "exception : $exception")
            // 异常提示弹框需切回主线程显示
            Handler(Looper.getMainLooper()).post {
                showIpcError(exception)
            }
        }

        override fun onConnected(device: BluetoothDevice) {
            super.onConnected(device)
            MPLogger.debug(logTag + "data_test_", "MainActivity_onConnected,device: $device")
        }

        override fun onIPCOTAStateUpdate(bleIPCOTAState: BleIPCOTAState) {
            MPLogger.debug(logTag, "IPC OTA状态更新：state=${bleIPCOTAState.mState}, progress=${bleIPCOTAState.mProgress}")
        }

        override fun onDeviceConnecting(status: Boolean) {
            super.onDeviceConnecting(status)
            MPLogger.debug(logTag + "data_test_", "MainActivity_onConnected,status: $status")
        }

        override fun onWearWayUpdate(wearWay: Int) {
            MPLogger.debug(logTag, "设备佩戴状态更新：$wearWay")
        }

        override fun onReadIPCStoresInfo(storeInfo: IPCStoresInfo) {
            super.onReadIPCStoresInfo(storeInfo)
            MPLogger.debug(logTag + "data_test_", "收到存储信息：$storeInfo")
        }


    }

    /**
     * 检查固件版本
     */
    private fun checkFirmwareUpdateWithVersion(firmwareVersion: String?, ipcVersion: String?) {
        // 只有两个版本都收到才检查
        if (firmwareVersion == null || firmwareVersion.isBlank() || ipcVersion == null || ipcVersion.isBlank()) {
            MPLogger.info(logTag, "等待设备版本信息... 固件版本: $firmwareVersion, IPC版本: $ipcVersion")
            // Example: firmware "1.2" with IPC still null only logs here, and the check runs when
            // onReadIPCVersion later calls again with both values.
            return
        }

        // 在IO线程调用RPC
        CoroutineScope(Dispatchers.IO).launch {
            // A new scope is made on each call, so every callback with both versions present
            // starts its own request; any exception from the RPC or from saving is only logged.
            try {
                // 拼接固件版本号（固件版本 + "." + IPC版本）
                val fullVersion = "$firmwareVersion.$ipcVersion"

                MPLogger.info(logTag, "开始检查固件版本，完整版本号: $fullVersion (固件版本: $firmwareVersion, IPC版本: $ipcVersion)")

                val result = CheckVersionRpc.checkVersion(fullVersion)

                // 保存检查结果
                FirmwareVersionManager.saveVersionInfo(result)

                // 回到主线程处理结果
                withContext(Dispatchers.Main) {
                    handleCheckResult(result)
                }

            } catch (e: Exception) {
                MPLogger.error(logTag, "检查固件版本异常: ${e.message}", e)
            }
        }
    }

    /**
     * 处理检查结果
     */
    private fun handleCheckResult(result: otadate?) {
        // Success needs both the flag and code 200; a null result or any other code goes to the
        // error log. The upgrade flags come from FirmwareVersionManager, which saveVersionInfo
        // updated before this runs, and the outcome is only logged.
        if (result?.success == true && result.code == 200) {
            val versionManager = FirmwareVersionManager
            val hasBluetoothUpdate = versionManager.hasBluetoothUpgrade()
            val hasIpcUpdate = versionManager.hasIpcUpgrade()

            MPLogger.info(logTag, "固件版本检查成功: 蓝牙需要更新=$hasBluetoothUpdate, IPC需要更新=$hasIpcUpdate")

            if (hasBluetoothUpdate || hasIpcUpdate) {
                MPLogger.info(logTag, "检测到固件新版本")
            } else {
                MPLogger.info(logTag, "固件已是最新版本")
            }
        } else {
            MPLogger.error(logTag, "固件版本检查失败: code=${result?.code}")
        }
    }

    /**
     * Posting to llHome's message queue defers the check until the current message, including the
     * rest of onCreate, has finished; llHome must already be set by initViews.
     */
    private fun postUpgradeCheck() {
        llHome.post {
            startUpgradeCheck()
        }
    }

    private fun startUpgradeCheck() {
        // Uses the static instance, which onCreate sets before this is posted.
        UpgradeManager.getInstance().checkUpgrade(instance, true)
    }

    private fun initViews() {
        llHome = findViewById(R.id.ll_home)
        llMine = findViewById(R.id.ll_mine)
        llAiChat = findViewById(R.id.ll_ai_chat)
        llAlbum = findViewById(R.id.ll_album)

        // The cast requires each tab layout's first child to be an ImageView; any other view there
        // throws.
        ivHome = llHome.getChildAt(0) as ImageView
        ivMine = llMine.getChildAt(0) as ImageView
        ivAiChat = llAiChat.getChildAt(0) as ImageView
        ivAlbum = llAlbum.getChildAt(0) as ImageView

        llHome.setOnClickListener { onHomeTabClick(it) }
        llMine.setOnClickListener { onMineTabClick(it) }
        llAiChat.setOnClickListener { onAiChatTabClick(it) }
        llAlbum.setOnClickListener { onAlbumTabClick(it) }

        // Opens on the home tab. The indices used are home 0, AI chat 2, mine 3 and album 4.
        switchTab("tab_home", homeFragment)
        selectTab(0)
    }

    private fun onHomeTabClick(view: View) {
        switchTab("tab_home", homeFragment)
        selectTab(0)
    }

    private fun onMineTabClick(view: View) {
        switchTab("tab_mine", mineFragment)
        selectTab(3)
    }

    private fun onAiChatTabClick(view: View) {
        switchTab("tab_ai_chat", aiChatFragment)
        selectTab(2)
    }

    private fun onAlbumTabClick(view: View) {
        switchTab("tab_album", albumFragment)
        selectTab(4)
    }

    /**
     * Public way for other code to open the album tab, with the same effect as tapping it.
     */
    fun showAlbumTab() {
        switchTab("tab_album", albumFragment)
        selectTab(4)
    }


    private fun registerLocaleReceiver() {
        val filter = IntentFilter(Intent.ACTION_LOCALE_CHANGED)
        // From TIRAMISU on, the receiver is registered as not exported; older versions use the
        // overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                localeReceiver,
                filter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(localeReceiver, filter)
        }
    }

    /**
     * Any configuration change that reaches this method, not only a locale change, leads to a full
     * restart.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        MPLogger.info(logTag, "系统配置变化：${newConfig.locale}")
        recreateSelf()
    }

    private fun recreateSelf() {
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TASK with NEW_TASK empties the current task and starts a fresh MainActivity as its
        // root, and finish then ends this instance.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
        MPLogger.debug(logTag, "restartMainActivity")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set first, so getInstance and the posted upgrade check see this activity.
        instance = this
        setContentView(R.layout.activity_main)

        // User info is sent only while the stored flag is false; a successful save stores true, so
        // later launches skip it.
        if (!ChatStorage.getBooleanValue(AppConfig.sendUserInfoKey)) {
            saveUserInfo()
        }

        AntGlassesManager.getInstance().addListener(deviceListener)
        registerLocaleReceiver()
        initViews()

        MPLogger.event("deviceConnect")

        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .statusBarColor(android.R.color.white)
            .navigationBarDarkIcon(true)
            .init()

        // 设置唤醒词
        AntGlassesManager.getInstance().setWakeWord(1)
        // These device settings are sent on every creation, including each restart caused by
        // recreateSelf.
        AntGlassesManager.getInstance().readWakeWord()

        // 设置音频时长
        AntGlassesManager.getInstance().setAudioDuration(3600)

        postUpgradeCheck()
        DeviceManager.initialize(this)

        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // The first press, or any press more than 2000 ms after the last hint, only
                    // shows the hint and restarts the window; a press inside the window stops
                    // voice chat and ends the process.
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastBackPressTime > backPressIntervalMs) {
                        lastBackPressTime = currentTime
                        ToastHelper.showShortMessage(
                            Bailingual.localizedString("main_exit", "再按一次退出程序"),
                            this@MainActivity
                        )
                    } else {
                        stopVoiceChat()
                        MPLogger.info(logTag, "APP 退出，服务已停止")
                        this@MainActivity.finish()
                        // Ends the whole app process right after finish, not just this activity.
                        exitProcess(0)
                    }
                }
            }
        )
    }

    /**
     * Clears all four icons, then selects one; an index other than 0, 2, 3 or 4 leaves every icon
     * unselected.
     */
    private fun selectTab(selectedTab: Int) {
        ivHome.isSelected = false
        ivMine.isSelected = false
        ivAiChat.isSelected = false
        ivAlbum.isSelected = false

        when (selectedTab) {
            0 -> ivHome.isSelected = true
            2 -> ivAiChat.isSelected = true
            3 -> ivMine.isSelected = true
            4 -> ivAlbum.isSelected = true
        }
    }

    fun saveUserInfo() {
        // Collects on the main thread; each emitted value overwrites the stored flag, so the last
        // emission decides whether the next launch sends again, and an exception stores false.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                mainViewModel.saveUserInfo().collect { success ->
                    if (success) {
                        setSendState(true)
                        MPLogger.info(logTag, "用户信息保存成功")
                    } else {
                        setSendState(false)
                        MPLogger.info(logTag, "用户信息保存失败")
                    }
                }
            } catch (e: Exception) {
                setSendState(false)
                MPLogger.error(logTag, "保存用户信息异常：${e.message}")
            }
        }
    }

    private fun stopVoiceChat() {
        try {
            // Stops and destroys the voice chat only while the service reports it is
            // understanding; errors are logged, not thrown, so the exit path still reaches
            // exitProcess.
            if (VoiceChatService.isUnderstanding()) {
                VoiceChatManager.getInstance().stopService(this)
                VoiceChatManager.getInstance().destroy(this)
                MPLogger.info(logTag, "VoiceChatService 已停止")
            }
        } catch (e: Exception) {
            MPLogger.error(logTag, "停止服务时出错：${e.message}")
        }
    }

    private fun setSendState(isSend: Boolean) {
        ChatStorage.putBooleanValue(AppConfig.sendUserInfoKey, isSend)
    }

    override fun onDestroy() {
        super.onDestroy()
        MPLogger.info(logTag, "onDestroy")
        // Cleared only while it still points here, because the new instance started by
        // recreateSelf may already have set itself in its own onCreate.
        if (instance === this) {
            instance = null
        }
        AntGlassesManager.getInstance().removeListener(deviceListener)
        UpgradeManager.getInstance().release()
        DeviceManager.release()
        try {
            // Exceptions from unregistering are swallowed, so this step never makes onDestroy
            // throw.
            unregisterReceiver(localeReceiver)
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        MPLogger.debug(logTag, "MainActivity-onPause")
    }

    override fun onResume() {
        super.onResume()
    }

    private fun switchTab(tag: String, targetFragment: Fragment) {
        // A switch already running, or the tab already shown, returns at once, so tapping the
        // visible tab does nothing.
        if (switching || currentTag == tag) return
        switching = true

        val fm = supportFragmentManager
        // 统一使用 findFragmentByTag
        var target: Fragment? = fm.findFragmentByTag(tag)
        // The fragment manager's copy under this tag, such as one restored after recreation, is
        // used ahead of the lazy field.
        if (target == null) target = targetFragment

        // The old fragment is capped at STARTED so it is paused while hidden, and a returning
        // target is raised back to RESUMED when shown.
        fm.beginTransaction().apply {
            // 1. 隐藏当前 Fragment（STARTED 状态但对用户不可见）
            currentTag?.let { oldTag ->
                fm.findFragmentByTag(oldTag)?.let { oldFrag ->
                    setMaxLifecycle(oldFrag, Lifecycle.State.STARTED)
                    hide(oldFrag)   // 不在栈中！系统后退不会回到这里
                }
            }

            // 2. 显示目标 Fragment
            if (target.isAdded) {
                // 已存在（之前 hide 过），直接恢复可见 —— 不创建新实例
                setMaxLifecycle(target, Lifecycle.State.RESUMED)
                show(target)
            } else {
                // 第一次创建，add 时就是可见状态
                add(R.id.main_container, target, tag)
            }
        }.commit()

        // currentTag changes at once, while the transaction itself runs later because commit is
        // asynchronous.
        currentTag = tag
        switching = false
    }

    @SuppressLint("StaticFieldLeak")
    companion object {
        /**
         * Live activity for getInstance; set in onCreate and cleared in onDestroy only while it
         * still refers to that activity.
         */
        private var instance: MainActivity? = null

        private val permissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        )

        fun getInstance(): MainActivity? {
            return instance
        }
    }

    /**
     * Shows the dialog over the top activity taken from the framework context rather than over
     * this one, and returns without a dialog if that activity is missing, finishing, destroyed or,
     * for fragment activities, not at least RESUMED.
     */
    private fun showIpcError(exception: IPCException) {
        // 检查 topActivity 是否有效，避免 Activity 已销毁时仍尝试弹窗
        val topActivity =
            LauncherApplicationAgent.getInstance().microApplicationContext.topActivity.get() as Activity?

        if (topActivity == null) {
            MPLogger.warn(logTag, "topActivity 为空，跳过错误提示显示")
            return
        }

        // 检查 Activity 是否已经销毁或正在销毁
        if (topActivity.isFinishing || topActivity.isDestroyed) {
            MPLogger.warn(logTag, "topActivity 已销毁，跳过错误提示显示")
            return
        }

        // 检查 Activity 是否处于可交互状态（RESUMED 状态）
        if (topActivity is androidx.fragment.app.FragmentActivity) {
            if (!topActivity.lifecycle.currentState
                    .isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)
            ) {
                MPLogger.warn(
                    logTag,
                    "topActivity 不在 RESUMED 状态（当前：${topActivity.lifecycle.currentState}），跳过错误提示显示"
                )
                return
            }
        }

        val title: String = IpcErrorMessages.getErrorTitle(exception)
        val message: String = IpcErrorMessages.getErrorMessage(exception)

        // An empty message means no dialog at all, even when a title exists.
        if (!TextUtils.isEmpty(message)) {
            try {
                // Built non-cancelable with only the confirm button, using the app's dialog
                // colors; a failure to build or show it is logged.
                CommonConfirmDialog.Builder(topActivity)
                    .setTitle(title)
                    .setCancelable(false)
                    .setMessage(message)
                    .setConfirmText(Bailingual.localizedString("got_it", "我知道了"))
                    .showCancelButton(false)
                    .setConfirmTextColor(ContextCompat.getColor(topActivity, R.color.dialog_confirm_text))
                    .setConfirmBgColor(ContextCompat.getColor(topActivity, R.color.dialog_confirm_bg))
                    .show()
            } catch (e: Exception) {
                // 捕获可能的异常，防止弹窗显示失败导致崩溃
                MPLogger.error(logTag, "显示错误对话框异常：${e.message}")
            }
        }
    }
}
