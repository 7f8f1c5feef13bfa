package com.ant.glasses.sdk.util

import com.mpaas.mas.adapter.api.MPLogger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Answer to one poll of the glasses' file list (GET /get_list2). A list with files to import stops
 * the polling and starts the downloads; a list that stays empty for maxEmptyResponseCount polls
 * ends the import with "文件列表数据为空". Both are handled on the main thread.
 */
class FileListCallback(private val util: IPCDownLoadUtil) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        if (call.isCanceled()) return
        MPLogger.error(util.TAG, "请求文件列表失败：${e.message}")
        if (util.isP2PConnectionDisconnectedException(e)) {
            util.mainHandler.post { util.handleP2PConnectionDisconnected("连接已断开，请重试") }
        }
    }

    override fun onResponse(call: Call, response: Response) {
        val body = response.use { if (it.isSuccessful) it.body?.string() else null }
        val json = body?.let { util.parseExpectedResponse(it) }
        util.mainHandler.post {
            if (!PollingUtil.getInstance().isPolling() || call != util.currentCall) return@post
            if (json != null && util.hasFilesToDownload(json)) {
                PollingUtil.getInstance().stopPolling()
                util.downloadFiles(json)
            } else if (++util.emptyResponseCount >= util.maxEmptyResponseCount) {
                PollingUtil.getInstance().stopPolling()
                util.downloadCallback?.onError("文件列表数据为空")
            }
        }
    }
}
