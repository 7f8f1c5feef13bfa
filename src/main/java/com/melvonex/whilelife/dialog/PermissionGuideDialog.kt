/*
 * Shows an explanation dialog before the system permission request, with one bullet line for each
 * permission that still needs granting. The nested Builder gathers settings into a DialogConfig
 * and filters out permissions that are already granted. If none remain, it calls back at once with
 * an empty array; otherwise it builds the fragment, attaches the listener and adds it through
 * showSafely. Once shown, onViewCreated fills the layout from the config, and each button
 * dismisses the dialog before reporting to OnConfirmListener. The config and listener are plain
 * fields that must be set before the fragment is added.
 */
package com.melvonex.whilelife.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.melvonex.whilelife.AppResources
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.util.PermissionType

/**
 * 权限引导对话框
 * 在系统权限申请之前调用，通过列表形式展示权限对应的用途说明，引导用户完成交互
 */
class PermissionGuideDialog : DialogFragment() {
    // 对话框配置
    private var config: DialogConfig = DialogConfig()

    // 防止重复关闭标志
    private var isDismissed = false
    // 确认回调
    private var listener: OnConfirmListener? = null

    /**
     * Holds the shared tag and the factory that Builder.build goes through.
     */
    companion object {
        /** 对话框标识 */
        const val TAG = "PermissionGuideDialog"

        /**
         * 创建对话框实例
         * @param config 对话框配置，使用 [DialogConfig] 封装
         */
        @JvmStatic
        fun newInstance(config: DialogConfig): PermissionGuideDialog {
            // The config is set straight on the field rather than passed through an arguments
            // bundle.
            val dialog = PermissionGuideDialog()
            // This stores the same DialogConfig object the caller passed, so later changes to that
            // object, such as further Builder setter calls, also change what this dialog shows.
            dialog.config = config
            return dialog
        }
    }

    /**
     * 封装 setXxx 参数的数据类
     * @property permissionType 权限类型，包含权限数组和消息（单权限时使用）
     * @property permissionTypes 权限类型列表，用于展示多个权限说明
     * @property permissions 需要申请的权限列表（由 setPermissions 等设置）
     * @property needRequestPermissions 确认时需要请求的权限列表（过滤后）
     * @property title 对话框标题，默认为"权限申请"
     * @property confirmText 确认按钮文字，默认为"同意"
     * @property cancelText 取消按钮文字，默认为"取消"
     * @property confirmBgColor 确认按钮背景颜色，默认为 #4A90E4
     * @property cancelTextColor 取消按钮文字颜色，默认为 #999999
     */
    data class DialogConfig(
        var permissionType: PermissionType? = null,
        var permissionTypes: List<PermissionType> = emptyList(),
        var permissions: Array<String>? = null,
        var needRequestPermissions: Array<String>? = null,
        var title: String = Bailingual.localizedString("permission_request", "权限申请"),
        var confirmText: String = Bailingual.localizedString("permission_confirm", "同意"),
        var cancelText: String = Bailingual.localizedString("permission_cancel", "取消"),
        var confirmBgColor: Int = Color.parseColor("#4A90E4"),
        var cancelTextColor: Int = Color.parseColor("#999999")
    )

    /**
     * 构建器模式，用于更简洁的链式调用
     */
    class Builder(private val context: Context) {
        /**
         * Every setter mutates this single config, and later calls overwrite earlier ones. For
         * example, setPermissions after setPermissionType replaces the permission array but keeps
         * permissionType for the message text.
         */
        private val config = DialogConfig()

        /**
         * 过滤出未授权的权限
         */
        private fun filterDeniedPermissions(context: Context, permissions: Array<String>): Array<String> {
            // An Activity is used as is. Any other ContextWrapper is unwrapped one level to its
            // base context before the checks.
            val actualContext = when (context) {
                is Activity, is ComponentActivity -> context
                else -> (context as? ContextWrapper)?.baseContext ?: context
            }
            // Keeps the order and any duplicates of the permissions not yet granted. For example,
            // [CAMERA, RECORD_AUDIO] with only the camera granted gives [RECORD_AUDIO].
            return permissions.filter { permission ->
                ContextCompat.checkSelfPermission(actualContext, permission) != PackageManager.PERMISSION_GRANTED
            }.toTypedArray()
        }

        /**
         * 检查权限
         */
        private fun hasPermissions(context: Context, permissions: Array<out String>): Boolean {
            // An empty array counts as fully granted.
            if (permissions.isEmpty()) return true
            
            // 如果传入的是 Activity 或 ComponentActivity，直接使用；否则尝试取 ContextWrapper 的 baseContext
            val actualContext = when (context) {
                is Activity, is ComponentActivity -> context
                else -> {
                    (context as? ContextWrapper)?.baseContext ?: context
                }
            }
            
            // 使用 ContextCompat.checkSelfPermission 检查权限
            return permissions.all { permission ->
                ContextCompat.checkSelfPermission(actualContext, permission) == PackageManager.PERMISSION_GRANTED
            }
        }
        
        /**
         * 直接使用传入的 Context 检查权限
         */
        private fun hasPermissionsNew(context: Context, permissions: Array<out String>): Boolean {
            // Same check as hasPermissions, but without unwrapping the context.
            if (permissions.isEmpty()) return true
            
            return permissions.all { permission ->
                ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
            }
        }

        /**
         * 设置权限类型
         */
        fun setPermissionType(permissionType: PermissionType): Builder {
            // Setting a single type also replaces the permission array with that type's array,
            // dropping any list set earlier.
            config.permissionType = permissionType
            config.permissions = permissionType.permissions
            return this
        }

        /**
         * 设置权限类型列表，用于同时申请多个权限
         */
        fun setPermissionTypes(permissionTypes: List<PermissionType>): Builder {
            config.permissionTypes = permissionTypes
            // Concatenates each type's array in list order without removing duplicates, so two
            // types that both hold [A] give [A, A]. An empty list gives an empty array, which show
            // treats as nothing to request.
            config.permissions = permissionTypes.flatMap { it.permissions.toList() }.toTypedArray()
            return this
        }

        /**
         * 设置权限列表
         */
        fun setPermissions(permissions: Array<String>): Builder {
            // Leaves permissionType and permissionTypes untouched; they only affect the text when
            // the filtered list is empty.
            config.permissions = permissions
            return this
        }

        /**
         * 设置标题
         */
        fun setTitle(title: String): Builder {
            config.title = title
            return this
        }

        /**
         * 设置确认按钮文字
         */
        fun setConfirmText(text: String): Builder {
            config.confirmText = text
            return this
        }

        /**
         * 设置取消按钮文字
         */
        fun setCancelText(text: String): Builder {
            config.cancelText = text
            return this
        }

        /**
         * 设置确认按钮背景颜色
         */
        fun setConfirmBgColor(@ColorInt color: Int): Builder {
            config.confirmBgColor = color
            return this
        }

        /**
         * 设置取消按钮文字颜色
         */
        fun setCancelTextColor(@ColorInt color: Int): Builder {
            config.cancelTextColor = color
            return this
        }

        /**
         * 显示对话框
         * 如果全部权限已授权则直接回调
         * @param listener 确认回调，参数为需要请求的权限数组，空数组表示已全部授权
         */
        fun show(listener: OnConfirmListener? = null): PermissionGuideDialog? {
            // 检查权限，如果全部已授权则直接回调
            val allPermissions = config.permissions
            // A null or empty permission array skips the grant check entirely.
            val permissionsToRequest = if (!allPermissions.isNullOrEmpty()) {
                filterDeniedPermissions(context, allPermissions)
            } else {
                null
            }
            // Both "nothing configured" and "everything already granted" end here: the listener
            // gets an empty array synchronously, no dialog is created, and null is returned.
            if (permissionsToRequest.isNullOrEmpty()) {
                listener?.onConfirm(emptyArray())
                return null
            }
            
            // 过滤后的权限列表
            config.needRequestPermissions = permissionsToRequest
            
            val dialog = build()
            listener?.let { dialog.setOnConfirmListener(it) }
            
            // 使用 showSafely 确保 Fragment 处于有效状态
            val activity = context
            // Only a FragmentActivity can host the dialog. For any other context, this logs,
            // returns null and never calls the listener.
            if (activity is FragmentActivity) {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    // The literal tag matches TAG, so a second show while one is already added is
                    // refused and returns null.
                    if (!dialog.showSafely(activity, "PermissionGuideDialog")) {
                        return null
                    }
                } else {
                    Log.w(PermissionGuideDialog.TAG, "Activity is finishing or destroyed")
                    return null
                }
            } else {
                Log.w(PermissionGuideDialog.TAG, "Context is not a FragmentActivity")
                return null
            }
            return dialog
        }

        /**
         * Skips the filtering in show. needRequestPermissions stays null unless show set it
         * earlier, so the text falls back to the permission types and confirm returns the
         * unfiltered permissions.
         */
        fun build(): PermissionGuideDialog {
            return newInstance(config)
        }
    }

    /**
     * 设置确认回调
     */
    fun setOnConfirmListener(listener: OnConfirmListener): PermissionGuideDialog {
        // Kept only in memory, so a fragment instance recreated by the framework has no listener
        // until one is set again.
        this.listener = listener
        return this
    }

    /**
     * 安全地显示对话框
     * 通过允许状态丢失的事务添加
     * @param activity 宿主 Activity
     * @param tag 对话框标识
     * @return 是否成功显示
     */
    fun showSafely(activity: FragmentActivity, tag: String = TAG): Boolean {
        return try {
            // Adding a fragment to a finishing or destroyed host is refused up front and reported
            // as false.
            if (activity.isFinishing || activity.isDestroyed) {
                Log.w(TAG, "Activity is finishing or destroyed")
                return false
            }

            val fm = activity.supportFragmentManager
            val existingFragment = fm.findFragmentByTag(tag)
            // Only a fragment that is already added blocks a second add under the same tag; one
            // that is found but not added does not.
            if (existingFragment != null && existingFragment.isAdded) {
                Log.w(TAG, "Dialog already showing")
                return false
            }

            // Added under tag in any host state, allowing state loss. Any exception is caught and
            // reported as false instead of propagating.
            fm.beginTransaction().add(this, tag).commitAllowingStateLoss()
            true
        } catch (e: Exception) {
            Log.e(TAG, "showSafely error: ${e.message}", e)
            false
        }
    }
    /**
     * 安全地显示对话框
     * 通过允许状态丢失的事务添加
     * @param fragment 宿主 Fragment
     * @param tag 对话框标识
     * @return 是否成功显示
     */
    fun showSafely(fragment: Fragment, tag: String = TAG): Boolean {
        return try {
            val activity = fragment.activity
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                Log.w(TAG, "Fragment's activity is invalid")
                return false
            }

            // Uses the host fragment's child manager, so the duplicate check only sees dialogs
            // added under that fragment, not ones added through the activity overload.
            val fm = fragment.childFragmentManager
            val existingFragment = fm.findFragmentByTag(tag)
            if (existingFragment != null && existingFragment.isAdded) {
                Log.w(TAG, "Dialog already showing")
                return false
            }

            // commitAllowingStateLoss lets the add go through after the host has saved its state,
            // at the cost that the dialog may not come back after recreation.
            fm.beginTransaction().add(this, tag).commitAllowingStateLoss()
            true
        } catch (e: Exception) {
            Log.e(TAG, "showSafely error: ${e.message}", e)
            false
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here in onCreate, because it only takes effect if called before
        // onCreateDialog builds the Dialog.
        setStyle(STYLE_NO_TITLE, AppResources.style.PermissionDialogStyle)
        // 恢复配置状态
        savedInstanceState?.let { bundle ->
            config = (bundle.getParcelable<Parcelable>("config") ?: DialogConfig()) as DialogConfig
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.apply {
            // A transparent window background lets the inflated layout supply the visible shape
            // and color.
            setBackgroundDrawable(android.graphics.drawable.ColorDrawable(Color.TRANSPARENT))
            // The title feature has to be requested before any content view is set, which still
            // holds inside onCreateDialog.
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because DialogFragment installs the returned view as the dialog's
        // content itself.
        return inflater.inflate(AppResources.layout.dialog_permission_guide, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * Window attributes are set in onStart, when the dialog window exists and has its content.
     */
    override fun onStart() {
        super.onStart()

        // 设置 Window 尺寸
        dialog?.window?.apply {
            val params = attributes
            // Width is 80% of the screen width, for example 1080 px becomes 864 px. Height wraps
            // the content.
            params.width = (resources.displayMetrics.widthPixels * 0.8).toInt()
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.CENTER
            attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tvTitle = view.findViewById<TextView>(AppResources.id.tv_title)
        val llContainer = view.findViewById<LinearLayout>(AppResources.id.ll_permission_container)
        val tvCancel = view.findViewById<TextView>(AppResources.id.tv_cancel)
        val btnConfirm = view.findViewById<AppCompatButton>(AppResources.id.btn_confirm)

        // 标题 - 使用配置值或默认值
        tvTitle.text = config.title

        // 动态添加权限说明 TextView - 使用配置的权限列表
        val permissionsToDisplay = config.needRequestPermissions
        // The filtered list takes priority. Messages are deduplicated, so FINE and COARSE
        // location, which share one message, produce a single line. Permissions with no mapped
        // message add nothing, so the list can end up empty.
        if (!permissionsToDisplay.isNullOrEmpty()) {
            val addedMessages = mutableSetOf<String>()
            permissionsToDisplay.forEach { permission ->
                getPermissionMessage(permission)?.let { message ->
                    if (addedMessages.add(message)) {
                        addPermissionTextView(llContainer, message)
                    }
                }
            }
        } else if (config.permissionTypes.isNotEmpty()) {
            // 从权限类型列表获取权限并显示说明
            config.permissionTypes.forEach { permissionType ->
                val message = Bailingual.localizedString(permissionType.messageKey, permissionType.messageDefault)
                // Used only when there is no filtered list. Each type adds its own line with no
                // deduplication.
                addPermissionTextView(llContainer, message)
            }
        } else {
            // 显示单个权限类型的说明
            config.permissionType?.let { permissionType ->
                val message = Bailingual.localizedString(permissionType.messageKey, permissionType.messageDefault)
                // This last fallback shows the single type's message, or nothing if no type was
                // set.
                addPermissionTextView(llContainer, message)
            }
        }

        // 设置确认按钮文字和背景颜色
        btnConfirm.text = config.confirmText
        // Tints the layout's existing button background; the layout must give the button a
        // background drawable.
        btnConfirm.background.setTint(config.confirmBgColor)

        // 设置取消按钮文字和颜色
        tvCancel.text = config.cancelText
        tvCancel.setTextColor(config.cancelTextColor)

        // 确认 - 回调过滤后的权限数组
        btnConfirm.setOnClickListener {
            // Dismissing first means the confirm callback runs after the dialog is closing, while
            // the config field still holds the permissions it returns.
            safeDismiss()
            safeNotifyConfirm()
        }

        // 取消 - 通知取消
        tvCancel.setOnClickListener {
            // Cancel follows the same order: dismiss first, then the onCancel callback.
            safeDismiss()
            safeNotifyCancel()
        }
    }

    /**
     * 获取权限对应的消息字符串
     * @param permission 权限字符串
     * @return 权限消息，如果不需要显示说明则返回null
     */
    private fun getPermissionMessage(permission: String): String? {
        // Maps each permission to a localized key with a default text. Permissions in the same
        // group share one message, and unmapped permissions return null and are skipped.
        return when (permission) {
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION ->
                Bailingual.localizedString("dialog_glasses", "开启精确定位，用于在添加眼镜、Demoapp AI等功能中查找附近设备、提供天气查询、周边服务推荐等内容")

            android.Manifest.permission.NEARBY_WIFI_DEVICES ->
                Bailingual.localizedString("permission_nearby_wifi_message", "开启邻近设备权限，用于在添加眼镜等功能中查找并连接附近设备")

            android.Manifest.permission.BLUETOOTH,
            android.Manifest.permission.BLUETOOTH_CONNECT,
            android.Manifest.permission.BLUETOOTH_ADMIN,
            android.Manifest.permission.BLUETOOTH_SCAN ->
                Bailingual.localizedString("permission_bluetooth_message", "开启蓝牙权限，用于在添加眼镜等功能中连接眼镜设备")

            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_MEDIA_IMAGES ->
                Bailingual.localizedString("permission_storage_message", "开启相册（存储）权限，用于在意见反馈、相册等功能中上传和保存图片、视频等内容")

            android.Manifest.permission.CAMERA ->
                Bailingual.localizedString("permission_camera_message", "开启相机权限，用于在意见反馈等功能中拍摄或上传图片、视频等内容")

            android.Manifest.permission.RECORD_AUDIO ->
                Bailingual.localizedString("permission_mic_message", "开启麦克风权限，用于在对话翻译，同声传译、录音撰写话等功能中输入语音内容")

            else -> null
        }
    }

    /**
     * 安全地关闭对话框
     */
    private fun safeDismiss() {
        // The flag blocks a second dismiss, for example from a fast double tap. It is set only
        // after a dismiss call returns without throwing.
        if (isDismissed) return
        try {
            // Uses a normal dismiss only when the fragment is attached and its host is alive;
            // otherwise it falls back to the variant that tolerates state loss.
            if (isAdded && activity?.isFinishing == false && activity?.isDestroyed == false) {
                dismiss()
            } else {
                dismissAllowingStateLoss()
            }
            isDismissed = true
        } catch (e: Exception) {
            Log.e(TAG, "safeDismiss error: ${e.message}", e)
            // After an exception, isDismissed stays false, so a later click tries dismissing
            // again.
            dismissAllowingStateLoss()
        }
    }

    /**
     * 安全地通知取消
     */
    private fun safeNotifyCancel() {
        try {
            // Exceptions thrown by the listener are logged and swallowed, so they never reach the
            // click handler.
            listener?.onCancel()
        } catch (e: Exception) {
            Log.e(TAG, "safeNotifyCancel error: ${e.message}", e)
        }
    }

    /**
     * 安全地通知确认，回调权限数组（不满足条件时为空数组）
     */
    private fun safeNotifyConfirm() {
        try {
            // Returns the filtered list if present, else all configured permissions, else an empty
            // array. For example, a dialog from build() alone with permissions [CAMERA] returns
            // [CAMERA].
            val permissionsToReturn = config.needRequestPermissions ?: config.permissions ?: emptyArray()
            listener?.onConfirm(permissionsToReturn)
        } catch (e: Exception) {
            Log.e(TAG, "safeNotifyConfirm error: ${e.message}", e)
        }
    }

    /**
     * 添加权限说明 TextView
     */
    private fun addPermissionTextView(container: LinearLayout, text: String) {
        // Uses the fragment's context, so this only runs while the fragment is attached, during
        // onViewCreated.
        val tv = TextView(context)
        tv.text = "• $text"
        tv.setTextColor(ContextCompat.getColor(tv.context, AppResources.color.permission_text))
        // TextView.textSize is in sp, so this is 14 sp.
        tv.textSize = 14f
        // Padding values are raw pixels: 8 px above each line after the first item's top.
        tv.setPadding(0, 8, 0, 0)
        container.addView(tv)
    }

    /**
     * 确认回调接口
     */
    interface OnConfirmListener {
        /**
         * Receives the permissions the caller should request. An empty array means there is
         * nothing to request, as when show found everything already granted.
         */
        fun onConfirm(needRequestPermissions: Array<String>)
        /**
         * Called only from the cancel button, after the dialog has been dismissed.
         */
        fun onCancel()
    }
}
