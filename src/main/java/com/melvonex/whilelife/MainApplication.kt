/*
 * Sets up the application: language, environment, mPaaS services and the Bluetooth link to the
 * glasses. attachBaseContext stores the static context and installs MultiDex before onCreate runs.
 * onCreate then initialises language and environment and registers the lifecycle monitor; only in
 * the main process does it also initialise the glasses SDK, the BLE connector and the locale
 * receiver. onMPaaSFrameworkInitFinished sets the logging user and, in the main process, starts
 * sync and diagnosis and marks mpLifecycle as initialised. The locale receiver is kept in a field
 * so that onTerminate can unregister it.
 */
package com.melvonex.whilelife

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.format.DateFormat

import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex

import ble.util.BleLogger

import com.alipay.mobile.framework.quinoxless.QuinoxlessApplicationLike
import com.ant.glasses.sdk.AntGlassesManager
import com.ant.glasses.sdk.util.AntBluetoothUtil
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.melvonex.whilelife.config.EnvironmentConfig
import com.melvonex.whilelife.service.rpc.MRpcClient
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.util.LanguageUtils
import com.melvonex.whilelife.util.MPaasLifecycleMonitor
import com.melvonex.whilelife.util.MpaasSyncCallback
import com.mpaas.apm.api.MPMonitor
import com.mpaas.configservice.adapter.api.MPConfigService
import com.mpaas.mas.adapter.api.MPDiagnose
import com.mpaas.mas.adapter.api.MPLogger
import com.mpaas.mss.adapter.api.MPSync
import com.valrevia.smable3.BleKey
import com.valrevia.smable3.BleKeyFlag
import com.valrevia.smable3.component.BleConnector
import com.valrevia.smable3.component.BleHandleCallback
import com.valrevia.smable3.entity.BleTime
import com.valrevia.smable3.entity.BleTimeZone

class MainApplication : QuinoxlessApplicationLike() {
    private val TAG = "GLASS_MainApplication_"

    // MainApplication.kt 中注册监听
    private var languageChangeReceiver: BroadcastReceiver? = null

    // 保存Application上下文
    companion object {
        const val CUSTOM_LOADING_RESOURCE =
            "https://img.soogif.com/uog73lWRkB8pdazOcunMdGGP99Iwqq1E.gif"
        /**
         * Declared lateinit, so reading it through getAppContext before attachBaseContext has run
         * throws UninitializedPropertyAccessException.
         */
        lateinit var context: Context

        fun getAppContext(): Context = context
    }

    /**
     * 初始化语言设置（仅初始化，不负责广播）
     */
    private fun initLanguage() {
        LanguageUtils.initLanguage(this)
    }

    /**
     * 注册系统语言变化监听（单独方法管理）
     */
    private fun registerLanguageChangeReceiver() {
        languageChangeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // On a system locale change, clears the saved language type and restarts the app
                // through the receiving context; nothing happens when that context is null.
                if (intent?.action == Intent.ACTION_LOCALE_CHANGED) {
                    MPLogger.debug(TAG, "系统语言发生变化，重新初始化语言设置")
                    context?.let {
                        LanguageUtils.saveLanguageType("")
                        LanguageUtils.restartApp(it)
                    }
                }
            }
        }
        val intentFilter = IntentFilter(Intent.ACTION_LOCALE_CHANGED)
        registerReceiver(languageChangeReceiver, intentFilter)
        MPLogger.debug(TAG, "注册系统语言变化监听成功")
    }

    /**
     * 注销系统语言变化监听
     */
    private fun unregisterLanguageChangeReceiver() {
        try {

            // Unregisters only when a receiver is held, and then sets the field back to null so a
            // second call does nothing; an exception from unregisterReceiver is logged rather than
            // thrown.
            languageChangeReceiver?.let {
                unregisterReceiver(it)
                languageChangeReceiver = null
                MPLogger.debug(TAG, "注销系统语言变化监听")
            }
        } catch (e: Exception) {
            MPLogger.debug(TAG, "注销系统语言变化监听失败：${e.message}")
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Stores this application object itself, not the base context that was passed in.
        context = this;
        /**
         * must call on attachBaseContext
         * 兼容性的操作大多数会在 attachBaseContext中做处理，在最开始接入中必须要调用此方法 必须要初始化MultiDex，否则有些类会找不到
         */
        MultiDex.install(this)
    }

    fun initBle() {
        val bleConnector = BleConnector.Builder(this)
            .supportLauncher(true)
            .supportFilterEmpty(false).build().also { connector ->
                connector.addHandleCallback(object : BleHandleCallback {
                    override fun onSessionStateChange(isConnected: Boolean) {
                        // Each new connection pushes the time zone, clock and hour format to the
                        // device, reads power, firmware and IPC versions, sets the language index,
                        // and reads music and keyword-wake state; a disconnect does nothing.
                        if (isConnected) {
                            MPLogger.debug(
                                TAG + "data_test_",
                                "app_onSessionStateChanged: $isConnected"
                            )
                            connector.sendObject(BleKey.TIME_ZONE, BleKeyFlag.UPDATE, BleTimeZone())
                            // 同步时钟
                            connector.sendObject(BleKey.TIME, BleKeyFlag.UPDATE, BleTime.local())
                            // 同步时制式
                            connector.sendInt8(
                                BleKey.HOUR_SYSTEM,
                                BleKeyFlag.UPDATE,
                                if (DateFormat.is24HourFormat(Utils.getApp())) 0 else 1
                            )
                            // 获取固件版本号、IPC版本、电量
                            connector.sendData(BleKey.POWER, BleKeyFlag.READ)
                            connector.sendData(BleKey.FIRMWARE_VERSION, BleKeyFlag.READ)
                            connector.sendData(BleKey.IPC_VERSION, BleKeyFlag.READ)
                            // 设置语言
                            val languageType = LanguageUtils.getLanguageIndex()
                            connector.sendInt8(BleKey.LANGUAGE, BleKeyFlag.UPDATE, languageType)
                            // 同步音乐状态
                            connector.sendData(BleKey.MUSIC_CONTROL, BleKeyFlag.READ)
                            // 读取关键词唤醒设置
                            BleConnector.sendData(
                                BleKey.SG_KEYWORD_AWAKE,
                                BleKeyFlag.READ
                            )
                        }
                    }

                })
            }
        // 将蓝牙日志写入文件
        BleLogger.setListener { level, _, msg ->
            ThreadUtils.executeBySingle(BleLogWriteTask(this, msg, level))

            // Each BLE log message is queued on ThreadUtils' single-thread executor, so file
            // writes run one after another in arrival order, off the calling thread; the listener
            // returns false for every message.
            false
        }

    }

    override fun onCreate() {
        super.onCreate()
        // 初始化语言设置
        initLanguage()
        // 初始化environment配置
        EnvironmentConfig.init()

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        // mpLifecycle is a lazy property declared below, so this first access creates the monitor.
        registerActivityLifecycleCallbacks(mpLifecycle)

        //初始化蚂蚁AI眼镜SDK
        val bluetoothUtil = AntBluetoothUtil(this)
        AntGlassesManager.getInstance().setClassicBluetoothUtil(bluetoothUtil)
        // The glasses SDK gets its Bluetooth utility in every process, but SDK initialisation, BLE
        // setup and the locale receiver happen only in the main process.
        if (isMainProcess()) {
            AntGlassesManager.getInstance().initialize(this)

            initBle()
            // 注册语言变化监听
            registerLanguageChangeReceiver()

        }
    }

    private val mpLifecycle by lazy { MPaasLifecycleMonitor() }
    override fun onMPaaSFrameworkInitFinished() {
        var userId = ChatStorage.getStringValue(AppConfig.userPhoneKey)
        // Falls back to a fixed default ID when no phone number is stored, so logging and sync
        // always receive a non-empty user ID.
        if (userId.isEmpty()) {
            userId = "mpaas_android_default";
        }
        MPLogger.setUserId(userId)
        MPLogger.reportUserLogin(userId)
        if (isMainProcess()) {
            MPSync.initialize(this)
            // 更新 MPSync 用户信息
            MPSync.updateUserInfo(userId)
            MPSync.registerBiz("bizType", MpaasSyncCallback())

            MPDiagnose.initSyncChannel(this)
            // The monitor is marked initialised only in the main process, after the sync and
            // diagnosis channels are set up.
            mpLifecycle.setInitialized(true)
        }
        /**
         * 初始化mpaas rpc远程调用
         * */
        MRpcClient.init(this)
        /**
         * 立即拉取mpaas配置平台的最新配置
         */
        MPConfigService.loadConfigImmediately(0L)
        // The RPC client setup and the immediate config load above run in every process, not only
        // the main one.
        MPLogger.debug(TAG, "onMPaaSFrameworkInitFinished")
        // 主动打开RPC监控配置
        MPMonitor.enableRpcMonitor();
    }

    override fun onTerminate() {
        // Unregisters the locale receiver that onCreate registered in the main process.
        super.onTerminate()
        // 应用终止时注销监听
        unregisterLanguageChangeReceiver()
    }
}
