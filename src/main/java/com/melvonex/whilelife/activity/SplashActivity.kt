/*
 * Reads the stored privacy-consent flag on the IO dispatcher at startup, then switches back to the
 * main thread to pick the next step. If consent is stored it goes straight to the next screen;
 * otherwise it shows the privacy dialog. The proceeding flag makes that choice run once.
 * showPrivacyDialog sets pendingPrivacyDialog instead of showing when the activity is finishing or
 * destroyed, and onResume picks it up. Agreeing broadcasts consent and navigates on; disagreeing
 * finishes and kills the process.
 */
package com.melvonex.whilelife.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.fragment.app.FragmentActivity
import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil
import com.melvonex.whilelife.R
import com.melvonex.whilelife.dialog.PrivacyPolicyDialog
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.util.LanguageLocale
import com.mpaas.mas.adapter.api.MPLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 启动页
 */
class SplashActivity : FragmentActivity(), PrivacyPolicyDialog.PrivacyPolicyListener {

    companion object {
        private const val LOG_TAG = "GLASS_SplashActivity_"
    }

    private var privacyAgreed = false
    /** 防重入：仅首次执行 */
    private var proceeding = false
    /** Activity 不可用时无法弹协议弹框，延迟到 onResume 再弹 */
    private var pendingPrivacyDialog = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen is called before super.onCreate, as the AndroidX splash screen
        // library requires.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.O)
        // Launch time is reported on Main, the preference read moves to IO, and control returns to
        // Main before proceed touches any UI.
        CoroutineScope(Dispatchers.Main).launch {
            MPLogger.reportLaunchTime(this@SplashActivity)
            CoroutineScope(Dispatchers.IO).launch {
                val sharedPreferences = getSharedPreferences("privacy_prefs", Context.MODE_PRIVATE)
                // A missing key reads as false, so a first launch always ends in the privacy
                // dialog.
                privacyAgreed = sharedPreferences.getBoolean("privacy_agreed", false)
                withContext(Dispatchers.Main) {
                    proceed()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (pendingPrivacyDialog) {
            // The flag is cleared before showing so a later resume does not open a second dialog.
            pendingPrivacyDialog = false
            showPrivacyDialog()
        }
    }

    /**
     * 跳转逻辑核心，可安全多次调用（proceeding 标志防重入）。
     * 由 onCreate() 中的协程在主线程触发。
     */
    private fun proceed() {
        if (proceeding) return
        proceeding = true

        if (privacyAgreed) {
            navigateNext()
        } else {
            showPrivacyDialog()
        }
    }

    private fun isActivityAlive() = !isFinishing && !isDestroyed

    private fun navigateNext() {
        // A logged-in user goes to MainActivity; otherwise LanguageLocale.isChinese picks
        // LoginActivity or GlobalLoginActivity.
        if (ChatStorage.isLoggedIn()) {
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            MPLogger.debug(LOG_TAG, "UILanguageMapper.isChinese() = ${LanguageLocale.isChinese()}")
            if (LanguageLocale.isChinese()) {
                startActivity(Intent(this, LoginActivity::class.java))
            } else {
                startActivity(Intent(this, GlobalLoginActivity::class.java))
            }
        }
        // Finishing keeps the splash out of the back stack, so Back on the next screen does not
        // return here.
        finish()
    }

    private fun showPrivacyDialog() {
        if (!isActivityAlive()) {
            pendingPrivacyDialog = true
            return
        }

        // showNow commits the dialog at once under the "PrivacyPolicyDialog" tag, with this
        // activity receiving onAgree or onDisagree.
        PrivacyPolicyDialog.newInstance().apply {
            setPrivacyPolicyListener(this@SplashActivity)
        }.showNow(supportFragmentManager, "PrivacyPolicyDialog")
    }

    override fun onAgree() {
        privacyAgreed = true
        QuinoxlessPrivacyUtil.sendPrivacyAgreedBroadcast(this)
        navigateNext()
    }

    override fun onDisagree() {
        finish()
        // Killing the own process after finish ends the whole app rather than leaving it running
        // in the background.
        Process.killProcess(Process.myPid())
    }
}
