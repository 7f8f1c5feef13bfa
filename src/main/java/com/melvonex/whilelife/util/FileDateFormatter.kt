/*
 * Turns date and time stamps embedded in file names into display strings. formatFileDate and
 * formatDateFromFileName take the first run of eight digits, read it as yyyyMMdd and reformat it;
 * when nothing matches or parsing fails they return the current time instead.
 * formatTimeFromFileName looks for yyyyMMdd_HHmmss and builds a relative label such as "today
 * HH:mm" or "month/day HH:mm", with an optional offset suffix. When that lookup fails it returns a
 * localized unknown-time string. Each call creates its own SimpleDateFormat instances, so no
 * formatter state is shared between calls.
 */
package com.melvonex.whilelife.util

import com.melvonex.whilelife.bailing.Bailingual
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 文件日期格式化工具类
 * 用于统一处理文件读取和日期格式化逻辑
 */
object FileDateFormatter {

    /**
     * 根据文件名格式化日期
     * @param file 文件对象
     * @param outputFormat 输出日期格式，默认为 "yyyy.MM.dd"
     * @return 格式化后的日期字符串
     */
    fun formatFileDate(file: File, outputFormat: String = "yyyy.MM.dd"): String {
        return try {
            // Only the name is passed, so directory parts never reach the regex.
            formatDateFromFileName(file.name, outputFormat)
        } catch (e: Exception) {
            // 出错时，返回当前时间
            SimpleDateFormat(outputFormat, Locale.getDefault()).format(Date())
        }
    }

    /**
     * 格式化相对时间（今天/昨天/月日 + HH:mm）
     */
    private fun formatRelativeDateTime(date: Date, offsetMinutes: Int): String {
        val now = Calendar.getInstance()
        val target = Calendar.getInstance().apply { time = date }

        // 计算日期
        val isToday = target.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
                      target.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)

        // Moving now back one day lets the same year and day-of-year comparison detect yesterday.
        // Comparing the year as well keeps January 1 correct when yesterday falls in the previous
        // year.
        now.add(Calendar.DAY_OF_YEAR, -1)
        val isYesterday = target.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
                         target.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)

        val dateStr = when {
            isToday -> Bailingual.localizedString("today_1", "今天")
            isYesterday -> Bailingual.localizedString("yesterday", "昨天")
            else -> {
                // Calendar.MONTH is zero-based, so March (index 2) on day 5 gives "3月5日" with the
                // default template.
                val month = target.get(Calendar.MONTH) + 1
                val day = target.get(Calendar.DAY_OF_MONTH)
                // String.format here uses the default locale, and the localized template must take
                // two %d arguments.
                String.format(Bailingual.localizedString("month_day", "%d月%d日"), month, day)
            }
        }

        // 格式化为 "HH:mm"
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val timeStr = timeFormat.format(date)

        // 附加的 XX:XX 字符串，数值不大于0时为空
        val tzStr = if (offsetMinutes > 0) formatOffsetMinutes(offsetMinutes) else ""

        // With offsetMinutes 90, a time of 14:30 today becomes "今天 14:30丨01:30". A zero or
        // negative offset drops the suffix.
        return if (tzStr.isNotEmpty()) {
            "$dateStr ${timeStr}丨$tzStr"
        } else {
            "$dateStr $timeStr"
        }
    }

    /**
     * 格式化为 XX:XX（前段为 value/60，后段为 value%60）
     */
    private fun formatOffsetMinutes(offsetMinutes: Int): String {
        // 90 splits into 1 and 30, giving "01:30". Hours are not wrapped, so 6000 gives "100:00".
        val hours = offsetMinutes / 60
        val minutes = offsetMinutes % 60
        return String.format(Locale.getDefault(), "%02d:%02d", hours, minutes)
    }

    /**
     * 从文件名提取并格式化日期
     * @param filePath 文件路径或文件名
     * @param outputFormat 输出日期格式
     * @return 格式化后的日期字符串，解析失败返回当前时间
     */
    fun formatDateFromFileName(filePath: String, outputFormat: String): String {
        return try {
            // 获取最后一个/之后的部分（文件名）
            val fileName = filePath.substringAfterLast('/')
            // 去掉扩展名
            val nameWithoutExt = fileName.substringBeforeLast('.')
            // 使用正则表达式提取8位数字（yyyyMMdd）
            val dateRegex = "(\\d{8})".toRegex()
            // find returns the first eight-digit run anywhere in the name, and a longer digit run
            // matches on its first eight digits.
            val match = dateRegex.find(nameWithoutExt)

            if (match != null) {
                val dateStr = match.groupValues[1]
                // 使用提取出的日期字符串进行格式化（输入格式为yyyyMMdd）
                reformatDate(dateStr, "yyyyMMdd", outputFormat)
            } else {
                // 未找到匹配日期时返回当前时间
                formatNow(outputFormat)
            }
        } catch (e: Exception) {
            // 格式化失败时返回当前时间
            formatNow(outputFormat)
        }
    }

    /**
     * 从文件名中提取时间信息（yyyyMMdd_HHmmss格式）
     * @param filePath 文件路径或文件名
     * @param offsetMinutes 大于0时以 XX:XX 形式追加在时间之后
     * @return 格式化后的时间字符串
     */
    fun formatTimeFromFileName(filePath: String, offsetMinutes: Int): String {
        return try {
            // 获取文件名
            val fileName = filePath.substringAfterLast('/')
            // 去掉扩展名
            val nameWithoutExt = fileName.substringBeforeLast('.')
            // 使用正则表达式提取yyyyMMdd_HHmmss格式
            val timeRegex = "(\\d{8}_\\d{6})".toRegex()
            // The pattern needs exactly eight digits, an underscore and six digits next to each
            // other; anything else yields the unknown-time string.
            val match = timeRegex.find(nameWithoutExt)

            if (match != null) {
                val timeStr = match.groupValues[1]
                // 解析为Date对象
                val sourceFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                // Text that does not fit the pattern throws ParseException, which the catch below
                // turns into the unknown-time string.
                val date = sourceFormat.parse(timeStr)

                if (date != null) {
                    formatRelativeDateTime(date, offsetMinutes)
                } else {
                    Bailingual.localizedString("unknown_time", "未知时间")
                }
            } else {
                Bailingual.localizedString("unknown_time", "未知时间")
            }
        } catch (e: Exception) {
            Bailingual.localizedString("unknown_time", "未知时间")
        }
    }

    /**
     * 返回当前时间的格式化字符串
     */
    fun formatNow(format: String): String {
        val now = Date()
        val sdf = SimpleDateFormat(format, Locale.getDefault())
        return sdf.format(now).toString()
    }

    /**
     * 将日期字符串从输入格式转换为输出格式
     * @param dateStr 日期字符串
     * @param inputFormat 输入日期格式
     * @param outputFormat 输出日期格式
     * @return 格式化后的日期字符串
     */
    fun reformatDate(dateStr: String, inputFormat: String, outputFormat: String): String {
        return try {
            val sdfInput = SimpleDateFormat(inputFormat, Locale.getDefault())
            val sdfOutput = SimpleDateFormat(outputFormat, Locale.getDefault())
            // A default SimpleDateFormat is lenient, so out-of-range fields such as month 13 roll
            // over into the next year instead of failing.
            val parsed = sdfInput.parse(dateStr)
            if (parsed != null) {
                sdfOutput.format(parsed).toString()
            } else {
                // 解析结果为空时返回当前时间
                formatNow(outputFormat)
            }
        } catch (e: Exception) {
            // 解析失败时返回当前时间
            formatNow(outputFormat)
        }
    }
}
