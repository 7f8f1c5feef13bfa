/*
 * Renders the home screen for when no glasses are connected and drives the path from a scan tap to
 * pairing. A tap on the scan block runs requestScanPermissions, which requires Bluetooth to be on
 * and, below Android 12, location services too; otherwise it shows a dialog that leads to the
 * matching settings screen. It then shows PermissionGuideDialog, whose confirmation launches the
 * runtime-permission request through permissionLauncher. A fully granted result leads to
 * navigateToDeviceScan, which asks AntGlassesManager whether a device is already connected. If one
 * is, the parent HomeFragment is told to show the connected state; if not, ConnectDevicesActivity
 * starts.
 */
package com.melvonex.whilelife.fragment

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import com.alipay.mobile.common.utils.PermissionUtils
import com.ant.glasses.sdk.AntGlassesManager
import com.melvonex.whilelife.R
import com.melvonex.whilelife.activity.ConnectDevicesActivity
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.dialog.CommonConfirmDialog
import com.melvonex.whilelife.dialog.PermissionGuideDialog
import com.melvonex.whilelife.util.PermissionType
import com.mpaas.mas.adapter.api.MPLogger

/**
 * 首页 - 未连接状态 Fragment
 *
 * 当设备未连接时显示此界面：
 * - 欢迎语
 * - 副标题：让我们开启AI眼镜体验的旅程吧
 * - 添加眼镜模块：标题"添加眼镜"、描述文字、扫描按钮
 */
class HomeDisconnectedFragment : BaseFragment() {

    /**
     * These are nullable views rather than lateinit, so every access uses safe calls and a view
     * missing from the layout is skipped without error.
     */
    private var tvWelcome: TextView? = null
    private var tvHomeDescription: TextView? = null
    private var tvSubtitle: TextView? = null
    private var tvAddGlassesTitle: TextView? = null

    private val logTag = "GLASS_HomeDisconnectedFragment_"

    override fun getLayoutId(): Int = R.layout.A0

    override fun initView(view: View?) {
        tvWelcome = view?.findViewById(R.id.p4)
        tvHomeDescription = view?.findViewById(R.id.F8)
        tvSubtitle = view?.findViewById(R.id.H4)
        tvAddGlassesTitle = view?.findViewById(R.id.s4)

        tvWelcome?.setOnClickListener { v ->
            onWelcomeClicked(v)
        }

        // The scan entry is a LinearLayout looked up only to attach its listener, so no field
        // keeps it.
        view?.findViewById<LinearLayout>(R.id.v7)?.setOnClickListener { v ->
            onScanClicked(v)
        }

        tvHomeDescription?.setOnClickListener { v ->
            onDescriptionClicked(v)
        }
        
        bindTexts()
    }
    
    private fun bindTexts() {
        tvWelcome?.text = Bailingual.localizedString("device_glasses_28", "欢迎使用Lumio AI")
        tvSubtitle?.text = Bailingual.localizedString("device_glasses_33", "让我们开启AI眼镜体验的旅程吧")
        tvAddGlassesTitle?.text = Bailingual.localizedString("add_glasses_title", "添加眼镜")
        tvHomeDescription?.text = Bailingual.localizedString("home_glasses", "将您的 App 与眼镜配对，即可同步记忆并使用 AI 功能。")
    }

    override fun initData() {
    }

    // ==================== 点击事件处理 ====================

    /**
     * 欢迎语点击事件
     */
    private fun onWelcomeClicked(view: View?) {
        onWelcomeClick()
    }

    /**
     * 扫描按钮点击事件
     */
    private fun onScanClicked(view: View?) {
        requestScanPermissions()
    }

    /**
     * 描述文字点击事件
     */
    private fun onDescriptionClicked(view: View?) {
        onDescriptionClick()
    }

    private fun onWelcomeClick() {
    }

    private fun onDescriptionClick() {
    }

    // ==================== 蓝牙和位置服务检查 ====================

    /**
     * 检查蓝牙是否已开启
     *
     */
    private fun isBluetoothEnabled(): Boolean {
        // Returns false when the activity is gone, the service is unavailable or the device has no
        // Bluetooth adapter, because any null makes the comparison with true false.
        val bluetoothManager = activity?.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        val bluetoothAdapter = bluetoothManager?.adapter
        return bluetoothAdapter?.isEnabled == true
    }

    /**
     * 检查位置服务是否已开启
     *
     */
    private fun isLocationEnabled(): Boolean {
        val locationManager = activity?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        // Either provider is enough: with GPS off but network location on, the result is true. A
        // null manager yields false.
        return locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true ||
                locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == true
    }

    /**
     * 显示蓝牙未开启提示弹窗
     *
     */
    private fun showBluetoothOffDialog() {
        // Without an attached activity there is no context for the dialog, so nothing is shown.
        val activity = activity ?: return

        CommonConfirmDialog.Builder(activity)
            .setTitle(Bailingual.localizedString("ble_not_turned", "蓝牙未开启"))
            .setMessage(Bailingual.localizedString("device_common_search_1", "需要开启蓝牙才能搜索设备"))
            .setConfirmText(Bailingual.localizedString("go_to_settings", "去设置"))
            .setCancelText(Bailingual.localizedString("cancel", "取消"))
            .setConfirmBgColor(Color.parseColor("#007AFF"))
            .show(object : CommonConfirmDialog.OnConfirmListener {
                // Confirming only opens the system Bluetooth settings; the scan is not retried
                // afterwards, so the user must tap the scan block again.
                override fun onConfirm() {
                    openBluetoothSettings()
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * 显示位置服务未开启提示弹窗（Android 11 及以下需要）
     *
     */
    private fun showLocationOffDialog() {
        val activity = activity ?: return
        // The positive button opens the location source settings and the negative one just
        // dismisses; neither resumes the scan request.
        AlertDialog.Builder(activity)
            .setTitle(Bailingual.localizedString("location_service_not_turned","位置服务未开启"))
            .setMessage(Bailingual.localizedString("below_version_need_open_ble_scan","Android 11 及以下版本需要开启位置服务才能扫描蓝牙设备，是否前往开启？"))
            .setPositiveButton(Bailingual.localizedString("go_to_open","去开启")) { dialog, which ->
                openLocationSettings(dialog, which)
            }
            .setNegativeButton(Bailingual.localizedString("cancel","取消")) { dialog, _ -> dialog.dismiss()
            }
            .show()
    }

    /**
     * 打开蓝牙设置界面
     *
     */
    private fun openBluetoothSettings() {
        // Starting the settings screen can throw, for example when no activity handles the intent.
        // The failure is then logged and a toast is shown instead of the app crashing.
        try {
            val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
            startActivity(intent)
        } catch (e: Exception) {
            MPLogger.error(logTag, "打开蓝牙设置失败：${e.message}")
            Toast.makeText(activity, Bailingual.localizedString("unable_open_bluetooth","无法打开蓝牙设置"), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 打开位置设置界面（Android 11 及以下）
     *
     */
    private fun openLocationSettings(dialog: DialogInterface, which: Int) {
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    // ==================== 权限检查和请求 ====================

    /**
     * 获取需要的权限
     *
     */
    private fun getRequiredPermissions(): Array<String> {
        // From API 31 the scan and connect Bluetooth permissions are required along with fine
        // location; below that only fine location is needed.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12+ (API 31+)
            arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        } else {
            // Android 11 及以下
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    /**
     * 检查是否有所有必要的权限
     *
     */
    private fun hasPermissions(permissions: Array<String>): Boolean {
        // Passes the array as varargs; true means every listed permission is held.
        return PermissionUtils.hasSelfPermissions(activity, *permissions)
    }

    /**
     * 注册权限回调launcher
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionsResult ->
            onPermissionResult(permissionsResult)
        }

    /**
     * This is the callback of permissionLauncher, which is registered in a property initializer
     * because AndroidX requires registration before the fragment is created. The map holds one
     * entry per requested permission.
     */
    private fun onPermissionResult(permissionsResult: Map<String, Boolean>) {
        // all on an empty map is true, so a request for no permissions still goes on to
        // navigateToDeviceScan. A single false entry, such as location being denied, shows the
        // toast instead.
        val isAllGranted = permissionsResult.values.all { it }
        if (isAllGranted) {
            navigateToDeviceScan()
        } else {
            Toast.makeText(activity, Bailingual.localizedString("device_common_text_7277","未授权权限，无法进行设备扫描"), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only request code 294 is handled. This path ignores grantResults and rechecks the
        // required permissions directly, so it navigates whenever all of them are held at this
        // moment.
        when (requestCode) {
            294 -> {
                // 权限请求结果
                if (hasPermissions(getRequiredPermissions())) {
                    MPLogger.info(logTag+"data_test_","权限已全部授予，开始扫描")
                    navigateToDeviceScan()
                } else {
                    MPLogger.error(logTag+"data_test_","部分权限被拒绝，无法进行蓝牙扫描")
                    Toast.makeText(activity, Bailingual.localizedString("device_common_text_7277", "未授权权限，无法进行设备扫描"), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * 请求扫描所需的权限
     *
     */
    private fun requestScanPermissions() {
        // Order matters: the Bluetooth switch is checked first, then location services, and each
        // failing check shows its dialog and returns, so the permission guide appears only when
        // both pass.
        if (!isBluetoothEnabled()) {
            showBluetoothOffDialog()
            return
        }

        // Android 11及以下系统检查位置服务开关
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && !isLocationEnabled()) {
            showLocationOffDialog()
            return
        }

        val requiredPermissions = getRequiredPermissions()
        // These types are what the guide dialog presents: two on Android 12 and above, and only
        // location below it.
        val permissionTypes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            listOf(PermissionType.BLUETOOTH_SCAN, PermissionType.LOCATION)
        } else {
            listOf(PermissionType.LOCATION)
        }

        // The dialog decides which permissions to request and hands that array to onConfirm, which
        // passes it unchanged to the launcher; cancelling only shows the not-authorized toast.
        PermissionGuideDialog.Builder(requireActivity())
            .setPermissionTypes(permissionTypes)
            .show(object : PermissionGuideDialog.OnConfirmListener {
                override fun onCancel() {
                    Toast.makeText(activity, Bailingual.localizedString("device_common_text_7277", "未授权权限，无法进行设备扫描"), Toast.LENGTH_SHORT).show()
                }

                override fun onConfirm(needRequestPermissions: Array<String>) {
                    permissionLauncher.launch(needRequestPermissions)
                }
            })
    }

    /**
     * 导航到配对页面
     *
     */
    private fun navigateToDeviceScan(){
        // A connection may already exist by the time permissions are granted. In that case the
        // parent switches to its connected view, which works only when the parent is a
        // HomeFragment; otherwise nothing happens.
        if (AntGlassesManager.getInstance().isDeviceConnected()) {
            MPLogger.debug(logTag + "data_test_", "设备已连接，直接跳转到 HomeConnectedFragment")
            // 获取父 Fragment (HomeFragment) 并显示已连接界面
            (parentFragment as? HomeFragment)?.showConnectionState(true)
        } else {
            // 设备未连接，跳转到配对页面
            activity?.startActivity(Intent(activity, ConnectDevicesActivity::class.java))
        }
    }

    companion object {
        /**
         * 创建 Fragment 实例
         *
         * @return 返回 HomeDisconnectedFragment 实例
         */
        fun newInstance(): HomeDisconnectedFragment {
            // Takes no arguments, so the fragment reads nothing from a Bundle.
            return HomeDisconnectedFragment()
        }
    }
}
