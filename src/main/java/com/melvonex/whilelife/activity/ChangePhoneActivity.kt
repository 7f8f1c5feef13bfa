/*
 * Lets the user replace the account's phone number or email after proving ownership with a
 * verification code. The mode is fixed once per Activity instance: if the stored account value is
 * a valid email it runs in email mode, otherwise in phone mode with a country-code selector.
 * Requesting a code goes through LoginByPhoneViewModel or LoginByEmailViewModel and, on success,
 * starts a 60-second countdown driven by a main-thread Handler. Submitting verifies the code,
 * saves the new value through ChangePhoneViewModel, refreshes user info, and then calls
 * notifySuccess. The success observer returns the new value to the caller and finishes.
 */
package com.melvonex.whilelife.activity

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.melvonex.whilelife.R
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ActivityChangePhoneBinding
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.util.LanguageLocale
import com.melvonex.whilelife.util.LoadingUtil
import com.melvonex.whilelife.util.PhoneAndEmailValidator
import com.melvonex.whilelife.util.ToastHelper
import com.melvonex.whilelife.viewmodel.ChangePhoneViewModel
import com.melvonex.whilelife.viewmodel.LoginByEmailViewModel
import com.melvonex.whilelife.viewmodel.LoginByPhoneViewModel
import com.mpaas.mas.adapter.api.MPLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Mode, country code, countdown and popup state live as fields because the click handlers, the
 * observers and onDestroy all share them.
 */
class ChangePhoneActivity : BaseActivity<ActivityChangePhoneBinding>() {

    companion object {
        private const val TAG = "GLASS_ChangePhoneActivity_"
    }

    /**
     * Assigned in initData before bindClickListeners and observeViewModel run, so every listener
     * and observer that touches it sees an initialized value.
     */
    private lateinit var viewModel: ChangePhoneViewModel

    /** 手机号验证码模式 ViewModel */
    private val phoneViewModel = LoginByPhoneViewModel()

    /** 邮箱验证码模式 ViewModel */
    private val emailViewModel = LoginByEmailViewModel()

    /**
     * Bound to the main looper because the countdown runnable writes to views. onDestroy clears
     * every pending callback on it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Decremented once per tick by startCountdown and set back to 60 only by resetCodeState.
     */
    private var countdownSeconds = 60
    /**
     * Blocks a second countdown while one is running, for example when a send-code flow emits
     * success twice.
     */
    private var isCounting = false

    /** true=手机号模式（使用验证码），false=邮箱模式（使用验证码） */
    private val isPhoneMode: Boolean =
        !PhoneAndEmailValidator.isValidEmail(ChatStorage.getStringValue(AppConfig.accessor.userPhoneKey))

    /**
     * Holds the dialing code without the plus sign. The default "86" matches the first entry in
     * countries. Only selectCountry changes it, so it stays "86" whenever the selector popup is
     * not wired up. It feeds the phone validators and phoneLengthForCountry.
     */
    private var countryCode = "86"

    /**
     * A new popup is created on every open. onDestroy dismisses it and sets the field back to
     * null.
     */
    private var countrySelectorPopup: PopupWindow? = null

    /** 支持的国家列表 */
    private val countries = listOf(
        CountryInfo("+86", R.drawable.ic_country_flag_86, R.id.item_country_86),
        CountryInfo("+27", R.drawable.ic_country_flag_27, R.id.item_country_27)
    )

    /**
     * code keeps the plus sign for display. itemId is the id of that country's row inside
     * popup_country_selector.
     */
    private data class CountryInfo(val code: String, val flagResId: Int, val itemId: Int)

    override fun getLayoutId(): Int {
        return R.layout.activity_change_phone
    }

    /**
     * The order matters: texts and input types first, then the ViewModel, then the mode-specific
     * layout and filters, and the listeners and observers last.
     */
    override fun initData() {
        // 初始化百灵语言适配
        initBailingualTexts()

        viewModel = ViewModelProvider(this).get(ChangePhoneViewModel::class.java)

        // 获取验证码按钮默认可点击
        mBinding.tvGetCode.isEnabled = true

        // 根据账号类型控制国家选择器的显隐
        if (isPhoneMode) {
            mBinding.layoutCountrySelector.visibility = View.VISIBLE
            // 按边界裁剪
            mBinding.layoutCountrySelector.outlineProvider = ViewOutlineProvider.BOUNDS
            // Clips the selector's children to its rectangular bounds.
            mBinding.layoutCountrySelector.clipToOutline = true
            // Applies the length limit for the default code "86". Email mode never calls this, so
            // the 100-character limit set in initBailingualTexts stays in place there.
            updatePhoneFilters()
        } else {
            mBinding.layoutCountrySelector.visibility = View.GONE
            // 邮箱模式取消输入框的 marginStart
            val params = mBinding.etPhone.layoutParams as ViewGroup.MarginLayoutParams
            // The hidden selector no longer occupies the start edge, so the start margin is
            // removed and the field sits flush.
            params.marginStart = 0
            mBinding.etPhone.layoutParams = params
        }

        bindClickListeners()
        observeViewModel()
    }

    /**
     * 初始化百灵多语言文案
     */
    private fun initBailingualTexts() {
        // 标题（手机号模式 / 邮箱模式）
        mBinding.tvTitle.text = if (isPhoneMode)
            Bailingual.localizedString("confirm_new_phone", "确认\"新手机号\"")
        else
            Bailingual.localizedString("account_email_address", "邮箱")

        // 描述
        mBinding.tvMsg.text = if (isPhoneMode)
            Bailingual.localizedString("auth_unregistered_phone_auto_register", "未注册手机号将一键注册并登录")
        else
            Bailingual.localizedString("login_by_email_desc", "Unregistered emails register and log in with one click")

        // 输入框 hint
        mBinding.etPhone.hint = if (isPhoneMode)
            Bailingual.localizedString("auth_enter_phone_number", "请输入新手机号")
        else
            Bailingual.localizedString("login_enter_email", "Enter Email")
        mBinding.etVerificationCode.hint = Bailingual.localizedString("enter_verification_code", "请输入验证码")

        // 按钮
        mBinding.tvGetCode.text = Bailingual.localizedString("get_verification_code", "获取验证码")
        mBinding.btnChangePhone.text = Bailingual.localizedString("verify_and_change", "验证并更换")

        // 邮箱模式：输入类型改为邮箱地址，不需要国家区号
        if (isPhoneMode) {
            // Phone mode sets only the input type here. Its LengthFilter comes later from
            // updatePhoneFilters, which initData calls afterwards.
            mBinding.etPhone.inputType = InputType.TYPE_CLASS_PHONE
        } else {
            mBinding.etPhone.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            // This replaces the whole filter array with a single 100-character limit.
            mBinding.etPhone.filters = arrayOf(InputFilter.LengthFilter(100))
        }
    }

    private fun bindClickListeners() {
        // Finishing without setResult leaves the caller with Android's default RESULT_CANCELED.
        mBinding.ivBack.setOnClickListener { finish() }

        // 选择国家/地区区号（仅手机号模式）
        if (isPhoneMode && !LanguageLocale.isChinese()) {
            // The popup is wired up only for phone mode in a non-Chinese locale. Otherwise tapping
            // the selector does nothing and countryCode keeps "86".
            mBinding.layoutCountrySelector.setOnClickListener {
                toggleCountryPopup()
            }
        }

        // 获取验证码
        mBinding.tvGetCode.setOnClickListener {
            val account = mBinding.etPhone.text.toString().trim()
            if (isPhoneMode) {
                // A false result aborts the tap with no request sent.
                if (!PhoneAndEmailValidator.validatePhoneNumber(this, account, countryCode)) {
                    return@setOnClickListener
                }
                // In phone mode the countdown and the "sent" toast start only after the server
                // reports success.
                lifecycleScope.launch {
                    try {
                        // Each emitted value is handled separately. Every true starts the
                        // countdown, and the isCounting guard ignores repeats.
                        phoneViewModel.sendVerificationCode(account, countryCode).collect { success ->
                            MPLogger.debug(TAG, "发送验证码结果：$success")
                            if (success) {
                                startCountdown()
                                Toast.makeText(
                                    this@ChangePhoneActivity,
                                    Bailingual.localizedString("auth_code_sent", "验证码已发送"),
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                ToastHelper.showToast(
                                    Bailingual.localizedString("login_get_email_code_fail", "获取验证码失败")
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // A thrown exception is only logged. No toast is shown and the button
                        // stays enabled, so the user can tap again.
                        MPLogger.debug(TAG, "发送验证码异常 e = $e")
                    }
                }
            } else {
                // 邮箱模式
                if (account.isEmpty() || !PhoneAndEmailValidator.isValidEmail(account)) {
                    Toast.makeText(
                        this,
                        Bailingual.localizedString("login_email_invalid", "请输入有效的邮箱地址"),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
                lifecycleScope.launch {
                    try {
                        // Same flow as the phone branch, except the success toast goes through
                        // ToastHelper.
                        emailViewModel.getEmailVerifyCode(account).collect { success ->
                            MPLogger.debug(TAG, "发送验证码结果：$success")
                            if (success) {
                                startCountdown()
                                ToastHelper.showToast(
                                    Bailingual.localizedString("auth_code_sent", "验证码已发送")
                                )
                            } else {
                                ToastHelper.showToast(
                                    Bailingual.localizedString("login_get_email_code_fail", "获取验证码失败")
                                )
                            }
                        }
                    } catch (e: Exception) {
                        MPLogger.debug(TAG, "发送验证码异常 e = $e")
                    }
                }
            }
        }

        // 验证并更换
        mBinding.btnChangePhone.setOnClickListener {
            val account = mBinding.etPhone.text.toString().trim()
            val code = mBinding.etVerificationCode.text.toString().trim()
            if (isPhoneMode) {
                if (!PhoneAndEmailValidator.validatePhoneNumber(this, account, countryCode)) {
                    return@setOnClickListener
                }
                // Takes the country code by name, whereas the email branch passes true
                // positionally as the third argument.
                if (!PhoneAndEmailValidator.validateVerificationCode(this, code, countryCode = countryCode)) {
                    return@setOnClickListener
                }
                // 显示加载中圆环
                LoadingUtil.showLoading(
                    this,
                    Bailingual.localizedString("common_text_9872", "正在更换..."),
                    10000L
                )
                // 验证验证码并更换手机号
                lifecycleScope.launch {
                    try {
                        // Keeps the last value the flow emitted. If the flow completes without
                        // emitting, the flag stays false and the code is treated as wrong.
                        var verifyResultFlag = false
                        phoneViewModel.verifyCode(
                            account, code, countryCode
                        ).collect { result ->
                            verifyResultFlag = result
                            MPLogger.debug(TAG, "验证码验证结果：$result")
                        }
                        // The loading indicator is dismissed before the result is checked, so both
                        // outcomes clear it.
                        withContext(Dispatchers.Main) {
                            LoadingUtil.dismissLoading()
                        }
                        // A failed verification stops here, and nothing is saved.
                        if (!verifyResultFlag) {
                            withContext(Dispatchers.Main) {
                                Toast.makeText(
                                    this@ChangePhoneActivity,
                                    Bailingual.localizedString("auth_code_error", "验证码错误"),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            return@launch
                        }
                        // 保存手机号并更新用户信息
                        viewModel.savePhone(account)
                        // 调用 saveUserInfo() 刷新用户信息
                        try {
                            // A failure in saveUserInfo is only logged and does not stop the
                            // change: notifySuccess still runs afterwards.
                            viewModel.saveUserInfo().collect { success ->
                                MPLogger.debug(TAG, "saveUserInfo 结果：$success")
                            }
                        } catch (e: Exception) {
                            MPLogger.error(TAG, "saveUserInfo 异常：${e.message}", e)
                        }
                        withContext(Dispatchers.Main) {
                            // This triggers the success observer in observeViewModel, which sets
                            // the result and finishes the Activity.
                            viewModel.notifySuccess()
                        }
                    } catch (e: Exception) {
                        // Catches exceptions thrown by verifyCode, savePhone or this coroutine's
                        // context switches. It dismisses the loading indicator again and shows the
                        // change-failed toast.
                        withContext(Dispatchers.Main) {
                            LoadingUtil.dismissLoading()
                            MPLogger.error(TAG, "更换手机号失败：${e.message}", e)
                            Toast.makeText(
                                this@ChangePhoneActivity,
                                Bailingual.localizedString("change_failed_please_retry", "更换手机号失败，请重试"),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            } else {
                // 邮箱模式
                if (!PhoneAndEmailValidator.isValidEmail(account)) {
                    Toast.makeText(
                        this,
                        Bailingual.localizedString("login_email_invalid", "请输入有效的邮箱地址"),
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickListener
                }
                if (!PhoneAndEmailValidator.validateVerificationCode(this, code, true)) {
                    return@setOnClickListener
                }
                // 显示加载中圆环
                LoadingUtil.showLoading(
                    this,
                    Bailingual.localizedString("common_text_9872", "正在更换..."),
                    10000L
                )
                lifecycleScope.launch {
                    try {
                        var verifyResultFlag = false
                        // Any non-null emission counts as verified, and the last emission decides.
                        // An empty flow leaves the flag false.
                        emailViewModel.loginByEmail(account, code).collect { result ->
                            verifyResultFlag = result != null
                            MPLogger.debug(TAG, "邮箱验证码验证结果：$result")
                        }
                        withContext(Dispatchers.Main) {
                            LoadingUtil.dismissLoading()
                        }
                        if (!verifyResultFlag) {
                            withContext(Dispatchers.Main) {
                                Toast.makeText(
                                    this@ChangePhoneActivity,
                                    Bailingual.localizedString("login_fail_tips", "验证码错误或已过期"),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            return@launch
                        }
                        // 邮箱验证码验证通过，保存邮箱账号
                        viewModel.savePhone(account)
                        // 调用 saveUserInfo() 刷新用户信息
                        try {
                            // As in phone mode, a failure here is only logged, and success is
                            // still announced.
                            viewModel.saveUserInfo().collect { success ->
                                MPLogger.debug(TAG, "saveUserInfo 结果：$success")
                            }
                        } catch (e: Exception) {
                            MPLogger.error(TAG, "saveUserInfo 异常：${e.message}", e)
                        }
                        withContext(Dispatchers.Main) {
                            viewModel.notifySuccess()
                        }
                    } catch (e: Exception) {
                        withContext(Dispatchers.Main) {
                            LoadingUtil.dismissLoading()
                            MPLogger.error(TAG, "更换邮箱失败：${e.message}", e)
                            Toast.makeText(
                                this@ChangePhoneActivity,
                                Bailingual.localizedString("change_email_failed_please_retry", "更换邮箱失败，请重试"),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
        }
    }

    private fun observeViewModel() {
        // Any non-null value is shown via toString as a short toast. Null values are ignored.
        viewModel.data.observe(this) { errorMsg ->
            errorMsg?.let {
                Toast.makeText(this, it.toString(), Toast.LENGTH_SHORT).show()
            }
        }

        viewModel.success.observe(this) { success ->
            if (success) {
                // The new value is re-read from the input field when success is observed, not
                // taken from the value captured at submit time.
                val newIdentifier = mBinding.etPhone.text.toString().trim()
                val toastMsg = if (isPhoneMode)
                    Bailingual.localizedString("auth_phone_number", "手机号更换成功")
                else
                    Bailingual.localizedString("account_email_change_success", "邮箱更换成功")
                Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT).show()
                val resultIntent = Intent()
                // The key "new_phone" is used for both modes, so in email mode it carries the
                // email address.
                resultIntent.putExtra("new_phone", newIdentifier)
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending countdown ticks so the runnable cannot touch views after the Activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null)
        // 销毁国家选择弹窗
        countrySelectorPopup?.dismiss()
        countrySelectorPopup = null
    }

    private fun startCountdown() {
        // A second call during a running countdown returns here without posting another runnable.
        if (isCounting) return
        isCounting = true
        // 倒计时期间禁用获取验证码按钮
        mBinding.tvGetCode.isEnabled = false
        val countdownRunnable = object : Runnable {
            override fun run() {
                // The first tick runs immediately and turns 60 into 59, showing "59s". Later ticks
                // follow every 1000 ms. At 59 s the label reads "0s", and the tick at 60 s finds 0
                // and calls resetCodeState.
                if (countdownSeconds > 0) {
                    countdownSeconds--
                    mBinding.tvGetCode.text = "${countdownSeconds}s"
                    handler.postDelayed(this, 1000)
                } else {
                    resetCodeState()
                }
            }
        }
        handler.post(countdownRunnable)
    }

    private fun resetCodeState() {
        isCounting = false
        // Restoring 60 gives the next countdown its full length.
        countdownSeconds = 60
        // 恢复可点击状态
        mBinding.tvGetCode.isEnabled = true
        mBinding.tvGetCode.text = Bailingual.localizedString("get_verification_code", "获取验证码")
    }

    /** 选择国家 */
    private fun selectCountry(country: CountryInfo) {
        // For example, "+27" becomes "27", matching the prefix-free format of the default "86".
        countryCode = country.code.removePrefix("+")
        mBinding.tvCountryCode.text = country.code
        mBinding.ivCountryFlag.setImageResource(country.flagResId)
        // Filters are updated before the field is cleared, so the new limit applies to whatever is
        // typed next.
        updatePhoneFilters()
        // 切换国家时清空输入框（不同国家位数不同）
        mBinding.etPhone.setText(null)
        MPLogger.info(TAG, "选择国家区号: ${country.code}")
    }

    /** 显示或关闭国家选择弹窗 */
    private fun toggleCountryPopup() {
        // Tapping the selector while the popup is visible closes it instead of opening a second
        // one.
        if (countrySelectorPopup?.isShowing == true) {
            countrySelectorPopup?.dismiss()
            return
        }
        // The view is inflated fresh each time, so row listeners are bound again on every open.
        val popupView = LayoutInflater.from(this).inflate(
            R.layout.popup_country_selector, null
        )
        val anchorView = mBinding.layoutCountrySelector
        // The popup width matches the selector's current width. The final true makes the window
        // focusable.
        countrySelectorPopup = PopupWindow(
            popupView,
            anchorView.width,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            isOutsideTouchable = true
            isFocusable = true
            setBackgroundDrawable(null)
        }

        for (country in countries) {
            // The result is used without a null check, so every CountryInfo.itemId must name a
            // LinearLayout in popup_country_selector.
            popupView.findViewById<LinearLayout>(country.itemId).setOnClickListener {
                selectCountry(country)
                countrySelectorPopup?.dismiss()
            }
        }

        // The popup drops down directly below the selector with no offset.
        countrySelectorPopup?.showAsDropDown(anchorView, 0, 0)
    }

    /** 根据国家区号动态设置手机号输入框长度限制 */
    private fun updatePhoneFilters() {
        val maxLen = PhoneAndEmailValidator.phoneLengthForCountry(countryCode)
        // 读取现有 filter，删除旧的 LengthFilter 再重新 set，保留其他 filter
        val filters = mBinding.etPhone.filters.filter { it !is InputFilter.LengthFilter }.toMutableList()
        filters.add(InputFilter.LengthFilter(maxLen))
        mBinding.etPhone.filters = filters.toTypedArray()
    }
}
