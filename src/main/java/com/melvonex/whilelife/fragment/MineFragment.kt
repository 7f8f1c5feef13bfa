/*
 * Builds the profile tab, which shows the user's avatar and nickname, the glasses' connection and
 * battery state, and rows that open account, glasses, permission, feedback and about screens.
 * onCreateView inflates a data-binding layout, and initView wires the rows and localized labels
 * through that binding. initData registers a listener with ImportStatusManager, and onDestroyView
 * removes it. While registered, the listener logs file import changes, and each device connection
 * change redraws the battery views. onResume re-reads the stored user data, asks AntGlassesManager
 * for device power, and enables or dims the glasses settings row depending on whether a saved
 * device exists.
 */
package com.melvonex.whilelife.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.ant.glasses.sdk.AntGlassesManager
import com.ant.glasses.sdk.model.IPCStoresInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.melvonex.whilelife.R
import com.melvonex.whilelife.activity.AboutActivity
import com.melvonex.whilelife.activity.AccountSecurityActivity
import com.melvonex.whilelife.activity.BackgroundPermissionActivity
import com.melvonex.whilelife.activity.FeedbackActivity
import com.melvonex.whilelife.activity.GlassesSettingsActivity
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.FragmentMineBinding
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.util.ImportStatus
import com.melvonex.whilelife.util.ImportStatusListener
import com.melvonex.whilelife.util.ImportStatusManager
import com.melvonex.whilelife.util.ImportStatusManager.ImportType
import com.mpaas.mas.adapter.api.MPLogger

class MineFragment : BaseFragment() {
    /**
     * Assigned only in onCreateView; initView, onResume and the listener callbacks all read it, so
     * they rely on the view having been created first.
     */
    private lateinit var binding: FragmentMineBinding
    /**
     * Cached value of the stored phone key; in this class it is only logged and refreshed in
     * onResume.
     */
    private var userId: String? = null

    private val logTag = "GLASS_MineFragment_"
    private var deviceTitleText: TextView? = null
    private var accountSecurityText: TextView? = null
    private var glassesSettingsText: TextView? = null
    private var backgroundPermissionText: TextView? = null
    private var feedbackText: TextView? = null
    private var aboutText: TextView? = null
    /**
     * One listener object is kept in a field so the exact instance added in initData can be
     * removed in onDestroyView.
     */
    private val importStatusCallback = object : ImportStatusListener {
        override fun onFileStatusChanged(
            status: ImportStatus,
            importType: ImportType,
            ipcStoresInfo: IPCStoresInfo?,
            filePath: List<String>
        ) {
            // File import changes are only logged here; no UI reacts to them.
            MPLogger.info(
                logTag,
                "onFileStatusChanged status = " + status + ", ipcStoresInfo = " + ipcStoresInfo + ", filePath:" + filePath
            )
        }

        override fun onDeviceConnectedStatusChanged(
            isConnected: Boolean,
            power: Int
        ) {
            MPLogger.info(
                logTag,
                "onDeviceConnectedStatusChanged isConnected = " + isConnected + " , power = " + power
            )
            // The connection flag decides whether the battery views are shown, and power supplies
            // the percentage and icon.
            updateBatteryState(isConnected, power)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun initData() {
       ImportStatusManager.addListener(importStatusCallback)
    }

    override fun initView(view: View?) {
        // 获取userId
        userId = ChatStorage.getStringValue(AppConfig.userPhoneKey)

        // Lookups go through view?, so a null view leaves these labels null and refreshTexts skips
        // them.
        deviceTitleText = view?.findViewById(R.id.tvDeviceTitle)
        accountSecurityText = view?.findViewById(R.id.tvAccountSecurity)
        glassesSettingsText = view?.findViewById(R.id.tvGlassesSettings)
        backgroundPermissionText = view?.findViewById(R.id.tvBackgroundPermission)
        feedbackText = view?.findViewById(R.id.tvFeedback)
        aboutText = view?.findViewById(R.id.tvAbout)

        // Each row opens its own activity using the fragment's context; requireContext throws if
        // the fragment is not attached.
        binding.llAccountSecurity.setOnClickListener {
            startActivity(Intent(requireContext(), AccountSecurityActivity::class.java))
        }

        // Whether this row reacts to taps is decided later by updateGlassesSettingsState on each
        // resume.
        binding.llGlassesSettings.setOnClickListener {
            startActivity(Intent(requireContext(), GlassesSettingsActivity::class.java))
        }

        binding.llBackgroundPermission.setOnClickListener {
            startActivity(Intent(requireContext(), BackgroundPermissionActivity::class.java))
        }

        binding.llFeedback.setOnClickListener {
            startActivity(Intent(requireContext(), FeedbackActivity::class.java))
        }

        binding.llAbout.setOnClickListener {
            startActivity(Intent(requireContext(), AboutActivity::class.java))
        }

        refreshTexts()
    }
    
    private fun refreshTexts() {
        deviceTitleText?.text = Bailingual.localizedString("device_my_device", "我的")
        accountSecurityText?.text = Bailingual.localizedString("auth_account_security", "账号与安全")
        glassesSettingsText?.text = Bailingual.localizedString("device_glasses_settings", "眼镜设置")
        backgroundPermissionText?.text = Bailingual.localizedString("background_permission_setting", "后台权限设置")
        feedbackText?.text = Bailingual.localizedString("feedback", "意见反馈")
        aboutText?.text = Bailingual.localizedString("about", "关于")
    }

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View {
        // The layout is inflated with attachToRoot false, so the fragment manager attaches the
        // returned root to the container.
        binding =  DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        // Setting the fragment as lifecycle owner lets binding expressions observe LiveData with
        // this fragment's lifecycle.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the listener when the view is destroyed stops connection callbacks from writing
        // to views that no longer exist.
        ImportStatusManager.removeListener(importStatusCallback)
    }

    override fun onResume() {
        super.onResume()

        MPLogger.info(logTag, "userid = $userId")
        // Re-reading on each resume picks up an account change made while this tab was not
        // visible.
        if (userId != ChatStorage.getStringValue(AppConfig.userPhoneKey)) {
            userId = ChatStorage.getStringValue(AppConfig.userPhoneKey)
        }

        // glasses setting
        AntGlassesManager.getInstance().getDevicePower()
        // Profile and settings state are refreshed on every resume, so changes made in the opened
        // activities show when the user comes back.
        updateDeviceInfo()
        updateGlassesSettingsState()

    }

    private fun updateDeviceInfo() {
        val avatar = ChatStorage.getStringValue(AppConfig.userAvatarKey)
        val nickName = ChatStorage.getStringValue(AppConfig.userNickNameKey)

        binding.tvDeviceName.text = if(nickName.isEmpty()) "" else nickName
        MPLogger.debug(logTag,  "avatar = $avatar, nickName = $nickName")
        // A non-empty avatar is loaded by Glide and cropped to a circle, with the placeholder
        // shown while loading and again on error. An empty value shows the separate default
        // drawable.
        if (avatar.isNotEmpty()) {
            // 更新顶部用户信息
            Glide.with(requireContext())
                .load(avatar)
                .placeholder(R.drawable.ic_avatar_placeholder)
                .error(R.drawable.ic_avatar_placeholder)
                .transform(CircleCrop())
                .into(binding.ivAvatarIcon)
        } else {
            binding.ivAvatarIcon.setImageResource(R.drawable.ic_avatar_default)
        }
    }


    /**
     * isShow is the connection flag. When disconnected, the battery views are hidden and only the
     * status text changes.
     */
    private fun updateBatteryState(isShow: Boolean, power: Int) {
        if(isShow) {
            binding.tvBatteryStatus.visibility = View.VISIBLE
            binding.ivBattery.visibility  = View.VISIBLE
            binding.tvConnectionStatus.text = Bailingual.localizedString("device_connected", "已连接")
            binding.viewTag1.visibility = View.VISIBLE
            // For example, power 45 is shown as the text 45%.
            binding.tvBatteryStatus.text = "$power%"
            // 根据电量设置文字颜色
            if (power > 20) {
                binding.tvBatteryStatus.setTextColor(resources.getColor(R.color.battery_normal))
            } else {
                binding.tvBatteryStatus.setTextColor(resources.getColor(R.color.battery_low))
            }
            updateBatteryIcon(power)
        } else {
            binding.tvBatteryStatus.visibility = View.GONE
            binding.ivBattery.visibility  = View.GONE
            binding.viewTag1.visibility = View.GONE
            binding.tvConnectionStatus.text = Bailingual.localizedString("device_not_connected", "未连接")
        }
    }


    // 更新电池图标
    private fun updateBatteryIcon(power: Int) {
        // The first matching branch wins. For example, 95 gives the full icon, 60 the half icon
        // and 30 the low icon, while 20, 5, 0 or a negative value all give the critical icon.
        val iconRes = when {
            power > 90 -> R.drawable.ic_battery_full  // 满电
            power > 50 -> R.drawable.ic_battery_half  // 半电
            power > 20 -> R.drawable.ic_battery_low  // 低电
            power > 0 -> R.drawable.ic_battery_critical  // 极低电
            else -> R.drawable.ic_battery_critical    // 无电
        }
        binding.ivBattery.setImageResource(iconRes)
    }

    private fun updateGlassesSettingsState() {
        val savedDeviceInfo = AntGlassesManager.getInstance().getSavedDeviceInfo()
        if (savedDeviceInfo == null) {
            // 无已保存设备时禁用
            binding.llGlassesSettings.isClickable = false
            binding.tvGlassesSettings.alpha = 0.6f
        } else {
            // 有已保存设备时启用
            binding.llGlassesSettings.isClickable = true
            binding.tvGlassesSettings.alpha = 1.0f
        }
    }

}
