/*
 * Decodes text sent by the device, choosing the charset from the bytes: valid UTF-8 is decoded as
 * UTF-8, and anything else as GBK. The chosen charset is kept in mCharset, and a null payload
 * gives an empty string.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleReadable

import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

data class BleSGTts(
    var mCharset: Charset = StandardCharsets.UTF_8,
    var mTts: String = ""
) : BleReadable() {
    // Checks whether the bytes form well-formed UTF-8 sequences
    private fun isUtf8(byteArray: ByteArray): Boolean {
        var i = 0
        while (i < byteArray.size) {
            val nextByte = byteArray[i].toInt() and 0xFF

            // Bytes up to 0x7F stand alone; 0xC2–0xDF lead two-byte sequences, 0xE0–0xEF
            // three-byte and 0xF0–0xF4 four-byte, and every continuation byte must match 10xxxxxx.
            if (nextByte <= 0x7F) {
                i += 1
            } else if (0xC2 <= nextByte && nextByte < 0xE0) {
                i += 1
                if (i >= byteArray.size) return false
                if ((byteArray[i].toInt() and 0xC0) != 0x80) return false
                i += 1
            } else if (0xE0 <= nextByte && nextByte < 0xF0) {
                // For a three-byte lead at index 0 of a 3-byte array, i becomes 2, bytes 1 and 2
                // are checked, then i becomes 3 and the loop ends.
                i += 2
                if (i >= byteArray.size) return false
                if ((byteArray[i - 1].toInt() and 0xC0) != 0x80) return false
                if ((byteArray[i].toInt() and 0xC0) != 0x80) return false
                i += 1
            } else if (0xF0 <= nextByte && nextByte < 0xF5) {
                i += 3
                if (i >= byteArray.size) return false
                if ((byteArray[i - 2].toInt() and 0xC0) != 0x80) return false
                if ((byteArray[i - 1].toInt() and 0xC0) != 0x80) return false
                if ((byteArray[i].toInt() and 0xC0) != 0x80) return false
                i += 1
            } else {
                // Bytes 0x80–0xC1 and 0xF5–0xFF never start a sequence.
                return false
            }
        }
        return true
    }

    override fun decode() {
        super.decode()
        mTts = if (mBytes != null) {
            // An empty array passes the check and decodes as UTF-8 to "".
            mCharset = if (isUtf8(mBytes!!)) StandardCharsets.UTF_8 else Charset.forName("GBK")
            String(mBytes!!, mCharset)
        } else {
            ""
        }
    }

    override fun toString(): String {
        return "BleSGTTS(mCharset=$mCharset, mContent='$mTts')"
    }
}
