/*
 * Drives one step of glasses pairing: it shows the chosen device, connects to it on a background
 * thread, and waits up to 30 seconds for a connected session. The device listener is registered in
 * initData, and each onResume starts a new connect attempt and timeout window. The navigated and
 * timedOut flags decide which outcome wins. A session-connected event saves the device, reports
 * the binding to the server and moves the host activity to the success page. A timeout drops the
 * listener and shows a dialog that exits the flow.
 */
package com.melvonex.whilelife.fragment

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.lifecycleScope
import com.ant.glasses.sdk.AntGlassesManager
import com.ant.glasses.sdk.listener.DeviceListener
import com.ant.glasses.sdk.model.ScanDevice
import com.melvonex.whilelife.R
import com.melvonex.whilelife.activity.ConnectDevicesActivity
import com.melvonex.whilelife.analytics.AnalyticsManager
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.dialog.CommonConfirmDialog
import com.melvonex.whilelife.service.model.GlassesDevice
import com.melvonex.whilelife.service.request.GlassesDeviceSavePostReq
import com.melvonex.whilelife.service.rpc.MRpcClient
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.util.PerfTimer
import com.melvonex.whilelife.view.lottieview.CustomLottieView
import com.mpaas.mas.adapter.api.MPLogger
import com.valrevia.smable3.component.BleConnector
import com.valrevia.smable3.entity.BleDeviceInfo
import com.valrevia.smable3.entity.BleIPCOTAState
import kotlinx.coroutines.launch

/**
 * 连接设备Fragment
 */
class ConnectingDeviceFragment : BaseFragment() {

    companion object {
        /**
         * The bundle carries only display values, and initView reads the name and address back
         * from it. The ScanDevice object itself is kept only in the scanDevice field, which
         * startConnect needs in order to connect.
         */
        fun newInstance(scanDevice: ScanDevice): ConnectingDeviceFragment {
            val fragment = ConnectingDeviceFragment()
            val bundle = Bundle()
            bundle.putString("device_name", scanDevice.name)
            bundle.putString("device_address", scanDevice.address)
            bundle.putInt("device_rssi", scanDevice.rssi)
            bundle.putString("device_type", scanDevice.deviceType.name)
            fragment.arguments = bundle
            fragment.scanDevice = scanDevice // 保存原始的ScanDevice对象
            return fragment
        }
    }

    private lateinit var ivBack: ImageView
    private lateinit var ivLoading: ImageView
    private var lottieView: CustomLottieView? = null // Lottie动画
    private lateinit var btnPairStatus: AppCompatButton // 配对状态按钮
    private lateinit var tvDeviceName: TextView
    private lateinit var tvDeviceMac: TextView
    private lateinit var tvTitle: TextView
    private lateinit var tvConnectingTips: TextView
    /**
     * Null unless set by newInstance; while it is null, startConnect arms the timeout but starts
     * no connection.
     */
    private var scanDevice: ScanDevice? = null // 保存原始的ScanDevice对象

    // 防重复跳转标志
    private var navigated: Boolean = false
    
    // 超时检测相关
    private var timedOut: Boolean = false

    private val logTag = "GLASS_ConnectingDeviceFragment_"

    // 设备事件监听器
    private val deviceEventListener = object : DeviceListener {
        override fun onIPCOTAStateUpdate(state: BleIPCOTAState) {
            MPLogger.debug(
                logTag,
                "IPC OTA状态更新：state=${state.mState}, progress=${state.mProgress}"
            )
        }


        override fun onDeviceConnecting(connecting: Boolean) {
            MPLogger.debug(logTag + "data_test_", "onDeviceConnecting 正在连接.....$connecting")
        }

        override fun onConnected(device: BluetoothDevice) {
            MPLogger.debug(logTag + "data_test_", "onConnected，device : $device")
        }



        override fun onWearWayUpdate(state: Int) {
            MPLogger.debug(logTag, "设备佩戴状态更新：$state")
        }

        override fun onIdentityCreate(status: Boolean, bleDeviceInfo: BleDeviceInfo?) {
            MPLogger.debug(logTag + "data_test_", "执行 onIdentityCreate 回调，status : ${status}，deviceInfo : ${bleDeviceInfo}")
        }

        // Only a connected session counts as success; a false value and every other callback here
        // just log.
        override fun onSessionStateChanged(connected: Boolean) {
            super.onSessionStateChanged(connected)
            MPLogger.debug(logTag + "data_test_", "onSessionStateChanged 连接状态 : $connected")
            if (connected) {
                handleConnectSuccess()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.x0
    }

    override fun initView(view: View?) {
        val startTime = System.currentTimeMillis()
        MPLogger.debug(logTag + "time_test_11", "点击时间 4s：${startTime}")

        view?.let {
            tvDeviceName = it.findViewById(R.id.Yb)
            tvDeviceMac = it.findViewById(R.id.Xb)
            lottieView = it.findViewById(R.id.X0)
            btnPairStatus = it.findViewById(R.id.x0);
            ivLoading = it.findViewById(R.id.Y0)
            //旋转动画
            val animation: Animation =
                AnimationUtils.loadAnimation(getContext(), R.anim.a)
            // The rotation runs until onDestroy clears it.
            ivLoading.startAnimation(animation)
            //返回按钮
            ivBack = it.findViewById(R.id.T5)
            ivBack.setOnClickListener { v -> onBackClicked(v) }
            tvTitle = it.findViewById(R.id.yd)
            tvConnectingTips = it.findViewById(R.id.a)
        }

        // These texts are read back in handleConnectSuccess and passed to the success page, so the
        // defaults "Unknown" and "" are what it receives when arguments are missing.
        tvDeviceName.text = arguments?.getString("device_name") ?: "Unknown"
        tvDeviceMac.text = arguments?.getString("device_address") ?: ""

        applyLocalizedTexts()

        MPLogger.debug(logTag + "time_test_11", "点击时间 4：${System.currentTimeMillis()}")
        val endTime = System.currentTimeMillis()
        MPLogger.debug(logTag + "time_test_initView", "initView 结束：${endTime}, 耗时：${endTime - startTime}ms")
    }

    override fun initData() {
        val startTime = System.currentTimeMillis()
        MPLogger.debug(logTag + "time_test_initData", "initData 开始：${startTime}")
        
        // 注册设备监听器
        AntGlassesManager.getInstance().addListener(deviceEventListener)
        // 加载Lottie动画
        lottieView?.setAnimationFromAssets("lottie/add_glass_loading.json")
        lottieView?.playAnimation()  // 播放动画
    }

    override fun onResume() {
        super.onResume()
        val startTime = System.currentTimeMillis()
        MPLogger.debug(logTag + "time_test_11", "点击时间 5：${startTime}")
        // Runs on every resume, so returning to this screen starts another timeout window and
        // another connect thread.
        startConnect() // 启动连接逻辑
    }

    override fun onPause() {
        super.onPause()
        MPLogger.debug(logTag + "data_test_", "ConnectingFragment-onPause")
    }

    override fun onDestroy() {
        super.onDestroy()
        MPLogger.debug(logTag + "data_test_", "ConnectingFragment-onDestroy")
        // 移除设备监听器
        AntGlassesManager.getInstance().removeListener(deviceEventListener)
        lottieView?.release()
        ivLoading.clearAnimation()
        // Stops a pending timeout from firing onTimeout after the fragment is gone.
        cancelTimeout()
    }

    private fun applyLocalizedTexts() {
        tvTitle.text = Bailingual.localizedString("add_glasses_title", "添加眼镜")
        tvConnectingTips.text = Bailingual.localizedString("device_connecting", "连接中")
        btnPairStatus.text = Bailingual.localizedString("device_pairing", "配对中")
    }

    /**
     * 返回按钮点击
     */
    private fun onBackClicked(view: View) {
        activity?.let {
            if (it is ConnectDevicesActivity) {
                it.onBackPressed()
            }
        }
    }

    private val timeoutRunnable = Runnable {
        // Posted on the main-looper handler, so onTimeout and its dialog run on the main thread.
        onTimeout()
    }

    /**
     * 开始连接
     * 使用AntGlassesManager统一管理设备连接
     */
    private fun startConnect() {
        startTimeout() // 启动30秒超时检测
        val device = scanDevice
        if (device != null) {
            // The connect call runs off the main thread. The logged time is only how long
            // connectToDevice took to return; success is signalled separately through
            // onSessionStateChanged.
            Thread {
                try {
                    // 使用AntGlassesManager连接设备
                    val connectStartTime = System.currentTimeMillis()
                    val connectMsg = "开始连接设备：$connectStartTime"
                    MPLogger.info(logTag + "time_test_connect", connectMsg)


                    // 記錄設備連接開始
                    AnalyticsManager.getTracker().trackEvent(
                        category = "DeviceConnect",
                        action = "ble_connect_start",
                        extras = mapOf("connect_msg" to connectMsg)
                    )

                    // 標記BLE連接開始
                    PerfTimer.INSTANCE.markBleConnectStart()
                    // 標記完整Session連接開始
                    PerfTimer.INSTANCE.markBleSessionStart()

                    AntGlassesManager.getInstance().connectToDevice(device)
                    val connectEndTime = System.currentTimeMillis()
                    MPLogger.debug(logTag + "time_test_connect", "连接设备完成：${connectEndTime}, 耗时：${connectEndTime - connectStartTime}ms")
                } catch (e: Exception) {
                    // A failed call is only logged, and the 30-second timeout is still pending, so
                    // the user sees the timeout dialog instead.
                    MPLogger.error(logTag + "time_test_connect", "连接失败：${e.message}")
                }
            }.start()
        }
    }

    private fun startTimeout() {
        // Removing any earlier pending callback first keeps only one timeout armed, even when
        // onResume runs several times.
        cancelTimeout()
        // onTimeout removed the listener, so it is added back before a new connect window.
        if (timedOut) {
            AntGlassesManager.getInstance().addListener(deviceEventListener)
        }
        timedOut = false
        // Example: if the session connects at 12 s, handleConnectSuccess cancels this post; if
        // nothing arrives by 30 s, onTimeout runs.
        handler.postDelayed(timeoutRunnable, 30_000)
        MPLogger.debug(logTag + "data_test_", "启动30秒超时检测")
    }

    private fun cancelTimeout() {
        handler.removeCallbacks(timeoutRunnable)
        MPLogger.debug(logTag + "data_test_", "取消超时检测")
    }

    /**
     * Declared after timeoutRunnable but initialised during construction, before startTimeout can
     * first use it.
     */
    private val handler = Handler(Looper.getMainLooper())

    private fun onTimeout() {
        // A success that already navigated, or an earlier timeout, makes this a no-op, so the
        // dialog appears at most once per window.
        if (navigated || timedOut) return
        timedOut = true
        MPLogger.warn(logTag + "data_test_", "连接超时，显示超时弹框")
        // 移除设备监听器，避免后续误处理
        AntGlassesManager.getInstance().removeListener(deviceEventListener)
        // 弹出错误弹框
        showTimeoutDialog()
    }

    private fun showTimeoutDialog() {
        val host = activity
        // The timeout can fire while the fragment is paused or its activity is closing, and no
        // dialog is built in those cases.
        if (host == null || host.isFinishing || host.isDestroyed) return
        CommonConfirmDialog.Builder(requireContext())
            .setTitle(Bailingual.localizedString("prompt", "提示"))
            .setMessage(
                Bailingual.localizedString(
                    "device_common_retry_1",
                    "连接超时，请检查设备状态后重试"
                )
            )
            .setConfirmText(Bailingual.localizedString("auth_exit", "退出"))
            .showCancelButton(false)
            .setConfirmBgColor(
                resources.getColor(R.color.f)
            )
            .show(object : CommonConfirmDialog.OnConfirmListener {
                // The only exit offered: it closes the whole connect flow, and only when the host
                // is ConnectDevicesActivity.
                override fun onConfirm() {
                    activity?.let {
                        if (it is ConnectDevicesActivity) {
                            it.finishWithoutAnimation()
                        }
                    }
                }

                override fun onCancel() {
                    // 取消按钮在这个流程中不使用
                }
            })
    }

    /**
     * 设备连接成功回调
     */
    private fun handleConnectSuccess() {
        // Both flags are checked because the listener can deliver connected more than once and may
        // race with the timeout.
        if (navigated || timedOut) {
            MPLogger.warn(logTag + "data_test_", "已经跳转到成功页面，跳过本次调用")
            return
        }
        // Set before any side effects, so a repeated callback cannot save or bind the device twice
        // or switch fragments twice.
        navigated = true
        
        val connectSuccessTime = System.currentTimeMillis()
        val connectSuccessMsg = "设备连接成功：$connectSuccessTime"
        MPLogger.info(logTag + "time_test_connect", connectSuccessMsg)

        // 記錄設備連接成功
        AnalyticsManager.getTracker().trackEvent(
            category = "DeviceConnect",
            action = "ble_connect_success",
            extras = mapOf("connect_msg" to connectSuccessMsg)
        )


        // Both settings are sent to the glasses right after the session connects, before the
        // classic connection and the save.
        AntGlassesManager.getInstance().setWakeWord(1)
        AntGlassesManager.getInstance().setSleepStatus(1)
        // Stops the timeout dialog from appearing after a successful connect.
        cancelTimeout() // 取消超时检测
        AppConfig.accessor.sdkInitialized = true  // 标记 SDK 已初始化
        BleConnector.connectClassic()
        // 保存设备信息
        scanDevice?.let { device ->
            try {
                // A failure here is logged and also skips bindDeviceToServer, because that call
                // sits in the same try block; navigation still happens below.
                AntGlassesManager.getInstance().saveConnectedDevice(device)
                MPLogger.debug(
                    logTag + "data_test_",
                    "设备信息保存成功：${device.name}, ${device.address}"
                )
                
                // 通过MRpc 向服务器上报设备绑定关系
                bindDeviceToServer(device.address)
            } catch (e: Exception) {
                MPLogger.error(logTag + "data_test_", "保存设备信息失败：${e.message}")
            }
        }

        activity?.let {
            if (it is ConnectDevicesActivity) {
                // The name and MAC come from the labels filled in initView rather than from
                // scanDevice, so the success page shows the same values as this screen.
                val deviceName = tvDeviceName.text as String
                val deviceMac = tvDeviceMac.text as String
                val addWifiFragment = AddDeviceSuccessFragment.newInstance(
                    deviceName, deviceMac
                )
                MPLogger.debug(logTag + "time_test_", "跳转到成功页面，forceNew=true")
                it.switchFragment(addWifiFragment)
            }
        }
    }
    
    /**
     * 通过MRpc 向服务器上报设备绑定关系
     */
    private fun bindDeviceToServer(deviceMac: String) {
        // 获取当前登录用户的标识
        val userId = ChatStorage.getStringValue(AppConfig.userPhoneKey)
        // The phone number stored under userPhoneKey serves as the user id; when it is blank, no
        // binding request is sent.
        if (userId.isBlank()) {
            MPLogger.warn(logTag + "device_bind", "userId 为空，跳过设备绑定上报")
            return
        }
        
        // 在协程中执行异步请求
        lifecycleScope.launch {
            try {
                // 创建设备信息实体
                val device = GlassesDevice()
                device.userId = userId
                // The device serial number sent to the server is the Bluetooth address passed in
                // by handleConnectSuccess.
                device.deviceSn = deviceMac
                
                // 创建请求对象
                val request = GlassesDeviceSavePostReq()
                request._requestBody = device
                
                // 通过MRpc异步调用保存设备绑定关系
                val result = MRpcClient.asyncCall { rpcClient ->
                    rpcClient.glassesDeviceSavePost(request)
                }
                
                MPLogger.info(logTag + "device_bind", "设备绑定上报成功: userId=$userId, deviceSn=$deviceMac, result=$result")
            } catch (e: Exception) {
                // A failure is only logged, with no retry, and the user still reaches the success
                // page.
                MPLogger.error(logTag + "device_bind", "设备绑定上报失败: ${e.message}")
                // 网络失败不影响主流程，静默失败
            }
        }
    }
}
