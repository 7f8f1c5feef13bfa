/*
 * Shows a notice dialog near the top of the screen with a title and description, for example
 * before a permission request. newInstance stores both strings in the arguments Bundle.
 * onViewCreated first positions the window and then reads those strings back. The window is placed
 * just below the status bar with a 10dp side margin and can be cancelled by back or an outside
 * tap.
 */
package com.melvonex.whilelife.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.melvonex.whilelife.AppResources
import com.melvonex.whilelife.bailing.Bailingual

/**
 * 权限申请说明弹窗
 */
class PermissionNoticeDialog : DialogFragment() {

    companion object {
        private const val ARG_TITLE = "arg_title"
        private const val ARG_DESCRIPTION = "arg_description"

        @JvmStatic
        fun newInstance(title: String, description: String): PermissionNoticeDialog {
            // Arguments are used instead of fields, so the texts come back when the framework
            // recreates the fragment.
            return PermissionNoticeDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_DESCRIPTION, description)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME removes the default frame, leaving the look to
        // PermissionNoticeDialogTheme and the layout.
        setStyle(STYLE_NO_FRAME, AppResources.style.PermissionNoticeDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(AppResources.layout.dialog_permission_notice, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupDialogPosition()

        // Without arguments the title falls back to a fixed Chinese string and the description to
        // an empty one.
        val title = arguments?.getString(ARG_TITLE) ?: "权限申请说明"
        val description = arguments?.getString(ARG_DESCRIPTION) ?: ""

        val titleText = view.findViewById<TextView>(AppResources.id.tv_permission_title)
        val descriptionText = view.findViewById<TextView>(AppResources.id.tv_permission_desc)

        // The caller's text goes in the default slot of localizedString under a fixed key, the
        // same slot other dialogs fill with their built-in text.
        titleText.text = Bailingual.localizedString("permission_notice_title",title)
        descriptionText.text = Bailingual.localizedString("permission_notice_desc",description)
    }

    /**
     * 设置弹窗位置在状态栏下方
     */
    private fun setupDialogPosition() {
        // Runs from onViewCreated, when the DialogFragment already has its dialog and window.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(0))

            val params = attributes
            val screenWidth = resources.displayMetrics.widthPixels
            // 转换10dp为像素
            val marginInPx = (10 * resources.displayMetrics.density).toInt()

            params.apply {
                gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                width = screenWidth - (marginInPx * 2) // 宽度为全屏减去左右10dp间距
                height = WindowManager.LayoutParams.WRAP_CONTENT // 高度为包裹内容
                // With TOP gravity, y is measured from the top, so a 72 px status bar puts the
                // dialog 72 px down.
                y = getStatusBarHeight() // 位置在状态栏下方
                x = 0
                windowAnimations = AppResources.style.TopDialogAnimation
                // FLAG_LAYOUT_NO_LIMITS lets the window be laid out past the screen's decor
                // limits, so y is measured from the physical top.
                flags = flags or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            }

            // Reassigning attributes is what sends the edited params to the window.
            attributes = params
            dialog?.apply {
                setCancelable(true)
                setCanceledOnTouchOutside(true)
            }
        }
    }

    /**
     * 获取状态栏高度
     */
    private fun getStatusBarHeight(): Int {
        // The platform dimen is looked up by name; a result of 0 means it was not found, and the
        // dialog then sits at y 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }
}
