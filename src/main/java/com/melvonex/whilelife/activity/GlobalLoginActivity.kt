/*
 * Runs a phone-number sign-in screen: the user picks a dialing code, requests a verification code,
 * then signs in with that code. Both requests go through LoginByPhoneViewModel as flows collected
 * in lifecycleScope. The selected areaCode is shared state that drives the input length filter,
 * the validators and both view model calls. A main-looper Handler runs the resend countdown and,
 * after a successful login, the switch to MainActivity. initData must run first, because it sets
 * the texts and installs every listener.
 */
package com.melvonex.whilelife.activity

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.melvonex.whilelife.R
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ActivityGlobalLoginBinding
import com.melvonex.whilelife.dialog.CommonLoadingDialog
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.util.ClickableTextHelper
import com.melvonex.whilelife.util.ClickThrottle
import com.melvonex.whilelife.util.PhoneAndEmailValidator
import com.melvonex.whilelife.util.ToastHelper
import com.melvonex.whilelife.viewmodel.LoginByPhoneViewModel
import com.geetest.onelogin.OneLoginHelper
import com.mpaas.mas.adapter.api.MPLogger

import kotlinx.coroutines.launch

/**
 * Its mutable fields are read and written only from main-thread callbacks: click listeners,
 * lifecycleScope collectors, runOnUiThread blocks and the main-looper handler.
 */
class GlobalLoginActivity : BaseActivity<ActivityGlobalLoginBinding>() {
    private var countryPopup: PopupWindow? = null
    private var loadingDialog: CommonLoadingDialog? = null
    private var agreementChecked = false
    private var codeSending = false
    private val logTag = "GLASS_GlobalLoginActivity_"
    /**
     * Holds the seconds left in the current resend countdown; startCountdown decrements it and
     * resetGetCodeButton sets it back to 60.
     */
    private var countdownSeconds = 60
    /**
     * Holds the dialing code without the plus sign, so choosing "+86" stores "86"; the default
     * matches the "+27" entry below.
     */
    private var areaCode = "27" // 南非默认区号

    // 国家数据
    private data class CountryInfo(
        val code: String,
        val flagResId: Int,
        val itemId: Int
    )

    /**
     * Each itemId must exist in popup_country_selector, because toggleCountryPopup looks every
     * entry up in that inflated view to attach its click listener.
     */
    private val countries = listOf(
        CountryInfo("+86", R.drawable.ic_flag_cn, R.id.ll_country_item_cn),
        CountryInfo("+27", R.drawable.ic_flag_za, R.id.ll_country_item_za)
    )

    /**
     * Created with a plain constructor, so this activity instance owns it and it does not survive
     * a recreation of the activity.
     */
    private val loginViewModel = LoginByPhoneViewModel()

    override fun getLayoutId(): Int {
        return R.layout.activity_global_login
    }

    override fun initData() {
        super.initData()
        initBailingualTexts()
        initClickListeners()
    }

    /**
     * Each localized link word opens SystemWebActivity, passing that word as the "title" extra and
     * an AppConfig address as the "url" extra.
     */
    private fun initBailingualTexts() {
        mBinding.etPhone.hint = Bailingual.localizedString("auth_enter_phone_number", "Enter phone number")
        mBinding.etVerificationCode.hint = Bailingual.localizedString("enter_verification_code", "Verification code")
        mBinding.tvGetCode.text = Bailingual.localizedString("get_verification_code", "Get code")
        mBinding.btnSignIn.text = Bailingual.localizedString("login_login_button", "Sign In")
        mBinding.tvOtherLogin.text = Bailingual.localizedString("login_other_login_methods", "Other login methods")

        val agreement = Bailingual.localizedString("read_and_agree", "I have read and agree to the User Agreement and Privacy Policy.")
        val serviceAgreement = Bailingual.localizedString("service_agreement_2", "User Agreement")
        val privacyPolicy = Bailingual.localizedString("privacy_policy_4", "Privacy Policy")
        ClickableTextHelper.applyClickableWords(
            mBinding.tvAgreementContent,
            agreement,
            listOf(
                ClickableTextHelper.ClickableWord(serviceAgreement) {
                    val intent = Intent(this, SystemWebActivity::class.java)
                    intent.putExtra("url", AppConfig.alipayAgreementUrl)
                    intent.putExtra("title", serviceAgreement)
                    startActivity(intent)
                },
                ClickableTextHelper.ClickableWord(privacyPolicy) {
                    val intent = Intent(this, SystemWebActivity::class.java)
                    intent.putExtra("url", AppConfig.alipayContractUrl)
                    intent.putExtra("title", privacyPolicy)
                    startActivity(intent)
                }
            ),
            ContextCompat.getColor(this, R.color.agreement_link_color)
        )
    }

    /**
     * The throttle state applies only to the sign-in button, which ignores a tap arriving within
     * 1000 ms of the last accepted one.
     */
    private var lastClickTimeMillis = longArrayOf(0L)
    private val minClickIntervalMillis = 1000L
    private fun initClickListeners() {
        // Clips the selector to its view bounds.
        mBinding.layoutCountrySelector.outlineProvider = ViewOutlineProvider.BOUNDS
        mBinding.layoutCountrySelector.clipToOutline = true
        // Applies the length limit for the default areaCode before the user has chosen any
        // country.
        updatePhoneLengthFilter()
        mBinding.layoutCountrySelector.setOnClickListener {
            toggleCountryPopup()
        }
        // Only flips the local flag and its icon; login() refuses to proceed while the flag is
        // false.
        mBinding.cbAgreement.setOnClickListener {
            agreementChecked = !agreementChecked
            updateAgreementIcon()
        }

        mBinding.tvGetCode.setOnClickListener {
            getVerificationCode()
        }

        mBinding.btnSignIn.setOnClickListener {
            if (ClickThrottle.isRapidClick(lastClickTimeMillis, minClickIntervalMillis)) return@setOnClickListener
            login()
        }

        mBinding.ivEmailLogin.setOnClickListener {
            startActivity(Intent(this, LoginByEmailActivity::class.java))
        }
    }

    private val TAG_GLOBAL_LOGIN_SUCCESS = 3
    /**
     * The countdown runnable and the login-success message share this handler. Returning false
     * leaves the message available to the Handler's own handling as well.
     */
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == TAG_GLOBAL_LOGIN_SUCCESS) {
            startActivity(Intent(this@GlobalLoginActivity, MainActivity::class.java))
            OneLoginHelper.with().dismissAuthActivity()
            finish()
        }
        false
    }

    /**
     * Checks for an empty number and then runs the validator for the current areaCode. Only after
     * both pass does it ask the view model to send a code.
     */
    private fun getVerificationCode() {
        val localPhoneNumber = mBinding.etPhone.text.toString().trim()
        MPLogger.info(logTag, "areaCode = $areaCode, localPhoneNumber = $localPhoneNumber")

        if (localPhoneNumber.isEmpty()) {
            ToastHelper.showShortMessage(Bailingual.localizedString("enter_phone_number", "Please enter your mobile phone number."), this)
            return
        }

        // 验证手机号
        if (!PhoneAndEmailValidator.validatePhoneNumber(this, localPhoneNumber, areaCode)) {
            return
        }

        // If the flow emits more than once, each true emission calls startCountdown again, and its
        // codeSending guard keeps a second countdown from starting.
        lifecycleScope.launch {
            try {
                val result = loginViewModel.sendVerificationCode(localPhoneNumber, areaCode)
                result.collect { success ->
                    MPLogger.info(logTag, "发送验证码结果: $success")
                    if (success) {
                        Toast.makeText(this@GlobalLoginActivity, Bailingual.localizedString("auth_code_sent", "Verification code has been sent."), Toast.LENGTH_SHORT).show()
                        startCountdown()
                    } else {
                        Toast.makeText(this@GlobalLoginActivity, Bailingual.localizedString("login_get_email_code_fail", "Failed to retrieve the verification code."), Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                MPLogger.error(logTag, "发送验证码异常: ${e.message}")
                Toast.makeText(this@GlobalLoginActivity, Bailingual.localizedString("login_get_email_code_fail", "Failed to retrieve the verification code."), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The countdown works like this: the label shows "60s", and the first run shows "60s" again
     * and drops the count to 59. The runs continue each second until the one that shows "1s" drops
     * it to 0. The next run finds 0 and resets the button, about 60 seconds after the start.
     */
    private fun startCountdown() {
        if (codeSending) return
        codeSending = true
        // Disabling the label blocks new code requests until resetGetCodeButton enables it again.
        mBinding.tvGetCode.isEnabled = false

        mBinding.tvGetCode.text = "${countdownSeconds}s"

        val countdownRunnable = object : Runnable {
            override fun run() {
                if (countdownSeconds > 0) {
                    mBinding.tvGetCode.text = "${countdownSeconds}s"
                    countdownSeconds--
                    handler.postDelayed(this, 1000)
                } else {
                    resetGetCodeButton()
                }
            }
        }
        handler.post(countdownRunnable)
    }

    /**
     * Must clear codeSending and restore 60 seconds, or the next successful send would not start a
     * full countdown.
     */
    private fun resetGetCodeButton() {
        codeSending = false
        countdownSeconds = 60
        mBinding.tvGetCode.isEnabled = true
        mBinding.tvGetCode.text = Bailingual.localizedString("get_verification_code", "Get code")
    }

    /**
     * A new dialing code changes the allowed length, so the filter is rebuilt and the typed number
     * is cleared rather than kept under the wrong country.
     */
    private fun selectCountry(country: CountryInfo) {
        areaCode = country.code.removePrefix("+")
        mBinding.tvCountryCode.text = country.code
        mBinding.ivCountryFlag.setImageResource(country.flagResId)
        updatePhoneLengthFilter()
        mBinding.etPhone.setText(null)
        MPLogger.info(logTag, "选择国家区号: ${country.code}")
    }

    /**
     * A tap while the popup is showing only closes it. Any other tap inflates a new popup as wide
     * as the selector and binds every country row to selectCountry.
     */
    private fun toggleCountryPopup() {
        val popupWindow = countryPopup
        if (popupWindow != null && popupWindow.isShowing) {
            popupWindow.dismiss()
            return
        }

        val popupView = LayoutInflater.from(this).inflate(R.layout.popup_country_selector, null)

        val anchorView = mBinding.layoutCountrySelector
        val popupWidth = anchorView.width

        // The popup is focusable and touchable outside its bounds, so touching elsewhere dismisses
        // it.
        val popup = PopupWindow(popupView, popupWidth, WindowManager.LayoutParams.WRAP_CONTENT, true).apply {
            isOutsideTouchable = true
            isFocusable = true
            setBackgroundDrawable(null)
        }
        countryPopup = popup

        for (country in countries) {
            val itemView = popupView.findViewById<LinearLayout>(country.itemId)
            itemView.setOnClickListener {
                selectCountry(country)
                countryPopup?.dismiss()
            }
        }

        countryPopup?.showAsDropDown(anchorView, 0, 0)
    }

    /**
     * Checks run in this order: empty phone, invalid code for the current areaCode, then an
     * unchecked agreement. The first check that fails shows its toast and returns before the
     * loading dialog appears.
     */
    private fun login() {
        val phone = mBinding.etPhone.text.toString().trim()
        val verificationCode = mBinding.etVerificationCode.text.toString().trim()

        if (phone.isEmpty()) {
            Toast.makeText(this, Bailingual.localizedString("enter_phone_number", "Please enter your mobile phone number."), Toast.LENGTH_SHORT).show()
            return
        }

        if (!PhoneAndEmailValidator.validateVerificationCode(this, verificationCode, countryCode = areaCode)) {
            Toast.makeText(this, Bailingual.localizedString("auth_enter_code_valid", "Please enter the correct verification code"), Toast.LENGTH_SHORT).show()
            return
        }

        if (!agreementChecked) {
            Toast.makeText(this, Bailingual.localizedString("privacy_policy_agree_tips", "Please read and agree to the User Agreement and Privacy Policy first."), Toast.LENGTH_SHORT).show()
            return
        }

        // 显示登录 Loading
        loadingDialog = CommonLoadingDialog(
            this,
            "lottie/add_glass_loading.json",
            Bailingual.localizedString("auth_logging_in", "Logging in...")
        )
        loadingDialog?.show()

        lifecycleScope.launch {
            try {
                MPLogger.info(logTag, "手机号 = $phone, verificationCode = ***")
                val loginResult = loginViewModel.verifyCode(phone, verificationCode, areaCode)
                // Every emitted result dismisses and drops the loading dialog first, whether or
                // not the login succeeded.
                loginResult.collect { success ->
                    runOnUiThread {
                        loadingDialog?.dismissDialog()
                        loadingDialog = null

                        if (success) {
                            // On success these writes mark the user as logged in, store the phone
                            // number and set two AppConfig keys to false.
                            ChatStorage.setLoggedIn(true)
                            ChatStorage.putBooleanValue(AppConfig.alipayLoginKey, false)
                            ChatStorage.putStringValue(AppConfig.userPhoneKey, phone)
                            ChatStorage.putBooleanValue(AppConfig.sendUserInfoKey, false)
                            // Clearing the handler here removes any countdown runnable still
                            // pending, so only the success message runs before the activity
                            // finishes.
                            handler.removeCallbacksAndMessages(null)
                            handler.sendEmptyMessage(TAG_GLOBAL_LOGIN_SUCCESS)
                        } else {
                            Toast.makeText(this@GlobalLoginActivity, Bailingual.localizedString("login_fail_tips", "Login failure: verification code error or expired"), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            } catch (e: Exception) {
                MPLogger.error(logTag, "验证码验证异常: ${e.message}")
                // A thrown exception takes the same cleanup path as a failed result, but it shows
                // a generic "Login failed" message.
                runOnUiThread {
                    loadingDialog?.dismissDialog()
                    loadingDialog = null
                    Toast.makeText(this@GlobalLoginActivity, Bailingual.localizedString("login_failed", "Login failed"), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun updateAgreementIcon() {
        mBinding.cbAgreement.setImageResource(
            if (agreementChecked) R.drawable.ic_agreement_checked else R.drawable.ic_agreement_unchecked
        )
    }

    /**
     * Keeps every other input filter and replaces only the LengthFilter, so calling this again
     * never stacks two limits.
     */
    private fun updatePhoneLengthFilter() {
        val maxLength = PhoneAndEmailValidator.phoneLengthForCountry(areaCode)
        val filters = mBinding.etPhone.filters.filterNot { it is InputFilter.LengthFilter }.toMutableList()
        filters.add(InputFilter.LengthFilter(maxLength))
        mBinding.etPhone.filters = filters.toTypedArray()
    }

    /**
     * Removing the handler's callbacks stops a countdown or a pending success message from running
     * after the activity is gone. The popup and dialog are dismissed, and their fields cleared,
     * for the same reason.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        countryPopup?.dismiss()
        countryPopup = null
        loadingDialog?.let {
            if (it.isShowing) {
                it.dismissDialog()
            }
        }
        loadingDialog = null
    }
}
