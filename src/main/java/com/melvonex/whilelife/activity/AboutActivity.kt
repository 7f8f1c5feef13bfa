/*
 * Shows the app's about screen: localized labels, the version name, links to the policy pages, a
 * shortcut to this app's system settings page, and an update check. On start a background thread
 * asks MPUpgrade for an upgrade result, and mainHandler carries it back to the UI thread. There
 * the loading dialog closes, the tip text and red dot are updated, and CheckVersionActivity opens
 * with the result as JSON when UpgradeChecker reports a newer version. The result stays in
 * upgradeRes, so the check-update row can repeat the same decision later without calling the
 * upgrader again.
 */
package com.melvonex.whilelife.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes
import com.melvonex.whilelife.AppResources
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ActivityAboutBinding
import com.melvonex.whilelife.dialog.CommonLoadingDialog
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.util.AppInfo2
import com.melvonex.whilelife.util.LanguageLocale
import com.melvonex.whilelife.util.ToastHelper
import com.mpaas.mpaasadapter.api.upgrade.MPUpgrade
import download.notify.UpgradeChecker
import org.json.JSONObject

class AboutActivity : BaseActivity<ActivityAboutBinding>() {

    private var tapCount = 0
    /**
     * Holds the last upgrade result. It is null until the background check finishes and also when
     * the check returns nothing; the click handler treats both cases as already up to date.
     */
    private var upgradeRes: ClientUpgradeRes? = null
    private var loadingDialog: CommonLoadingDialog? = null
    private val upgrader = MPUpgrade()
    /**
     * Moves work from the upgrade thread onto the UI thread. onDestroy removes any posts still
     * pending in its queue.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val tickHandler = Handler(Looper.getMainLooper())
    private val resetTapTask = Runnable { tapCount = 0 }

    override fun getLayoutId(): Int = AppResources.layout.activity_about

    /**
     * The labels are set first and the version and tip are reset after them, so the tip text set
     * in initBailingualTexts is blanked until the check result arrives.
     */
    override fun initData() {
        initBailingualTexts()

        mBinding.tvVersion.text = "${AppInfo2.getVersionName(this)}-20260703"
        mBinding.updateTipsTv.text = ""
        mBinding.viewNewVersionDot.visibility = View.GONE

        setupBackClick()
        setupClickListeners()
        startUpgradeCheck()
    }


    private fun startUpgradeCheck() {
        showLoadingAndCheck()
    }

    private fun showLoadingAndCheck() {
        loadingDialog = CommonLoadingDialog(this)
        loadingDialog?.show()
        // The upgrade query runs off the UI thread, and every view update is posted back through
        // mainHandler.
        Thread {
            upgradeRes = upgrader.fastGetClientUpgradeRes()
            mainHandler.post {
                loadingDialog?.dismissDialog()
                val res = upgradeRes
                // A null result shows the same grey up-to-date tip as an older version, but
                // without the toast.
                if (res == null) {
                    mBinding.updateTipsTv.text = Bailingual.localizedString("upgrade_version_9", "当前为最新版本")
                    mBinding.updateTipsTv.setTextColor(Color.parseColor("#999999"))
                    mBinding.viewNewVersionDot.visibility = View.GONE
                    return@post
                }
                if (UpgradeChecker.hasNewVersion(res)) {
                    mBinding.updateTipsTv.text = Bailingual.localizedString("upgrade_version_5", "有新版本")
                    mBinding.updateTipsTv.setTextColor(Color.RED)
                    mBinding.viewNewVersionDot.visibility = View.VISIBLE

                    // When a newer version is found, CheckVersionActivity opens at once with the
                    // serialized result under the upgrade_res_json extra.
                    val intent = Intent(this, CheckVersionActivity::class.java).apply {
                        putExtra("upgrade_res_json", buildUpgradeResJson(res).toString())
                    }
                    startActivity(intent)
                } else {
                    mBinding.updateTipsTv.text = Bailingual.localizedString("upgrade_version_9", "当前为最新版本")
                    mBinding.updateTipsTv.setTextColor(Color.parseColor("#999999"))
                    mBinding.viewNewVersionDot.visibility = View.GONE
                    ToastHelper.showAdaptiveToast(Bailingual.localizedString("upgrade_version_12", "暂无新版本"), this)
                }
            }
        }.start()
    }

    /**
     * Flattens the upgrade result into JSON for an intent extra. Each null field becomes an empty
     * string or zero, so the receiver always finds all seven keys. For example, a result with no
     * downloadURL gives downloadURL as an empty string.
     */
    private fun buildUpgradeResJson(res: ClientUpgradeRes): JSONObject = JSONObject().apply {
        put("upgradeVersion", res.upgradeVersion ?: "")
        put("fileSize", res.fileSize ?: 0L)
        put("guideMemo", res.guideMemo ?: "")
        put("downloadURL", res.downloadURL ?: "")
        put("fullMd5", res.fullMd5 ?: "")
        put("resultStatus", res.resultStatus ?: 0)
        put("netType", res.netType ?: 0)
    }

    private fun openAppSettings() {
        try {
            val intent = Intent().apply {
                // These flags open the settings page in a new task that is neither kept in history
                // nor listed in recents, and the package URI selects this app's details page.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                data = Uri.parse("package:$packageName")
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            }
            startActivity(intent)
        } catch (e: Exception) {
            ToastHelper.showAdaptiveToast(
                Bailingual.localizedString("settings_view", "无法打开权限设置页面，请手动在系统设置中查看"),
                this
            )
            e.printStackTrace()
        }
    }

    private fun initBailingualTexts() {
        mBinding.tvTitle.text = Bailingual.localizedString("about", "关于")
        mBinding.tvAppName.text = Bailingual.localizedString("app_glasses", "Whilelife AI")
        mBinding.tvCheckUpdate.text = Bailingual.localizedString("upgrade_version_7", "检查版本更新")
        mBinding.updateTipsTv.text = Bailingual.localizedString("upgrade_version_6", "有新版本可升级")
        mBinding.tvSystemPermission.text = Bailingual.localizedString("system_manage_permission", "系统管理权限")
        mBinding.tvPrivacyAgreement.text = Bailingual.localizedString("privacy_agreement", "《隐私政策》")
        mBinding.tvServiceAgreement.text = Bailingual.localizedString("service_agreement", "《用户协议》")
        mBinding.tvPersonInfoManifest.text = Bailingual.localizedString("ui_text_5791", "《个人信息共享清单》")
        mBinding.tvPersonInfoCollect.text = Bailingual.localizedString("ui_text_1928", "《个人信息已收集清单》")
        mBinding.tvIcpLicense.text = Bailingual.localizedString("icp_1", "京ICP备2025117170号-9A")
        
        // The update tip is visible only in a Chinese locale. Elsewhere it stays hidden, even
        // after the check writes to it.
        if (LanguageLocale.isChinese()) {
            mBinding.updateTipsTv.visibility = View.VISIBLE
        } else {
            mBinding.updateTipsTv.visibility = View.GONE
        }
    }

    private fun setupLogoClick() {
        mBinding.ivLogo.setOnClickListener {
        }
    }

    private fun setupBackClick() {
        mBinding.tvBack.setOnClickListener { finish() }
    }
    private fun setupClickListeners() {
        setupLogoClick()
        // Uses the stored result rather than querying again, so a tap before the first check
        // returns reports the app as up to date.
        mBinding.llCheckUpdate.setOnClickListener {
            val res = upgradeRes
            if (res == null) {
                ToastHelper.showAdaptiveToast(Bailingual.localizedString("upgrade_version_10", "当前已经是最新版本"), this)
                return@setOnClickListener
            }
            if (UpgradeChecker.hasNewVersion(res)) {
                val intent = Intent(this, CheckVersionActivity::class.java).apply {
                    putExtra("upgrade_res_json", buildUpgradeResJson(res).toString())
                }
                startActivity(intent)
                return@setOnClickListener
            } else
                ToastHelper.showAdaptiveToast(Bailingual.localizedString("upgrade_version_10", "当前已经是最新版本"), this)
        }
        mBinding.llCheckAuthor.setOnClickListener { openAppSettings() }
        // Each agreement link opens SystemWebActivity with a URL from AppConfig and a localized
        // page title.
        mBinding.tvPrivacyAgreement.setOnClickListener {
            val intent =  Intent(this, SystemWebActivity::class.java).apply {
                putExtra("url", AppConfig.alipayContractUrl)
                putExtra("title", Bailingual.localizedString("privacy_agreement_1", "隐私协议"))
            }
            startActivity(intent)
        }
        mBinding.tvServiceAgreement.setOnClickListener {
            val intent =  Intent(this, SystemWebActivity::class.java).apply {
                putExtra("url", AppConfig.alipayAgreementUrl)
                putExtra("title", Bailingual.localizedString("service_agreement_2", "服务协议"))
            }
            startActivity(intent)
        }
        mBinding.tvPersonInfoManifest.setOnClickListener {
            val intent =  Intent(this, SystemWebActivity::class.java).apply {
                putExtra("url", AppConfig.alipayPrivacyUrl)
                putExtra("title", Bailingual.localizedString("common_text_2715", "个人信息共享清单"))
            }
            startActivity(intent)
        }
        mBinding.tvPersonInfoCollect.setOnClickListener {
            val intent =  Intent(this, SystemWebActivity::class.java).apply {
                putExtra("url", AppConfig.alipayProtocolUrl)
                putExtra("title", Bailingual.localizedString("common_text_7659", "个人信息已收集清单"))
            }
            startActivity(intent)
        }
    }

    /**
     * Drops pending UI-thread posts and closes the loading dialog in case the check is still
     * running.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(null)
        loadingDialog?.dismissDialog()
    }
}
