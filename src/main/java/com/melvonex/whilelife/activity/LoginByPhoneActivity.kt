/*
 * Drives a phone-number login screen with two routes: a number plus SMS code checked by the view
 * model, or Alipay authorization whose auth code is exchanged for user info and a token. On a true
 * code check, login flags go into ChatStorage and a message goes to the main-looper handler, which
 * opens MainActivity and closes this screen and LoginActivity. Both routes require the agreement
 * toggle to be on first. The same handler also runs the resend countdown, so clearing it in
 * onDestroy stops both the pending navigation and the ticking.
 */
package com.melvonex.whilelife.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alipay.mobile.framework.app.ui.BaseAppCompatActivity
import com.melvonex.whilelife.AppResources
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ActivityPhoneLoginBinding
import com.melvonex.whilelife.dialog.CommonLoadingDialog
import com.melvonex.whilelife.model.response.UserInfo
import com.melvonex.whilelife.service.rpc.MRpcClient
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.util.ClickThrottle
import com.melvonex.whilelife.util.ClickableTextHelper
import com.melvonex.whilelife.util.LanguageLocale
import com.melvonex.whilelife.util.PhoneAndEmailValidator
import com.melvonex.whilelife.util.ToastHelper
import com.melvonex.whilelife.viewmodel.LoginByPhoneViewModel
import com.geetest.onelogin.OneLoginHelper
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.mpaas.mas.adapter.api.MPLogger
import kotlinx.coroutines.launch
import kotlin.system.exitProcess

class LoginByPhoneActivity : BaseAppCompatActivity() {

  private val logTag = "GLASS_LoginByPhoneActivity_"
  /**
   * Built directly instead of through a ViewModelProvider, so it belongs to this instance and a
   * fresh one is made whenever the activity is recreated.
   */
  private val viewModel = LoginByPhoneViewModel()
  /**
   * Assigned in onCreate; later code reads it with ?. or !!, so it is null only before inflation.
   */
  var binding: ActivityPhoneLoginBinding? = null
    private set
  /**
   * Holds the number from the most recent get-code or login tap; the login coroutine reads this
   * field, not the local copy.
   */
  var phoneNumber: String? = null
    private set
  /**
   * Seconds left before another code can be requested; ticks from 60 down to 0 and is restored to
   * 60 by resetGetCodeButton.
   */
  private var countdownSeconds = 60
  /**
   * Keeps a second successful send during a countdown from starting another ticking runnable.
   */
  private var countingDown = false

  /** 协议是否已勾选同意 */
  private var agreed = false
  /** 是否是从一键登录跳转过来的（决定是否显示返回按钮） */
  private var oneLoginSucceeded = false

  /**
   * Single-element array so ClickThrottle can record the last login tap time into it between
   * calls.
   */
  private val lastClickTimes = longArrayOf(0)
  private val clickIntervalMillis = 1000L

  /**
   * Message code for a finished login; handleMessage ignores every other what value.
   */
  private val loginSuccessWhat = 3
  private val handler: Handler =
    object : Handler(Looper.getMainLooper()) {
      // Runs on the main looper, so the navigation and finish calls happen on the UI thread even
      // when the message is sent from a coroutine.
      override fun handleMessage(msg: Message) {
        if (msg.what == loginSuccessWhat) {
          startActivity(Intent(this@LoginByPhoneActivity, MainActivity::class.java))
          OneLoginHelper.with().dismissAuthActivity()
          finish()
          // getInstance may return null, in which case only this screen closes.
          LoginActivity.getInstance()?.finish()
        }
      }
    }

  private var loadingDialog: CommonLoadingDialog? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityPhoneLoginBinding.inflate(layoutInflater)
    setContentView(binding!!.root)
    initImmersionBar()
    // When true, the back button is shown and back only finishes this screen instead of ending the
    // process.
    oneLoginSucceeded = intent.getBooleanExtra("onelogsuccess", false)
    MPLogger.debug(logTag, "onelogsuccess === $oneLoginSucceeded")

    initBailingualTexts()
    bindClickListeners()
  }

  override fun onResume() {
    super.onResume()

  }

  override fun onDestroy() {
    super.onDestroy()
    // Removes both a pending success message and the countdown runnable so neither runs against
    // the destroyed activity.
    handler.removeCallbacksAndMessages(null)
    loadingDialog?.let { dlg -> if (dlg.isShowing) dlg.dismissDialog() }
    loadingDialog = null
  }

  /** 初始化多语言文本 */
  private fun initBailingualTexts() {
    binding?.apply {
      tvTitle.text = Bailingual.localizedString("auth_phone_number_3", "手机号登录")
      tvMsg.text = Bailingual.localizedString("auth_unregistered_phone_auto_register", "未注册手机号将一键注册并登录")
      etPhone.hint = Bailingual.localizedString("enter_phone_number", "请输入手机号")
      etVerificationCode.hint = Bailingual.localizedString("enter_verification_code", "请输入验证码")
      tvGetCode.text = Bailingual.localizedString("get_verification_code", "获取验证码")
      btnLogin.text = Bailingual.localizedString("auth_one_click_login", "一键登录")
      tvOtherLogin.text = Bailingual.localizedString("login_other_login_methods", "其他登录方式")
    }

    // 构建协议段落
    val prefix = Bailingual.localizedString("agree_5", "我已同意并阅读")
    val serviceAgreement = Bailingual.localizedString("service_agreement_2", "《服务协议》")
    val privacyPolicy = Bailingual.localizedString("privacy_policy_4", "《隐私政策》")
    val and = Bailingual.localizedString("ui_text_2817", "和")

    val agreementText = if (LanguageLocale.isChinese()) {
      "$prefix $serviceAgreement $and $privacyPolicy"
    } else {
      "$prefix $serviceAgreement $and $privacyPolicy"
    }

    // Each clickable word must appear verbatim in agreementText; the same localized strings build
    // both, so tapping either opens SystemWebActivity with its matching URL and title.
    ClickableTextHelper.applyClickableWords(
      binding!!.tvAgreementContent,
      agreementText,
      listOf(
        ClickableTextHelper.ClickableWord(serviceAgreement) {
          val intent = Intent(this@LoginByPhoneActivity, SystemWebActivity::class.java)
          intent.putExtra("url", AppConfig.accessor.alipayAgreementUrl)
          intent.putExtra("title", Bailingual.localizedString("service_agreement_2", "服务协议"))
          startActivity(intent)
        },
        ClickableTextHelper.ClickableWord(privacyPolicy) {
          val intent = Intent(this@LoginByPhoneActivity, SystemWebActivity::class.java)
          intent.putExtra("url", AppConfig.accessor.alipayContractUrl)
          intent.putExtra("title", Bailingual.localizedString("privacy_policy_4", "隐私政策"))
          startActivity(intent)
        }
      ),
      ContextCompat.getColor(this, AppResources.color.agreement_link)
    )
  }

  /** 更新协议勾选图标 */
  private fun updateAgreementIcon() {
    if (agreed) {
      binding?.cbAgreement?.setImageResource(AppResources.drawable.ic_agreement_checked)
    } else {
      binding?.cbAgreement?.setImageResource(AppResources.drawable.ic_agreement_unchecked)
    }
  }

  private fun bindClickListeners() {
    // 根据是否从一键登录跳转来控制返回按钮显隐
    binding?.ivBack?.visibility = if (oneLoginSucceeded) View.VISIBLE else View.GONE

    // 勾选协议
    binding?.cbAgreement?.setOnClickListener {
      // Kept only in memory, so it starts false on every creation of the screen.
      agreed = !agreed
      updateAgreementIcon()
    }

    // 返回按钮（仅一键登录跳转来时显示）
    binding?.ivBack?.setOnClickListener {
      // Goes through the overridden onBackPressed; the button is visible only when
      // oneLoginSucceeded is true, so this path just finishes.
      onBackPressed()
    }

    // 支付宝授权登录
    binding?.ivAlipayLogin?.setOnClickListener {
      if (!agreed) {
        ToastHelper.showAdaptiveToast(
          Bailingual.localizedString("privacy_policy_3", "请先阅读并同意服务协议和隐私政策"),
          this
        )
        return@setOnClickListener
      }

      // Collected on lifecycleScope, so it is cancelled with the activity; an exception while
      // fetching the config is only logged, with no toast.
      lifecycleScope.launch {
        try {
          viewModel.getEncodeConfig().collect { encodeResult ->
            MPLogger.debug(logTag, "apiGlassesEncodeGet result = $encodeResult")
            // A null config ends this attempt silently and the user stays on the screen.
            if (encodeResult != null) {
              // 发起支付宝授权
              viewModel.authWithAlipay(
                activity = this@LoginByPhoneActivity,
                authInfo = encodeResult,
                onAuthSuccess = { authCode ->
                  // 拿到 authCode，继续登录接口
                  lifecycleScope.launch {
                    // Launched anew because the success callback runs outside the collecting
                    // coroutine; a null info leaves the user on this screen.
                    viewModel.getUserInfoAndSaveByAuthCode(authCode).collect { info ->
                      if (info != null) {
                        runOnUiThread {
                          // The token is registered with the RPC client before MainActivity
                          // starts; a missing token is passed as an empty string.
                          MRpcClient.addToken(info.token ?: "")
                          startActivity(
                            Intent(
                              this@LoginByPhoneActivity,
                              MainActivity::class.java
                            )
                          )
                          OneLoginHelper.with().dismissAuthActivity()
                          finish()
                        }
                        MPLogger.debug(
                          logTag,
                          "支付宝登录成功：nickname=${info.nickName}"
                        )
                      }
                    }
                  }
                },
                onAuthFailure = { errorMsg ->
                  MPLogger.debug(logTag, "支付宝授权失败：$errorMsg")
                  runOnUiThread {
                    ToastHelper.showAdaptiveToast(
                      errorMsg, this@LoginByPhoneActivity
                    )
                  }
                }
              )
            }
          }
        } catch (e: Exception) {
          MPLogger.debug(logTag, "apiGlassesEncodeGet e = $e")
        }
      }
    }

    // 获取验证码
    binding?.tvGetCode?.setOnClickListener {
      // Trimmed so leading or trailing spaces do not fail validation; stored in the field for the
      // later login tap.
      phoneNumber = binding?.etPhone?.text?.toString()?.trim()
      // The validator gets this activity as its context and a false result ends the tap here.
      if (!PhoneAndEmailValidator.validateMobileNumber(this, phoneNumber)) return@setOnClickListener

      lifecycleScope.launch {
        try {
          viewModel.sendVerificationCode(phoneNumber ?: "").collect { success ->
            MPLogger.debug(logTag, "发送验证码结果：$success")
            if (success) {
              ToastHelper.showToast(
                Bailingual.localizedString("auth_code_sent", "验证码已发送")
              )
              // The 60-second lock starts only after a reported success, so a failed send leaves
              // the button usable.
              startCountdown()
            } else {
              ToastHelper.showToast(
                Bailingual.localizedString("login_get_email_code_fail", "获取验证码失败")
              )
            }
          }
        } catch (e: Exception) {
          MPLogger.debug(logTag, "发送验证码异常 e = $e")
        }
      }
    }

    // 一键登录
    binding?.btnLogin?.setOnClickListener {
      // Drops a tap that ClickThrottle judges to fall within clickIntervalMillis (1000 ms) of the
      // previous one.
      if (ClickThrottle.isRapidClick(lastClickTimes, clickIntervalMillis)) return@setOnClickListener

      val phone = binding?.etPhone?.text?.toString()?.trim()
      phoneNumber = phone
      val verificationCode = binding?.etVerificationCode?.text?.toString()?.trim()

      // Checks run number, then code, then agreement, so only the first problem is reported.
      if (!PhoneAndEmailValidator.validateMobileNumber(this, phone)) return@setOnClickListener
      if (!PhoneAndEmailValidator.validateVerificationCode(this, verificationCode)) return@setOnClickListener

      if (!agreed) {
        ToastHelper.showAdaptiveToast(
          Bailingual.localizedString("privacy_policy_3", "请先阅读并同意服务协议和隐私政策"),
          this
        )
        return@setOnClickListener
      }

      // A new dialog is made per attempt and set back to null after dismissal so onDestroy never
      // dismisses a stale one.
      loadingDialog = CommonLoadingDialog(
        context = this,
        lottieAnimation = "lottie/add_glass_loading.json",
        message = Bailingual.localizedString("auth_logging_in", "登录中...")
      )
      loadingDialog?.show()

      lifecycleScope.launch {
        try {
          viewModel.verifyCode(phoneNumber ?: "", verificationCode ?: "").collect { success ->
            MPLogger.debug(logTag, "验证码验证结果：$success")
            // Posted to the UI thread so dialog handling, storage writes and the toast run there
            // whatever dispatcher the flow emits on.
            runOnUiThread {
              loadingDialog?.dismissDialog()
              loadingDialog = null

              if (success) {
                // Marks a phone login: logged-in true, the Alipay flag false, the phone stored and
                // the user-info-sent flag reset to false.
                ChatStorage.setLoggedIn(true)
                ChatStorage
                  .putBooleanValue(AppConfig.accessor.alipayLoginKey, false)
                ChatStorage
                  .putStringValue(AppConfig.accessor.userPhoneKey, phoneNumber.toString())
                ChatStorage
                  .putBooleanValue(AppConfig.accessor.sendUserInfoKey, false)
                // Clears an earlier success message and also the running countdown runnable, then
                // posts exactly one success message.
                handler.removeCallbacksAndMessages(null)
                handler.sendEmptyMessage(loginSuccessWhat)
              } else {
                ToastHelper.showAdaptiveToast(
                  Bailingual.localizedString("auth_code_error", "验证码错误"),
                  this@LoginByPhoneActivity
                )
              }
            }
          }
        } catch (e: Exception) {
          MPLogger.debug(logTag, "验证码验证异常 e = $e")
          // The dialog is dismissed on the UI thread before the error toast so the spinner does
          // not stay up after a failure.
          runOnUiThread {
            loadingDialog?.dismissDialog()
            loadingDialog = null
          }
          ToastHelper.showErrorToast(
            Bailingual.localizedString("login_failed", "登录失败，请重试")
          )
        }
      }
    }
  }

  /** 查询用户信息并保存，完成后通知登录成功 */
  private fun queryUserInfoAndSave(phoneNumber: String) {
    // Fetches user info for the contact, parses the JSON into UserInfo and stores nickname, avatar
    // and mobile; an empty result, a parse error or a request exception falls back to
    // saveLoginState. Each collected value and the outer exception path both end by sending the
    // success message, so the user reaches MainActivity in all of these cases.
    lifecycleScope.launch {
      try {
        viewModel.getUserInfoByContact(phoneNumber).collect { result ->
          if (!result.isNullOrEmpty()) {
            MPLogger.debug(logTag, "查询用户信息成功：$result")
            try {
              // Gson returns null for JSON null input, hence the safe calls on info below.
              val info = Gson().fromJson(result, UserInfo::class.java)
              ChatStorage.setLoggedIn(true)
              ChatStorage.putBooleanValue(AppConfig.accessor.alipayLoginKey, false)
              ChatStorage.putStringValue(AppConfig.accessor.userNickNameKey, info?.nickname ?: "")
              ChatStorage.putStringValue(AppConfig.accessor.userAvatarKey, info?.avatar ?: "")
              // Falls back to the number passed in when the response carries no mobile.
              ChatStorage.putStringValue(AppConfig.accessor.userPhoneKey, info?.mobile ?: phoneNumber)
              MPLogger.debug(
                logTag,
                "用户信息保存成功：nickname=${info?.nickName}, avatar=${info?.avatar}, mobile=${info?.mobile}"
              )
            } catch (e: Exception) {
              MPLogger.error(logTag, "解析用户信息失败：${e.message}", e)
              saveLoginState(phoneNumber)
            }
          } else {
            MPLogger.debug(logTag, "查询用户信息失败，使用默认值")
            saveLoginState(phoneNumber)
          }
          // Sent once per emitted value, after whichever storage branch ran.
          handler.sendEmptyMessage(loginSuccessWhat)
        }
      } catch (e: Exception) {
        MPLogger.error(logTag, "查询用户信息异常：${e.message}", e)
        saveLoginState(phone = phoneNumber)
        handler.sendEmptyMessage(loginSuccessWhat)
      }
    }
  }

  /**
   * Minimal logged-in state: phone only, with nickname and avatar set to empty strings so values
   * from an earlier user do not remain.
   */
  private fun saveLoginState(phone: String) {
    ChatStorage.setLoggedIn(true)
    ChatStorage.putBooleanValue(AppConfig.accessor.alipayLoginKey, false)
    ChatStorage.putStringValue(AppConfig.accessor.userPhoneKey, phone)
    ChatStorage.putStringValue(AppConfig.accessor.userNickNameKey, "")
    ChatStorage.putStringValue(AppConfig.accessor.userAvatarKey, "")
  }

  private fun startCountdown() {
    if (countingDown) return
    countingDown = true
    binding?.tvGetCode?.isEnabled = false
    binding?.tvGetCode?.text = "${countdownSeconds}s"
    // Self-reposting runnable that shows the current value and then decrements: starting at 60 it
    // shows 60s through 1s, one per second, and the run that finds 0 calls resetGetCodeButton
    // about 60 seconds after the first.
    handler.post(object : Runnable {
      override fun run() {
        if (countdownSeconds > 0) {
          binding?.tvGetCode?.text = "${countdownSeconds}s"
          countdownSeconds--
          handler.postDelayed(this, 1000L)
        } else {
          resetGetCodeButton()
        }
      }
    })
  }

  /**
   * Restores the counter so the next startCountdown begins again at 60.
   */
  private fun resetGetCodeButton() {
    countingDown = false
    countdownSeconds = 60
    binding?.tvGetCode?.isEnabled = true
    binding?.tvGetCode?.text = Bailingual.localizedString("get_verification_code", "获取验证码")
  }

  fun initImmersionBar() {
    ImmersionBar.with(this)
      .transparentStatusBar()
      .statusBarDarkFont(true)
      .statusBarColor(android.R.color.white)
      .navigationBarDarkIcon(true)
      .init()
  }

  /**
   * With oneLoginSucceeded false, back finishes and ends the whole process with status 0;
   * otherwise it only finishes, returning to the previous screen.
   */
  override fun onBackPressed() {
    super.onBackPressed()
    if (!oneLoginSucceeded) {
      finish()
      exitProcess(0)
    } else {
      finish()
    }
  }
}
