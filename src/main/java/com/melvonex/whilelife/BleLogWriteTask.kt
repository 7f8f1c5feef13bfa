/*
 * Appends one Bluetooth log message to a text file for the current day, on a background thread.
 * The message is split into pieces of at most chunkSize characters. Each piece is written as its
 * own line, prefixed with the same time and level, in a ble_logs folder under the app's external
 * files path.
 */
package com.melvonex.whilelife

import com.brinomex.baseble.util.LogLevel
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.PathUtils
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BleLogWriteTask(
    private val application: MainApplication,
    private val msg: String,
    private val level: LogLevel
) : ThreadUtils.SimpleTask<Void>() {
    /**
     * 每段文本的最大字符数
     */
    private val chunkSize = 140

    @Throws(IOException::class)
    override fun doInBackground(): Void? {

        // Returns without writing anything when the application has no context yet.
        if (application.applicationContext == null) {
            return null
        }

        // 获取当前日期和时间
        val now = Date()
        // 格式化日期
        val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        val dateString = dateFormat.format(now)
        // 格式化时间
        val timeFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault())
        val timeString = timeFormat.format(now)

        // 文件名
        val fileName = "$dateString.txt"

        // 将文本分成chunkSize一段
        val chunks = ArrayList<String>()
        var startIndex = 0
        while (startIndex < msg.length) {
            // For example, a 300-character message gives the pieces 0–140, 140–280 and 280–300; an
            // empty message gives no pieces, so nothing is written.
            val endIndex = if (startIndex + chunkSize < msg.length) startIndex + chunkSize else msg.length
            val chunk = msg.substring(startIndex, endIndex)
            chunks.add(chunk)
            startIndex = endIndex
        }
        // 创建文件夹
        val directory = File(PathUtils.getExternalAppFilesPath(), "ble_logs")
        if (!directory.exists()) {
            directory.mkdirs()
        }
        // 将每段文本写入文件并换行
        val file = File(directory, fileName)
        for (chunk in chunks) {
            // Each appendText call opens, writes and closes the file; every line of one message
            // shares the single timestamp taken at the start.
            file.appendText("$timeString $level $chunk\n")
        }
        return null
    }

    override fun onSuccess(v: Void?) {}
}
