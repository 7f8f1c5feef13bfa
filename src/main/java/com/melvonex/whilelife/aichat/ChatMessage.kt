package com.melvonex.whilelife.aichat

/**
 * 聊天消息数据类
 */
data class ChatMessage(
    val id: String,              // 消息 ID
    val content: String,         // 消息内容
    val type: MessageType,       // 消息类型
    val timestamp: Long,         // 时间戳
    val status: MessageStatus = MessageStatus.SUCCESS,  // 状态
    val filePath: String? = null,// 文件路径
    val questionType: QuestionType = QuestionType.OTHER_ISSUE //问题类型
)
