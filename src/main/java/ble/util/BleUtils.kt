/*
 * Looks up classes by name, falling back to a ServiceLoader scan, and cuts a string so that its
 * encoding in a charset fits a byte limit. Truncation encodes one code point at a time and stops
 * before the first one that would overflow.
 */
package ble.util

import java.nio.charset.Charset
import java.util.ServiceLoader

object BleUtils {
    fun loadClass(className: String): Class<*>? {
        return try {
            Class.forName(className)
        } catch (e: ClassNotFoundException) {
            // Runs only on ClassNotFoundException and returns the first provider whose name
            // matches, else null.
            ServiceLoader.load(Class::class.java).forEach { clazz ->
                try {
                    if (clazz.name == className) {
                        return clazz
                    }
                } catch (ignore: Exception) {
                }
            }

            null
        }
    }
    
     public fun  truncateToBytes(input:String, maxBytes:Int,charSet: Charset): String {
        // 将字符串按指定字符集编码后的版本保存下来
        val inputBytes: ByteArray = input.toByteArray(charSet)
        // 如果字符串长度本来就小于或等于最大字节数，直接返回原字符串
        if (inputBytes.size <= maxBytes) {
            return input
        }    // 如果字符串长度本来就小于或等于最大字节数，直接返回原字符串
        // 开始构建截取后的字符串
        var result = ""
        var bytesSoFar = 0
        var charIdx = 0
        // Example: "aé" in UTF-8 with maxBytes 2: "a" takes 1 byte, "é" needs 2 more, 3 > 2, so
        // "a" is returned.
        while (bytesSoFar < maxBytes && charIdx < input.length) {
            // 获取当前字符在指定字符集下的编码
            val ch: String = String(Character.toChars(input.codePointAt(charIdx)))
            val b: ByteArray = ch.toByteArray(charSet)
            // 计算这个字符的字节长度
            val charLengthInBytes = b.size
            // 如果加上这个字符的字节长度超过了最大字节数，就跳出循环
            if (bytesSoFar + charLengthInBytes > maxBytes) {
                break
            }    // 如果加上这个字符的字节长度超过了最大字节数，就跳出循环
            // 否则就把这个字符加到结果字符串中
            result += ch
            bytesSoFar += charLengthInBytes
            charIdx += ch.length
        }
        return result
    }

}
