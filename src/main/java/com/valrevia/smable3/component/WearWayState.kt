package com.valrevia.smable3.component

/**
 * 设备佩戴方式
 */
object WearWayState {
    /**
     * Plain Int codes for whether the device is worn.
     */
    const val NOT_WORN = 0 //未穿戴
    const val WEARN = 1 //穿戴
}
