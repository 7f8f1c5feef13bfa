/*
 * Holds an integer error code, with a message and a raw type, and turns that code into Chinese
 * text for the user. The companion defines the code constants 0 to 14 and a factory that passes
 * its arguments straight to the constructor. getErrorMsgByCode and getTitleByCode each map the
 * same set of codes through a `when`, so a code's title and message always fall in the same group.
 * Neither method reads errorMessage or rawType, so the text shown depends on errorCode alone.
 */
package com.ant.glasses.sdk.model

/**
 * IPC 异常信息
 *
 * @property errorCode 错误码
 * @property errorMessage 错误信息
 * @property rawType 原始异常类型
 */
data class IPCException(
    val errorCode: Int,
    val errorMessage: String,
    val rawType: Int = 0
) {
    companion object {
        /**
         * Builds exactly what the constructor would build; rawType defaults to 0 here too, so
         * omitting it gives the same object as calling the constructor without it.
         */
        fun fromRawException(errorCode: Int, errorMessage: String, rawType: Int = 0): IPCException {
            return IPCException(errorCode, errorMessage, rawType)
        }

        /**
         * 未知错误
         */
        const val ERROR_CODE_UNKNOWN = 0

        /**
         * 电池电量低于20%，已进入省电模式；部分功能已停用，请尽快为眼镜充电。
         */
        const val ERROR_CODE_BATTERY_LOW_PHOTO = 1

        /**
         * 电池电量低于20%，已进入省电模式；部分功能已停用，请尽快为眼镜充电。
         */
        const val ERROR_CODE_BATTERY_LOW_RECORD = 2
        /**
         * 当前电量不足，眼镜已进入省电模式，暂时无法执行该操作，请先为眼镜充电
         */
        const val ERROR_CODE_BATTERY_LOW_EXPORT = 3
        /**
         * 电池电量低于20%，已进入省电模式；部分功能已停用，请尽快为眼镜充电。
         */
        const val ERROR_CODE_BATTERY_LOW_RECORD_AUDIO = 4
        /**
         * 电池电量低于20%，已进入省电模式；部分功能已停用，请尽快为眼镜充电。
         */
        const val ERROR_CODE_BATTERY_LOW_CLEAR_SD = 5
        /**
         * 电池电量低于20%，已进入省电模式；部分功能已停用，请尽快为眼镜充电。
         */
        const val ERROR_CODE_BATTERY_LOW_OTA = 6
        /**
         * 录音时间过短
         */
        const val ERROR_CODE_RECORD_TIME_TOO_SHORT = 7
        /**
         * 导入期间暂不支持拍照/录音；完成后即可正常使用。
         */
        const val ERROR_CODE_BUSY = 8
        /**
         * 设备内存不足
         */
        const val ERROR_CODE_MEMORY_LOW = 9
        /**
         * 操作失败
         */
        const val ERROR_CODE_OPERATION_FAILED = 10
        /**
         * 操作超时
         */
        const val ERROR_CODE_TIMEOUT = 11
        /**
         * 充电中无法执行该操作
         */
        const val ERROR_CODE_CHARGING_NOT_OPERATE = 12
        /**
         * 其他异常
         */
        const val ERROR_CODE_OTHER_ERROR = 13

        /**
         * Photo/record busy conflict; both mappings below give it the conflict message and the
         * conflict title.
         */
        const val ERROR_CODE_BUSY_PHOTO_RECORD = 14
    }


    /**
     * 作用：根据不同的错误码，获取对应的错误信息
     */
    fun getErrorMsgByCode(): String {
        // Codes 1, 2, 4, 5 and 6 share one power-saving message. Any code outside 1 to 14 falls to
        // `else` and returns an empty string; for example, errorCode 0 (ERROR_CODE_UNKNOWN) or 99
        // both give "".
        return when (errorCode) {
            // 电池电量低于20%，已进入省电模式；部分功能已停用，请尽快为眼镜充电。
            ERROR_CODE_BATTERY_LOW_PHOTO,
            ERROR_CODE_BATTERY_LOW_RECORD,
            ERROR_CODE_BATTERY_LOW_RECORD_AUDIO,
            ERROR_CODE_BATTERY_LOW_CLEAR_SD,
            ERROR_CODE_BATTERY_LOW_OTA -> {
                "电池电量低于20%，已进入省电模式；部分功能已停用，请尽快为眼镜充电。"
            }
            // Code 3 is also a low-battery case but gets its own branch, because its text says the
            // operation cannot run yet rather than that some features were switched off.
            ERROR_CODE_BATTERY_LOW_EXPORT -> "当前电量不足，眼镜已进入省电模式，暂时无法执行该操作，请先为眼镜充电"
            ERROR_CODE_RECORD_TIME_TOO_SHORT -> "录音时间过短"
            ERROR_CODE_BUSY,
            ERROR_CODE_BUSY_PHOTO_RECORD -> "检测到操作冲突，导入期间暂不支持拍照/录音，完成后即可正常使用"
            // Memory, failure, timeout and charging each map one code to one fixed string, with no
            // grouping.
            ERROR_CODE_MEMORY_LOW -> "设备内存不足"
            ERROR_CODE_OPERATION_FAILED -> "操作失败"
            ERROR_CODE_TIMEOUT -> "操作超时"
            ERROR_CODE_CHARGING_NOT_OPERATE -> "充电中无法执行该操作"
            // Code 13 gets the generic "operation abnormal" text, not the empty string that
            // unlisted codes get.
            ERROR_CODE_OTHER_ERROR -> "操作异常"
            else -> ""
        }
    }


    /**
     * 作用：根据不同的错误码，获取对应的标题
     */
    fun getTitleByCode(): String {
        // Codes not listed fall to the else branch, including 0, and get the power-saving
        // title even though their message is empty.
        return when (errorCode) {
            // Groups codes the same way as getErrorMsgByCode. For example, errorCode 5 gets the
            // title 已开启省电模式 paired with the 20% power-saving message.
            ERROR_CODE_BATTERY_LOW_PHOTO,
            ERROR_CODE_BATTERY_LOW_RECORD,
            ERROR_CODE_BATTERY_LOW_RECORD_AUDIO,
            ERROR_CODE_BATTERY_LOW_CLEAR_SD,
            ERROR_CODE_BATTERY_LOW_OTA -> {
                "已开启省电模式"
            }
            // Code 3 gets a title about insufficient power, which matches its separate message
            // rather than the power-saving title.
            ERROR_CODE_BATTERY_LOW_EXPORT -> "电量不足，无法执行"
            ERROR_CODE_RECORD_TIME_TOO_SHORT -> "录音时间过短"
            ERROR_CODE_BUSY,
            ERROR_CODE_BUSY_PHOTO_RECORD -> "功能冲突提示"
            // These titles are shorter forms of the matching messages; for example, code 9 shows
            // 内存不足 as the title and 设备内存不足 as the message.
            ERROR_CODE_MEMORY_LOW -> "内存不足"
            ERROR_CODE_OPERATION_FAILED -> "操作失败"
            ERROR_CODE_TIMEOUT -> "操作超时"
            ERROR_CODE_CHARGING_NOT_OPERATE -> "充电中无法操作"
            ERROR_CODE_OTHER_ERROR -> "操作异常"
            else -> "已开启省电模式"
        }
    }
}
