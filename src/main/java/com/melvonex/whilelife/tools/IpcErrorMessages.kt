/*
 * Maps glasses IPC error codes to a message and a title. Each one comes from
 * Bailingual.localizedString with a key and a Chinese text. Codes 1 to 14 are fixed here, and any
 * other code falls back to the exception's own text.
 */
package com.melvonex.whilelife.tools

import com.ant.glasses.sdk.model.IPCException
import com.melvonex.whilelife.bailing.Bailingual

/**
 * IPCException 错误信息工具类。
 * 根据错误码返回本地化的提示文案。
 */
object IpcErrorMessages {

    /**
     * 根据 IPCException 的错误码返回文案。
     * 已知错误码返回预设提示语，其余错误码使用 SDK 自带的 errorMsgByCode。
     *
     */
    fun getErrorMessage(exception: IPCException): String {


        return when (exception.errorCode) {
            // Codes 1, 2, 4, 5 and 6 give identical arguments.
            1 -> Bailingual.localizedString("low_battery_prompt","电池电量低于20%，已进入省电模式；部分功能已停用，请尽快为眼镜充电。")
            2 -> Bailingual.localizedString("low_battery_prompt","电池电量低于20%，已进入省电模式；部分功能已停用，请尽快为眼镜充电。")
            // Code 3 passes the same key as codes 1, 2, 4, 5 and 6 but a different second
            // argument. So it differs from them only where that second argument is the text that
            // gets used.
            3 -> Bailingual.localizedString("low_battery_prompt","当前电量不足，眼镜已进入省电模式，暂时无法执行该操作，请先为眼镜充电")
            4 -> Bailingual.localizedString("low_battery_prompt","电池电量低于20%，已进入省电模式；部分功能已停用，请尽快为眼镜充电。")
            5 -> Bailingual.localizedString("low_battery_prompt","电池电量低于20%，已进入省电模式；部分功能已停用，请尽快为眼镜充电。")
            6 -> Bailingual.localizedString("low_battery_prompt","电池电量低于20%，已进入省电模式；部分功能已停用，请尽快为眼镜充电。")
            7 -> Bailingual.localizedString("ipc_record_time_too_short","录音时间过短")
            // Codes 8 and 14 use the same key and text.
            8 -> Bailingual.localizedString("ipc_busy", "检测到操作冲突，导入期间暂不支持拍照/录音，完成后即可正常使用")
            9 -> Bailingual.localizedString("ipc_memory_low","设备内存不足")
            10 -> Bailingual.localizedString("ipc_operation_failed","操作失败")
            11 -> Bailingual.localizedString("ipc_timeout","操作超时")
            12 -> Bailingual.localizedString("ipc_charging_not_operate","充电中无法执行该操作")
            13 -> Bailingual.localizedString("ipc_other_error","操作异常")
            14 -> Bailingual.localizedString("ipc_busy", "检测到操作冲突，导入期间暂不支持拍照/录音，完成后即可正常使用")
            else ->  exception.getErrorMsgByCode()
        }
    }

    /**
     * 根据 IPCException 的错误码返回标题，其余错误码使用 SDK 自带的 titleByCode。
     */
    fun getErrorTitle(exception: IPCException): String {
        // Code 14 shares code 8's message and title.
        return when (exception.errorCode) {
            // Codes 1, 2, 4, 5 and 6 share this title. Code 3 uses its own key.
            1 -> Bailingual.localizedString("ipc_power_saving_mode_title", "已开启省电模式")
            2 -> Bailingual.localizedString("ipc_power_saving_mode_title", "已开启省电模式")
            3 -> Bailingual.localizedString("ipc_battery_low_export", "电量不足，无法执行")
            4 -> Bailingual.localizedString("ipc_power_saving_mode_title", "已开启省电模式")
            5 -> Bailingual.localizedString("ipc_power_saving_mode_title", "已开启省电模式")
            6 -> Bailingual.localizedString("ipc_power_saving_mode_title", "已开启省电模式")
            // For codes 7, 10, 11 and 13, the title and the message come from the same key and
            // text, so both read alike.
            7 -> Bailingual.localizedString("ipc_record_time_too_short","录音时间过短")
            8, 14 -> Bailingual.localizedString("ipc_busy_title", "功能冲突提示")
            9 -> Bailingual.localizedString("ipc_memory_low_title","内存不足")
            10 -> Bailingual.localizedString("ipc_operation_failed","操作失败")
            11 -> Bailingual.localizedString("ipc_timeout","操作超时")
            12 -> Bailingual.localizedString("ipc_charging_not_operate_title","充电中无法操作")
            13 -> Bailingual.localizedString("ipc_other_error","操作异常")
            else -> exception.getTitleByCode()
        }
    }
}
