/*
 * Wraps an OTAManager so that only one firmware update runs at a time, using isOtaInProgress as
 * the gate. Call initOTA and setOtaCallback before startOTA. Without a manager, startOTA reports
 * an error through the callback. Without a callback, no update is started at all. startOTA wraps
 * the registered callback so that terminal statuses clear the flag before the status is forwarded.
 * release and cancelOTA both drop the manager, so initOTA must run again before the next update.
 */
package com.ant.glasses.sdk.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.mpaas.mas.adapter.api.MPLogger
import com.valrevia.smable3.ota.OTACallback
import com.valrevia.smable3.ota.OTAManager

/**
 * 蓝牙OTA工具类
 * 封装OTAManager的OTA功能，提供统一的OTA接口
 */
class BluetoothOtaUtil(private val context: Context) {

    private val TAG = "GLASS_BluetoothOtaUtil_"
    private var otaCallback: OTACallback? = null
    private var mOTAManager: OTAManager? = null

    // 主线程Handler用于回调
    private val mainHandler = Handler(Looper.getMainLooper())

    // OTA进行中标志
    var isOtaInProgress = false
        private set

    /**
     * 初始化OTA
     */
    fun initOTA() {
        try {
            MPLogger.info(TAG, "初始化蓝牙OTA")
            mOTAManager = OTAManager(context)
            // Resetting the flag here means a freshly created manager always accepts the next
            // startOTA.
            isOtaInProgress = false
            MPLogger.info(TAG, "蓝牙OTA初始化成功")
        } catch (e: Exception) {
            MPLogger.error(TAG, "初始化蓝牙OTA失败：${e.message}", e)
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        MPLogger.info(TAG, "释放蓝牙OTA资源")
        try {
            mOTAManager?.release()  // 释放OTAManager资源
            mOTAManager = null
        } catch (e: Exception) {
            MPLogger.error(TAG, "释放OTAManager失败：${e.message}", e)
        }
        // Because the callback is cleared, setOtaCallback must be called again after release, or
        // the next startOTA will start nothing.
        otaCallback = null
        isOtaInProgress = false
    }

    /**
     * 设置OTA升级回调
     */
    fun setOtaCallback(callback: OTACallback) {
        this.otaCallback = callback
    }

    /**
     * 启动OTA升级
     * @param filePath 升级文件路径
     */
    fun startOTA(filePath: String) {
        // 防止重复启动
        if (isOtaInProgress) {
            MPLogger.warn(TAG, "OTA正在进行中，请勿重复操作")
            // Rejections are posted to the main looper, so the callback receives them after
            // startOTA has already returned.
            mainHandler.post {
                otaCallback?.onStatusChanged(0.0, 7, "OTA正在进行中")
            }
            return
        }

        if (mOTAManager == null) {
            MPLogger.error(TAG, "OTA未初始化")
            mainHandler.post {
                otaCallback?.onStatusChanged(0.0, 2, "OTA未初始化")
            }
            return
        }

        try {
            MPLogger.info(TAG, "开始蓝牙OTA，文件路径：${filePath}")
            // The flag is set before the manager is called, so a second startOTA during startup is
            // rejected. It is cleared by a terminal status, by the missing-callback branch, or by
            // an exception.
            isOtaInProgress = true

            // The callback is captured as it when the update starts, so a later setOtaCallback
            // does not change where this run's statuses go.
            otaCallback?.let {
                mOTAManager?.startOTA(filePath, object : OTACallback {
                    // A finished, failed or refused OTA is over, so the next startOTA is let through.
                    override fun onStatusChanged(progress: Double, status: Int, msg: String) {
                        if (status == OTAManager.STATUS_DONE || status == OTAManager.STATUS_FAIL || status == OTAManager.STATUS_BUSY) isOtaInProgress = false
                        it.onStatusChanged(progress, status, msg)
                    }
                })
            } ?: run {
                MPLogger.error(TAG, "OTA回调未设置")
                isOtaInProgress = false
            }

            MPLogger.info(TAG, "OTA任务已启动")

        } catch (e: Exception) {
            MPLogger.error(TAG, "启动蓝牙OTA失败：${e.message}", e)
            isOtaInProgress = false
            mainHandler.post {
                otaCallback?.onStatusChanged(0.0, 2, "启动失败：${e.message}")
            }
        }
    }

    /**
     * 取消OTA升级
     */
    fun cancelOTA() {
        MPLogger.info(TAG, "取消蓝牙OTA")
        // The callback is kept here, but the manager is dropped, so initOTA is required before the
        // next startOTA.
        isOtaInProgress = false
        mOTAManager?.release()
        mOTAManager = null
    }
}
