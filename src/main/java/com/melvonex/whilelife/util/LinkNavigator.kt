package com.melvonex.whilelife.util

import android.content.Context
import android.content.Intent
import com.melvonex.whilelife.activity.SystemWebActivity
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.tools.AppConfig

/**
 * Opens the user agreement and the privacy policy in SystemWebActivity, with the same URLs and
 * titles the sign-in screens use.
 */
object LinkNavigator {
    fun openUserAgreement(context: Context) =
        open(context, AppConfig.alipayAgreementUrl, Bailingual.localizedString("service_agreement_3", "用户协议"))

    fun openPrivacyPolicy(context: Context) =
        open(context, AppConfig.alipayContractUrl, Bailingual.localizedString("privacy_policy_4", "隐私政策"))

    private fun open(context: Context, url: String, title: String) {
        context.startActivity(Intent(context, SystemWebActivity::class.java).putExtra("url", url).putExtra("title", title))
    }
}
