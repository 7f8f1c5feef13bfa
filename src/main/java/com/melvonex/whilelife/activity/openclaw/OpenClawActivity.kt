/*
 * Hosts an H5 page in a WebView and connects it to native code through OpenClawBridge. initData
 * sets a transparent status bar and shows the first guide dialog unless its stored flag is set. It
 * then wires the title-bar buttons, configures the WebView, creates the bridge, and loads the
 * "url" extra only when JsBridgeValidator.isTrustedUrl accepts it. Page scripts reach native code
 * through the injected interface, and the bridge calls back into evaluateJs,
 * confirmSensitiveAction and startActivityForResult. Image-picker results return through
 * onActivityResult to the bridge, and back presses step through WebView history before asking to
 * leave.
 */
package com.melvonex.whilelife.activity.openclaw

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import com.melvonex.whilelife.R
import com.melvonex.whilelife.activity.BaseActivity
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.databinding.ActivityOpenClawBinding
import com.melvonex.whilelife.dialog.CommonConfirmDialog
import com.melvonex.whilelife.dialog.OpenClawGuideOneDialog
import com.melvonex.whilelife.dialog.OpenClawGuideTwoDialog
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.util.JsBridgeValidator
import com.melvonex.whilelife.view.OverlayPanel
import com.gyf.immersionbar.ImmersionBar
import com.mpaas.mas.adapter.api.MPLogger

class OpenClawActivity : BaseActivity<ActivityOpenClawBinding>(), OpenClawGuideOneDialog.OpenClawGuideOneListener,
    OpenClawGuideTwoDialog.OpenClawGuideTwoListener {

    private val logTag = "GLASS_OpenClawActivity"
    /**
     * Holds the "url" extra read in setupWebView; it stays null when the intent has no such extra,
     * and then nothing is loaded.
     */
    private var pageUrl: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_open_claw
    }

    override fun initData() {
        super.initData()
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init()
        // The guide dialog is queued before the WebView starts loading, and setupWebView must run
        // before any bridge use because bridge is only assigned there.
        checkPrivacyAgreement()
        initView()
        setupWebView()
    }

    /**
     * 检查用户隐私协议
     */
    private fun checkPrivacyAgreement() {
        // The first guide is shown on every launch until agree() stores true under this key.
        if (!ChatStorage.getBooleanValue(AppConfig.openClawGuideShownKey)) {
            showGuideOne()
        }
    }

    /**
     * Assigned in setupWebView; reading it before that, e.g. from onActivityResult before initData
     * has run, throws UninitializedPropertyAccessException.
     */
    private lateinit var bridge: OpenClawBridge

    /**
     * 获取当前页面URL
     */
    val currentUrl: String?
        get() = mBinding.webview.url

    /**
     * 设置 WebView
     */

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        mBinding.webview.settings.useWideViewPort = true
        val settings = mBinding.webview.settings

        // 基础设置
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true

        // 缓存模式
        settings.cacheMode = WebSettings.LOAD_DEFAULT

        // 禁止文件访问
        settings.allowFileAccess = false
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false

        // 初始化 bridge
        bridge = OpenClawBridge(this)

        // 关键：添加 JavaScript 接口，使用正确的名称
        // H5 端调用: window.OpenCLawBridgeAndroid.postMessage(JSON.stringify({...}))
        mBinding.webview.addJavascriptInterface(bridge, "OpenCLawBridgeAndroid")

        // WebViewClient
        mBinding.webview.webViewClient = object : WebViewClient() {
            // Runs after every page load, including in-WebView navigations and goBack, so the
            // polyfill is injected each time; the script only defines objects that are missing, so
            // repeated injection leaves existing ones in place.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // 注入 JavaScript 桥接代码（兼容层）
                injectJsBridgePolyfill()
            }

            /**
             * 覆盖 URL 加载：拦截非白名单域名，改用系统浏览器打开。
             */
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Empty URLs and ones accepted by isTrustedUrl stay in the WebView. Any other URL
                // is handed to an external ACTION_VIEW handler, and the WebView load is cancelled
                // by returning true.
                if (url.isNullOrEmpty() || JsBridgeValidator.isTrustedUrl(url)) {
                    return false // 可信 URL 或空 URL，由 WebView 正常处理
                }
                // 非白名单域名，通过系统浏览器打开
                MPLogger.warn(logTag, "导航拦截：非白名单域名跳转，通过系统浏览器打开: $url")
                // If no app can handle the URI and startActivity throws, the failure is only
                // logged and the navigation is still blocked.
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (e: Exception) {
                    MPLogger.error(logTag, "打开系统浏览器失败: ${e.message}")
                }
                return true // 拦截，不在 WebView 内加载
            }
        }

        // 获取 URL
        if (intent != null) {
            pageUrl = intent.getStringExtra("url")
            MPLogger.info(logTag, "url = $pageUrl")
        }
        val finalUrl = pageUrl
        // A missing or empty url leaves the WebView blank with no dialog; a non-empty untrusted
        // one shows the blocked dialog instead of loading.
        if (!TextUtils.isEmpty(finalUrl)) {
            if (JsBridgeValidator.isTrustedUrl(finalUrl)) {
                // The !! cannot fail here because TextUtils.isEmpty returns true for null, so a
                // null URL never reaches this branch.
                mBinding.webview.loadUrl(finalUrl!!)
            } else {
                MPLogger.error(logTag, "初始 URL 不在白名单中，拒绝加载: $pageUrl")
                showBlockedPageDialog()
            }
        }
    }


    /**
     * 注入 JavaScript 桥接代码，兼容 iOS 的 webkit.messageHandlers 调用
     */
    private fun injectJsBridgePolyfill() {
        // The first block only defines a logging stub when the native OpenCLawBridgeAndroid
        // interface is absent. The second gives pages written for
        // window.webkit.messageHandlers.OpenCLawBridge a forwarder to the Android interface: a
        // string is passed as is, and any other value is serialized, e.g. {action: 'openAlbum'}
        // arrives as the string {"action":"openAlbum"}.
        val js = """
            (function() {
                // Android JSBridge
                if (typeof window.OpenCLawBridgeAndroid === 'undefined') {
                    window.OpenCLawBridgeAndroid = {
                        postMessage: function(jsonString) {
                            console.log('OpenCLawBridgeAndroid.postMessage:', jsonString);
                            try {
                                if (window.OpenCLawBridgeAndroid && window.OpenCLawBridgeAndroid.postMessage) {
                                    // 已经注册了 native 接口
                                }
                            } catch(e) {
                                console.error('JSBridge error:', e);
                            }
                        }
                    };
                }

                // 兼容 iOS 风格的 webkit.messageHandlers
                if (typeof window.webkit === 'undefined') {
                    window.webkit = {};
                }
                if (typeof window.webkit.messageHandlers === 'undefined') {
                    window.webkit.messageHandlers = {};
                }
                if (typeof window.webkit.messageHandlers.OpenCLawBridge === 'undefined') {
                    window.webkit.messageHandlers.OpenCLawBridge = {
                        postMessage: function(data) {
                            console.log('OpenCLawBridge.postMessage (iOS style):', data);
                            // 转发给 Android JSBridge
                            if (typeof data === 'string') {
                                window.OpenCLawBridgeAndroid.postMessage(data);
                            } else {
                                window.OpenCLawBridgeAndroid.postMessage(JSON.stringify(data));
                            }
                        }
                    };
                }

                // 测试 bridge 是否可用
                console.log('JSBridge initialized');
                console.log('OpenCLawBridgeAndroid:', typeof window.OpenCLawBridgeAndroid);
                console.log('webkit.messageHandlers.OpenCLawBridge:', typeof window.webkit.messageHandlers.OpenCLawBridge);
            })();
        """.trimIndent()

        // The null callback discards whatever value the script returns.
        mBinding.webview.evaluateJavascript(js, null)

        MPLogger.info(logTag, "Bridge polyfill injected")
    }


    @SuppressLint("ClickableViewAccessibility")
    fun initView() {
        mBinding.llBack.setOnClickListener {
            finish()
        }

        mBinding.btnMore.setOnClickListener {
            OverlayPanel(this).show()
        }

        // 测试 JSBridge 连通性
        mBinding.llTitleContent.setOnClickListener {
            // Tapping the title area sends an openAlbum message down the same path a page would
            // use, so it still goes through the bridge's URL and action checks and, if required,
            // the confirmation dialog.
            MPLogger.info(logTag, "Testing JSBridge - triggering openAlbum")
            // 测试 JSBridge 连通性 - 通过兼容接口调用 native
            val testJs = """
            if (window.OpenCLawBridgeAndroid) {
                window.OpenCLawBridgeAndroid.postMessage(JSON.stringify({"action": "openAlbum"}));
            } else {
                alert('OpenCLawBridgeAndroid not found!');
            }
        """.trimIndent()
            mBinding.webview.evaluateJavascript(testJs, null)
        }
    }

    /**
     * 显示授权书弹窗
     */
    private fun showGuideOne() {
        // The activity registers itself as the listener, so agree() and next() below receive this
        // dialog's callbacks.
        val dialog = OpenClawGuideOneDialog.newInstance()
        dialog.setPrivacyPolicyListener(this)
        dialog.show(supportFragmentManager, "OpenClawGuideOne")
    }

    /**
     * 显示授权书弹窗
     */
    private fun showGuideTwo() {
        val dialog = OpenClawGuideTwoDialog.newInstance()
        dialog.setPrivacyPolicyListener(this)
        dialog.show(supportFragmentManager, "OpenClawGuideTwo")
    }

    /**
     * 显示页面被拦截弹窗，告知用户该页面不在可信域名范围内
     */
    private fun showBlockedPageDialog() {
        // Both confirm and cancel finish the activity, since no page was loaded behind this
        // dialog.
        CommonConfirmDialog.Builder(this)
            .setMessage("该页面不在可信域名范围内，无法加载")
            .setConfirmText("确定")
            .setConfirmTextColor(Color.WHITE)
            .setMessageColor(ContextCompat.getColor(this, R.color.dialog_message_text))
            .setConfirmBgColor(ContextCompat.getColor(this, R.color.dialog_confirm_bg))
            .show(object : CommonConfirmDialog.OnConfirmListener {
                override fun onConfirm() {
                    finish()
                }

                override fun onCancel() {
                    finish()
                }
            })
    }

    /**
     * 供 OpenClawBridge 调用：向 WebView 发送 JS 代码
     */
    fun evaluateJs(js: String) {
        // WebView.evaluateJavascript must be called on the UI thread; onImagePickerResult reaches
        // here from onActivityResult, which runs on the main thread. The logged script can contain
        // local file paths.
        MPLogger.info(logTag, "sendToH5: $js")
        mBinding.webview.evaluateJavascript(js, null)
    }

    /**
     * 供 OpenClawBridge 调用：安全提示弹窗，用户确认后才执行后续操作。
     */
    fun confirmSensitiveAction(title: String, message: String, onConfirmed: () -> Unit) {
        // title is used only in the cancel log; onConfirmed runs from the confirm callback, and
        // cancelling drops the requested action entirely.
        val builder = CommonConfirmDialog.Builder(this)
            .setMessage(message)
        builder.setConfirmText(Bailingual.localizedString("confirm", "确定"))
            .setCancelText(Bailingual.localizedString("cancel", "取消"))
            .setConfirmTextColor(Color.WHITE)
            .setMessageColor(ContextCompat.getColor(this, R.color.dialog_message_text))
            .setConfirmBgColor(ContextCompat.getColor(this, R.color.dialog_confirm_bg))
            .setCancelTextColor(ContextCompat.getColor(this, R.color.dialog_cancel_text))
            .show(object : CommonConfirmDialog.OnConfirmListener {
                override fun onConfirm() {
                    onConfirmed()
                }

                override fun onCancel() {
                    MPLogger.info(logTag, "JSBridge 敏感操作被用户取消: $title")
                }
            })
    }

    /**
     * 显示退出确认弹窗
     */
    private fun showExitConfirm() {
        // Reached only when the WebView has no history left; cancelling keeps the page open.
        val builder = CommonConfirmDialog.Builder(this)
            .setMessage(Bailingual.localizedString("message_exit_open_claw", "退出该页面将停止与OpenClaw的任务，\n确认是否退出？"))
        builder.setConfirmText(Bailingual.localizedString("confirm", "确定"))
            .setCancelText(Bailingual.localizedString("cancel", "取消"))
            .setConfirmTextColor(Color.WHITE)
            .setMessageColor(ContextCompat.getColor(this, R.color.dialog_message_text))
            .setConfirmBgColor(ContextCompat.getColor(this, R.color.dialog_confirm_bg))
            .setCancelTextColor(ContextCompat.getColor(this, R.color.dialog_cancel_text))
            .show(object : CommonConfirmDialog.OnConfirmListener {
                override fun onConfirm() {
                    finish()
                }

                override fun onCancel() {
                    // 取消
                }
            })
    }

    override fun agree() {
        // Persists the flag read in checkPrivacyAgreement, so the first guide is skipped on later
        // launches.
        ChatStorage.putBooleanValue(AppConfig.openClawGuideShownKey, true)
    }

    override fun next() {
        // Chains the second guide after the first one.
        showGuideTwo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        MPLogger.info(logTag, "onActivityResult requestCode: $requestCode, resultCode: $resultCode")

        // Only handles the bridge's picker request code with RESULT_OK. The paths come from the
        // "extra_image_paths" string-array extra, and a cancelled pick or a missing or empty array
        // sends nothing to the page.
        if (requestCode == OpenClawBridge.REQUEST_CODE_IMAGE_PICKER && resultCode == Activity.RESULT_OK) {
            val imagePaths = data?.getStringArrayExtra("extra_image_paths")
            MPLogger.info(logTag, "ImagePicker result: ${imagePaths?.size} images")
            if (imagePaths != null && imagePaths.isNotEmpty()) {
                bridge.onImagePickerResult(imagePaths)
            }
        }
    }

    /**
     * 处理物理返回键：WebView 可后退时先后退，否则弹确认框
     */
    override fun onBackPressed() {
        MPLogger.debug(logTag, "onBackPressed, canGoBack: ${mBinding.webview.canGoBack()}")
        // After following one in-WebView link, for example, the first back press returns to the
        // previous page; only a press on the first page asks to exit.
        if (mBinding.webview.canGoBack()) {
            MPLogger.debug(logTag, "执行 webView.goBack()")
            mBinding.webview.goBack()
        } else {
            MPLogger.debug(logTag, "关闭 Activity")
            showExitConfirm()
        }
    }
}
