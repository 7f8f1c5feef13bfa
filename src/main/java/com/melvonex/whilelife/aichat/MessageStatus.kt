package com.melvonex.whilelife.aichat

/**
 * 消息状态
 */
enum class MessageStatus {
    /**
     * ChatMessage defaults status to SUCCESS, so PENDING and FAILED must be passed explicitly.
     */
    PENDING,    // 发送中
    SUCCESS,    // 已成功
    FAILED;     // 失败
}
