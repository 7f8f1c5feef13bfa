/*
 * Shows the details of an available app upgrade and lets the user start it. onCreate binds the
 * views, sets texts and listeners, and then reads an optional JSON string extra. It rebuilds a
 * ClientUpgradeRes from that JSON by reflection and falls back to the response from MPUpgrade's
 * fastGetClientUpgradeRes. If neither is available, it shows the installed version and placeholder
 * texts. The upgrade button passes this activity to UpgradeManager's checkUpgrade, and an exit
 * callback registered on the MPUpgrade instance declines any forced exit.
 */
package com.melvonex.whilelife.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeForceExitCallback
import com.alipay.mobile.framework.MicroApplicationContext
import com.alipay.mobile.framework.app.ui.BaseAppCompatActivity
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes
import com.melvonex.whilelife.R
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.upgrade.UpgradeManager
import com.melvonex.whilelife.util.AppInfo2
import com.gyf.immersionbar.ImmersionBar
import com.mpaas.mas.adapter.api.MPLogger
import com.mpaas.mpaasadapter.api.upgrade.MPUpgrade
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CheckVersionActivity : BaseAppCompatActivity() {
    private val TAG = "GLASS_CheckVersionActivity_"

    /**
     * This one instance supplies the fallback response in loadVersionInfo and also receives the
     * exit callback in fixHuawei10.
     */
    private val mMPUpgrade = MPUpgrade()
    private lateinit var tvBack: ImageView
    private lateinit var titleTv: TextView
    private lateinit var tvNewVersionTip: TextView
    private lateinit var tvVersionName: TextView
    private lateinit var tvFileSize: TextView
    private lateinit var tvReleaseDate: TextView
    private lateinit var updateDescTitleTv: TextView
    private lateinit var tvUpdateDesc: TextView
    private lateinit var tvViewMore: TextView
    private lateinit var btnUpgradeNow: Button
    /**
     * This is null when the starter sent no extra, which sends loadVersionInfo straight to the
     * MPUpgrade fallback.
     */
    private var upgradeResJson: String? = null
    /**
     * Self-reference handed to UpgradeManager from the button's click lambda.
     */
    private var activity: CheckVersionActivity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.k)
        activity = this
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .statusBarColor(android.R.color.white)
            .navigationBarDarkIcon(true)
            .init()
        // Views must be bound first, because setListeners and loadVersionInfo read the lateinit
        // fields, which throw UninitializedPropertyAccessException before initView runs.
        initView()
        setListeners()
        upgradeResJson = intent.getStringExtra("upgrade_res_json")
        MPLogger.debug(TAG, "upgradeResJson: $upgradeResJson")
        loadVersionInfo()
        fixHuawei10()
    }

    private fun initView() {
        tvBack = findViewById(R.id.vb)
        titleTv = findViewById(R.id.ja)
        tvNewVersionTip = findViewById(R.id.Qa)
        tvVersionName = findViewById(R.id.fb)
        tvFileSize = findViewById(R.id.Ea)
        tvReleaseDate = findViewById(R.id.Wa)
        updateDescTitleTv = findViewById(R.id.Rd)
        tvUpdateDesc = findViewById(R.id.eb)
        tvViewMore = findViewById(R.id.gb)
        btnUpgradeNow = findViewById(R.id.g0)

        // Labels are set in code rather than in the layout, each looked up by key through
        // Bailingual with Chinese text passed alongside.
        initBailingualTexts()
    }

    private fun initBailingualTexts() {
        titleTv.text = Bailingual.localizedString("software_update", "软件更新")
        tvNewVersionTip.text = Bailingual.localizedString("upgrade_version_6", "有新版本可升级")
        updateDescTitleTv.text = Bailingual.localizedString("update_description", "更新说明")
        tvViewMore.text = Bailingual.localizedString("view_more", "查看更多")
        btnUpgradeNow.text = Bailingual.localizedString("upgrade_now", "现在升级")
    }

    private fun loadVersionInfo() {
        // 尝试从传递的 JSON 中重建 ClientUpgradeRes 对象
        val fromJson: ClientUpgradeRes? = upgradeResJson?.let { createClientUpgradeResFromJson(it) }

        // JSON that fails to parse also yields null here, so the MPUpgrade response is used
        // whenever rebuilding fails; if both are null, the else branch shows placeholders.
        val upgradeRes = fromJson ?: mMPUpgrade.fastGetClientUpgradeRes()

        if (upgradeRes != null) {
            tvVersionName.text = "Version ${upgradeRes.upgradeVersion}"
            // 使用反射获取 fileSize
            try {
                // A missing fileSize field throws and falls to the catch, which shows the
                // unknown-size text.
                val f = upgradeRes.javaClass.getDeclaredField("fileSize")
                f.isAccessible = true
                // A null value, or one that is not a boxed Long, becomes 0 and displays as 0MB.
                val fileSize = (f.get(upgradeRes) as? Long) ?: 0L
                // Integer division truncates: 15,728,640 bytes gives 15MB, and anything under
                // 1,048,576 bytes shows 0MB.
                val sizeMB = fileSize / 1024 / 1024
                tvFileSize.text = "$sizeMB" + "MB"
            } catch (e: Exception) {
                tvFileSize.text = Bailingual.localizedString("common_text_9672", "未知大小")
            }
            // The date shown is the device's current date at display time, formatted as
            // year.month.day in the default locale, not a date taken from the response.
            tvReleaseDate.text = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(Date())
            // A null guideMemo falls back to the no-details text.
            tvUpdateDesc.text = "${upgradeRes.guideMemo ?: Bailingual.localizedString("common_text_1493", "暂无详细更新说明")}"
        } else {
            // With no response at all, the installed app's version name from AppInfo2 is shown
            // instead.
            tvVersionName.text = "Version ${AppInfo2.getVersionName(this)}"
            tvFileSize.text = Bailingual.localizedString("common_text_9672", "未知大小")
            tvReleaseDate.text = Bailingual.localizedString("common_text_1113", "未知日期")
            tvUpdateDesc.text = Bailingual.localizedString("common_text_216", "暂无更新说明")
        }
    }

    // 将 JSON 字符串解析为 ClientUpgradeRes 并通过反射填充可用字段
    private fun createClientUpgradeResFromJson(jsonStr: String): ClientUpgradeRes? {
        // Only an exception from parsing the JSON or constructing ClientUpgradeRes reaches the
        // outer catch and returns null. Each field below has its own try, so one missing or
        // mistyped field is logged and skipped while the others are still set.
        return try {
            val json = JSONObject(jsonStr)
            val res = ClientUpgradeRes()

            // 使用反射填充可访问的字段（若字段存在）
            try {
                val f = ClientUpgradeRes::class.java.getDeclaredField("upgradeVersion")
                f.isAccessible = true
                // Absent keys are not errors, because the opt getters return org.json defaults; 0
                // is given explicitly for the numeric fields.
                f.set(res, json.optString("upgradeVersion"))
            } catch (e: Exception) { e.printStackTrace() }

            try {
                val f = ClientUpgradeRes::class.java.getDeclaredField("fileSize")
                f.isAccessible = true
                f.set(res, json.optLong("fileSize", 0))
            } catch (e: Exception) { e.printStackTrace() }

            try {
                val f = ClientUpgradeRes::class.java.getDeclaredField("guideMemo")
                f.isAccessible = true
                f.set(res, json.optString("guideMemo"))
            } catch (e: Exception) { e.printStackTrace() }

            try {
                val f = ClientUpgradeRes::class.java.getDeclaredField("downloadURL")
                f.isAccessible = true
                f.set(res, json.optString("downloadURL"))
            } catch (e: Exception) { e.printStackTrace() }

            try {
                val f = ClientUpgradeRes::class.java.getDeclaredField("fullMd5")
                f.isAccessible = true
                f.set(res, json.optString("fullMd5"))
            } catch (e: Exception) { e.printStackTrace() }

            try {
                val f = ClientUpgradeRes::class.java.getDeclaredField("resultStatus")
                f.isAccessible = true
                // setInt succeeds only on a primitive int field; any other field type throws and
                // is caught.
                f.setInt(res, json.optInt("resultStatus", 0))
            } catch (e: Exception) { e.printStackTrace() }

            try {
                val f = ClientUpgradeRes::class.java.getDeclaredField("netType")
                f.isAccessible = true
                // Here the Int is boxed and passed through set, so a field typed int or Integer
                // accepts it.
                f.set(res, json.optInt("netType", 0))
            } catch (e: Exception) { e.printStackTrace() }

            res
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun setListeners() {
        tvBack.setOnClickListener {
            finish()
        }
        tvViewMore.setOnClickListener {
            Toast.makeText(this, Bailingual.localizedString("common_text_8013", "展开完整更新说明"), Toast.LENGTH_SHORT).show()
        }
        btnUpgradeNow.setOnClickListener {
            // Tapping the button hands the check to UpgradeManager, passing the reference held in
            // activity.
            UpgradeManager.getInstance().checkUpgrade(activity, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun openAppStore() {
        try {
            val packageName = packageName

            if (!jumpToMarket(packageName)) {
                openBrowser()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            openBrowser()
        }
    }

    private fun jumpToMarket(packageName: String): Boolean {
        return try {
            val uri = Uri.parse("market://details?id=${packageName}")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            true
        } catch (_: Exception) {
            false
        }
    }

    private fun openBrowser() {
        try {
            val uri = "https://sj.qq.com/myapp/detail.htm?apkName=${packageName}"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            Toast.makeText(this, Bailingual.localizedString("common_open", "将在浏览器中打开应用商店"), Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, Bailingual.localizedString("common_search", "无法打开应用商店，请手动搜索应用"), Toast.LENGTH_SHORT).show()
        }
    }

    private fun fixHuawei10() {
        // Registers the callback on the same MPUpgrade instance that loadVersionInfo reads from.
        mMPUpgrade.setForceExitCallback(ForceExitCallback())
    }

    /**
     * needForceExit always answers false, and doForceExit has an empty body, so this callback
     * never exits the app itself.
     */
    class ForceExitCallback : UpgradeForceExitCallback {
        override fun needForceExit(
            upgradeInfo: Boolean,
            microApplicationContext: MicroApplicationContext?
        ): Boolean {
            return false
        }

        override fun doForceExit(
            upgradeInfo: Boolean,
            microApplicationContext: MicroApplicationContext?
        ) {
        }
    }
}
