/*
 * Lists nearby Bluetooth glasses and passes the one the user taps to the connection screen.
 * initView binds the views and builds a scanner whose callback keeps the adapter, tip text, empty
 * state and loading layout in step with scan start, each found device and scan end. initData warms
 * up the glasses SDK, reads the configured name list and starts the scan. A device reaches the
 * list only after passing both the signal-strength filter given to the scanner and the name match
 * against that list. Tapping a row wraps the device in a ScanDevice, switches the host activity to
 * ConnectingDeviceFragment and stops scanning, while isNavigating blocks double taps.
 */
package com.melvonex.whilelife.fragment

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import com.ant.glasses.sdk.AntGlassesManager
import com.ant.glasses.sdk.enums.DeviceType
import com.ant.glasses.sdk.model.ScanDevice
import com.brinomex.baseble.scanner.BleDevice
import com.melvonex.whilelife.DeviceListAdapter
import com.melvonex.whilelife.R
import com.melvonex.whilelife.activity.ConnectDevicesActivity
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.tools.AiConfigReader
import com.mpaas.mas.adapter.api.MPLogger
import com.brinomex.baseble.scanner.BleScanner
import com.brinomex.baseble.scanner.DeviceScanner
import com.brinomex.baseble.scanner.ScanCallback2
import com.brinomex.baseble.scanner.ScanFilter

class ScanDevicesFragment : BaseFragment() {

    companion object {
        fun newInstance(): ScanDevicesFragment {
            return ScanDevicesFragment()
        }
    }


    override fun getLayoutId(): Int = R.layout.fragment_scan_devices

    private lateinit var mListView: ListView
    private lateinit var tvDevicesTip: TextView
    private lateinit var llNoDevices: LinearLayout
    private lateinit var btnRetryScan: Button
    private lateinit var ivBack: ImageView
    private lateinit var ivConnectDeviceLoading: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvNoDevice: TextView
    private lateinit var llLoadingLayout: LinearLayout

    /**
     * Built in initView. startScan, item clicks and onDestroy all use it, so initView must have
     * run before any of them.
     */
    private lateinit var mBleScanner: DeviceScanner
    private val adapter = DeviceListAdapter()
    /**
     * Comma-separated name fragments read in initData. When null or blank, matchesFilter rejects
     * every device and the list stays empty.
     */
    private var bluetoothNames: String? = null
    
    // 防止重复点击标志
    private var isNavigating = false

    private val logTag = "GLASS_ScanDevicesFragment_"

    override fun initData() {
        // 预先初始化 SDK
        try {
            MPLogger.debug(logTag + "time_test_", "开始提前初始化 SDK...")
            val startTime = System.currentTimeMillis()
            val sdkInstance = AntGlassesManager.getInstance()
            // 触发 SDK 初始化
            sdkInstance.isDeviceConnected()
            val duration = System.currentTimeMillis() - startTime
            MPLogger.debug(logTag + "time_test_", "提前初始化 SDK 完成，耗时：${duration}ms")
        } catch (e: Exception) {
            MPLogger.warn(logTag + "time_test_", "提前初始化 SDK 异常：${e.message}")
        }

        bluetoothNames = AiConfigReader.instance.getBleName()
        MPLogger.warn(logTag + "galBluetoothNames_", "galBluetoothNames：${bluetoothNames}")
        // startScan touches mBleScanner and llLoadingLayout, which initView assigns, so this call
        // depends on initView having run first.
        startScan()
    }

    override fun initView(view: View?) {
        // The !! asserts a non-null root, and the smart cast lets the lookups below use view
        // directly; any missing id throws at once.
        mListView = view?.findViewById<ListView>(R.id.lv_devices)!!
        llNoDevices = view.findViewById<LinearLayout>(R.id.ll_no_devices)!!
        btnRetryScan = view.findViewById<Button>(R.id.btn_retry_scan)!!
        tvDevicesTip = view.findViewById<TextView>(R.id.tv_devices_tip)!!
        llLoadingLayout = view.findViewById<LinearLayout>(R.id.ll_loading_layout)!!
        ivConnectDeviceLoading = view.findViewById<ImageView>(R.id.iv_connect_device_loading)!!
        ivBack = view.findViewById<ImageView>(R.id.iv_back)!!
        tvTitle = view.findViewById<TextView>(R.id.tv_title)!!
        tvNoDevice = view.findViewById<TextView>(R.id.tv_no_device)!!
        
        // 更新多语言文本
        updateTexts()
        
        // 加载并启动加载动画
        val rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_loading)
        ivConnectDeviceLoading.startAnimation(rotateAnimation)
        
        // 返回按钮
        ivBack.setOnClickListener { view ->
            handleBackClick(view)
        }
        
        // 重新扫描按钮
        btnRetryScan.setOnClickListener { view ->
            handleRetryClick(view)
        }


        // UI changes inside these callbacks are posted with runOnUiThread and skipped entirely
        // while the fragment has no activity.
        mBleScanner = BleScanner.create()
            .setScanDuration(10)
            .setScanFilter(RssiDeviceFilter())
            .setScanCallback(object : ScanCallback2 {
                override fun onBluetoothDisabled() {
                    tvDevicesTip.text =
                        Bailingual.localizedString("ble_not_turned", "蓝牙未开启")
                }

                override fun onScan(isScanning: Boolean) {
                    if (isScanning) {
                        // Each new scan starts from an empty list, so devices from an earlier scan
                        // do not linger.
                        adapter.clear()

                        if (activity != null) {
                            requireActivity().runOnUiThread(Runnable {
                                // 扫描开始时更新提示并显示加载布局
                                tvDevicesTip.text =
                                    Bailingual.localizedString("scanning", "正在扫描中...")
                                llLoadingLayout.visibility = View.VISIBLE
                            })
                        }
                        MPLogger.debug(logTag + "data_test_", "onScan，正在扫描中...")
                    } else {
                        MPLogger.debug(logTag + "data_test_", "onScan，扫描结束")

                        if (activity != null) {
                            requireActivity().runOnUiThread(Runnable {
                                // 检查是否找到设备
                                val deviceCount = adapter.size()
                                // A scan that ends with no matches shows the empty state and hides
                                // the list. With at least one match, the list and loading layout
                                // stay visible and the retry button is offered again.
                                if (deviceCount < 1) {
                                    tvDevicesTip.text =
                                        Bailingual.localizedString("device_not_found", "未找到设备")
                                    llNoDevices.visibility = View.VISIBLE
                                    btnRetryScan.visibility = View.VISIBLE
                                    mListView.visibility = View.GONE
                                    llLoadingLayout.visibility = View.INVISIBLE
                                } else {
                                    tvDevicesTip.text =
                                        Bailingual.localizedString(
                                            "device_glasses_11",
                                            "正在搜索，请将眼镜贴近手机..."
                                        )
                                    llNoDevices.visibility = View.GONE
                                    btnRetryScan.visibility = View.VISIBLE
                                    mListView.visibility = View.VISIBLE
                                    llLoadingLayout.visibility = View.VISIBLE
                                }
                            })
                        }
                    }
                }

                override fun onDeviceFound(device: BleDevice) {
                    // 检查设备名称是否与配置的蓝牙名称匹配
                    if (matchesFilter(device.mName)) {
                        // 当扫描到设备的时候
                        if (activity != null) {
                            requireActivity().runOnUiThread(Runnable {
                                tvDevicesTip.text =
                                    Bailingual.localizedString("device_common_text_1057", "点击设备进行连接")
                                llNoDevices.visibility = View.GONE
                                btnRetryScan.visibility = View.GONE
                                mListView.visibility = View.VISIBLE
                            })
                        }
                        // Only name-matched devices are added, while the log below records every
                        // device the scanner reports, matched or not.
                        adapter.addDevice(device)
                    }
                    
                    MPLogger.debug(logTag + "onDeviceFound_device", "onDeviceFound，device : ${device}")
                }
            })

        mListView.adapter = adapter

        // 列表的点击事件
        mListView.setOnItemClickListener { parent, view, position, id ->
            handleItemClick(parent, view, position, id)
        }
    }

    /**
     * 处理返回按钮点击
     */
    private fun handleBackClick(view: View) {
        val activity = activity
        // The tap is forwarded only when the host is ConnectDevicesActivity; in any other host it
        // does nothing.
        if (activity != null && activity is ConnectDevicesActivity) {
            activity.onBackPressed()
        }
    }

    /**
     * 处理重新扫描按钮点击
     */
    private fun handleRetryClick(view: View) {
         val isConnected = com.ant.glasses.sdk.AntGlassesManager.getInstance().isDeviceConnected()
        
        // If the glasses are already connected there is nothing to scan for, so the host activity
        // is closed after the toast.
        if (isConnected) {
            Toast.makeText(activity, Bailingual.localizedString("device_common_text_3352", "设备已自动连接，进入首页"), Toast.LENGTH_SHORT).show()
            activity?.finish()
            return
        }
        
        // 启动扫描
        view.let { 
            // Because startScan toggles, a tap while a scan is still running stops that scan
            // instead of starting another.
            startScan()
        }
    }

    /**
     * 处理列表项点击
     */
    private fun handleItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // 如果正在跳转中，避免重复点击
        if (isNavigating) {
            MPLogger.warn(logTag + "time_test_", "正在跳转中，忽略重复点击")
            return
        }
        isNavigating = true
        
        val startTime = System.currentTimeMillis()
        MPLogger.debug(logTag + "time_test_11", "点击时间 1：${startTime}")
        
        val item = adapter.getItem(position)
        val bleDevice = item as? BleDevice
        
        if (bleDevice == null) {
            MPLogger.error(logTag + "time_test_", "点击设备时获取设备信息为空，position: $position")
            // The flag must be cleared on this early exit, or every later tap would be ignored
            // until the next pause or resume.
            isNavigating = false
            return
        }

        val time2 = System.currentTimeMillis()
        MPLogger.debug(logTag + "time_test_11", "点击时间 2：${time2}")

        // 这里将点击的设备传入，进行后续的逻辑处理
        val scanDevice = ScanDevice(bleDevice.mName, bleDevice.mAddress ?: "", bleDevice.mRssi, 
            DeviceType.CODING_BRAND, bleDevice)
        scanDevice.deviceType = DeviceType.CODING_BRAND
        
        val fragment = ConnectingDeviceFragment.newInstance(scanDevice)

        val time3 = System.currentTimeMillis()
        MPLogger.debug(logTag + "time_test_11", "点击时间 3：${time3}")

        activity?.let {
            if (it is ConnectDevicesActivity && !it.isFinishing) {
                // Scanning stops only after the switch. The flag is reset 500 ms later, so a fast
                // second tap in between is still ignored.
                it.switchFragment(fragment)
                // 跳转到下一页后，停止扫描
                mBleScanner.scan(false)
                // 延迟重置标志
                mListView.postDelayed({
                    resetNavigating()
                }, 500)
            } else {
                // When the host is not ConnectDevicesActivity or is finishing, nothing navigates,
                // so the guard is released at once.
                isNavigating = false
            }
        }
        
        val time4 = System.currentTimeMillis()
        MPLogger.debug(logTag + "time_test_11", "点击时间 4：${time4}")
    }

    /**
     * Sets the title, tip, empty-state and retry texts through Bailingual by key, each with an
     * inline default string.
     */
    private fun updateTexts() {
        tvTitle.text = Bailingual.localizedString("add_glasses_title", "添加眼镜")
        tvDevicesTip.text = Bailingual.localizedString("device_glasses_11", "正在搜索，请将眼镜贴近手机...")
        tvNoDevice.text = Bailingual.localizedString("add_glasses_no_device", "暂未扫描到可用设备")
        btnRetryScan.text = Bailingual.localizedString("add_glasses_rescan", "重新扫描")
    }

    
    /**
     * 检查设备名称是否匹配配置的蓝牙名称
     */
    private fun matchesFilter(deviceName: String): Boolean {
        if (bluetoothNames.isNullOrBlank()) {
            return false
        }
        
        // Splits on commas, trims, and drops empty parts; for example, "Glass A, Pro ," gives
        // ["Glass A", "Pro"].
        val nameList = bluetoothNames!!.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        // Substring match ignoring case: a device named "mypro-01" matches "Pro". An empty name
        // list matches nothing.
        return nameList.any { name -> 
            deviceName.contains(name, ignoreCase = true)
        }
    }

    private class RssiDeviceFilter : ScanFilter {
        override fun match(device: BleDevice): Boolean {
            // The comparison is strict: an RSSI of -87 passes, while -88 and anything weaker are
            // rejected.
            return device.mRssi > -88
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ivConnectDeviceLoading.clearAnimation()
        // Releases the scanner with the fragment. Both this call and clearAnimation rely on
        // initView having assigned their fields.
        mBleScanner.exit()
    }
    
    /**
     * 页面暂停时重置标志
     */
    override fun onPause() {
        super.onPause()
        // Leaving the page clears a pending tap guard, so rows accept taps again on return even if
        // the 500 ms reset has not run.
        if (isNavigating) {
            MPLogger.debug(logTag + "time_test_", "onPause，重置 isNavigating")
            isNavigating = false
        }
    }
    
    /**
     * 页面恢复时重置标志
     */
    override fun onResume() {
        super.onResume()
        if (isNavigating) {
            MPLogger.debug(logTag + "time_test_", "onResume，重置 isNavigating")
            isNavigating = false
        }
    }

    fun startScan() {
        MPLogger.debug(logTag + "data_test_", "有权限，开始蓝牙扫描")
        // The argument is the opposite of the current state: an idle scanner starts scanning,
        // while a running one is stopped.
        mBleScanner.scan(!mBleScanner.isScanning())
        // The loading layout is shown even when this call has just stopped a scan.
        llLoadingLayout.visibility = View.VISIBLE
    }

    /**
     * 延迟重置跳转标志
     */
    private fun resetNavigating() {
        MPLogger.debug(logTag + "time_test_", "延迟重置 isNavigating")
        // Runs from the postDelayed callback in handleItemClick, 500 ms after a successful switch.
        isNavigating = false
    }
}
