/*
 * Shows a confirmation dialog before the system permission prompt, and then interprets the
 * prompt's result. requestPermission skips the dialog when nothing is needed or everything is
 * already granted. Otherwise, confirming the dialog fires the caller's launcher, and cancelling
 * shows a toast and reports denial. The caller passes the launcher's results, with the same
 * config, to handlePermissionResult. That method keeps one shared denied set: a first denial
 * records the permissions, and a repeat denial opens the app's settings page. The Fragment
 * overloads forward to the Activity versions through requireActivity, which throws if the fragment
 * is not attached.
 */
package com.melvonex.whilelife.util

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.dialog.CommonConfirmDialog

object PermissionGuideUtil {

    /**
     * Process-wide state shared by every caller of this object; entries are removed only when a
     * whole config is granted.
     */
    private val deniedPermissions = mutableSetOf<String>()

    /**
     * The default title and button texts are resolved through Bailingual when the instance is
     * created; null colours leave the dialog's own styling.
     */
    data class PermissionConfig(
        val permissions: Array<String>,
        val title: String = Bailingual.localizedString("permission_request", "权限申请"),
        val message: String,
        val confirmText: String = Bailingual.localizedString("agree_2", "同意"),
        val cancelText: String = Bailingual.localizedString("reject", "拒绝"),
        val confirmBgColor: Int? = null,
        val cancelTextColor: Int? = null
    )

    /**
     * Adapts two lambdas to the dialog's listener interface so showGuideDialog can pass closures.
     */
    class ConfirmDialogListener(
        private val confirmAction: () -> Unit,
        private val cancelAction: () -> Unit
    ) : CommonConfirmDialog.OnConfirmListener {
        override fun onCancel() {
            cancelAction()
        }

        override fun onConfirm() {
            confirmAction()
        }
    }

    fun requestPermission(
        activity: Activity,
        config: PermissionConfig,
        permissionLauncher: ActivityResultLauncher<Array<String>>,
        onPermissionGranted: () -> Unit,
        onPermissionDenied: () -> Unit
    ) {
        // An empty list, such as storagePermissions() on API 29–32, counts as granted with no
        // dialog.
        if (config.permissions.isEmpty()) {
            onPermissionGranted()
            return
        }
        if (hasPermissions(activity, config.permissions)) {
            onPermissionGranted()
            return
        }
        // Confirming only launches the system request; neither callback runs here, because the
        // outcome comes back through handlePermissionResult.
        showGuideDialog(
            activity,
            config,
            onConfirm = { permissionLauncher.launch(config.permissions) },
            onCancel = {
                Toast.makeText(
                    activity,
                    Bailingual.localizedString(
                        "permission_denied_1",
                        "拒绝权限，该功能无法正常使用"
                    ),
                    Toast.LENGTH_SHORT
                ).show()
                onPermissionDenied()
            }
        )
    }

    fun requestPermission(
        fragment: Fragment,
        config: PermissionConfig,
        permissionLauncher: ActivityResultLauncher<Array<String>>,
        onPermissionGranted: () -> Unit,
        onPermissionDenied: () -> Unit = {}
    ) {
        requestPermission(
            fragment.requireActivity(),
            config,
            permissionLauncher,
            onPermissionGranted,
            onPermissionDenied
        )
    }

    fun handlePermissionResult(
        activity: Activity,
        config: PermissionConfig,
        grantResults: IntArray,
        onPermissionGranted: () -> Unit,
        onPermissionDenied: () -> Unit
    ) {
        if (config.permissions.isEmpty()) {
            onPermissionGranted()
            return
        }
        // Zero is PackageManager.PERMISSION_GRANTED; an empty result array is treated as a denial.
        if (grantResults.isNotEmpty() && grantResults.all { it == 0 }) {
            config.permissions.forEach { perm -> deniedPermissions.remove(perm) }
            onPermissionGranted()
        } else {
            // 已被拒绝过的权限再次被拒绝时，引导用户到设置页
            if (config.permissions.any { it in deniedPermissions }) {
                // Trace: the first CAMERA denial adds CAMERA to the set, and a second denial finds
                // it and opens settings. The set is left unchanged here, so later denials keep
                // opening settings until a grant clears it.
                openAppSettings(activity)
            } else {
                // Records every permission in the config, including ones the user may have granted
                // in this round.
                config.permissions.forEach { deniedPermissions.add(it) }
            }
            // Runs in both denial branches, after any settings screen has been started.
            onPermissionDenied()
        }
    }

    fun handlePermissionResult(
        fragment: Fragment,
        config: PermissionConfig,
        grantResults: IntArray,
        onPermissionGranted: () -> Unit,
        onPermissionDenied: () -> Unit
    ) {
        handlePermissionResult(
            fragment.requireActivity(),
            config,
            grantResults,
            onPermissionGranted,
            onPermissionDenied
        )
    }

    /**
     * Returns true for an empty array.
     */
    fun hasPermissions(activity: Activity, permissions: Array<String>): Boolean {
        return permissions.all {
            ContextCompat.checkSelfPermission(activity, it) ==
                    PackageManager.PERMISSION_GRANTED
        }
    }

    fun openAppSettings(activity: Activity) {
        // Tries this package's details page first; if starting it throws, general settings are
        // opened instead, and that second attempt is not caught.
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", activity.packageName, null)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } catch (e: Exception) {
            val intent = Intent(Settings.ACTION_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }
    }

    private fun showGuideDialog(
        activity: Activity,
        config: PermissionConfig,
        onConfirm: () -> Unit,
        onCancel: () -> Unit
    ) {
        val dialogBuilder = CommonConfirmDialog.Builder(activity)
            .setTitle(config.title)
            .setMessage(config.message)
            .setConfirmText(config.confirmText)
            .setCancelText(config.cancelText)

        // 设置颜色（如果提供）
        config.confirmBgColor?.let { dialogBuilder.setConfirmBgColor(it) }
        config.cancelTextColor?.let { dialogBuilder.setCancelTextColor(it) }

        dialogBuilder.show(ConfirmDialogListener(onConfirm, onCancel))
    }

    /**
     * API 33+ gives CAMERA plus READ_MEDIA_IMAGES, API 29–32 gives CAMERA only, and older releases
     * give CAMERA plus WRITE_EXTERNAL_STORAGE.
     */
    fun cameraAndStoragePermissions(): Array<String> {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES
            )

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> arrayOf(Manifest.permission.CAMERA)
            else -> arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    fun storagePermissions(): Array<String> {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arrayOf(Manifest.permission.READ_MEDIA_IMAGES)

            // On API 29–32 no storage permission is requested, so requestPermission calls
            // onPermissionGranted straight away.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> arrayOf()
            else -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }
}
