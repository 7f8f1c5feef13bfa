package com.valrevia.smable3.component

import ble.util.BleLogger
import com.brinomex.baseble.data.getInt

/**
 * The frame format of the glasses protocol, and the reassembly of notified bytes into frames.
 *
 * | bytes | content                                                   |
 * |-------|-----------------------------------------------------------|
 * | 0     | 0xAB                                                      |
 * | 1     | type: 0x00 data, 0x10 acknowledgement, 0x30 refusal       |
 * | 2..3  | length of bytes 6.. (key, flag and payload), big-endian   |
 * | 4..5  | CRC-16/CCITT of bytes 6..                                 |
 * | 6..7  | key (BleKey.mKey)                                         |
 * | 8     | flag (BleKeyFlag.mBleKeyFlag)                             |
 * | 9..   | payload                                                   |
 */
object BleParser {
    const val MAGIC = 0xAB
    const val TYPE_DATA = 0x00
    const val TYPE_ACK = 0x10
    const val TYPE_NACK = 0x30
    const val HEADER_LENGTH = 6
    const val PAYLOAD_OFFSET = 9
    const val MAX_CONTENT_LENGTH = 4096

    private var mBuffer = ByteArray(0)

    fun reset() {
        mBuffer = ByteArray(0)
    }

    fun build(type: Int, key: Int, flag: Int, payload: ByteArray = ByteArray(0)): ByteArray {
        val length = 3 + payload.size
        require(length <= MAX_CONTENT_LENGTH) { "payload too long: ${payload.size}" }
        val frame = ByteArray(HEADER_LENGTH + length)
        frame[0] = MAGIC.toByte()
        frame[1] = type.toByte()
        frame[2] = (length shr 8).toByte()
        frame[3] = length.toByte()
        frame[6] = (key shr 8).toByte()
        frame[7] = key.toByte()
        frame[8] = flag.toByte()
        payload.copyInto(frame, PAYLOAD_OFFSET)
        val crc = crc16(frame, HEADER_LENGTH, frame.size)
        frame[4] = (crc shr 8).toByte()
        frame[5] = crc.toByte()
        return frame
    }

    /** Whether [frame] is one whole frame: magic, length and CRC agree. */
    fun check(frame: ByteArray): Boolean =
        frame.size >= PAYLOAD_OFFSET && (frame[0].toInt() and 0xFF) == MAGIC &&
            frame.getInt(2, 2) == frame.size - HEADER_LENGTH &&
            frame.getInt(4, 2) == crc16(frame, HEADER_LENGTH, frame.size)

    fun payload(frame: ByteArray): ByteArray = frame.copyOfRange(PAYLOAD_OFFSET, frame.size)

    /**
     * Adds notified bytes and returns the frames they complete. Bytes that can't start a frame
     * (no magic, a length out of range) are dropped with what is buffered; a frame whose CRC
     * fails is dropped alone.
     */
    fun parse(bytes: ByteArray): List<ByteArray> {
        mBuffer += bytes
        val frames = mutableListOf<ByteArray>()
        while (mBuffer.isNotEmpty()) {
            if ((mBuffer[0].toInt() and 0xFF) != MAGIC) {
                BleLogger.warn("BleParser drops ${mBuffer.size} bytes: no frame start")
                reset()
                break
            }
            if (mBuffer.size < HEADER_LENGTH) break
            val length = mBuffer.getInt(2, 2)
            if (length < 3 || length > MAX_CONTENT_LENGTH) {
                BleLogger.warn("BleParser drops ${mBuffer.size} bytes: bad length $length")
                reset()
                break
            }
            if (mBuffer.size < HEADER_LENGTH + length) break
            val frame = mBuffer.copyOf(HEADER_LENGTH + length)
            mBuffer = mBuffer.copyOfRange(frame.size, mBuffer.size)
            if (check(frame)) frames.add(frame) else BleLogger.warn("BleParser drops a frame: bad CRC")
        }
        return frames
    }

    private fun crc16(bytes: ByteArray, from: Int, to: Int): Int {
        var crc = 0xFFFF
        for (i in from until to) {
            crc = crc xor ((bytes[i].toInt() and 0xFF) shl 8)
            repeat(8) { crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1 }
        }
        return crc and 0xFFFF
    }
}
