package com.ant.glasses.sdk.model

/**
 * IPC OTA 本地状态
 *
 * @property state 状态
 * @property progress 进度
 * @property message 消息
 */
data class IPCOTALocalState(
    var state: Int = 0,
    var progress: Int = 0,
    var message: String? = null
) {
    /**
     * These are the values for state. The default 0 matches none of them.
     */
    companion object {
        const val STATE_LOCAL_START = 1
        const val STATE_LOCAL_DOWNLOADING = 2
        const val STATE_LOCAL_DOWNLOAD_DONE = 3
        const val STATE_LOCAL_UPLOADING = 4
        const val STATE_LOCAL_UPLOAD_DONE = 5
        const val STATE_LOCAL_FAILED = 6
    }
}
