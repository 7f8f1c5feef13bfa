package com.melvonex.whilelife.model

import androidx.annotation.DrawableRes

/**
 * Optional resource fields default to 0 and optional text to an empty string, so callers should
 * treat those values as absent.
 */
data class GuidePage(
    @DrawableRes val imageRes: Int, // 引导页大图
    var title: String,   // 标题
    var subtitle: String,// 副标题
    var description: String, // 描述
    var indicator: String,  // 指示文字
    @DrawableRes var titleIconRes: Int,   // 标题图标
    var extraHint: String = "", // 提示文字 - 可选
    var tryTitle: String = "",         // "试一试" 标题 - 可选
    @DrawableRes val tryImage: Int=0,        // "试一试" 图片 - 可选
    @DrawableRes val videoStopImage: Int=0,
    var videoStatus: String="",
    val aiChatExamples: List<AIChatExample> = emptyList(), //AI对话示例
    val lottieAnimPath: String = ""
)
