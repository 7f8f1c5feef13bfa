/*
 * Runs the login entry screen. On creation it fetches a certify id over RPC and uses it to start a
 * one-click login service; the auth page is themed by buildThemeConfig and extended with three
 * custom views. If the id request fails or the service reports an error, the screen forwards to a
 * phone or global login page chosen by locale, then finishes. The custom bottom view offers a
 * second path: it fetches an auth string, runs AuthTask on a worker thread, and posts the result
 * to mHandler, which exchanges the auth code for user info. Both successful paths store the token
 * and user fields in ChatStorage before opening MainActivity.
 */
package com.melvonex.whilelife.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alipay.mobile.antui.utils.DensityUtil
import com.alipay.mobile.framework.app.ui.BaseAppCompatActivity
import com.alipay.sdk.app.AuthTask
import com.melvonex.whilelife.R
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.model.AuthResult
import com.melvonex.whilelife.model.response.UserInfo
import com.melvonex.whilelife.service.model.oneceLoginResult
import com.melvonex.whilelife.service.model.result
import com.melvonex.whilelife.service.request.GlassesLoginLoginQueryGetReq
import com.melvonex.whilelife.service.request.GlassesLoginUserInfoGetReq
import com.melvonex.whilelife.service.rpc.MRpcClient
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.util.LanguageLocale
import com.melvonex.whilelife.util.ToastHelper
import com.melvonex.whilelife.view.lottieview.CustomLottieView
import com.melvonex.whilelife.viewmodel.LoginViewModel
import com.geetest.onelogin.OneLoginHelper
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.mpaas.mas.adapter.api.MPLogger
import com.mpaas.onelogin.sdk.ServiceFactory
import com.mpaas.onelogin.sdk.config.OneLoginCustomThemeConfig
import com.mpaas.onelogin.sdk.config.OneLoginRegisterViewConfig
import com.mpaas.onelogin.sdk.interfaces.ICallback
import com.mpaas.onelogin.sdk.interfaces.IService
import com.mpaas.onelogin.utils.DensityUtils

class LoginActivity : BaseAppCompatActivity() {

    //标识
    private val tag = "LoginActivity"
    //支付宝回调消息ID
    private val AUTH_WHAT = 2

    // 防重复跳转标志
    private var hasNavigated: Boolean = false

    private var service: IService? = null  //一键登录Service

    /**
     * Written and logged in onCreate from the init response; the rest of the flow uses the id
     * passed as a parameter to startOneClickLogin instead of reading this field.
     */
    private var certifyId: String? = null

    // 保存 LottieView 引用用于释放
    private var lottieView: CustomLottieView? = null

    private val viewModel = LoginViewModel()

    /**
     * Parses the JSON string in result.data into UserInfo inside mHandler.
     */
    private var gson = Gson()

    companion object {
        // Set in onCreate and cleared in onDestroy only while it still points to the same
        // activity, so a newer instance created before an older one is destroyed is not wiped by
        // the older one.
        private var instance: LoginActivity? = null

        // 获取实例的方法
        fun getInstance(): LoginActivity? = instance
    }

    // 支付宝回调处理
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        // Bound to the main looper, so this runs on the UI thread and the toast below can be shown
        // directly.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                AUTH_WHAT -> {
                    // msg.obj is the map returned by authV2 in startAlipayAuth; the cast is
                    // unchecked, so any other object type would fail here with a
                    // ClassCastException.
                    @Suppress("UNCHECKED_CAST") val map = msg.obj as Map<String?, String?>

                    val authResult = AuthResult(map, true)

                    val resultStatus: String = authResult.getResultStatus()
                    MPLogger.debug(tag, "authCode received = " + (authResult.authCode != null))

                    // The user-info RPC runs on a new thread because this handler is on the UI
                    // thread. The thread is started before the resultStatus check below, so the
                    // request and the toast decision do not depend on each other.
                    Thread {
                        try {

                            var req: GlassesLoginUserInfoGetReq? = GlassesLoginUserInfoGetReq()
                            req!!.authCode = authResult.authCode
                            val result: result? =
                                MRpcClient.safeCallForLogin { rpc -> rpc.glassesLoginUserInfoGet(req) }
                            MPLogger.debug(tag, "result code = " + result?.code)
                            // Gson returns null for null JSON input, so a missing data field
                            // leaves userInfo null and skips the success branch.
                            var userInfo: UserInfo? =
                                gson.fromJson(result?.data, UserInfo::class.java)

                            // Only code 200 with parsed user info saves the session and leaves the
                            // page. Any other code, a null result or missing user info is only
                            // logged.
                            if (result?.code == 200 && userInfo != null) {

                                // Storage writes, navigation and finish are posted back to the UI
                                // thread from the worker thread.
                                this@LoginActivity.runOnUiThread {
                                    // 保存 token
                                    MRpcClient.addToken(userInfo!!.token.orEmpty())
                                    val storage = ChatStorage
                                    storage.setLoggedIn(true)
                                    val accessor = AppConfig.accessor

                                    // True marks this login path, while the one-click path in
                                    // onResponse writes false. Both paths reset sendUserInfoKey to
                                    // false.
                                    storage.putBooleanValue(accessor.alipayLoginKey, true)
                                    storage.putStringValue(
                                        accessor.userNickNameKey, userInfo?.nickName.orEmpty()
                                    )
                                    storage.putStringValue(
                                        accessor.userAvatarKey, userInfo?.avatar.orEmpty()
                                    )
                                    storage.putStringValue(
                                        accessor.userPhoneKey, userInfo?.mobile.orEmpty()
                                    )
                                    storage.putBooleanValue(accessor.sendUserInfoKey, false)

                                    // 跳转
                                    startActivity(
                                        Intent(
                                            this@LoginActivity,
                                            MainActivity::class.java
                                        )
                                    )

                                    // 关闭授权页面
                                    OneLoginHelper.with().dismissAuthActivity()
                                    finish()
                                }
                            }

                            // These logs run whether or not the success branch was taken, and may
                            // run before the posted UI block.
                            MPLogger.debug(tag, "result data received = " + (result?.data != null))
                            MPLogger.debug(tag, "avatar === " + userInfo?.avatar)
                        } catch (e: Exception) {
                            MPLogger.debug(tag, "e === " + e)
                        }
                    }.start()

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                            authResult.getResultCode(), "200"
                        )
                    ) {
                        MPLogger.debug(tag, "authResult === $authResult")
                    } else {
                        // Shown when either the status or the result code differs from the
                        // expected value, including when either is null. The worker thread started
                        // above is not stopped by this.
                        ToastHelper.showShortMessage(Bailingual.localizedString("failed_1","授权失败"),this@LoginActivity)
                    }
                }
            }
        }
    }

    /**
     * 构建"其他手机登录"入口视图
     */
    private fun buildEditLoginView(): OneLoginRegisterViewConfig {
        // Inflated with no parent, so the layout params are built and attached below.
        val view = LayoutInflater.from(baseContext).inflate(R.layout.d1, null) as RelativeLayout
        // 设置布局参数
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // 对齐底部
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        // dip2px converts dp to pixels for the current density. At density 3.0, the 270dp left
        // margin becomes about 810px and the 300dp bottom margin about 900px.
        layoutParams.setMargins(
            DensityUtil.dip2px(baseContext, 270f),  // 左边距
            0,
            0,  // 右边距
            DensityUtil.dip2px(baseContext, 300f) // 底部距离
        )
        view.layoutParams = layoutParams

        // 编辑登录方式按钮点击事件
        val otherLoginButton: View = view.findViewById(R.id.n6)
        otherLoginButton.setOnClickListener { v: View? ->
            MPLogger.info(tag, "其他手机登录")
            // 跳转到手机号登录页面
            val intent = Intent(this@LoginActivity, LoginByPhoneActivity::class.java)
            // This entry passes true for onelogsuccess; the fallback paths in navigateToLoginPage
            // and onError pass false.
            intent.putExtra("onelogsuccess", true)
            startActivity(intent)
        }

        // The config is placed on the auth page through the ADD_OTHER_VIEW map built in
        // startOneClickLogin.
        return OneLoginRegisterViewConfig.Builder().setView(view).setRootViewId(0).build()
    }


    /**
     * 构建头部视图 - Lottie动画
     */
    private fun buildHeaderLoginView(): OneLoginRegisterViewConfig {
        val constraintLayout = LayoutInflater.from(baseContext).inflate(R.layout.e1, null) as ConstraintLayout
        // 设置布局参数 - 使用 ConstraintLayout.LayoutParams
        val layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(0, 0, 0, 0)
        constraintLayout.layoutParams = layoutParams

        // 获取Lottie视图并配置
        val lottieView = constraintLayout.findViewById<CustomLottieView>(R.id.u6)
        // 获取备用图片
        val imageView = constraintLayout.findViewById<ImageView>(R.id.v6)

        // 保存 LottieView 引用
        this@LoginActivity.lottieView = lottieView

        // If loading throws, the animation view is hidden and the fallback image is shown. A
        // missing view only makes the safe calls skip their step.
        try {
            // 从assets加载Lottie动画
            lottieView?.setAnimationFromAssets("lottie/login_anim.json")
            // 设置不循环播放（只播放一次）
            lottieView?.setLooping(false)
            // 开始播放
            lottieView?.playAnimation()

            MPLogger.debug(tag, "Lottie 动画加载并播放完成")

        } catch (e: Exception) {
            MPLogger.error(tag, "Lottie 动画加载失败：" + e.message, e)
            // 降级：显示备用图片
            lottieView?.visibility = View.GONE
            imageView?.visibility = View.VISIBLE
        }

        return OneLoginRegisterViewConfig.Builder().setView(constraintLayout).setRootViewId(0)
            .build()
    }


    /**
     * 构建"其他登录方式"区域
     */
    @Suppress("deprecation")
    private fun buildThirdLoginView(): OneLoginRegisterViewConfig {
        val view = LayoutInflater.from(baseContext).inflate(R.layout.f1, null) as RelativeLayout
        // 设置布局参数
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // 对齐底部
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        // DensityUtils comes from the one-login utils, unlike DensityUtil used in
        // buildEditLoginView; here it converts the 30dp bottom offset.
        layoutParams.setMargins(0, 0, 0, DensityUtils.dip2px(baseContext, 30f)) // 距离底部30dp


        view.layoutParams = layoutParams
        // 设置"其他登录方式"文本
        val tvOtherLogin = view.findViewById<TextView>(R.id.Jc)
        tvOtherLogin.text =
            Bailingual.localizedString("login_other_login_methods", "其他登录方式")

        // 支付宝登录按钮
        val alipayLoginButton = view.findViewById<View>(R.id.M5)
        alipayLoginButton.setOnClickListener { v: View? ->
            // 检查是否已选中隐私协议
            if (OneLoginHelper.with().isPrivacyChecked) {
                // 调用后台接口获取authInfo
                Thread {
                    try {
                        val result =
                            MRpcClient.safeCallForLogin { rpc -> rpc.glassesLoginEncodeGet() }
                        MPLogger.debug(tag, "result === " + result?.data)
                        val authInfo: String? = result?.data
                        // A null data field is treated as a failed authorization, and the toast is
                        // posted back to the UI thread.
                        if (authInfo != null) {
                            // 启动支付宝授权
                            startAlipayAuth(authInfo)
                        } else {
                            this@LoginActivity.runOnUiThread {
                                ToastHelper.showShortMessage(Bailingual.localizedString("failed_1","授权失败"),this@LoginActivity)
                            }
                        }
                    } catch (e: Exception) {
                        // Exceptions are only logged, so the user gets no message for them.
                        MPLogger.debug(tag, "e === " + e)
                    }
                }.start()

            } else {
                ToastHelper.showAdaptiveToast(
                    Bailingual.localizedString("common_text_8156","请先勾选隐私条款"),
                    this@LoginActivity
                )
            }
        }

        return OneLoginRegisterViewConfig.Builder().setView(view).setRootViewId(0).build()
    }

    /**
     * 启动支付宝授权
     * @param authInfo 授权信息
     */
    fun startAlipayAuth(authInfo: String) {
        // authV2 blocks until the SDK returns, so it runs on its own thread. Its result map
        // reaches the UI thread through mHandler, tagged with AUTH_WHAT.
        val runnable = Runnable {
            val authTask = AuthTask(this@LoginActivity)
            val result = authTask.authV2(authInfo, true)
            val msg = Message()
            msg.what = AUTH_WHAT
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        // 异步调用
        val authThread = Thread(runnable)
        authThread.start()
    }


    // ==================== 跳转到登录页面 ====================

    /**
     * 跳转到登录页面
     * 根据语言环境选择登录页面：中文跳转到 LoginByPhoneActivity，其他语言跳转到 GlobalLoginActivity
     */
    private fun navigateToLoginPage() {
        // 防止重复跳转
        if (hasNavigated) {
            return
        }
        // The flag is set before navigating and never reset. Only the first call per instance
        // navigates; onError and the success paths do not check it.
        hasNavigated = true

        // 根据语言环境选择登录页面
        val targetActivity =
            if (LanguageLocale.isChinese()) LoginByPhoneActivity::class.java
            else GlobalLoginActivity::class.java

        val intent = Intent(this@LoginActivity, targetActivity)
        intent.putExtra("onelogsuccess", false)
        startActivity(intent)
        // 这里finish一下，把LoginActivity实例干掉
        finish()

        // 禁用进场/离场动画
        overridePendingTransition(0, 0)
    }

    // ==================== 业务逻辑 ====================

    /**
     * 初始化一键登录服务
     */
    private fun initService() {
        // Built in onCreate before the init thread starts, so startOneClickLogin normally finds it
        // set; if it were null, the safe call would skip startService without any callback.
        service = ServiceFactory.create(this).build()
    }

    /**
     * 构建全局主题配置
     */
    private fun buildThemeConfig(): OneLoginCustomThemeConfig.Builder {
        // The builder is returned unbuilt and stored under CUSTOM_VIEW in startOneClickLogin. One
        // privacy layout argument is 160 for Chinese and 145 otherwise. The two clause URLs are
        // the same values onPrivacyClick compares against to pick page titles.
        return OneLoginCustomThemeConfig.Builder().setAuthBGImgPath("common_background") //授权页面背景图
            .setDialogTheme(false, 500, 800, 0, 0, false, false)
            .setStatusBar(0, "UNSPECIFIED", true).setAuthNavLayout(
                R.color.t,  //    actionBar 颜色
                0,  //    高度
                true,
                true
            ).setAuthNavTextView(
                Bailingual.localizedString("auth_one_click_login_1", "本机一键登录"),
                R.color.q,
                30,
                true,
                Bailingual.localizedString("common_text_1313", "服务条款demo"),
                R.color.p,
                25
            ).setAuthNavReturnImgView("qq", 45, 45, false, 8).setLogBtnTextView(
                Bailingual.localizedString("login_one_click_login", "一键登录"),
                R.color.w,
                18
            )
            .setLogoImgView("mpaas_default_one_login_logo", 0, 0, false, 55, 0, 0)
            .setNumberView(R.color.c, 32, 0, 290, 80)
            .setSwitchView("", R.color.q, 0, false, 0, 0, 0)
            .setLogBtnLayout("btn_bg", "btn_bg", 330, 48, 0, 210, 0)
            .setPrivacyCheckBox("ic_login_check", "ic_login_checked", false, 15, 15, -2, 5)
            .setPrivacyLayout(
                268, 0,
                if (LanguageLocale.isChinese()) 160 else 145, 0, false
            ).setPrivacyClauseView(R.color.h, R.color.d, 12)
            .setPrivacyTextView(
                Bailingual.localizedString("read_and_agree_1", "我已阅读并同意"),
                Bailingual.localizedString("ui_text_2817", "和"),
                "、",
                Bailingual.localizedString("auth_use_current_phone", "并使用本机号码登录")
            ).setPrivacyClauseText(
                " " + Bailingual.localizedString("service_agreement_2", "服务协议") + " ",
                AppConfig.accessor.alipayAgreementUrl,
                " " + Bailingual.localizedString("privacy_policy_4", "隐私政策") + " ",
                AppConfig.accessor.alipayContractUrl,
                null,
                null
            )
    }

    /**
     * 启动一键登录
     * @param certifyIdEd 认证ID
     */
    fun startOneClickLogin(certifyIdEd: String) {
        // 构建服务参数配置
        val serviceConfig = HashMap<String?, Any?>()
        // Called from the init thread in onCreate, so the view builders below also run on that
        // thread.
        serviceConfig["certifyId"] = certifyIdEd
        serviceConfig["CUSTOM_VIEW"] = buildThemeConfig()

        // 构建第三方登录视图、头部视图和编辑登录视图配置
        val addOtherViewConfig = HashMap<String, Any?>()
        addOtherViewConfig["third_login_view"] = buildThirdLoginView()
        addOtherViewConfig["header_login_view"] = buildHeaderLoginView()
        addOtherViewConfig["edit_login_view"] = buildEditLoginView()

        // The three custom view configs are nested in a second map under ADD_OTHER_VIEW, each
        // under its own key.
        serviceConfig["ADD_OTHER_VIEW"] = addOtherViewConfig

        // 启动服务
        service?.startService(serviceConfig, object : ICallback {
            /**
             * 错误回调
             */
            override fun onError(errorCode: String, message: String) {
                // Navigates to the locale-chosen login page directly, without the hasNavigated
                // guard or the disabled transition used by navigateToLoginPage.
                MPLogger.debug(tag, "onError message = $errorCode:$message")

                val intent = Intent(
                    this@LoginActivity,
                    if (LanguageLocale.isChinese()) LoginByPhoneActivity::class.java
                    else GlobalLoginActivity::class.java
                )
                intent.putExtra("onelogsuccess", false)
                startActivity(intent)
                finish()
            }

            /**
             * 隐私条款点击回调
             */
            override fun onPrivacyClick(name: String?, url: String?) {
                val intent = Intent(this@LoginActivity, SystemWebActivity::class.java)
                intent.putExtra("url", url)
                val accessor = AppConfig.accessor
                // The title comes from matching the clicked URL against the two configured
                // agreement URLs; any other URL uses the name supplied by the callback, which may
                // be null.
                if (accessor.alipayContractUrl == url) {
                    intent.putExtra(
                        "title", Bailingual.localizedString("privacy_policy_4", "隐私政策")
                    )
                } else if (accessor.alipayAgreementUrl == url) {
                    intent.putExtra(
                        "title", Bailingual.localizedString("service_agreement_2", "服务协议")
                    )
                } else {
                    intent.putExtra("title", name)
                }
                startActivity(intent)
            }

            /**
             * 验证成功回调 - 获取手机号
             */
            override fun onResponse(code: String, message: String) {
                MPLogger.debug(tag, "验证成功 message = $code:$message")
                // Code "9001" ends the whole process through System.exit(0); every other code goes
                // on to the login query.
                if (code == "9001") {
                    // 关闭自己的App
                    System.exit(0)
                } else {
                    try {
                        var map: GlassesLoginLoginQueryGetReq? = GlassesLoginLoginQueryGetReq()
                        // Uses certifyIdEd captured from this startOneClickLogin call, not the
                        // certifyId field.
                        map!!.certifyId = certifyIdEd
                        var result: oneceLoginResult? =
                            MRpcClient.safeCallForLogin { rpc -> rpc.glassesLoginLoginQueryGet(map) }
                        MPLogger.info(tag, "result status = " + result?.data?.status)
                        var phone = result?.data?.phone
                        MPLogger.info(tag, "phone = $phone")
                        var chatStorage = ChatStorage
                        // The phone number is written only when the status is a success.
                        if (result?.data?.status?.lowercase() == "success") {
                            chatStorage.putStringValue(
                                AppConfig.accessor.userPhoneKey,
                                phone.orEmpty()
                            )
                        }
                        MPLogger.info(
                            tag,
                            "userid = " + chatStorage.getStringValue(AppConfig.accessor.userPhoneKey)
                        )
                        var status = result?.data?.status
                        // The comparison ignores case, so "SUCCESS" and "Success" both pass. A
                        // null status gives null.equals("success"), which is false, so nothing is
                        // saved.
                        if (status?.lowercase().equals("success")) {
                            // 保存 token
                            MRpcClient.addToken(result?.data?.token.orEmpty())
                            chatStorage.setLoggedIn(true)
                            // False marks the one-click path, the opposite of the true written by
                            // mHandler after the auth-code login.
                            chatStorage.putBooleanValue(AppConfig.accessor.alipayLoginKey, false)
                            // phone.orEmpty() stores an empty string when phone is null, like
                            // the write above.
                            chatStorage.putStringValue(
                                AppConfig.accessor.userPhoneKey,
                                phone.orEmpty()
                            )
                            chatStorage.putBooleanValue(AppConfig.accessor.sendUserInfoKey, false)

                            // 跳转
                            startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                            finish()
                        }


                    } catch (e: Exception) {
                        // Any failure in the query or storage steps is only logged; no navigation
                        // or message follows.
                        MPLogger.debug(tag, "e === " + e)
                    }

                }
            }
        })
    }

    // ==================== 生命周期回调 ====================

    /**
     * 返回键处理
     */
    override fun onBackPressed() {
        super.onBackPressed()
        // finish runs after the default back handling, and the log runs last.
        this@LoginActivity.finish()
        MPLogger.debug(tag, "onBackPressed")
    }

    /**
     * 页面创建回调
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set first so getInstance returns this activity while the init request is in flight.
        instance = this
        setContentView(R.layout.B)

        // 初始化一键登录服务
        initService()

        // 获取认证ID
        Thread {
            try {
                val result: result? =
                    MRpcClient.safeCallForLogin { rpc -> rpc.glassesLoginLoginIniGet() }
                // A null result counts as a network failure and sends the user to the fallback
                // login page on the UI thread.
                if (result == null) {
                    MPLogger.debug(tag, "网络请求失败")
                    this@LoginActivity.runOnUiThread {
                        navigateToLoginPage()
                    }
                    return@Thread
                }
                MPLogger.debug(tag, "result === " + result.data)
                certifyId = result.data
                MPLogger.info(tag, "certifyId = $certifyId")
                // 启动一键登录
                startOneClickLogin(result.data!!)

            } catch (e: Exception) {
                // 异常情况：请求失败，跳转到登录页面
                MPLogger.debug(tag, "e11 === " + e)
                // Exceptions from the request or from startOneClickLogin both end on the fallback
                // login page.
                this@LoginActivity.runOnUiThread {
                    navigateToLoginPage()
                }
            }
        }.start()
    }

    /**
     * 页面销毁回调
     */
    override fun onDestroy() {
        super.onDestroy()
        // The identity check keeps a newer instance registered if this older one is destroyed
        // later.
        if (instance === this) {
            instance = null
        }
        // 释放 LottieView 资源
        if (lottieView != null) {
            MPLogger.debug(tag, "释放 LottieView 资源")
            // Cancelled, then released, then nulled, so the block runs once even if the reference
            // is checked again.
            lottieView?.cancelAnimation()
            lottieView?.release()
            lottieView = null
        }
    }

    /**
     * 页面恢复回调
     */
    override fun onResume() {
        super.onResume()

        // 设置状态栏
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).statusBarColor(android.R.color.white)
            .navigationBarDarkIcon(true).init()
    }
}
