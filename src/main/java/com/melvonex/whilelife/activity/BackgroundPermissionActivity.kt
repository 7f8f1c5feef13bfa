/*
 * Shows a screen explaining which system settings keep the app running in the background, and
 * opens those settings pages when the user taps. onCreate inflates the data-binding layout, fills
 * every text through Bailingual.localizedString, styles the system bars, wires the click targets,
 * bolds keywords inside the step texts and loads the step icons, in that order. Taps go either to
 * the standard app-details page or through a manufacturer-specific chain chosen from
 * Build.MANUFACTURER. Each chain tries vendor components in turn, logs each failure with MPLogger
 * and falls back to app details. The only shared state is mBinding, which every other method reads
 * and which is assigned in onCreate.
 */
package com.melvonex.whilelife.activity

import android.content.ComponentName
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.databinding.DataBindingUtil

import com.alipay.mobile.framework.app.ui.BaseAppCompatActivity
import com.melvonex.whilelife.R
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ActivityBackgroundPermissionBinding
import com.melvonex.whilelife.util.DrawableResolver
import com.melvonex.whilelife.util.LanguageLocale
import com.gyf.immersionbar.ImmersionBar
import com.mpaas.mas.adapter.api.MPLogger

class BackgroundPermissionActivity : BaseAppCompatActivity() {

    /**
     * Prefix passed as the tag to every MPLogger.error call in this class.
     */
    private val logTag = "GLASS_BackgroundPermissionActivity_"
    /**
     * Assigned in onCreate by DataBindingUtil.setContentView; any method that reads it before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: ActivityBackgroundPermissionBinding
    
    // Bolds the first occurrence of each keyword in the text
    private fun highlightKeywords(text: String, keywords: List<String>): SpannableString {
        val spannable = SpannableString(text)
        keywords.forEach { keyword ->
            val start = text.indexOf(keyword)
            // indexOf returns -1 when the keyword is absent, so a keyword that does not appear in
            // the text is skipped instead of failing; only the first match is found, so a later
            // repeat stays plain.
            if (start >= 0) {
                // The span covers the keyword exactly, e.g. text "abc key" with keyword "key"
                // gives start 4 and end 7.
                val end = start + keyword.length
                // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge from becoming bold;
                // each keyword adds its own span, so overlapping keywords simply stack.
                spannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return spannable
    }
    
    /**
     * Each lookup uses ?., so a layout without one of these ids just gets no listener; l0 and m0
     * both lead to app details, while j0 and k0 both go through the manufacturer auto-start chain.
     * Needs mBinding, so it runs only after setContentView.
     */
    private fun bindClickListeners() {
        mBinding.root.findViewById<TextView>(R.id.l0)?.setOnClickListener {
            onAppSettingsClick(it)
        }
        
        mBinding.root.findViewById<TextView>(R.id.m0)?.setOnClickListener {
            onBackgroundSettingsClick(it)
        }
        
        mBinding.root.findViewById<TextView>(R.id.j0)?.setOnClickListener {
            onAutoStartClick(it)
        }
        
        mBinding.root.findViewById<TextView>(R.id.k0)?.setOnClickListener {
            onBackgroundLockClick(it)
        }
    }
    
    /**
     * This handler and onBackgroundSettingsClick end at the same app-details page, the path that
     * also shows a guidance toast on success.
     */
    private fun onAppSettingsClick(view: View) {
        openAppDetails()
    }
    
    private fun onBackgroundSettingsClick(view: View) {
        openAppDetails()
    }
    
    /**
     * This handler and onBackgroundLockClick go through openAutoStartSettings, which shows no
     * guidance toast when a page opens.
     */
    private fun onAutoStartClick(view: View) {
        openAutoStartSettings()
    }
    
    private fun onBackgroundLockClick(view: View) {
        openAutoStartSettings()
    }
    
    /**
     * Images are looked up by drawable name at runtime through DrawableResolver rather than by
     * R.drawable constants; an id missing from the layout is skipped through ?.
     */
    private fun loadStatusIcons() {
        mBinding.root.findViewById<ImageView>(R.id.O5)?.apply {
            setImageResource(DrawableResolver.getDrawableId(this@BackgroundPermissionActivity, "bg_permission_qidong1"))
        }
        mBinding.root.findViewById<ImageView>(R.id.P5)?.apply {
            setImageResource(DrawableResolver.getDrawableId(this@BackgroundPermissionActivity, "bg_permission_qidong2"))
        }
        mBinding.root.findViewById<ImageView>(R.id.U5)?.apply {
            setImageResource(DrawableResolver.getDrawableId(this@BackgroundPermissionActivity, "bg_permission_suoding1"))
        }
        mBinding.root.findViewById<ImageView>(R.id.V5)?.apply {
            setImageResource(DrawableResolver.getDrawableId(this@BackgroundPermissionActivity, "bg_permission_suoding2"))
        }
    }
    
    /**
     * Reads each step TextView's current text, so it must run after initBailingualTexts has filled
     * them, which onCreate ensures. Keywords come from the same localized lookup as the step
     * texts, so a word is bolded only when the localized keyword appears verbatim in the localized
     * step; otherwise the step shows unchanged.
     */
    private fun applyHighlightedSteps() {
        mBinding.tvAutoStartStep1.let { tv ->
            val text = tv.text.toString()
            val keywords = listOf(
                Bailingual.localizedString("application_settings", "应用设置"),
                Bailingual.localizedString("wilt_AI_glasses", "Whilelife AI")
            )
            tv.text = highlightKeywords(text, keywords)
        }
        
        mBinding.tvAutoStartStep2.let { tv ->
            val text = tv.text.toString()
            val keywords = listOf(
                Bailingual.localizedString("self_starting", "自启动")
            )
            tv.text = highlightKeywords(text, keywords)
        }
        
        mBinding.tvBackgroundLockStep1.let { tv ->
            val text = tv.text.toString()
            val keywords = listOf(
                Bailingual.localizedString("application_settings", "应用设置")
            )
            tv.text = highlightKeywords(text, keywords)
        }
        
        mBinding.tvBackgroundLockStep2.let { tv ->
            val text = tv.text.toString()
            val keywords = listOf(
                Bailingual.localizedString("wilt_AI_glasses", "Whilelife AI"),
                Bailingual.localizedString("app_lock", "应用锁定")
            )
            tv.text = highlightKeywords(text, keywords)
        }
    }

    /**
     * Honor is grouped with Huawei so both use the com.huawei.systemmanager components; the
     * comparisons here and in the other checks ignore case, e.g. "honor" matches.
     */
    private fun isHuawei(): Boolean {
        val manufacturer = Build.MANUFACTURER
        return manufacturer.equals("HUAWEI", ignoreCase = true) 
            || manufacturer.equals("Honor", ignoreCase = true)
    }
    
    private fun isOppo(): Boolean {
        return Build.MANUFACTURER.equals("OPPO", ignoreCase = true)
    }
    
    private fun isOnePlus(): Boolean {
        return Build.MANUFACTURER.equals("OnePlus", ignoreCase = true)
    }
    
    private fun isSamsung(): Boolean {
        return Build.MANUFACTURER.equals("Samsung", ignoreCase = true)
    }
    
    private fun isVivo(): Boolean {
        return Build.MANUFACTURER.equals("vivo", ignoreCase = true)
    }
    
    private fun isXiaomi(): Boolean {
        return Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)
    }
    
    /**
     * Bound to tvBack in onCreate; finishing returns the user to the previous screen.
     */
    private fun onBackClick(view: View) {
        finish()
    }
    
    /**
     * Opens the system app-details page for this package through a "package:<packageName>" URI.
     */
    private fun openAppDetails() {
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:$packageName")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            
            // Reached only when startActivity did not throw, so the hint about battery and
            // background settings shows only once the page has actually been launched.
            Toast.makeText(this, Bailingual.localizedString("setting_8", "请在应用信息中找到\"电池\"或\"后台运行\"相关设置"), Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            // Any launch failure, such as no activity handling the action, is logged and reported
            // with a shorter toast instead of crashing the screen.
            MPLogger.error(logTag, "打开应用详情失败：${e.message}")
            Toast.makeText(this, Bailingual.localizedString("settings_7", "无法打开设置页面，请手动在系统设置中查找"), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Same launch as openAppDetails but without the guidance toast and without logging; used as
     * the last resort of openAutoStartSettings.
     */
    private fun openAppDetailsQuietly() {
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:$packageName")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, Bailingual.localizedString("settings_7", "无法打开设置页面，请手动在系统设置中查找"), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Vendor methods catch their own launch errors, so the fallback is usually reached through a
     * false result: an unlisted manufacturer, vivo on API level 35 or above, or a Huawei device
     * where both components fail. The outer catch covers anything that still escapes.
     */
    private fun openAutoStartSettings() {
        try {
            val success = openAutoStartForDevice()
            // A vendor chain that ended by opening app details returns true, so the page is not
            // opened a second time here.
            if (!success) {
                openAppDetailsQuietly()
            }
        } catch (e: Exception) {
            openAppDetailsQuietly()
        }
    }

    /**
     * Tries ProtectActivity with the package name as an extra, then StartupNormalAppListActivity
     * without any extra. Unlike the other vendor methods it has no app-details step of its own, so
     * when both launches throw it returns false and openAutoStartSettings opens app details.
     */
    private fun openHuaweiStartup(): Boolean {
        return try {
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.component = ComponentName(
                "com.huawei.systemmanager",
                "com.huawei.systemmanager.optimize.process.ProtectActivity"
            )
            intent.putExtra("packagename", packageName)
            startActivity(intent)
            true
        } catch (e: Exception) {
            MPLogger.error(logTag, "华为启动管理页面打开失败：${e.message}")
            try {
                val intent = Intent()
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.component = ComponentName(
                    "com.huawei.systemmanager",
                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
                )
                startActivity(intent)
                true
            } catch (e2: Exception) {
                MPLogger.error(logTag, "华为备用方案失败：${e2.message}")
                false
            }
        }
    }

    /**
     * The first matching branch wins, in the order listed; e.g. MANUFACTURER "honor" makes
     * isHuawei true and leads to openHuaweiStartup, while an unlisted maker returns false so the
     * caller opens app details.
     */
    private fun openAutoStartForDevice(): Boolean {
        return when {
            isHuawei() -> openHuaweiStartup()
            isXiaomi() -> openXiaomiStartup()
            isOppo() -> openOppoStartup()
            isVivo() -> openVivoStartup()
            isSamsung() -> openSamsungBattery()
            isOnePlus() -> openOnePlusStartup()
            else -> false
        }
    }

    /**
     * Three-step chain: the ColorOS safecenter startup list, then the com.oppo.safe startup list,
     * then app details. The first launch that does not throw returns true, and false comes only
     * after all three fail.
     */
    private fun openOppoStartup(): Boolean {
        return try {
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.component = ComponentName(
                "com.coloros.safecenter",
                "com.coloros.safecenter.permission.startup.StartupAppListActivity"
            )
            startActivity(intent)
            true
        } catch (e: Exception) {
            MPLogger.error(logTag, "OPPO 启动管理页面打开失败：${e.message}")
            try {
                val intent = Intent()
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.component = ComponentName(
                    "com.oppo.safe",
                    "com.oppo.safe.permission.startup.StartupAppListActivity"
                )
                startActivity(intent)
                true
            } catch (e2: Exception) {
                MPLogger.error(logTag, "OPPO 旧版本失败：${e2.message}")
                try {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.data = Uri.parse("package:$packageName")
                    startActivity(intent)
                    true
                } catch (e3: Exception) {
                    MPLogger.error(logTag, "OPPO 备用方案失败：${e3.message}")
                    false
                }
            }
        }
    }

    /**
     * Opens the chain-launch app list in com.oneplus.security and falls back to app details;
     * returns false only when both launches throw.
     */
    private fun openOnePlusStartup(): Boolean {
        return try {
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.component = ComponentName(
                "com.oneplus.security",
                "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"
            )
            startActivity(intent)
            true
        } catch (e: Exception) {
            MPLogger.error(logTag, "一加后台管理页面打开失败：${e.message}")
            try {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.data = Uri.parse("package:$packageName")
                startActivity(intent)
                true
            } catch (e2: Exception) {
                MPLogger.error(logTag, "一加备用方案失败：${e2.message}")
                false
            }
        }
    }

    /**
     * Opens the Samsung battery page in com.samsung.android.lool instead of an auto-start list,
     * then falls back to app details when that launch throws.
     */
    private fun openSamsungBattery(): Boolean {
        return try {
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.component = ComponentName(
                "com.samsung.android.lool",
                "com.samsung.android.sm.ui.battery.BatteryActivity"
            )
            startActivity(intent)
            true
        } catch (e: Exception) {
            MPLogger.error(logTag, "三星电池管理页面打开失败：${e.message}")
            try {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.data = Uri.parse("package:$packageName")
                startActivity(intent)
                true
            } catch (e2: Exception) {
                MPLogger.error(logTag, "三星备用方案失败：${e2.message}")
                false
            }
        }
    }

    private fun openVivoStartup(): Boolean {
        // On API level 35 and above every vivo component is skipped and false is returned, so
        // openAutoStartSettings goes straight to openAppDetailsQuietly.
        if (android.os.Build.VERSION.SDK_INT >= 35) {
            return false
        }
        
        // Four-step chain tried in order: BgStartUpManagerActivity, the com.iqoo.secure white-list
        // page, SmartStartUpActivity, then app details. Each failure is logged before the next
        // attempt.
        return try {
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.component = ComponentName(
                "com.vivo.permissionmanager",
                "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"
            )
            startActivity(intent)
            true
        } catch (e: Exception) {
            MPLogger.error(logTag, "vivo 第一种方式失败：${e.message}")
            try {
                val intent = Intent()
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.component = ComponentName(
                    "com.iqoo.secure",
                    "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"
                )
                startActivity(intent)
                true
            } catch (e2: Exception) {
                MPLogger.error(logTag, "vivo 第二种方式失败：${e2.message}")
                try {
                    val intent = Intent()
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.component = ComponentName(
                        "com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.SmartStartUpActivity"
                    )
                    startActivity(intent)
                    true
                } catch (e3: Exception) {
                    MPLogger.error(logTag, "vivo 第三种方式失败：${e3.message}")
                    try {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.data = Uri.parse("package:$packageName")
                        startActivity(intent)
                        true
                    } catch (e4: Exception) {
                        MPLogger.error(logTag, "vivo 备用方案失败：${e4.message}")
                        false
                    }
                }
            }
        }
    }

    /**
     * Uses the custom action "miui.intent.action.APP_PERM_EDITOR" together with an explicit class
     * name in com.miui.securitycenter, and passes this package under "extra_pkgname". Any launch
     * error falls through to app details.
     */
    private fun openXiaomiStartup(): Boolean {
        return try {
            val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.setClassName(
                "com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity"
            )
            intent.putExtra("extra_pkgname", packageName)
            startActivity(intent)
            true
        } catch (e: Exception) {
            MPLogger.error(logTag, "小米自启动页面打开失败：${e.message}")
            try {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.data = Uri.parse("package:$packageName")
                startActivity(intent)
                true
            } catch (e2: Exception) {
                MPLogger.error(logTag, "小米备用方案失败：${e2.message}")
                false
            }
        }
    }

    /**
     * Sets every static text on the screen before applyHighlightedSteps reads the step views. The
     * key "settings_go_to_settings" is reused for all four buttons.
     */
    private fun initBailingualTexts() {
        mBinding.titleTv.text = Bailingual.localizedString("background_permission_setting", "后台权限设置")
        mBinding.descTv.text = Bailingual.localizedString(
            "permission_setting_desc", 
            "受到手机权限系统影响，需要设置一下权限，以保证 App 在后台与设备实时互联。\n否则将导致 App 后台进程中断，影响连接稳定性，导致部分功能使用中断"
        )
        mBinding.batteryOptimizationTitleTv.text = Bailingual.localizedString("battery_optimization", "电池优化")
        mBinding.batteryOptimizationDescTv.text = Bailingual.localizedString("battery_optimization_new_desc", "设置后，App 可在电量优化时稳定运行")
        mBinding.backgroundRunningTitleTv.text = Bailingual.localizedString("app_auto_start", "应用自启动")
        mBinding.backgroundRunningDescTv.text = Bailingual.localizedString("app_auto_start_desc", "开启后，App 可在异常中断时尝试重启")
        mBinding.btnBatteryOptimization.text = Bailingual.localizedString("settings_go_to_settings", "去设置")
        mBinding.btnBackgroundRunning.text = Bailingual.localizedString("settings_go_to_settings", "去设置")
        
        mBinding.backgroundLockTitleTv.text = Bailingual.localizedString("background_lock", "后台锁定")
        mBinding.backgroundLockDescTv.text = Bailingual.localizedString("background_lock_desc", "锁定后，可提高后台运行稳定性")
        // These four step texts are later scanned by applyHighlightedSteps, which bolds keywords
        // only when they appear in the exact strings set here.
        mBinding.tvAutoStartStep1.text = Bailingual.localizedString("auto_start_step1", "1. 打开手机设置，点击 应用设置，找到 Whilelife")
        mBinding.tvAutoStartStep2.text = Bailingual.localizedString("auto_start_step2", "2. 点击开启 自启动 开关")
        mBinding.tvBackgroundLockStep1.text = Bailingual.localizedString("background_lock_step1", "1. 从屏幕底部上滑并停顿，进入 应用设置")
        mBinding.tvBackgroundLockStep2.text = Bailingual.localizedString("background_lock_step2", "2. 找到Whilelife，长按应用锁定")
        
        // 英文按钮文本
        mBinding.btnBatteryOptimizationEn.text = Bailingual.localizedString("settings_go_to_settings", "去设置")
        mBinding.btnBackgroundRunningEn.text = Bailingual.localizedString("settings_go_to_settings", "去设置")
        
        // 根据语言显示/隐藏按钮
        if (LanguageLocale.isChinese()) {
            // 中文环境：显示自定义按钮
            mBinding.llBatteryOptimization.visibility = View.VISIBLE
            // In each pair exactly one control stays visible: the custom layout for Chinese, the
            // plain button otherwise.
            mBinding.btnBatteryOptimizationEn.visibility = View.GONE
            mBinding.llBackgroundRunning.visibility = View.VISIBLE
            mBinding.btnBackgroundRunningEn.visibility = View.GONE
        } else {
            // 英文环境：显示Button
            mBinding.llBatteryOptimization.visibility = View.GONE
            // The En buttons get no listener in this class; only tvBack and the four ids in
            // bindClickListeners are wired.
            mBinding.btnBatteryOptimizationEn.visibility = View.VISIBLE
            mBinding.llBackgroundRunning.visibility = View.GONE
            mBinding.btnBackgroundRunningEn.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 使用 DataBinding 加载布局
        mBinding = DataBindingUtil.setContentView(this, R.layout.i)
        // Lets any LiveData expressions in the layout follow this activity's lifecycle.
        mBinding.lifecycleOwner = this
        
        // 初始化百灵化文案
        initBailingualTexts()
        
        // 绑定返回按钮点击事件
        mBinding.tvBack.setOnClickListener { onBackClick(it) }
        
        val immersionBar = ImmersionBar.with(this)
        // init() applies the chained settings; the white status bar with dark icons keeps the
        // status text readable.
        immersionBar.transparentStatusBar().statusBarDarkFont(true).statusBarColor(android.R.color.white).navigationBarDarkIcon(true).init()
        
        // Both this call and the next two read views through mBinding, so they must follow
        // setContentView.
        bindClickListeners()
        // Must come after initBailingualTexts, since it bolds words within the texts that method
        // has just set.
        applyHighlightedSteps()
        loadStatusIcons()
    }
}
