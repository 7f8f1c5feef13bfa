/*
 * Sets up the device's audio for Bluetooth playback. optimizeBluetoothAudio starts SCO if it is
 * off, switches to MODE_NORMAL, turns the speakerphone off, sends a series of absolute-volume
 * strings through AudioManager.setParameters, and finally raises media volume to its maximum.
 * Substring checks on Build fields decide which extra vendor strings are sent. The isHonorDevice
 * branch also scales stream 6 to the media level and resends two strings from a background thread
 * one second later. scoStarted links the two public methods: releaseBluetoothAudio stops SCO only
 * when optimizeBluetoothAudio started it.
 */
package com.melvonex.whilelife.util

import android.content.Context
import android.media.AudioManager
import android.os.Build
import com.mpaas.mas.adapter.api.MPLogger

/**
 * 蓝牙音频管理工具类
 * 用于启动和管理蓝牙音频播放
 * 支持华为、荣耀、三星手机的蓝牙绝对音量功能
 */
object BluetoothVolumeHelper {

    /** True while the SCO link started by optimizeBluetoothAudio is on; releaseBluetoothAudio stops it. */
    private var scoStarted = false
    
    /**
     * 启用蓝牙绝对音量模式
     * 绝对音量使蓝牙设备和手机音量同步
     */
    private fun enableAbsoluteVolume(context: Context, audioManager: AudioManager) {
        // The outer try covers the first setParameters call and setAbsoluteVolumeParams. Each
        // vendor branch has its own try, so a failure in one branch does not skip the branches
        // after it.
        try {
            // 方法 1：启用 A2DP 绝对音量
            audioManager.setParameters("A2dpAbsoluteVolume=true")
            MPLogger.info("BluetoothAudioManager", "已设置 A2DP 绝对音量参数")
            
            // 方法 2：设置绝对音量控制
            setAbsoluteVolumeParams(audioManager)
            
            // 方法 3：华为手机特定处理
            if (isHuaweiDevice()) {
                try {
                    audioManager.setParameters("hw_bluetooth_volume_sync=true")
                    MPLogger.info("BluetoothAudioManager", "已设置华为蓝牙音量同步")
                } catch (e: Exception) {
                    MPLogger.warn("BluetoothAudioManager", "华为音量同步设置失败：${e.message}")
                }
            }

             // 荣耀手机特定处理
            if (isHonorDevice()) {
                // isHuaweiDevice rejects "honor" in the manufacturer or brand, so those devices
                // reach only this branch. A device whose model alone contains "honor" can reach
                // both branches.
                enableHonorVolumeSync(audioManager)
            }
            
            // 方法 4：三星手机特定处理
            if (isSamsungDevice()) {
                try {
                    audioManager.setParameters("bt_volume_sync=true")
                    MPLogger.info("BluetoothAudioManager", "已设置三星蓝牙音量同步")
                } catch (e: Exception) {
                    MPLogger.warn("BluetoothAudioManager", "三星音量同步设置失败：${e.message}")
                }
            }
            
            // This is logged even when a vendor step failed, because those failures are caught and
            // logged above.
            MPLogger.info("BluetoothAudioManager", "蓝牙绝对音量设置完成")
        } catch (e: Exception) {
            MPLogger.warn("BluetoothAudioManager", "开启蓝牙绝对音量失败：${e.message}")
        }
    }

    /**
     * 荣耀手机蓝牙音量同步与绝对音量设置
     */
    private fun enableHonorVolumeSync(audioManager: AudioManager) {
        // The strings are sent in order. A throw from any of the first three skips the rest of the
        // method, including the SCO sync and the delayed resend.
        try {
            audioManager.setParameters("honor_bluetooth_volume_sync=true")
            MPLogger.info("BluetoothAudioManager", "已设置荣耀蓝牙音量同步")

            audioManager.setParameters("honor_abs_volume_enable=true")
            MPLogger.info("BluetoothAudioManager", "已设置荣耀绝对音量开关")

            // A2DP 绝对音量：on
            audioManager.setParameters("A2dpAbsoluteVolume=on")
            MPLogger.info("BluetoothAudioManager", "已设置荣耀 A2DP 绝对音量(on)")

            // 同步 SCO 音量（流类型 6 为蓝牙 SCO 音频流）
            val mediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            try {
                val scoMax = audioManager.getStreamMaxVolume(6)
                // A stream 6 maximum of 0 leaves that stream untouched.
                if (scoMax > 0) {
                    val mediaMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    // Example: media at 7 of 15 with a stream 6 maximum of 7 gives a ratio of
                    // about 0.467, and 7 × 0.467 ≈ 3.27 truncates to 3. A media maximum of 0 falls
                    // back to ratio 1, which sends stream 6 to its top step.
                    val ratio = if (mediaMax > 0) mediaVolume.toFloat() / mediaMax else 1.0f
                    val target = (scoMax * ratio).toInt().coerceIn(0, scoMax)
                    // Flags 0 asks for no volume UI or sound with the change.
                    audioManager.setStreamVolume(6, target, 0)
                    MPLogger.info("BluetoothAudioManager", "已同步荣耀 SCO 音量：$target/$scoMax (媒体音量：$mediaVolume/$mediaMax)")
                }
            } catch (e: Exception) {
                MPLogger.warn("BluetoothAudioManager", "荣耀 SCO 音量同步失败：${e.message}")
            }

            // 延迟二次设置
            Thread { applyDelayedHonorVolume(audioManager) }.start()

            MPLogger.info("BluetoothAudioManager", "荣耀蓝牙绝对音量设置完成")
        } catch (e: Exception) {
            MPLogger.warn("BluetoothAudioManager", "荣耀蓝牙绝对音量设置失败：${e.message}")
        }
    }

    /** 荣耀延迟二次设置（同步+开关）*/
    private fun applyDelayedHonorVolume(audioManager: AudioManager) {
        try {
            // If the sleep is interrupted, the catch below logs it and the two strings are not
            // resent.
            Thread.sleep(1000)
            audioManager.setParameters("honor_bluetooth_volume_sync=true")
            audioManager.setParameters("honor_abs_volume_enable=true")
            MPLogger.info("BluetoothAudioManager", "荣耀延迟二次设置绝对音量完成")
        } catch (e: Exception) {
            MPLogger.warn("BluetoothAudioManager", "荣耀延迟二次设置绝对音量失败：${e.message}")
        }
    }

    /**
     * 判断是否为荣耀设备
     */
    private fun isHonorDevice(): Boolean {
        // The match is a lowercase substring test across three fields. Only Build.MODEL gets a
        // null fallback.
        val manufacturer = Build.MANUFACTURER.lowercase()
        val brand = Build.BRAND.lowercase()
        val model = Build.MODEL?.lowercase() ?: ""
        return manufacturer.contains("honor") ||
               brand.contains("honor") ||
               model.contains("honor")
    }
    
    /**
     * 判断是否为华为设备
     */
    private fun isHuaweiDevice(): Boolean {
        // Unlike isHonorDevice, the model is not checked here.
        val manufacturer = Build.MANUFACTURER.lowercase()
        val brand = Build.BRAND.lowercase()
        return (manufacturer.contains("huawei") || brand.contains("huawei")) &&
               // 排除荣耀设备
               !manufacturer.contains("honor") &&
               !brand.contains("honor")
    }
    
    /**
     * 判断是否为三星设备
     */
    private fun isSamsungDevice(): Boolean {
        val manufacturer = Build.MANUFACTURER.lowercase()
        val brand = Build.BRAND.lowercase()
        return manufacturer.contains("samsung") || brand.contains("samsung")
    }
    
    /**
     * 设置绝对音量参数
     */
    private fun setAbsoluteVolumeParams(audioManager: AudioManager) {
        // If the first string throws, the second is skipped and only a warning is logged.
        try {
            // 通用绝对音量参数
            audioManager.setParameters("bt_absolute_volume=true")
            audioManager.setParameters("bluetooth_abs_volume=true")
        } catch (e: Exception) {
            MPLogger.warn("BluetoothAudioManager", "设置蓝牙绝对音量参数失败：${e.message}")
        }
    }
    
    /**
     * 启动蓝牙音频同步
     * 确保蓝牙耳机能够正常播放音频
     * 针对华为、荣耀和三星设备设置了专属参数
     */
    fun optimizeBluetoothAudio(context: Context) {
        try {
            // A missing or different service makes this cast throw, which the catch at the end
            // logs.
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            
            // 1. 启动蓝牙音频（SCO - Synchronous Connection Oriented）
            if (!audioManager.isBluetoothScoOn) {
                // SCO is started, and scoStarted is set, only when SCO is not already on. This
                // lets releaseBluetoothAudio leave a link it did not start alone.
                audioManager.startBluetoothSco()
                audioManager.isBluetoothScoOn = true
                scoStarted = true
                MPLogger.info("BluetoothAudioManager", "已启动蓝牙 SCO 音频同步")
            }
            
            // 2. 设置音频模式为普通模式（播放模式）
            if (audioManager.mode != AudioManager.MODE_NORMAL) {
                audioManager.mode = AudioManager.MODE_NORMAL
                MPLogger.info("BluetoothAudioManager", "已设置音频模式为 MODE_NORMAL")
            }
            
            // 3. 禁用扬声器
            audioManager.isSpeakerphoneOn = false
            
             // 4. 启用蓝牙绝对音量模式
            enableAbsoluteVolume(context, audioManager)
            
            // 5. 将媒体音量设为最大
            val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            // max × 1.0 truncates back to max, so the current level is ignored. For example, 4 of
            // 15 becomes 15.
            val newVolume  = (max * 1.0).toInt()
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0)
            MPLogger.info("BluetoothAudioManager", "已提升媒体音量：$currentVolume -> $newVolume (最大：$max)")

            MPLogger.info("BluetoothAudioManager", "蓝牙音频设置优化完成")
        } catch (e: Exception) {
            // Every exception from the steps above stops here, so none reaches the caller.
            MPLogger.error("BluetoothAudioManager", "设置蓝牙音频失败：${e.message}", e)
        }
    }

    /**
     * 停止 optimizeBluetoothAudio 启动的蓝牙 SCO
     * A SCO link that this helper did not start is left as it is.
     */
    fun releaseBluetoothAudio(context: Context) {
        // A second call, or a call with no earlier start by optimizeBluetoothAudio, does nothing.
        if (!scoStarted) return
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.isBluetoothScoOn = false
        audioManager.stopBluetoothSco()
        // The flag is cleared only after both calls return. If either throws, the exception
        // reaches the caller with scoStarted still true, so a later call tries again.
        scoStarted = false
    }
}
