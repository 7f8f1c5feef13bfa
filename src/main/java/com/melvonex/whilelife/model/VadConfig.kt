package com.melvonex.whilelife.model

/**
 * VAD配置数据类
 * 
 * @param threshold 音量阈值
 * @param pauseFrames 停顿帧数
 * @param endFrames 结束帧数
 * @param minSpeechFrames 最小语音帧数
 */
data class VadConfig(
    var threshold: Int,
    var pauseFrames: Int,
    var endFrames: Int,
    var minSpeechFrames: Int
)
