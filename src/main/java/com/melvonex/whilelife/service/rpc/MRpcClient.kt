/*
 * Wraps one RPC proxy, obtained from the framework's RpcService, behind an object that runs
 * caller-supplied blocks against it and watches for expired logins. init must succeed first,
 * because every call path goes through checkInitialized. The shared rpcContext carries the token
 * header: init reads it from ChatStorage, and addToken replaces it. call and asyncCall log the
 * headers, run the block, and then look for 401 in the result's code field or in the exception
 * chain. A 401 leads to handleAuthExpired, which wipes the stored login and restarts at the splash
 * screen. The login variants set a thread-local flag that skips the 401 handling, and the safe
 * variants turn failures into null.
 */
package com.melvonex.whilelife.service.rpc

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

import com.alipay.mobile.common.rpc.RpcException as AlipayRpcException
import com.alipay.mobile.common.rpc.RpcInvokeContext
import com.alipay.mobile.framework.LauncherApplicationAgent
import com.alipay.mobile.framework.service.common.RpcService
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.service.ElAgent_glassesClient
import com.melvonex.whilelife.service.model.result
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.util.ToastHelper
import com.mpaas.mas.adapter.api.MPLogger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.withContext

/**
 * RPC 客户端单例
 * 负责管理 RPC 客户端的初始化和调用
 */
object MRpcClient {
    const val TAG = "RpcClient"
    /**
     * Stays null until init succeeds, and getClient and the call methods then reject null with
     * RpcException.
     */
    private var rpcClient: ElAgent_glassesClient? = null
    private var rpcContext: RpcInvokeContext? = null
    /**
     * Set true only as the last step of a successful init, so a failed init leaves it false and
     * init can be retried.
     */
    private var isInitialized = false

    // 默认超时时间（毫秒）
    private const val DEFAULT_TIMEOUT = 60000L

    // 标记是否是登录请求，用于跳过 401 检查
    private val isLoginRequest = object : ThreadLocal<Boolean>() {
        // The default false means any thread outside the login wrappers gets 401 handling.
        override fun initialValue() = false
    }

    /**
     * 初始化 RPC 客户端
     * 需要在 Application.onCreate() 中调用
     *
     * @param context 应用上下文
     */
    fun init(context: Context) {
        // A repeated init only logs a warning, so a token saved later has to go through addToken
        // rather than init.
        if (isInitialized) {
            MPLogger.warn(TAG, "RpcClient 已经初始化过")
            return
        }

        try {
            // 获取微应用上下文并查找 RPC 服务
            val microContext = LauncherApplicationAgent.getInstance().microApplicationContext

            // If the lookup returns null or another type, the cast throws, the catch below logs
            // it, and the client stays uninitialized.
            val rpcService = microContext.findServiceByInterface(RpcService::class.java.name) as RpcService

            // 创建 RPC 客户端代理
            rpcClient = rpcService.getRpcProxy(ElAgent_glassesClient::class.java)

            // 设置 RPC 上下文
            rpcContext = rpcService.getRpcInvokeContext(rpcClient)
            // The default timeout of 60000 ms is 60 seconds.
            rpcContext?.timeout = DEFAULT_TIMEOUT

            // Reading the saved token at startup means a login from an earlier session keeps being
            // sent; an empty value leaves the headers untouched.
            val token = ChatStorage.getStringValue(AppConfig.accessor.tokenKey)

            if (token.isNotEmpty()) {
                // 先清空旧请求头，再重新创建 Map
                rpcContext?.requestHeaders?.clear()
                val newHeaders = LinkedHashMap<String, String>()
                newHeaders["X-Glasses-Token"] = token
                rpcContext?.requestHeaders = newHeaders
            }

            isInitialized = true
            MPLogger.info(TAG, "RpcClient 初始化成功")
        } catch (e: Exception) {
            MPLogger.error(TAG, "RpcClient 初始化失败: ${e.message}", e)
        }
    }

    // ✅ 防止重复跳转的锁
    private var isHandling401 = false
    /**
     * Monitor guarding isHandling401, so that the check and the set happen as one step across
     * threads.
     */
    private val authExpiredLock = Any()

    /**
     * 检测 401 状态
     * 检查 Result 对象的 code 字段是否为 401
     *
     * @param result 接口返回的 Result 对象
     */
    private fun <T> checkAuthExpired(result: T?) {
        // Any failure while checking is swallowed, so inspecting a result can never fail the RPC
        // call itself.
        try {
            // 通过反射获取 code 字段
            val code = getResultCode(result)
            // Only exactly 401 triggers handling; null, other codes or a missing field are
            // ignored.
            if (code == 401) {
                MPLogger.warn(TAG, "检测到登录过期（401），准备跳转到登录页面")
                handleAuthExpired()
            }
        } catch (e: Exception) {
            MPLogger.error(TAG, "检查 401 状态异常：${e.message}")
        }
    }

    /**
     * 通过反射获取 Result 对象的 code 字段
     *
     * @param result 接口返回的 Result 对象
     * @return code 字段的值，如果获取失败则返回 null
     */
    private fun getResultCode(result: Any?): Int? {
        if (result == null) return null

        return try {
            // getDeclaredField looks only at the runtime class's own fields, so a code field
            // declared in a superclass is not found and yields null.
            val codeField = result.javaClass.getDeclaredField("code")
            codeField.isAccessible = true
            val code = codeField.get(result)
            // Only an integer code counts; for example, a String "401" or a Long 401 falls to else
            // and returns null.
            when (code) {
                is Int -> code
                is Integer -> code.toInt()
                else -> null
            }
        } catch (e: NoSuchFieldException) {
            // code 字段不存在，返回 null
            null
        } catch (e: Exception) {
            MPLogger.error(TAG, "反射获取 code 字段异常：${e.message}")
            null
        }
    }

    /**
     * 确保 RPC 客户端已初始化
     */
    private fun checkInitialized() {
        // Thrown before the try blocks of the callers, so this IllegalStateException is not
        // wrapped and skips 401 detection, though the safe variants still turn it into null.
        if (!isInitialized) {
            throw IllegalStateException("RpcClient 未初始化，请先在 Application.onCreate() 中调用 RpcClient.init(context)")
        }
    }

    /**
     * 处理登录过期，跳转到登录页面
     */
    private fun handleAuthExpired() {
        // ✅ 使用锁防止重复跳转
        synchronized(authExpiredLock) {
            // When several requests hit 401 at once, only the first one gets past here; the rest
            // return until the flag is reset.
            if (isHandling401) {
                MPLogger.info(TAG, "已在处理 401 登录过期，跳过重复触发")
                return
            }
            isHandling401 = true
        }

        // Local login data is cleared synchronously, before the posted navigation runs, so later
        // calls no longer find a stored token.
        try {

            // ✅ 清除所有登录相关信息
            ChatStorage.putStringValue(AppConfig.accessor.tokenKey, "");
            ChatStorage.setLoggedIn(false)
            ChatStorage.putStringValue(AppConfig.accessor.userPhoneKey, "");
            ChatStorage.putStringValue(AppConfig.accessor.userNickNameKey, "");
            ChatStorage.putStringValue(AppConfig.accessor.userAvatarKey, "");

            MPLogger.info(TAG, "登录过期，已清除本地登录状态")

            // 在主线程中执行跳转
            Handler(Looper.getMainLooper()).post {
                try {
                    // The application context is used to start the activity, because it is always
                    // reachable even when no activity is on top.
                    val context = LauncherApplicationAgent.getInstance()
                        .microApplicationContext
                        .applicationContext

                    // 尝试从当前 Activity 弹 Toast，如果获取不到 Activity 则降级到 Application Context
                    val topActivity = try {
                        LauncherApplicationAgent.getInstance()
                            .microApplicationContext
                            .topActivity?.get()
                    } catch (_: Exception) { null }

                    // Falls back to the application context when there is no top activity or
                    // reading it threw.
                    val toastContext = topActivity ?: context
                    ToastHelper.showAdaptiveToast(Bailingual.localizedString("login_expired", "登录已过期，请重新登录"), toastContext)


                    // Starting from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, and
                    // CLEAR_TASK drops the existing back stack so the user lands only on
                    // SplashActivity.
                    val intent = Intent().setClassName(context, "com.melvonex.whilelife.activity.SplashActivity")
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

                    context.startActivity(intent)
                } catch (e: Exception) {
                    MPLogger.error(TAG, "跳转登录页面异常：${e.message}")
                } finally {
                    // ✅ 延迟 3 秒后才重置标志，避免在页面过渡期间重复跳转
                    Handler(Looper.getMainLooper()).postDelayed({
                        // Because the reset sits in finally, the 3000 ms window also applies when
                        // the toast or the activity start failed; 401s arriving in that window are
                        // ignored.
                        synchronized(authExpiredLock) {
                            isHandling401 = false
                        }
                    }, 3000)
                }
            }
        } catch (e: Exception) {
            // If clearing storage or posting throws, the flag is reset at once, so the next 401
            // can try again.
            MPLogger.error(TAG, "处理 401 登录过期异常：${e.message}")
            synchronized(authExpiredLock) {
                isHandling401 = false
            }
        }
    }

    /**
     * 检查异常是否是 401 登录过期
     */
    private fun isAuthExpiredException(throwable: Throwable?): Boolean {
        // 遍历异常链，检查是否有 401 标记
        var current: Throwable? = throwable
        // Walks the cause chain; for example, an RpcException wrapping an AlipayRpcException whose
        // message contains "401" matches on the second step.
        while (current != null) {
            val message = current.message ?: ""

            // 检查各种 401 标记格式
            if (message.contains("httpcode-401") || message.contains("httpcode:401") || message.contains("code=401")) {
                return true
            }
            // 检查是否是 AlipayRpcException（支付宝 RPC 异常）
            if (current is AlipayRpcException) {
                // AlipayRpcException 是 RPC 异常，检查消息中是否包含 401 相关标记
                if (message.contains("401")) {
                    return true
                }
            }
            current = current.cause
        }
        return false
    }

    /**
     * 日志中隐藏 token 内容，只显示是否为空
     */
    private fun maskToken(token: String?): String = if (token.isNullOrEmpty()) token.toString() else "****"

    /**
     * 添加请求 Token 到 Header
     * 每次调用重新创建 Map
     *
     * @param token 请求 Token
     */
    fun addToken(token: String) {
        // The old token is read only for the log line below and is not used otherwise.
        val oldToken = ChatStorage.getStringValue(AppConfig.accessor.tokenKey)
        MPLogger.info(TAG, "addToken 设置请求头, token=${maskToken(token)}, 当前已保存的本地token=${maskToken(oldToken)}")

        // ✅ 先清空原对象，再重新赋值新 Map
        rpcContext?.requestHeaders?.clear()
        val newHeaders = LinkedHashMap<String, String>()
        newHeaders["X-Glasses-Token"] = token
        rpcContext?.requestHeaders = newHeaders
        // Saving the token lets init send it again after a restart, and logRequestHeaders compares
        // against it.
        ChatStorage.putStringValue(AppConfig.accessor.tokenKey, token)

        // maskToken prints "****" for any non-empty value, and for a null or empty one prints its
        // literal string form, so the logs show whether a token is present.
        MPLogger.info(TAG, "addToken 设置完成, requestHeaders=${rpcContext?.requestHeaders?.mapValues { maskToken(it.value) }}")
    }

    /**
     * 记录当前 RPC 请求头信息
     */
    private fun logRequestHeaders() {
        try {
            val headers = rpcContext?.requestHeaders
            val localToken = ChatStorage.getStringValue(AppConfig.accessor.tokenKey)
            val contextHashCode = rpcContext?.hashCode()

            MPLogger.info(TAG, "RPC 请求头信息: " +
                    "requestHeaders=${headers?.mapValues { maskToken(it.value) }}, " +
                    "本地存储的token=${maskToken(localToken)}, " +
                    "rpcContext=$contextHashCode")

            // An empty or null header map gets a warning, because a request without the token
            // header is a likely cause of 401.
            if (headers != null && headers.isNotEmpty()) {
                headers.forEach { (key, value) ->
                    MPLogger.info(TAG, "  请求头: $key = ${maskToken(value)}")
                }
            } else {
                MPLogger.warn(TAG, "RPC 请求头为空! token 可能未设置，这可能是 401 的原因")
            }
        } catch (e: Exception) {
            MPLogger.error(TAG, "打印请求头异常：${e.message}")
        }
    }

    /**
     * 异步 RPC 调用
     *
     * @param block RPC 调用块
     * @return 调用结果
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> asyncCall(block: suspend (ElAgent_glassesClient) -> T): T = withContext(Dispatchers.IO) {
        // The block runs on Dispatchers.IO. The thread-local login flag is read on that thread, so
        // it is only true there when propagated as a context element, as asyncCallForLogin does.
        checkInitialized()

        try {
            // RpcException here is not the aliased AlipayRpcException, and the first catch clause
            // rethrows it unchanged.
            val client = rpcClient ?: throw RpcException("RPC 客户端未初始化")

            // 记录请求头信息
            logRequestHeaders()

            val result = block.invoke(client)

            // ✅ 检测 401 状态（登录请求除外）
            if (!isLoginRequest.get()) {
                checkAuthExpired(result)
            }

            // 检查返回结果
            if (result is result && result.success != true) {
                val code = result.code
                val message = result.resultMessage
                MPLogger.warn(TAG, "RPC 调用失败：code=$code, message=$message")
            }

            result

        } catch (e: RpcException) {
            // 检查是否是登录过期
            if (!isLoginRequest.get() && isAuthExpiredException(e)) {
                MPLogger.warn(TAG, "检测到登录过期（401 异常），准备跳转到登录页面")
                handleAuthExpired()
            }
            throw e
        } catch (e: AlipayRpcException) {
            MPLogger.error(TAG, "RPC 调用异常（AlipayRpcException）：${e.message}", e)
            // 检查是否是登录过期
            if (!isLoginRequest.get() && isAuthExpiredException(e)) {
                MPLogger.warn(TAG, "检测到登录过期（401 AlipayRpcException），准备跳转到登录页面")
                handleAuthExpired()
            }
            // Wrapping keeps the original as the cause, so isAuthExpiredException on the wrapper
            // still finds a 401 in it.
            throw RpcException("RPC 调用失败：${e.message}", e)
        } catch (e: Exception) {
            MPLogger.error(TAG, "RPC 调用异常：${e.message}", e)
            // 检查是否是登录过期
            if (!isLoginRequest.get() && isAuthExpiredException(e)) {
                MPLogger.warn(TAG, "检测到登录过期（401 Exception），准备跳转到登录页面")
                handleAuthExpired()
            }
            throw RpcException("RPC 调用失败：${e.message}", e)
        }
    }

    /**
     * 异步 RPC 调用（登录专用，跳过 401 检测）
     * 登录请求失败是正常情况，不应触发登录过期跳转
     *
     * @param block RPC 调用块
     * @return 调用结果
     */
    suspend fun <T> asyncCallForLogin(block: suspend (ElAgent_glassesClient) -> T): T? {
        try {
            // 登录标记随协程切换到 IO 线程
            return withContext(isLoginRequest.asContextElement(true)) { asyncCall(block) }
        } finally {
            // Clears any value left on the calling thread; the result is declared nullable but is
            // whatever asyncCall returned.
            isLoginRequest.remove()
        }
    }

    /**
     * 同步 RPC 调用
     *
     * @param block RPC 调用块
     * @return 调用结果
     */
    fun <T> call(block: (ElAgent_glassesClient) -> T): T {
        // Same flow as asyncCall but blocking on the caller's thread, so the thread-local flag set
        // by callForLogin is visible directly.
        checkInitialized()

        try {
            val client = rpcClient ?: throw RpcException("RPC 客户端未初始化")

            // 记录请求头信息
            logRequestHeaders()

            val result = block.invoke(client)

            // ✅ 检测 401 状态（登录请求除外）
            if (!isLoginRequest.get()) {
                checkAuthExpired(result)
            }

            // 检查返回结果
            if (result is result && result.success != true) {
                val code = result.code
                val message = result.resultMessage
                MPLogger.warn(TAG, "RPC 调用失败：code=$code, message=$message")
            }

            return result

        } catch (e: RpcException) {
            // 检查是否是登录过期
            if (!isLoginRequest.get() && isAuthExpiredException(e)) {
                MPLogger.warn(TAG, "检测到登录过期（401 异常），准备跳转到登录页面")
                handleAuthExpired()
            }
            throw e
        } catch (e: AlipayRpcException) {
            MPLogger.error(TAG, "RPC 调用异常（AlipayRpcException）：${e.message}", e)
            // 检查是否是登录过期
            if (!isLoginRequest.get() && isAuthExpiredException(e)) {
                MPLogger.warn(TAG, "检测到登录过期（401 AlipayRpcException），准备跳转到登录页面")
                handleAuthExpired()
            }
            throw RpcException("RPC 调用失败：${e.message}", e)
        } catch (e: Exception) {
            MPLogger.error(TAG, "RPC 调用异常：${e.message}", e)
            // 检查是否是登录过期
            if (!isLoginRequest.get() && isAuthExpiredException(e)) {
                MPLogger.warn(TAG, "检测到登录过期（401 Exception），准备跳转到登录页面")
                handleAuthExpired()
            }
            throw RpcException("RPC 调用失败：${e.message}", e)
        }
    }

    /**
     * 同步 RPC 调用（登录专用，跳过 401 检测）
     * 登录请求失败是正常情况，不应触发登录过期跳转
     *
     * @param block RPC 调用块
     * @return 调用结果
     */
    fun <T> callForLogin(block: (ElAgent_glassesClient) -> T): T? {
        // Set on the current thread, which call runs on as well. Removing it in finally keeps a
        // reused pool thread from carrying the flag into later calls.
        isLoginRequest.set(true)
        try {
            return call(block)
        } finally {
            isLoginRequest.remove()
        }
    }

    /**
     * 安全异步调用（自动处理异常）
     *
     * @param block RPC 调用块
     * @return 调用结果，失败返回 null
     */
    suspend fun <T> safeAsyncCall(block: suspend (ElAgent_glassesClient) -> T): T? {
        // Catches every Exception, including the uninitialized-client IllegalStateException, so
        // callers get null and no 401 detail beyond the log.
        return try {
            asyncCall(block)
        } catch (e: Exception) {
            MPLogger.error(TAG, "RPC 调用失败：${e.message}", e)
            null
        }
    }

    /**
     * 安全同步调用（自动处理异常）
     *
     * @param block RPC 调用块
     * @return 调用结果，失败返回 null
     */
    fun <T> safeCall(block: (ElAgent_glassesClient) -> T): T? {
        return try {
            call(block)
        } catch (e: Exception) {
            MPLogger.error(TAG, "RPC 调用失败：${e.message}", e)
            null
        }
    }

    /**
     * 安全同步调用（登录专用，跳过 401 检测）
     * 登录请求失败是正常情况，不应触发登录过期跳转
     *
     * @param block RPC 调用块
     * @return 调用结果，失败返回 null
     */
    fun <T> safeCallForLogin(block: (ElAgent_glassesClient) -> T): T? {
        // Combines the login flag with safeCall, so a failed login yields null without triggering
        // the expiry redirect.
        isLoginRequest.set(true)
        try {
            return safeCall(block)
        } finally {
            isLoginRequest.remove()
        }
    }

    /**
     * 获取 RPC 客户端实例（谨慎使用）
     *
     * @return RPC 客户端实例
     */
    fun getClient(): ElAgent_glassesClient {
        // The returned proxy is used without header logging or 401 detection, because those live
        // only in the call wrappers.
        checkInitialized()
        return rpcClient ?: throw RpcException("RPC 客户端未初始化")
    }
}
