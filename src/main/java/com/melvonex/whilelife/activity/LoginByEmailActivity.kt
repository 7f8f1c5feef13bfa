/*
 * Runs email sign-in: the screen is filled with localized text, a verification code is requested
 * through LoginByEmailViewModel, and a 60-second resend countdown follows a successful request.
 * Sign-in is attempted only after the email, the code and the agreement toggle pass their checks.
 * On success the login flags are written to ChatStorage, and a message is posted to a main-looper
 * Handler that opens MainActivity and closes the login screens. That one Handler also drives the
 * countdown ticks, so clearing its queue stops both.
 */
package com.melvonex.whilelife.activity

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.melvonex.whilelife.AppResources
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ActivityLoginBgEmailLayoutBinding
import com.melvonex.whilelife.dialog.CommonLoadingDialog
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.util.ClickThrottle
import com.melvonex.whilelife.util.ClickableTextHelper
import com.melvonex.whilelife.util.LanguageLocale
import com.melvonex.whilelife.util.PhoneAndEmailValidator
import com.melvonex.whilelife.util.ToastHelper
import com.melvonex.whilelife.viewmodel.LoginByEmailViewModel
import com.geetest.onelogin.OneLoginHelper
import com.mpaas.mas.adapter.api.MPLogger
import kotlinx.coroutines.launch

/**
 * 邮箱登录页面。<br></br>
 */
class LoginByEmailActivity : BaseActivity<ActivityLoginBgEmailLayoutBinding>() {
    private val tag = "GLASS_LoginByEmailActivity_"
    /**
     * True while countdown ticks are scheduled; startCountdown checks it so a second successful
     * request cannot start a parallel tick chain.
     */
    private var counting = false
    /**
     * Seconds left before the code can be requested again; resetGetCodeButton restores it to 60.
     */
    private var countdown = 60

    private val viewModel = LoginByEmailViewModel()
    /**
     * Trimmed address from the last code request; onLoginClicked reads the text field again
     * instead of this value.
     */
    var email: String? = null
        private set

    private var loadingDialog: CommonLoadingDialog? = null

    private var agreed = false
    private var showBack = false

    /**
     * Single-slot array passed with throttleInterval (1000 ms) to ClickThrottle.isRapidClick;
     * because it is an array, its contents can change without reassigning the field.
     */
    private val throttleTimes = longArrayOf(0)
    private val throttleInterval = 1000L

    override fun getLayoutId(): Int = AppResources.layout.activity_login_bg_email_layout

    override fun initData() {
        super.initData()
        setupTexts()
        setupClickListeners()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    private fun setupTexts() {
        mBinding.tvTitle.setText(Bailingual.localizedString("login_by_email", "Sign in with email"))
        mBinding.tvMsg.text =
            Bailingual.localizedString("login_by_email_desc", "Unregistered emails register and log in with one click")

        mBinding.etEmail.hint = Bailingual.localizedString("login_enter_email", "Enter Email")
        mBinding.btnLogin.text = Bailingual.localizedString("login_login_button", "Sign In")

        // 验证码相关
        mBinding?.etVerificationCode?.hint =
            Bailingual.localizedString("enter_verification_code", "请输入验证码")
        mBinding?.tvGetCode?.text = Bailingual.localizedString("get_verification_code", "获取验证码")

        // 协议文本（多语言）
        val agree = Bailingual.localizedString("agree_5", "我已同意并阅读")
        val service = Bailingual.localizedString("service_agreement_2", "《用户协议》")
        val privacy = Bailingual.localizedString("privacy_policy_4", "《隐私政策》")
        val and = Bailingual.localizedString("ui_text_2817", "和")

        // 组合协议文本（中文不留空格，英文留空格）
        val content = if (LanguageLocale.isChinese()) {
            agree + service + and + privacy
        } else {
            "$agree $service $and $privacy"
        }

        // 协议链接
        ClickableTextHelper.applyClickableWords(
            mBinding.tvAgreementContent,
            content,
            listOf(
                ClickableTextHelper.ClickableWord(service) {
                    val intent = Intent(this, SystemWebActivity::class.java).apply {
                        putExtra("url", AppConfig.accessor.alipayAgreementUrl)
                        putExtra("title", Bailingual.localizedString("service_agreement_2", "服务协议"))
                    }
                    startActivity(intent)
                },
                ClickableTextHelper.ClickableWord(privacy) {
                    val intent = Intent(this, SystemWebActivity::class.java).apply {
                        putExtra("url", AppConfig.accessor.alipayContractUrl)
                        putExtra("title", Bailingual.localizedString("privacy_policy_4", "隐私政策"))
                    }
                    startActivity(intent)
                }
            ),
            ContextCompat.getColor(this, AppResources.color.agreement_link)
        )
    }

    private fun setupClickListeners() {
        // showBack starts false, so the back icon stays hidden unless that flag is changed.
        mBinding?.ivBack?.visibility = if (showBack) View.VISIBLE else View.GONE

        mBinding?.cbAgreement?.setOnClickListener(this::toggleAgreement)
        mBinding?.ivBack?.setOnClickListener(this::onBackClicked)
        mBinding?.tvGetCode?.setOnClickListener(this::onGetCodeClicked)
        mBinding.btnLogin.setOnClickListener (this::onLoginClicked)

    }

    private fun toggleAgreement(view: View) {
        // agreed starts false; each tap flips it and redraws the checkbox image to match.
        agreed = !agreed
        updateAgreementIcon()
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    private fun onGetCodeClicked(view: View) {
        // Stored in the email property so the coroutine below reads the same trimmed value.
        email = mBinding?.etEmail?.text?.toString()?.trim()

        // 验证邮箱有效性
        if (email.isNullOrEmpty() || !PhoneAndEmailValidator.isValidEmail(email!!)) {
            ToastHelper.showAdaptiveToast(
                Bailingual.localizedString("login_email_invalid", "请输入有效的邮箱地址"),
                this
            )
            return
        }

        lifecycleScope.launch {
            try {
                // orEmpty() is used because a mutable property cannot be smart-cast inside the
                // lambda. Each emitted true starts the countdown; false only shows a toast.
                viewModel.getEmailVerifyCode(email.orEmpty()).collect {
                    MPLogger.debug(tag, "发送验证码结果：$it")
                    if (it){
                        startCountdown()
                        ToastHelper.showToast(Bailingual.localizedString("auth_code_sent", "验证码已发送"))
                    }else{
                        ToastHelper.showToast(Bailingual.localizedString("login_get_email_code_fail", "获取验证码失败"))
                    }

                }
            }catch (e: Exception) {
                MPLogger.debug(tag, "发送验证码异常 e = $e")
            }

        }

    }

    private fun onLoginClicked(view: View) {
        val verifyCode = mBinding.etVerificationCode.text.toString().trim()
        val emailAddress = mBinding.etEmail.text.toString().trim()
        // The throttle check comes before validation, so a rapid second tap returns before any
        // toast is shown.
        if (ClickThrottle.isRapidClick(throttleTimes, throttleInterval)) return

        // 验证邮箱有效性
        if (!PhoneAndEmailValidator.isValidEmail(emailAddress)) {
            ToastHelper.showAdaptiveToast(
                Bailingual.localizedString("login_email_invalid", "请输入有效的邮箱地址"),
                this
            )
            return
        }

        // 验证验证码有效性
        if (!PhoneAndEmailValidator.validateVerificationCode(this, verifyCode, true)) return

        // 检查协议是否同意
        if (!agreed) {
            ToastHelper.showAdaptiveToast(Bailingual.localizedString("privacy_policy_agree_tips", "请先阅读并同意用户协议和隐私政策"), this)
            return
        }

        // 显示自定义loading对话框
        loadingDialog = CommonLoadingDialog(
            this,
            "lottie/add_glass_loading.json",
            Bailingual.localizedString("auth_logging_in", "登录中...")
        )
        loadingDialog?.show()

        lifecycleScope.launch {
            try {
                viewModel.loginByEmail(emailAddress, verifyCode).collect {
                    // A null result counts as failure because the safe call yields null, which is
                    // not equal to true.
                    if (it?.success == true){
                        ChatStorage.setLoggedIn(true)
                        ChatStorage.putBooleanValue(AppConfig.accessor.alipayLoginKey, false)
                        // The email address is saved under the key named for the phone number.
                        ChatStorage.putStringValue(AppConfig.accessor.userPhoneKey, emailAddress)

                        ChatStorage.putBooleanValue(AppConfig.accessor.sendUserInfoKey, false)

                        // Clears every pending callback on the shared handler, including the
                        // countdown runnable, before queuing the navigation message.
                        handler.removeCallbacksAndMessages(null)
                        handler.sendEmptyMessage(LOGIN_SUCCESS)
                    }else{
                        ToastHelper.showAdaptiveToast(
                            Bailingual.localizedString("login_fail_tips", "验证码错误或已过期"),
                            this@LoginByEmailActivity
                        )
                    }
                }
                // Runs only after collect returns, which happens once the flow completes; on
                // failure the catch block dismisses the dialog instead.
                dismissLoadingDialog()
            } catch (e: Exception) {
                MPLogger.debug(tag, "验证码验证异常 e = $e")
                runOnUiThread {
                    dismissLoadingDialog()
                }
                ToastHelper.showMessage(Bailingual.localizedString("login_failed", "登录失败，请重试"))
            }
        }
    }

    private fun dismissLoadingDialog() {
        // Nulling the field afterwards makes a repeated call a no-op.
        loadingDialog?.dismissDialog()
        loadingDialog = null
    }

    /**
     * Message code that handleMessage matches to run the post-login navigation.
     */
    private val LOGIN_SUCCESS = 3

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Order: open MainActivity, dismiss the OneLogin auth page, finish this screen,
                // then finish any LoginActivity instance; the safe call skips that step when none
                // exists.
                LOGIN_SUCCESS ->  {
                    //关掉登录界面，进入到主页面
                    startActivity(Intent(this@LoginByEmailActivity, MainActivity::class.java))
                    //关闭授权登录页面
                    OneLoginHelper.with().dismissAuthActivity()
                    finish()
                    // 关闭登录回显上一个的登录页面
                    LoginActivity.getInstance()?.finish()
                }
            }
        }
    }

    /**
     * Returns the button to its clickable, labelled state and rearms startCountdown.
     */
    private fun resetGetCodeButton() {
        counting = false
        countdown = 60
        mBinding?.tvGetCode?.isEnabled = true
        mBinding?.tvGetCode?.text =
            Bailingual.localizedString("get_verification_code", "获取验证码")
    }

    /**
     * Sets the first label immediately; the runnable then shows the value and decrements it. From
     * 60, this shows 60s to 1s over about 60 seconds, and on the tick where countdown is 0 it
     * resets instead of reposting.
     */
    private fun startCountdown() {
        if (counting) return
        counting = true
        mBinding?.tvGetCode?.isEnabled = false
        mBinding?.tvGetCode?.text = "${countdown}s"
        // The runnable reposts itself every 1000 ms on the main-looper handler, so view updates
        // happen on the UI thread.
        handler.post(object : Runnable {
            override fun run() {
                if (countdown > 0) {
                    mBinding?.tvGetCode?.text = "${countdown}s"
                    countdown--
                    handler.postDelayed(this, 1000)
                } else {
                    resetGetCodeButton()
                }
            }
        })
    }

    private fun updateAgreementIcon() {
        if (agreed) {
            mBinding?.cbAgreement?.setImageResource(AppResources.drawable.ic_agreement_checked)
        } else {
            mBinding?.cbAgreement?.setImageResource(AppResources.drawable.ic_agreement_unchecked)
        }
    }

    override fun onDestroy() {
        // Drops queued ticks and any pending LOGIN_SUCCESS before destruction so neither runs
        // against a finished activity.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
