/*
 * Process-wide singleton that binds VoiceChatService and hands it fragment callbacks. initialize
 * binds once; callbacks added before the binding completes are queued and replayed to the service
 * on every connect, after which the VoiceChatInitializer callback runs. Starting and stopping the
 * service are separate from binding. destroy unbinds, resets the binding state and clears the
 * queue so initialize can bind again. Other calls are forwarded to the current service and do
 * nothing while it is null.
 */
package com.melvonex.whilelife.aichat

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder

import com.melvonex.whilelife.aichat.VoiceChatService.FragmentCallback
import com.mpaas.mas.adapter.api.MPLogger

class VoiceChatManager private constructor() {

    private var service: VoiceChatService? = null
    private var bound = false

    /**
     * Callbacks waiting for a connection; kept across disconnects and unregister so each reconnect
     * registers them again, and emptied only by destroy.
     */
    private val pendingCallbacks = mutableListOf<FragmentCallback>()

    // 服务是否已就绪
    private var serviceReady = false

    private var connection: ServiceConnection? = null

    companion object {
        @Volatile
        private var instance: VoiceChatManager? = null

        /**
         * Double-checked locking: the volatile field avoids locking once set, and the second check
         * inside the lock stops two threads from each creating an instance.
         */
        fun getInstance(): VoiceChatManager =
            instance ?: synchronized(this) {
                instance ?: VoiceChatManager().also { instance = it }
            }
    }

    fun reconnectService() {
        service?.createConnect()
    }

    /** 初始化并绑定服务 */
    fun initialize(context: Context) {
        // connection is set as soon as binding starts, so calls made before the connection
        // arrives are filtered out too.
        if (connection != null) return  // 已绑定，不再重复

        MPLogger.info("VoiceChatManager", "initialize")

        connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                MPLogger.info("VoiceChatManager", "onServiceConnected")
                // Assumes the binder is the service's LocalBinder; any other binder makes this
                // cast throw.
                val localBinder = binder as VoiceChatService.LocalBinder
                service = localBinder.getService()
                bound = true

                // 标记服务已就绪
                serviceReady = true

                // 立即重新注册所有待处理的回调
                MPLogger.info("VoiceChatManager", "强制重新注册所有待处理的回调，当前队列大小：${pendingCallbacks.size}")
                // Queued callbacks are not removed after replay, so a later reconnect registers
                // them again.
                synchronized(pendingCallbacks) {
                    pendingCallbacks.forEach { callback ->
                        MPLogger.info("VoiceChatManager", "重新注册 Fragment 回调：$callback")
                        service?.registerFragmentCallback(callback)
                    }
                }
                VoiceChatInitializer.getConnectedCallback().invoke()
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                MPLogger.info("VoiceChatManager", "onServiceDisconnected")
                service = null
                bound = false
                serviceReady = false
            }
        }

        // 绑定服务（只绑定，不启动前台服务）
        val intent = Intent(context, VoiceChatService::class.java)
        // BIND_AUTO_CREATE creates the service if needed for the binding alone; it does not make
        // it a started service.
        context.bindService(intent, connection!!, Context.BIND_AUTO_CREATE)
    }

    /** 启动前台服务 */
    fun startService(context: Context) {
        val startIntent = Intent(context, VoiceChatService::class.java)
        // From Android O, startForegroundService is needed to start it from the background, and
        // the service must then call startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(startIntent)
            MPLogger.info("VoiceChatManager", "startForegroundService")
        } else {
            context.startService(startIntent)
            MPLogger.info("VoiceChatManager", "startService")
        }
    }

    /** 停止前台服务 */
    fun stopService(context: Context) {
        MPLogger.info("VoiceChatManager", "stopService")
        val stopIntent = Intent(context, VoiceChatService::class.java)
        context.stopService(stopIntent)
    }

    /** 注册 Fragment 回调 */
    fun addFragmentCallback(callback: FragmentCallback) {
        MPLogger.info(
            "VoiceChatManager",
            "registerFragmentCallback: service == null is ${service == null}, isServiceReady = $serviceReady"
        )

        // 只有在服务就绪后才注册回调
        if (serviceReady && service != null) {
            // When ready, the callback goes straight to the service and is not queued, so it is
            // not replayed after a reconnect.
            service?.registerFragmentCallback(callback)
        } else {
            // 如果服务还没准备好，将回调加入队列
            MPLogger.info("VoiceChatManager", "服务尚未就绪，将回调加入待处理队列")
            synchronized(pendingCallbacks) {
                // Duplicates by equals are skipped so a callback is replayed once per connect.
                if (!pendingCallbacks.contains(callback)) {
                    pendingCallbacks.add(callback)
                }
            }
        }
    }

    /** 注销回调 */
    fun unregisterFragmentCallback() {
        MPLogger.info("VoiceChatManager", "unregisterFragmentCallback")
        // Takes no callback argument, so it unregisters whatever callback the service currently
        // holds.
        service?.unregisterFragmentCallback()
        
        // 不清空 pendingCallbacks，确保能重新注册
        // 只清除当前服务实例上的回调，不影响队列中的待注册回调
        MPLogger.info("VoiceChatManager", "保留 pendingCallbacks 队列，等待 Fragment 重新注册")
    }


    /** 获取当前 service */
    fun getCurrentService(): VoiceChatService? = service

    /** 解绑服务 */
    fun destroy(context: Context) {
        MPLogger.info("VoiceChatManager", "destroy: isBound=$bound, service=$service")
        // Every path resets bound and connection, so a later initialize can bind again.
        if (connection != null) {
            // unbindService throws IllegalArgumentException when the connection is not registered,
            // for example if it is already unbound; both catches only log.
            try {
                connection?.let {
                    context.unbindService(it)
                    MPLogger.info("VoiceChatManager", "成功解绑服务")
                }
                bound = false
            } catch (e: IllegalArgumentException) {
                // 服务可能已经被系统解绑
                MPLogger.error("VoiceChatManager", "解绑服务时发生异常（可能已被系统解绑）: ${e.message}")
                bound = false
            } catch (e: Exception) {
                MPLogger.error("VoiceChatManager", "解绑服务时发生未知异常：${e.message}")
                bound = false
            }
            service = null
            connection = null
        }

        // 清理待处理队列
        synchronized(pendingCallbacks) {
            // Runs even when no connection exists, so destroy always empties the queue.
            pendingCallbacks.clear()
        }
    }

    fun setCloseWsByUser(closeWsByUser: Boolean) {
        // Forwarded only when a service is bound; otherwise the flag is dropped.
        service?.setCloseWsByUser(closeWsByUser)
    }
}
