/*
 * Shows the page named by the "url" extra in a system WebView with JavaScript, DOM storage and
 * database storage on and all file access off. The first URL loads only if
 * JsBridgeValidator.isTrustedUrl accepts it; otherwise the activity finishes. Later navigations
 * the validator rejects go to an external ACTION_VIEW handler instead. The title bar shows the
 * "title" extra when it is set. With no extra the bar starts hidden, and WebChromeClient later
 * copies the page title into titleView. Back steps through WebView history before closing.
 */
package com.melvonex.whilelife.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.melvonex.whilelife.R
import com.melvonex.whilelife.util.JsBridgeValidator
import com.gyf.immersionbar.ImmersionBar
import com.mpaas.mas.adapter.api.MPLogger

/**
 * 使用系统 WebView 加载页面，仅允许加载白名单域名。
 */
class SystemWebActivity : FragmentActivity() {

    companion object {
        private const val LOG_TAG = "GLASS_SystemWebActivity_"
    }

    private lateinit var webView: WebView
    /**
     * Other classes can read titleView but only this class assigns it; it stays null until
     * onCreate finds it.
     */
    var titleView: TextView? = null
        private set
    private var titleBar: ConstraintLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.P)

        // 设置状态栏颜色
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .statusBarColor(android.R.color.white)
            .navigationBarDarkIcon(true)
            .init()

        findViewById<ImageView>(R.id.O9).setOnClickListener {
            finish()
        }
        titleView = findViewById(R.id.Md)
        // 获取通用 title 栏
        titleBar = findViewById(R.id.P9)

        webView = findViewById(R.id.oe)

        //核心设置
        val webSettings = webView.settings

        // 基础功能支持
        webSettings.setUseWideViewPort(true)         // 支持 viewport 标签

        // JS 支持
        webSettings.javaScriptEnabled = true         // 支持 JavaScript 标准
        webSettings.domStorageEnabled = true         // 开启 DOM 存储能力
        webSettings.databaseEnabled = true           // 支持 DATABASE 存储能力

        // 网络策略：使用默认缓存策略
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT

        // 文件访问能力控制：
        // - 禁止 WebView 访问本地文件
        // - 禁止 file:// 页面访问其他本地文件
        // - 禁止 file:// 页面跨源访问
        webSettings.allowFileAccess = false
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowUniversalAccessFromFileURLs = false

        webView.webViewClient = object : WebViewClient() {
            // Returning true stops this WebView from loading the URL; false lets it load normally.
            // A null or empty URL falls through to false. For example, a link to a rejected host
            // opens in another app, and the current page stays shown.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                // 导航拦截：对非白名单域名使用系统浏览器打开
                if (!url.isNullOrEmpty() && !JsBridgeValidator.isTrustedUrl(url)) {
                    MPLogger.warn(LOG_TAG, "导航拦截：非白名单域名跳转，通过系统浏览器打开: $url")
                    // Any failure, such as no app that can handle the URL, is only logged, and the
                    // navigation still counts as handled.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        startActivity(intent)
                    } catch (e: Exception) {
                        MPLogger.error(LOG_TAG, "打开系统浏览器失败: ${e.message}")
                    }
                    return true
                }
                return false
            }
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // 获取传递进来的 title（可能是 null 或者空）
                val intentTitle = intent?.getStringExtra("title")

                // 如果没有传 title，则使用 WebView 的 title
                if (intentTitle.isNullOrEmpty() && !title.isNullOrEmpty()) {
                    // 更新 titleBarView 的标题
                    this@SystemWebActivity.titleView?.text = title
                    // Only titleView is made visible here; titleBar keeps whatever visibility
                    // onCreate gave it.
                    this@SystemWebActivity.titleView?.visibility = View.VISIBLE
                }
            }
        }

        // Both start empty, so a null intent leads to a hidden title bar and no load.
        var title: String? = ""
        var url: String? = ""
        if (intent != null) {
            // 获取传递过来的 URL 和 title
            url = intent.getStringExtra("url")
            title = intent.getStringExtra("title")
            MPLogger.info(LOG_TAG, "url = $url")
        }

        // 设置 title（如果不为空）
        if (!TextUtils.isEmpty(title)) {
            titleView?.text = title
            titleView?.visibility = View.VISIBLE
        } else {
            // 如果 title 为空则隐藏 title 和 title 栏
            titleView?.visibility = View.GONE
            titleBar?.visibility = View.GONE
        }

        // 在 WebView 中加载传递过来的 URL（仅允许可信域名）
        if (!TextUtils.isEmpty(url)) {
            if (JsBridgeValidator.isTrustedUrl(url)) {
                webView.loadUrl(url!!)
            } else {
                MPLogger.error(LOG_TAG, "初始 URL 不在白名单中，拒绝加载: $url")
                finish()
            }
        }
    }

    override fun onBackPressed() {
        MPLogger.debug(LOG_TAG, "onBackPressed, canGoBack: ${webView.canGoBack()}")
        // Back walks the WebView history first; only on its first page does the default handler
        // close the activity.
        if (webView.canGoBack()) {
            MPLogger.debug(LOG_TAG, "执行 webView.goBack()")
            webView.goBack() // 返回到当前 H5 的上一页
        } else {
            MPLogger.debug(LOG_TAG, "关闭 Activity")
            super.onBackPressed() // 关闭当前 Activity
        }
    }
}
