/*
 * Enumerates the stages of an AI chat session, each pairing a lowercase string code with a Chinese
 * label; the shown code defines no transitions between them.
 */
package com.melvonex.whilelife.fragment

/**
 * aiChat 配置
 */
enum class AiChatState(val stateCode: String, val description: String) {
    INITIALIZED("initialized", "初始化"),
    CONNECTING("connecting", "连接中"),
    WAITING_WAKEUP("waiting_wakeup", "等待唤醒"),
    IDLE("idle", "等待用户输入"),
    SPEAKING("speaking", "语音输入中"),
    WAITING_RESPONSE("waiting_response", "等待响应"),
    RESPONDING("responding", "AI响应中"),
    PLAYING("playing", "语音播放中"),
    PLAYBACK_FINISHED("playback_finished", "音频播放完成"),
    CANCELED("canceled", "响应被取消"),
    ERROR("error", "异常错误状态");

    companion object
}
