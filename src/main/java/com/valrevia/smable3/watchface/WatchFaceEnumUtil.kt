/*
 * Holds the numeric codes that describe a watch face: platforms, element kinds, time and date
 * digit flags, tap targets, alignment anchors, animation play modes and pixel formats. Each enum
 * carries its code in a value field. Two helpers translate codes. getColorFormat turns an incoming
 * pixel-format number into an ImageType code, and getDigitFlag turns a pointer element code into a
 * time digit flag. The object holds no state, so its members can be called in any order.
 */
package com.valrevia.smable3.watchface

object WatchFaceEnumUtil {
    // 平台类型
    enum class McuPlatform(val value: Int) {
        NONE(0),
        JL701N(1),
        JL707N(2),
        SIMULATOR(3),
        SIFLI(4)
    }
    // 元素类型
    enum class ElementType(val value: Byte) {
        PREVIEW(0),
        IMAGE(1),
        POINTER_H(2),
        POINTER_M(3),
        POINTER_S(4),
        DATE_DIGIT(5),
        TIME_DIGIT(6),
        AMPM(7),
        HOUR_TENS(8),
        HOUR_ONES(9),
        MINUTES_TENS(10),
        MINUTES_ONES(11),
        MONTH_TEXT(12),
        WEEKDAY_TEXT(13),
        STEP_DIGIT(14),
        CALORIE_DIGIT(15),
        DISTANCE_DIGIT(16),
        HR_DIGITAL(17),
        POWER_IMAGE(18),
        BT(19),
        FRAMES(20),
        REALTIME_WEATHER(21),
        REALTIME_TEMPERATURE(22),
        WEATHER_FORECAST(23),
        STEP_PROGRESS_IMAGE(24),
        CALORIE_PROGRESS_IMAGE(25),
        DISTANCE_PROGRESS_IMAGE(26),
        HR_LEVEL(27),
        STEP_PROGRESS_DIGIT(28),
        CALORIE_PROGRESS_DIGIT(29),
        DISTANCE_PROGRESS_DIGIT(30),
        POWER_DIGIT(32),
        ANIM(33),
        QUDAI_BUTTERFLY(35),
        QUDAI_POND_KOI(36),
        QUDAI_FALLING_FLOWER(37),
        MAX(38);
    }

    // 数字标志 (0x01, 0x02, 0x04)
    // MC时间 (0x01, 0x02, 0x04)
    enum class DigitFlag(val value: Byte) {
        TIME_DIGIT_FLAG_HOUR(0x01),
        TIME_DIGIT_FLAG_MIN(0x02),
        TIME_DIGIT_FLAG_SEC(0x04)
    }

    // MC日期 (0x01, 0x02, 0x04)
    enum class DateDigitFlag(val value: Byte) {
        DATE_DIGIT_FLAG_YEAR(0x01),
        DATE_DIGIT_FLAG_MONTH(0x02),
        DATE_DIGIT_FLAG_DAY(0x04)
    }

    // 点击类型
    enum class ClickType(val value: Byte) {
        NONE(0x00),
        ACTIVITY(0x01),
        HR(0x02),
        ALARM(0x03),
        MUSIC(0x04),
        MESSAGE(0x05),
        PHONE(0x06),
        SPORT(0x07),
        STRESS(0x08),
        SLEEP(0x09),
        WEATHER(0x0A),
        SPO2(0x0B),
        BREATHE_TRAINING(0x0C),
        STOPWATCH(0x0D),
        TIMER(0x0E),
        FIND_PHONE(0x0F),
        SOS(0x10)
    }

    // 对齐参考类型
    enum class AlignType(val value: Int) {
        LV_ALIGN_DEFAULT(0x00),
        LV_ALIGN_LT(0x01),
        LV_ALIGN_MT(0x02),
        LV_ALIGN_RT(0x03),
        LV_ALIGN_LB(0x04),
        LV_ALIGN_MB(0x05),
        LV_ALIGN_RB(0x06),
        LV_ALIGN_LM(0x07),
        LV_ALIGN_RM(0x08),
        LV_ALIGN_MM(0x09)
    }

    // 动画播放顺序
    enum class AnimationPlayMode(val value: Int) {
        FRAME_DATA_MODE_SINGLE_LOOP(0),
        FRAME_DATA_MODE_LOOP(1),
        FRAME_DATA_MODE_MANUAL_CLICK_LOOP(2),
        FRAME_DATA_MODE_SINGLE(3)
    }

    // 图片格式
    enum class ImageFormatType(val value: Int) {
        FORMAT_ARGB8888(0x00),
        FORMAT_RGB888(0x01),
        FORMAT_ARGB8565(0x02),
        FORMAT_RGB565(0x03),
    }

    // lvgl图片格式类型
    enum class ImageType(val value: Byte) {
        LV_COLOR_FORMAT_UNKNOWN(0x00),

        //  Raw formats
        LV_COLOR_FORMAT_RAW(0x01),
        LV_COLOR_FORMAT_RAW_ALPHA(0x02),

        LV_COLOR_FORMAT_L8(0x06),

        // 1,2,4,8 bit Indexed formats
        LV_COLOR_FORMAT_I1(0x07),
        LV_COLOR_FORMAT_I2(0x08),
        LV_COLOR_FORMAT_I4(0x09),
        LV_COLOR_FORMAT_I8(0x0A),

        // 1,2,4,8 bit Alpha only formats
        LV_COLOR_FORMAT_A8(0x0E),

        //16 bit RGB formats
        LV_COLOR_FORMAT_RGB565(0x12),
        LV_COLOR_FORMAT_ARGB8565(0x13),
        LV_COLOR_FORMAT_RGB565A8(0x14),

        // 24 bit RGB formats
        LV_COLOR_FORMAT_RGB888(0x0f),

        // 32 bit RGB formats
        LV_COLOR_FORMAT_ARGB8888(0x10),
        LV_COLOR_FORMAT_XRGB8888(0x11),

        // Alpha only formats
        LV_COLOR_FORMAT_A1(0x0B),
        LV_COLOR_FORMAT_A2(0x0C),
        LV_COLOR_FORMAT_A4(0x0D)
    }

    /**
     * Only inputs 0, 1, 4 and 5 are mapped, and any other number, including a negative one, falls
     * back to ARGB8888. For example, 5 yields RGB565, code 0x12, which is returned as 18.
     */
    fun getColorFormat(prePixelFormat: Int): Int {
        return when (prePixelFormat) {
            // Every ImageType code is below 0x80, so widening the byte keeps the same positive
            // number.
            0 -> ImageType.LV_COLOR_FORMAT_ARGB8888.value.toInt()
            1 -> ImageType.LV_COLOR_FORMAT_ARGB8565.value.toInt()
            4 -> ImageType.LV_COLOR_FORMAT_RGB888.value.toInt()
            5 -> ImageType.LV_COLOR_FORMAT_RGB565.value.toInt()
            else -> ImageType.LV_COLOR_FORMAT_ARGB8888.value.toInt()
        }
    }

    /**
     * Despite the parameter name, the input is compared with ElementType codes. 2 (POINTER_H)
     * gives 0x01 and 3 (POINTER_M) gives 0x02. Every other value, whether POINTER_S or not, gives
     * the seconds flag 0x04.
     */
    fun getDigitFlag(prePixelFormat: Byte): Byte =
        if (prePixelFormat == ElementType.POINTER_H.value) {
            DigitFlag.TIME_DIGIT_FLAG_HOUR.value
        } else if (prePixelFormat == ElementType.POINTER_M.value) {
            DigitFlag.TIME_DIGIT_FLAG_MIN.value
        } else {
            DigitFlag.TIME_DIGIT_FLAG_SEC.value
        }

}
