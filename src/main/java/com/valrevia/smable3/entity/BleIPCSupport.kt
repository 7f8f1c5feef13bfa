/*
 * Decodes a fixed-length feature-support record from an IPC device into integer flags and
 * resolution lists. decode() calls super.decode() first, then reads each field in wire order, so
 * the read sequence must match the byte layout exactly. The nested enum turns either a
 * little-endian bitmask or a run of per-byte codes into VideoResolution entries.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleReadable
import java.nio.ByteOrder

data class BleIPCSupport(
    var mSupportP2P: Int = 0,                                               // P2P - 0
    var mSupportOrientation: Int = 0,                                       // 设备方向 - 1
    @Deprecated("后续弃用") var mSupportedVideoResolution: List<VideoResolution> = emptyList(),     // 视频支持分辨率 - 2 ~ 11
    // reserved
    var mSupportVideoCalls: Int = 0,                                        // 视频通话(4G) - 12
    var mSupportWeChatCall: Int = 0,                                        // 微信视频通话 - 13
    var mSupportLiveVideo: Int = 0,                                         // 实时预览视频流 - 14
    var mSupportedAIImageResolution: List<AIImageResolution> = emptyList(), // AI 图片分辨率 - 15
    var mSupportAlipay: Int = 0,                                            // 支付宝 - 16
    var mSupportHttpProtocolVersion: Int = 0,                               // HTTP 协议版本 - 17
    var mSupportedVideoResolution2: List<VideoResolution> = emptyList(),
) : BleReadable() {
    enum class VideoResolution(val value: Int, val label: String, portrait: Boolean = false) {
        // 横屏
        VR_100WP25(0, "720P/25 FPS"),
        VR_100WP30(1, "720P/30 FPS"),
        VR_200WP20(2, "1080P/20 FPS"),
        VR_200WP30(3, "1080P/30 FPS"),
        VR_500WP20(4, "2K/20 FPS"),
        VR_500WP30(5, "2K/30 FPS"),
        VR_800WP20(6, "4K/20 FPS"),
        VR_800WP30(7, "4K/30 FPS"),
        VR_1300WP20(8, "4K/20 FPS"),
        VR_1300WP30(9, "4K/30 FPS"),
        VR_400WP30(10, "2K/30 FPS"),
        // 横屏
        VR_1920X1080(64, "1920x1080@30 16:9"),
        VR_2560X1440(65, "2560x1440@30 16:9"),
        // 竖屏
        VR_1440X1920(66, "1440x1920@30 3:4", portrait = true),
        ;

        companion object {
            fun fromBytes(bytes: ByteArray): List<VideoResolution> {
                // Unknown codes fall back to VR_100WP25 (value 0), and the filter then drops them
                // along with zero bytes. For example, bytes [64, 0, 66] give [VR_1920X1080,
                // VR_1440X1920].
                return bytes.map { of(it.toInt()) }.filter { it.value != 0 }
            }

            fun fromMask(mask: Long): List<VideoResolution> {
                // Bit n of the mask selects the entry whose value is n. Values of 64 and above are
                // skipped because they lie outside a Long's bits. For example, mask 0b101 gives
                // VR_100WP25 and VR_200WP20.
                return entries.filter { it.value < Long.SIZE_BITS && (1L shl it.value) and mask != 0L }
            }

            fun of(value: Int): VideoResolution {
                return entries.firstOrNull { it.value == value } ?: VR_100WP25
            }
        }
    }

    override fun decode() {
        super.decode()
        mSupportP2P = readUInt8()
        mSupportOrientation = readUInt8()
        @Suppress("DEPRECATION")
        mSupportedVideoResolution = VideoResolution.fromMask(readInt64(ByteOrder.LITTLE_ENDIAN))
        // Skips two reserved bytes so that the following flags start at offset 12.
        readUInt16(ByteOrder.LITTLE_ENDIAN)
        mSupportVideoCalls = readUInt8()
        mSupportWeChatCall = readUInt8()
        mSupportLiveVideo = readUInt8()
        mSupportedAIImageResolution = AIImageResolution.fromMask(readUInt8())
        mSupportAlipay = readUInt8()
        mSupportHttpProtocolVersion = readUInt8()
        // Reads the last eight bytes, each holding a resolution code; zero bytes act as empty
        // slots.
        mSupportedVideoResolution2 = VideoResolution.fromBytes(readBytes(8))
    }

    companion object {
        /**
         * Equals the bytes consumed by decode(): 1+1+8+2+6+8.
         */
        const val ITEM_LENGTH = 26
    }
}
