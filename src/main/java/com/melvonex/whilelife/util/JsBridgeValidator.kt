package com.melvonex.whilelife.util

import android.net.Uri
import android.webkit.URLUtil
import com.mpaas.mas.adapter.api.MPLogger

/**
 * JSBridge 安全校验器
 * 用于防御 JSBridge 被恶意 H5 页面滥用
 */
object JsBridgeValidator {
    
    private const val TAG = "GLASS_WebViewValidator"
    
    /**
     * 可信域名白名单
     */
    private val TRUSTED_HOSTS = setOf(
        // 支付结果页 H5 
        "render.alipay.com",
    )
    
    /**
     * 允许的 JSBridge 接口白名单
     */
    private val ALLOWED_APIS = setOf(
        "openAlbum",     // 打开相册
        "sendMessage",   // 发送消息
    )
    
    /**
     * Actions that touch the user's photos or send on the user's behalf: the page asks first.
     */
    private val SENSITIVE_APIS = setOf("openAlbum", "sendMessage")

    /**
     * 校验 JSBridge 调用来源是否在白名单中
     * 
     * @param currentUrl 当前页面 URL
     * @param apiName API 名称
     * @return true 表示允许调用，false 表示拦截
     */
    fun validateJsBridgeCall(currentUrl: String?, apiName: String): Boolean {
        // 1. 校验 URL 是否为空
        if (currentUrl.isNullOrEmpty()) {
            // apiName is only logged here. The API whitelist is checked by isActionAllowed, not by
            // this method.
            MPLogger.warn(TAG, "JSBridge 调用校验失败：当前页面 URL 为空, action=$apiName")
            return false
        }
        
        // 2. 校验是否为可信域名
        if (!isTrustedUrl(currentUrl)) {
            MPLogger.warn(TAG, "JSBridge 调用被拦截：来源不可信, action=$apiName, url=$currentUrl")
            return false
        }
        
        return true
    }
    
    /**
     * 校验 URL 是否为可信来源
     * 
     * @param url 页面 URL
     * @return true 表示可信，false 表示不可信
     */
    fun isTrustedUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            MPLogger.warn(TAG, "URL 为空，拒绝加载")
            return false
        }
        
        // 只允许网络 URL 或本地文件
        if (!URLUtil.isNetworkUrl(url) && !url.startsWith("file://")) {
            MPLogger.warn(TAG, "非网络/本地 URL，拒绝加载: $url")
            return false
        }
        
        // 允许本地文件（用于内置页面）
        if (url.startsWith("file://")) {
            return true
        }
        
        // Entries starting with the private-range prefixes must match the host exactly. Other
        // entries also admit subdomains: "a.render.alipay.com" passes, while "xrender.alipay.com"
        // fails because the leading dot is required.
        try {
            val host = Uri.parse(url).host ?: return false
            
            // 检查是否在白名单中
            val isTrusted = TRUSTED_HOSTS.any { trustedHost ->
                if (trustedHost.startsWith("192.168.") || 
                    trustedHost.startsWith("10.") || 
                    trustedHost.startsWith("172.")) {
                    // IP 地址精确匹配
                    host == trustedHost
                } else {
                    // 域名后缀匹配
                    host == trustedHost || host.endsWith(".$trustedHost")
                }
            }
            
            if (!isTrusted) {
                MPLogger.warn(TAG, "URL 域名不在白名单中，拒绝加载: host=$host, url=$url")
            }
            
            return isTrusted
        } catch (e: Exception) {
            MPLogger.error(TAG, "URL 解析失败: $url, error: ${e.message}")
            return false
        }
    }
    
    /**
     * 校验 API 是否在白名单中
     * 
     * @param apiName API 名称
     * @return true 表示允许，false 表示拦截
     */
    fun requiresUserConfirmation(apiName: String): Boolean = SENSITIVE_APIS.contains(apiName)

    fun isActionAllowed(apiName: String): Boolean {
        // Exact, case-sensitive match: "OpenAlbum" is refused.
        return ALLOWED_APIS.contains(apiName)
    }
}
