/*
 * Shows the glasses gesture settings screen: a touchpad tab that only displays localized gesture
 * descriptions, and a button tab where the short press and the double press are each mapped to
 * either photo or video. Tapping a button row sets triggerSource and opens a reusable full-screen
 * popup. Picking an option in it calls applyAction, which writes the chosen label to that row and
 * the other label to the opposite row. applyAction then sends the mapping through
 * AntGlassesManager.setKeyFunction and stores both labels under two MPKVStorageUtil keys. onCreate
 * reads those keys back, and the activity window is dimmed while the popup is open.
 */
package com.melvonex.whilelife.activity

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import com.alipay.mobile.framework.app.ui.BaseAppCompatActivity
import com.ant.glasses.sdk.AntGlassesManager
import com.ant.glasses.sdk.DeviceFeature
import com.ant.glasses.sdk.util.MPKVStorageUtil
import com.melvonex.whilelife.AppResources
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ActivityGestureSettingBinding
import com.melvonex.whilelife.databinding.DialogGestureOptionBinding
import com.melvonex.whilelife.util.ToastHelper
import com.gyf.immersionbar.ImmersionBar

/**
 * Holds all state in fields, so the two action rows, the popup and triggerSource are shared by
 * every method below.
 */
class GestureSettingActivity : BaseAppCompatActivity() {

    private lateinit var mBinding: ActivityGestureSettingBinding
    /**
     * Starts at 0, so the layout itself must show the touch content at first; switchTab(0) would
     * return early and change nothing.
     */
    private var currentTabIndex = 0

    // Bailingual localized labels
    private val takePhotoLabel = Bailingual.localizedString("take_photo_1", "拍照")
    /**
     * Read once when the activity is built; applyAction compares the chosen text against these two
     * values to decide the opposite row.
     */
    private val videoRecordingLabel = Bailingual.localizedString("video_recording", "录像")

    // Dialog/PopupWindow
    private var optionPopupWindow: PopupWindow? = null
    /**
     * Created together with optionPopupWindow on the first showOptionDialog call and reused for
     * every later opening.
     */
    private var optionDialogBinding: DialogGestureOptionBinding? = null
    private var selectedActionText = ""
    /**
     * Decides which row getCurrentActionText reads and applyAction writes, so it must be set
     * before the dialog opens.
     */
    private var triggerSource = TriggerSource.SHORT_CLICK

    /**
     * The stored values are the displayed label strings, not codes, and both keys are rewritten on
     * every selection.
     */
    private val shortClickActionKey = "short_click_action"
    private val doubleClickActionKey = "double_click_action"

    enum class TriggerSource {
        SHORT_CLICK,
        DOUBLE_CLICK,
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 应用 DataBinding
        mBinding = DataBindingUtil.setContentView(this, AppResources.layout.activity_gesture_setting)
        mBinding.lifecycleOwner = this

        // 设置沉浸式状态栏
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .statusBarColor(android.R.color.white)
            .navigationBarDarkIcon(true)
            .init()

        // Must run before restoreSavedActions, because it writes the default row labels that any
        // saved labels then replace.
        initBailingualTexts()
        bindClickListeners()
        // If nothing is stored, the rows keep the photo-on-short-press and video-on-double-press
        // defaults.
        restoreSavedActions()
    }

    private fun initBailingualTexts() {
        // 设置标题
        mBinding.titleTv.text = Bailingual.localizedString("settings_gesture_settings", "手势设置")

        // 设置 Tab 标签
        mBinding.tabTouch.text = Bailingual.localizedString("touchpad_1", "触控板手势")
        mBinding.tabButton.text = Bailingual.localizedString("button_gestures", "按键手势")

        // 触控板手势区域
        mBinding.musicPlayTitleTv.text = Bailingual.localizedString("music_playback", "音乐播放")
        mBinding.phoneCallTitleTv.text = Bailingual.localizedString("phone_incoming", "电话呼入")
        mBinding.callStatusTitleTv.text = Bailingual.localizedString("call_status", "通话状态")
        mBinding.aiWakeTitleTv.text = Bailingual.localizedString("gesture_wake_up", "AI 唤醒")
        mBinding.glassesPowerOnTitleTv.text = Bailingual.localizedString("glasses_power_on", "眼镜开机状态")
        mBinding.glassesPowerOffTitleTv.text = Bailingual.localizedString("glasses_power_off", "眼镜关机状态")

        // 音乐播放手势
        mBinding.gestureDoubleClickTv.text = Bailingual.localizedString("double_click", "双击")
        mBinding.gesturePlayPauseTv.text = Bailingual.localizedString("pause", "播放/暂停")
        mBinding.gestureTripleClickTv.text = Bailingual.localizedString("triple_click", "三击")
        mBinding.gestureNextTrackTv.text = Bailingual.localizedString("guide_next_song_1", "下一曲")
        mBinding.gestureSlideTv.text = Bailingual.localizedString("swipe_forward_backward", "前后滑动")
        mBinding.gestureVolumeTv.text = Bailingual.localizedString("adjust_volume", "调整音量")
        mBinding.gestureSlideHintTv.text = Bailingual.localizedString("slide_volume_hint", "触控区域往前滑动，加音量；触控区域往后滑动，减音量。")

        // 电话呼入手势
        mBinding.gestureDoubleClickAnswerTv.text = Bailingual.localizedString("double_click", "双击")
        mBinding.gestureAnswerTv.text = Bailingual.localizedString("answer_call", "接听")
        mBinding.gestureLongClickTv.text = Bailingual.localizedString("long_press_4", "长按")
        mBinding.gestureRejectTv.text = Bailingual.localizedString("reject_call", "拒接")

        // 通话状态手势
        mBinding.gestureDoubleClickHangupTv.text = Bailingual.localizedString("double_click", "双击")
        mBinding.gestureHangupTv.text = Bailingual.localizedString("hangup_call", "挂断")

        // AI 唤醒手势
        mBinding.gestureLongClickWakeTv.text = Bailingual.localizedString("long_press_4", "长按")
        mBinding.gestureWakeVoiceTv.text = Bailingual.localizedString("gesture_wake_voice_assistant", "AI 唤醒语音助手")

        // 按键手势
        mBinding.gestureShortClickTv.text = Bailingual.localizedString("short_press_1", "短按")
        mBinding.gestureDoubleClickBtnTv.text = Bailingual.localizedString("double_click_button", "双击按键")
        mBinding.gestureLong3sTv.text = Bailingual.localizedString("long_press_6", "长按 3 秒")
        mBinding.gesturePowerOffTv.text = Bailingual.localizedString("power_off", "关机")
        mBinding.gestureLong10sTv.text = Bailingual.localizedString("long_press_5", "长按 10 秒")
        mBinding.gestureFactoryResetTv.text = Bailingual.localizedString("factory_reset", "恢复出厂")
        mBinding.gestureLong3sPowerTv.text = Bailingual.localizedString("long_press_6", "长按 3 秒")
        mBinding.gesturePowerOnTv.text = Bailingual.localizedString("power_on", "开机")

        // 配置默认值
        mBinding.tvShortClickAction.text = Bailingual.localizedString("take_photo_1", "拍照")
        mBinding.tvDoubleClickAction.text = Bailingual.localizedString("video_recording", "录像")
    }

    private fun bindClickListeners() {
        // 返回按钮
        mBinding.tvBack.setOnClickListener {
            finish()
        }

        // Tab 切换
        mBinding.tabTouch.setOnClickListener {
            // Index 0 is the touchpad tab and index 1 the button tab; switchTab handles only these
            // two values.
            switchTab(0)
        }
        mBinding.tabButton.setOnClickListener {
            switchTab(1)
        }

        // 按键手势标签点击事件
        mBinding.gestureShortClickAction.setOnClickListener {
            // Set before showOptionDialog, because that method reads the current row through
            // getCurrentActionText.
            triggerSource = TriggerSource.SHORT_CLICK
            showOptionDialog(Bailingual.localizedString("short_press_1", "短按"))
        }
        mBinding.gestureClickDoubleAction.setOnClickListener {
            triggerSource = TriggerSource.DOUBLE_CLICK
            showOptionDialog(Bailingual.localizedString("double_click", "双击"))
        }
    }

    private fun restoreSavedActions() {
        val savedShortClickAction = MPKVStorageUtil.getString(this, shortClickActionKey)
        val savedDoubleClickAction = MPKVStorageUtil.getString(this, doubleClickActionKey)
        // A null or empty stored value leaves the default label in place, and each row is restored
        // on its own.
        if (!savedShortClickAction.isNullOrEmpty()) {
            mBinding.tvShortClickAction.text = savedShortClickAction
        }
        if (!savedDoubleClickAction.isNullOrEmpty()) {
            mBinding.tvDoubleClickAction.text = savedDoubleClickAction
        }
    }

    private fun hideAllContent() {
        mBinding.contentTouch.visibility = View.GONE
        mBinding.contentButton.visibility = View.GONE
    }

    private fun resetTabStyle() {
        mBinding.tabTouch.setTextColor(Color.parseColor("#999999"))
        mBinding.tabTouch.setBackgroundResource(AppResources.drawable.bg_gesture_tab_normal)
        mBinding.tabButton.setTextColor(Color.parseColor("#999999"))
        mBinding.tabButton.setBackgroundResource(AppResources.drawable.bg_gesture_tab_normal)
    }

    private fun switchTab(index: Int) {
        // Tapping the tab that is already selected does nothing, so no style or visibility work is
        // repeated.
        if (currentTabIndex == index) return

        currentTabIndex = index
        // Both tabs are reset to grey and both contents hidden first, then only the chosen one is
        // styled and shown; any other index leaves both hidden.
        resetTabStyle()
        hideAllContent()

        when (index) {
            0 -> {
                mBinding.tabTouch.setTextColor(Color.BLACK)
                mBinding.tabTouch.setBackgroundResource(AppResources.drawable.bg_gesture_tab_selected)
                mBinding.contentTouch.visibility = View.VISIBLE
            }
            1 -> {
                mBinding.tabButton.setTextColor(Color.BLACK)
                mBinding.tabButton.setBackgroundResource(AppResources.drawable.bg_gesture_tab_selected)
                mBinding.contentButton.visibility = View.VISIBLE
            }
        }
    }

    // Dialog Logic

    private fun showOptionDialog(type: String) {
        // The popup is built lazily on first use; later calls skip this block and only refresh the
        // texts and the highlight.
        if (optionPopupWindow == null) {
            // 初始化 Dialog 绑定
            optionDialogBinding = DataBindingUtil.inflate(
                layoutInflater,
                AppResources.layout.dialog_gesture_option,
                null,
                false
            )

            // 创建 PopupWindow
            optionPopupWindow = PopupWindow(
                optionDialogBinding!!.root,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true,
            ).apply {
                isOutsideTouchable = true
                // Restores full window alpha however the popup closes, including a touch outside
                // it, not only through dismissOptionDialog.
                setOnDismissListener {
                    this@GestureSettingActivity.window?.attributes = this@GestureSettingActivity.window?.attributes?.apply {
                        alpha = 1.0f
                    }
                }
            }

            optionPopupWindow?.isFocusable = true
            optionPopupWindow?.setBackgroundDrawable(null)
            optionPopupWindow?.animationStyle = AppResources.style.gesture_dialog_animation

            // 監聽事件
            optionDialogBinding?.dialogClose?.setOnClickListener {
                dismissOptionDialog()
            }
            optionDialogBinding?.dialogBlurBackground?.setOnClickListener {
                dismissOptionDialog()
            }
            // Option listeners are attached only once, together with the popup, since the same
            // views are reused.
            bindOptionClickListeners()
        }

        // 更新標題
        optionDialogBinding?.dialogTitle?.text = type
        // The dialog title is the localized name of the press type that opened it.
        selectedActionText = type

        // 設置選項文字
        optionDialogBinding?.optionTakePhotoText?.text = Bailingual.localizedString("take_photo_1", "拍照")
        optionDialogBinding?.optionRecordVideoText?.text = Bailingual.localizedString("video_recording", "录像")

        // 默認選擇對應的項目
        resetOptionBackgrounds()
        val currentAction = getCurrentActionText()
        hideDialogMediaPreviews()
        // Example: the short row shows the photo label, so the photo option is highlighted and the
        // picture preview is shown.
        if (currentAction == Bailingual.localizedString("take_photo_1", "拍照")) {
            optionDialogBinding?.optionTakePhoto?.setBackgroundResource(AppResources.drawable.bg_gesture_option_selected)
            optionDialogBinding?.gestureDialogPic?.visibility = View.VISIBLE
        } else if (currentAction == Bailingual.localizedString("video_recording", "录像")) {
            optionDialogBinding?.optionRecordVideo?.setBackgroundResource(AppResources.drawable.bg_gesture_option_selected)
            optionDialogBinding?.gestureDialogVideo?.visibility = View.VISIBLE
        } else {
            // When the row matches neither label, the highlight falls back by press type (short
            // press to photo, double press to video) and no preview is shown.
            if (type == Bailingual.localizedString("short_press_1", "短按")) {
                optionDialogBinding?.optionTakePhoto?.setBackgroundResource(AppResources.drawable.bg_gesture_option_selected)
            } else if (type == Bailingual.localizedString("double_click", "双击")) {
                optionDialogBinding?.optionRecordVideo?.setBackgroundResource(AppResources.drawable.bg_gesture_option_selected)
            }
        }

        // Full-screen sized and anchored at the bottom with zero offsets; the slide animation
        // comes from the style set above.
        optionPopupWindow?.showAtLocation(optionDialogBinding!!.root, Gravity.BOTTOM, 0, 0)

        // 顯示模糊背景和對話框容器
        optionDialogBinding?.dialogBlurBackground?.visibility = View.VISIBLE
        optionDialogBinding?.dialogContainer?.visibility = View.VISIBLE

        // 設置窗口透明度
        window?.attributes = window?.attributes?.apply {
            alpha = 0.5f
        }
    }

    private fun bindOptionClickListeners() {
        optionDialogBinding?.optionTakePhoto?.setOnClickListener {
            // On devices without key customization, only a toast is shown, and the selection,
            // storage and popup stay as they are.
            if (AntGlassesManager.getInstance().isFeatureSupported(DeviceFeature.KEY_FUNCTION_CUSTOMIZATION)) {
                onOptionSelected(it)
            } else {
                ToastHelper.showToast(Bailingual.localizedString("device_common_text_3228", "当前设备不支持自定义按键功能"))
            }
        }
        optionDialogBinding?.optionRecordVideo?.setOnClickListener {
            if (AntGlassesManager.getInstance().isFeatureSupported(DeviceFeature.KEY_FUNCTION_CUSTOMIZATION)) {
                onOptionSelected(it)
            } else {
                ToastHelper.showToast(Bailingual.localizedString("device_common_text_3228", "当前设备不支持自定义按键功能"))
            }
        }
    }

    private fun onOptionSelected(selectedView: View) {
        // Clears both highlights so that only the tapped option ends up selected.
        resetOptionBackgrounds()

        // Maps the view id to its label; any other id yields the photo label with no highlight.
        val actionText = when (selectedView.id) {
            AppResources.id.option_take_photo -> {
                optionDialogBinding?.optionTakePhoto?.setBackgroundResource(AppResources.drawable.bg_gesture_option_selected)
                Bailingual.localizedString("take_photo_1", "拍照")
            }
            AppResources.id.option_record_video -> {
                optionDialogBinding?.optionRecordVideo?.setBackgroundResource(AppResources.drawable.bg_gesture_option_selected)
                Bailingual.localizedString("video_recording", "录像")
            }
            else -> Bailingual.localizedString("take_photo_1", "拍照")
        }

        // Applied before the popup closes, so the rows and the device mapping change right away.
        applyAction(actionText)

        // 延迟关闭弹窗
        selectedView.postDelayed({
            dismissOptionDialog()
        }, 200)
    }

    private fun resetOptionBackgrounds() {
        optionDialogBinding?.optionTakePhoto?.setBackgroundResource(AppResources.drawable.bg_gesture_option_normal)
        optionDialogBinding?.optionRecordVideo?.setBackgroundResource(AppResources.drawable.bg_gesture_option_normal)
    }

    private fun hideDialogMediaPreviews() {
        optionDialogBinding?.gestureDialogVideo?.visibility = View.GONE
        optionDialogBinding?.gestureDialogPic?.visibility = View.GONE
    }

    private fun getCurrentActionText(): String {
        return when (triggerSource) {
            TriggerSource.SHORT_CLICK -> mBinding.tvShortClickAction.text.toString()
            TriggerSource.DOUBLE_CLICK -> mBinding.tvDoubleClickAction.text.toString()
        }
    }

    /**
     * Keeps the two rows always opposite: one press takes photos, the other records video.
     * Choosing an action for one press swaps the other to the remaining action.
     */
    private fun applyAction(action: String) {
        when (triggerSource) {
            TriggerSource.SHORT_CLICK -> {
                mBinding.tvShortClickAction.text = action
                // Example: short press set to photo makes the double row video and sends (0, 1,
                // 2); setting it to video sends (1, 0, 2).
                if (action == takePhotoLabel) {
                    mBinding.tvDoubleClickAction.text = videoRecordingLabel
                    AntGlassesManager.getInstance().setKeyFunction(0, 1, 2)
                } else {
                    mBinding.tvDoubleClickAction.text = takePhotoLabel
                    AntGlassesManager.getInstance().setKeyFunction(1, 0, 2)
                }
                // The double-row value is read back after it was set above, so both stored labels
                // always match what is displayed.
                MPKVStorageUtil.putString(this, shortClickActionKey, action)
                MPKVStorageUtil.putString(this, doubleClickActionKey, mBinding.tvDoubleClickAction.text.toString())
            }
            TriggerSource.DOUBLE_CLICK -> {
                mBinding.tvDoubleClickAction.text = action
                // Mirror of the short-press case: double press set to photo means short press
                // records video, so the call matches choosing video for the short press, (1, 0,
                // 2).
                if (action == takePhotoLabel) {
                    mBinding.tvShortClickAction.text = videoRecordingLabel
                    AntGlassesManager.getInstance().setKeyFunction(1, 0, 2)
                } else {
                    mBinding.tvShortClickAction.text = takePhotoLabel
                    AntGlassesManager.getInstance().setKeyFunction(0, 1, 2)
                }
                // Same storage pair as above, written in the opposite order.
                MPKVStorageUtil.putString(this, doubleClickActionKey, action)
                MPKVStorageUtil.putString(this, shortClickActionKey, mBinding.tvShortClickAction.text.toString())
            }
        }
    }

    /**
     * Hides the blur and container so the reused popup starts hidden next time, and restores
     * alpha, which the dismiss listener also does.
     */
    private fun dismissOptionDialog() {
        // 移除 PopupWindow
        optionPopupWindow?.dismiss()

        // 隱藏模糊背景和對話框容器
        optionDialogBinding?.dialogBlurBackground?.visibility = View.GONE
        optionDialogBinding?.dialogContainer?.visibility = View.GONE

        // 恢復窗口透明度
        window?.attributes = window?.attributes?.apply {
            alpha = 1.0f
        }
    }

}
