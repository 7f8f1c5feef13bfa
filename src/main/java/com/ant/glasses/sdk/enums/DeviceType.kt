package com.ant.glasses.sdk.enums

/**
 * 设备型号枚举
 */
enum class DeviceType {
    /** 未知类型 */
    UNKNOWN,

    /**
     * Declaration order fixes each ordinal, so reordering changes any stored ordinal values.
     */
    CODING_BRAND,

    /** Sun品牌 */
    SUN_BRAND
}
