package com.melvonex.whilelife.aichat

/**
 * 消息类型枚举
 */
enum class MessageType {
    /**
     * ChatMessage has no default type, so every message must name one.
     */
    USER,       // 用户消息
    AI;         // AI 消息
}
