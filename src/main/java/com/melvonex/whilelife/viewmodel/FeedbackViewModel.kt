/*
 * Submits user feedback through FeedBackRpc and exposes the outcome as a cold Flow.
 */
package com.melvonex.whilelife.viewmodel

import com.melvonex.whilelife.service.request.GlassesFeedbackSavePostReq
import com.melvonex.whilelife.service.rpc.rpcRequest.FeedBackRpc

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * 反馈管理类
 * 负责提交用户反馈信息
 */
class FeedbackViewModel : BaseViewModel() {
    // 日志标签
    private val tag = "GLASS_FeedbackViewModel_"

    /**
     * Nothing is sent until the flow is collected. Each collection sends the request again on
     * Dispatchers.IO and emits its single Boolean result.
     */
    fun sendFeedbackInfo(feedbackInfo: GlassesFeedbackSavePostReq): Flow<Boolean> = flow {

        val result = FeedBackRpc.sendRequest(feedbackInfo)

        emit(result)

    }.flowOn(Dispatchers.IO)

}
