/*
 * Holds one chat message's text, sender id, image path, time and id, plus UI flags for selection,
 * question category and whether its animation has finished.
 */
package com.melvonex.whilelife.model

import com.melvonex.whilelife.aichat.QuestionType

/**
 * Every field has a default, so AiChatModel() with no arguments is valid.
 */
data class AiChatModel(
    var content: String? = "",     //数据内容
    var type: String? = "1",       //数据类型
    var userId: String? = "",      //用户id
    var filePath: String? = null,  //图片路径
    var time: Long? = 0L,
    var messageId: String? = null,
    // 选中状态
    var isSelected: Boolean = false,
    //问题类型
    var questionType: QuestionType = QuestionType.OTHER_ISSUE,
    //标记消息是否已完成动画
    var hasAnimated: Boolean = false
)
