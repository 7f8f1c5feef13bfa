package com.ant.glasses.sdk.util

/** Progress and outcome of a media import from the glasses' camera module (IPCDownLoadUtil). */
interface IPCDownloadCallback {
    fun onError(error: String)

    /** [current] of [total] files, [progress] percent of [fileName]. */
    fun onFileProgress(current: Int, total: Int, fileName: String, progress: Int)

    /** The local paths of every file imported since polling started. */
    fun onSuccess(filePaths: List<String>)
}
