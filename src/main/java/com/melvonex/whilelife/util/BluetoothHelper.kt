/*
 * Wraps Bluetooth permission checks, a guide dialog that leads to a permission request, and
 * navigation to the Bluetooth settings screen. The permission check and the guide both use one
 * permission list that depends on the API level, so both ask for nothing below Android S. Opening
 * settings follows a fallback chain: first the standard Bluetooth settings action, then a fixed
 * list of vendor settings components, then the general settings screen. Every activity start adds
 * FLAG_ACTIVITY_NEW_TASK, so callers may pass a non-activity Context.
 */
package com.melvonex.whilelife.util

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.alipay.mobile.common.utils.PermissionUtils
import com.melvonex.whilelife.dialog.PermissionGuideDialog

/**
 * 蓝牙工具类：封装权限检查、引导弹窗与系统设置跳转。
 */
object BluetoothHelper {
    /** 获取当前系统版本需要申请的蓝牙权限列表 */
    private fun bluetoothPermissions(): Array<String> {
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT exist as runtime permissions only from API level S.
        // On older levels an empty array is returned, so nothing is requested there.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        } else arrayOf()
    }

    /** 判断蓝牙权限是否已授予 */
    fun hasBluetoothPermissions(context: Context): Boolean {
        // The array is spread as varargs, so the same call serves both API ranges.
        return PermissionUtils.hasSelfPermissions(
            context,
            *bluetoothPermissions()
        )
    }

    /**
     * 判断蓝牙开关是否开启。
     */
    fun isBluetoothEnabled(context: Context): Boolean {
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        // A missing service, a device without an adapter and a switched-off adapter all give false
        // through the safe calls.
        return bluetoothManager?.adapter?.isEnabled == true
    }

    /**
     * 兜底打开系统设置页（用于部分机型无法打开蓝牙页）。
     */
    private fun openSettings(context: Context) {
        // This is the last fallback, so a failure such as ActivityNotFoundException is swallowed
        // and nothing opens.
        runCatching {
            val intent = Intent(Settings.ACTION_SETTINGS).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * 尝试通过指定 action 打开页面，返回是否成功。
     */
    private fun tryStartActivity(context: Context, action: String): Boolean {
        // isSuccess is false when startActivity throws, for example when no activity handles the
        // action.
        return runCatching {
            val intent = Intent(action).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }.isSuccess
    }

    /**
     * 尝试按厂商组件打开蓝牙设置页。
     */
    private fun tryOpenBluetoothSettings(context: Context): Boolean {
        val candidates = listOf(
            "com.android.settings" to "com.android.settings.bluetooth.BluetoothSettings",
            "com.coloros.bluetooth" to "com.coloros.bluetooth.ui.BluetoothSettingsActivity",
            "com.vivo.bluetooth" to "com.vivo.bluetooth.ui.BluetoothSettingsActivity",
            "com.meizu.settings" to "com.meizu.settings.bluetooth.BluetoothSettingsActivity"
        )

        // Candidates are tried in list order. An explicit component that is not installed throws
        // and moves the loop on, and the first one that starts without throwing ends the search.
        for ((packageName, className) in candidates) {
            val opened = runCatching {
                val intent = Intent().apply {
                    setClassName(packageName, className)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }.isSuccess
            if (opened) return true
        }

        return false
    }

    /**
     * 打开系统蓝牙开关设置页：优先标准页，(不同厂商ROM差异)失败再逐个兜底。
     */
    fun openBluetoothSettings(context: Context) {
        // Each later step runs only if the earlier one threw.
        if (tryStartActivity(context, Settings.ACTION_BLUETOOTH_SETTINGS)) return
        if (tryOpenBluetoothSettings(context)) return
        openSettings(context)
    }

    /**
     * 显示权限引导弹窗，确认后通过 launcher 申请权限
     */
    fun showPermissionGuide(fragment: Fragment, launcher: ActivityResultLauncher<Array<String>>) {
        val permissions = bluetoothPermissions()
        val context = fragment.requireContext()
        // The dialog gets the same list that hasBluetoothPermissions checks. On confirm,
        // PermissionResultListener hands the dialog's chosen permissions to the launcher the
        // caller supplied.
        PermissionGuideDialog.Builder(context)
            .setPermissions(permissions)
            .show(PermissionResultListener(launcher))
    }

    class PermissionResultListener(private val launcher: ActivityResultLauncher<Array<String>>) :
        PermissionGuideDialog.OnConfirmListener {
        /**
         * The launcher receives the array the dialog passes back, not bluetoothPermissions()
         * directly.
         */
        override fun onConfirm(needRequestPermissions: Array<String>) {
            launcher.launch(needRequestPermissions)
        }

        override fun onCancel() {
            // Intentionally empty: cancellation needs no follow-up action.
        }
    }
}
