/*
 * Serializes one watch-face element into a fixed 64-byte little-endian record. The constructor
 * holds the common header fields plus one payload object per element kind. toByteArray writes the
 * header, then only the payload that matches type, then puts RGB565 re-colours into the tail of
 * the array. Bytes that are never written stay zero.
 */
package com.valrevia.smable3.watchface

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 表盘元素
 * 64字节小端对齐存储
 */
data class WatchFaceElement(

    //===========================================================
    // 基础字段
    //===========================================================

    // 元素类型
    val type: Byte = WatchFaceEnumUtil.ElementType.PREVIEW.value,

    // 素材个数
    val resDescCount: Int,

    // 第一张素材的指向
    val resDescIndex: Int,

    // 交互类型
    val action: Byte = WatchFaceEnumUtil.ClickType.NONE.value,

    // 对齐方式
    val align: Int = WatchFaceEnumUtil.AlignType.LV_ALIGN_MM.value,

    // X轴偏移
    val xOffset: Int = 0,

    // Y轴偏移
    val yOffset: Int = 0,

    // 素材再着色个数
    var reColorCount: Int = 0,

    // 保留字段
    val reversed: ByteArray = ByteArray(5),

    //===========================================================
    // 元素类型数据（按 type 使用）
    //===========================================================

    val pointerData: PointerData = PointerData(),

    val timeDigitData: TimeDigitData = TimeDigitData(),

    val dateDigitData: DateDigitData = DateDigitData(),

    val frameData: FrameData = FrameData(),

    val animData: AnimData = AnimData(),

    val particleData: ParticleData = ParticleData(),

    //===========================================================
    // 再着色颜色
    //===========================================================

    val reColor: List<String> = ArrayList(),

    //===========================================================
    // 剩余保留字段
    //===========================================================

    val reserved: ByteArray = ByteArray(8)

) {

    /**
     * 指针数据
     */
    data class PointerData(

        // 指针中心 x
        val pivotX: Int = 0,

        // 指针中心 y
        val pivotY: Int = 0
    )

    /**
     * 时间数字
     */
    data class TimeDigitData(

        // 标志位
        val flag: Byte = 0
    )

    /**
     * 日期数字
     */
    data class DateDigitData(

        // 标志位
        val flag: Byte = 0
    )

    /**
     * 序列帧
     */
    data class FrameData(

        // 序列帧模式
        val mode: Byte = 0,

        // 帧间隔
        val interval: Byte = 0
    )

    /**
     * 动画
     */
    data class AnimData(

        val px: Short = 0,

        val py: Short = 0,

        val mode: Int = 0,

        val duration: Int = 0,

        val byX: Short = 0,

        val byY: Short = 0,

        val rotation: Int = 0,

        val scaleX: Short = 0,

        val scaleY: Short = 0,

        val alpha: Byte = 0
    )

    /**
     * 粒子特效
     */
    data class ParticleData(

        // 粒子颜色
        val color: Int = 0
    )

    //===============================================================
    // 转成64字节数据
    //===============================================================

    fun toByteArray(): ByteArray {

        /**
         * A freshly allocated buffer is zero-filled, so any element type without a payload branch,
         * such as the default PREVIEW, leaves bytes 16 onward as zero.
         */
        val buf = ByteBuffer.allocate(64)
        buf.order(ByteOrder.LITTLE_ENDIAN)

        buf.put(type)
        /**
         * Only the low 8 bits are kept, so a count of 256 is written as 0.
         */
        buf.put(resDescCount.toByte())
        /**
         * Written at offsets 2 to 3. An index above 65535 loses its high bits.
         */
        buf.putShort(resDescIndex.toShort())

        /**
         * The action goes at offset 4 and the align value at offset 5.
         */
        buf.put(action)
        buf.put(align.toByte())

        /**
         * The X offset goes at offsets 6 to 7 and the Y offset at 8 to 9, as signed 16-bit values.
         */
        buf.putShort(xOffset.toShort())
        buf.putShort(yOffset.toShort())

        /**
         * The colour-count byte goes at offset 10, and the reserved bytes fill 11 to 15. If
         * reversed holds fewer than 5 bytes, every later field shifts down.
         */
        buf.put(buildColorCountByte(reColorCount))
        // 保留字段只写前5个字节
        buf.put(reversed.take(5).toByteArray())

        // ======== 根据类型写入剩余字段 ========
        when (type) {

            // 指针数据
            WatchFaceEnumUtil.ElementType.POINTER_H.value,
            WatchFaceEnumUtil.ElementType.POINTER_M.value,
            WatchFaceEnumUtil.ElementType.POINTER_S.value -> {

                // Pointer payload: the pivot X and pivot Y are written as shorts at offsets 16 to
                // 19.
                buf.putShort(pointerData.pivotX.toShort())
                buf.putShort(pointerData.pivotY.toShort())

            }

            // 时间数字
            WatchFaceEnumUtil.ElementType.TIME_DIGIT.value,
            WatchFaceEnumUtil.ElementType.HOUR_TENS.value,
            WatchFaceEnumUtil.ElementType.HOUR_ONES.value,
            WatchFaceEnumUtil.ElementType.MINUTES_TENS.value,
            WatchFaceEnumUtil.ElementType.MINUTES_ONES.value -> {

                // The single flag byte lands at offset 16.
                buf.put(timeDigitData.flag)
            }

            // 日期数字
            WatchFaceEnumUtil.ElementType.DATE_DIGIT.value -> {

                buf.put(dateDigitData.flag)

            }

            // 序列帧
            WatchFaceEnumUtil.ElementType.FRAMES.value -> {

                // The mode goes at offset 16 and the interval at 17.
                buf.put(frameData.mode)
                buf.put(frameData.interval)

            }

            // 动画
            WatchFaceEnumUtil.ElementType.ANIM.value -> {

                // Anim layout: px 16, py 18, mode 20, duration 24, byX 28, byY 30, rotation 32,
                // scaleX 36, scaleY 38, alpha 40. The payload ends before offset 41.
                buf.putShort(animData.px)
                buf.putShort(animData.py)

                buf.putInt(animData.mode)

                buf.putInt(animData.duration)

                buf.putShort(animData.byX)
                buf.putShort(animData.byY)

                buf.putInt(animData.rotation)

                buf.putShort(animData.scaleX)
                buf.putShort(animData.scaleY)

                buf.put(animData.alpha)

            }
        }
        /**
         * This is the buffer's backing array, so direct index writes below land in the returned
         * bytes.
         */
        val base = buf.array()
        // 写回再着色颜色（RGB565）
        for (i in 0 until reColorCount) {

            // reColor must hold at least reColorCount entries, or this index throws.
            val rgb = colorToRgb565(reColor[i])

            // Colours are written straight into the backing array after the type data, so they
            // overwrite any type-specific bytes at these offsets. For example, colour 0 puts its
            // two bytes at 49 and 50, and colour 1 at 51 and 52. Colours past the end of the
            // array are not written.
            if (50 + i * 2 >= base.size) break
            // The low byte comes first. The break above stops at i = 7, so at most 7 colours fit,
            // covering offsets 49 to 62.
            base[49 + i * 2] = rgb[0]
            base[50 + i * 2] = rgb[1]


        }

        return base  // 固定64字节
    }

    //================ 工具方法 =================

    private fun buildColorCountByte(colorCount: Int): Byte {

        // The count goes into the high nibble with the low nibble zero: 3 becomes 0x30. Counts of
        // 16 or more lose bits, so 16 becomes 0.
        return ((colorCount shl 4)).toByte()
    }

    /** "#RRGGBB" as RGB565, little-endian: low byte first. */
    private fun colorToRgb565(color: String): ByteArray {
        // takeLast(6) drops any leading alpha pair, as in "#AARRGGBB". Non-hex text throws
        // NumberFormatException.
        val rgb = color.removePrefix("#").takeLast(6).toInt(16)
        // The top 5 bits of red, top 6 of green and top 5 of blue are packed. For example,
        // "#FF8000" gives 31, 32 and 0, which makes 0xFC00, returned as bytes 0x00 then 0xFC.
        val value = ((rgb shr 19 and 0x1F) shl 11) or ((rgb shr 10 and 0x3F) shl 5) or (rgb shr 3 and 0x1F)
        return byteArrayOf(value.toByte(), (value shr 8).toByte())
    }
}
