/*
 * Decodes a hardware identification record from the device: decode() reads seven unsigned bytes
 * into integer ids, in field order. The fields stay raw Int values. Each nested enum's of() turns
 * one of them into a named entry, and any number it doesn't list maps to UNKNOWN, so an unexpected
 * id never throws. Every enum's toString joins the two-digit hex value and the entry name.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleReadable

data class BleIPCICInfo(
    var mManufacturer: Int = 0,
    var mModel: Int = 0,
    var mMotherboardModel: Int = 0,
    var mCameraManufacturer: Int = 0,
    var mCameraModel: Int = 0,
    var mAntiShakeSensorManufacturer: Int = 0,
    var mAntiShakeSensorModel: Int = 0,
) : BleReadable() {

    /**
     * The reads follow the same order as the constructor fields, so moving one shifts every later
     * field by a byte.
     */
    override fun decode() {
        super.decode()
        mManufacturer = readUInt8()
        mModel = readUInt8()
        mMotherboardModel = readUInt8()
        mCameraManufacturer = readUInt8()
        mCameraModel = readUInt8()
        mAntiShakeSensorManufacturer = readUInt8()
        mAntiShakeSensorModel = readUInt8()
    }

    override fun toString() =
        "BleIPCICInfo(mManufacturer=$mManufacturer, mModel=$mModel," +
                " mMotherboardModel=$mMotherboardModel," +
                " mCameraManufacturer=$mCameraManufacturer," +
                " mCameraModel=$mCameraModel," +
                " mAntiShakeSensorManufacturer=$mAntiShakeSensorManufacturer," +
                " mAntiShakeSensorModel=$mAntiShakeSensorModel)"

    // IC 厂商
    enum class Manufacturer(val value: Int) {
        UNKNOWN(0), 国科微(1), 杰里(2), 君正(3), 全志(4);

        /**
         * For example, Manufacturer with value 3 prints as 0x03_君正.
         */
        override fun toString() = "${String.format("0x%02X_", value)}$name"

        companion object {
            /**
             * Searches the entries one by one. Both 0 and any unlisted value, such as 9, give
             * UNKNOWN, so a caller can't tell them apart.
             */
            fun of(value: Int) = Manufacturer.entries.firstOrNull { it.value == value } ?: UNKNOWN
        }
    }

    // IC 型号
    enum class Model(val value: Int) {
        UNKNOWN(0), GK7202V330(1), JL7925C(2), T32(3);

        override fun toString() = "${String.format("0x%02X_", value)}$name"

        companion object {
            /**
             * For example, of(2) returns JL7925C and of(7) returns UNKNOWN.
             */
            fun of(value: Int) = Model.entries.firstOrNull { it.value == value } ?: UNKNOWN
        }
    }

    // 摄像头厂商
    enum class CameraManufacturer(val value: Int) {
        UNKNOWN(0), 格科微(1), OV(2);

        override fun toString() = "${String.format("0x%02X_", value)}$name"

        companion object {
            fun of(value: Int) =
                CameraManufacturer.entries.firstOrNull { it.value == value } ?: UNKNOWN
        }
    }

    // 摄像头型号
    enum class CameraModel(val value: Int) {
        UNKNOWN(0), GC05A2(1), GC08A8(2), OV5670(3), GC1029(4);

        override fun toString() = "${String.format("0x%02X_", value)}$name"

        companion object {
            /**
             * For example, of(3) returns OV5670 and of(5) falls back to UNKNOWN.
             */
            fun of(value: Int) = CameraModel.entries.firstOrNull { it.value == value } ?: UNKNOWN
        }
    }

    // 防抖传感器厂商
    enum class AntiShakeSensorManufacturer(val value: Int) {
        UNKNOWN(0), ST(1);

        override fun toString() = "${String.format("0x%02X_", value)}$name"

        companion object {
            fun of(value: Int) =
                AntiShakeSensorManufacturer.entries.firstOrNull { it.value == value } ?: UNKNOWN
        }
    }

    // 防抖传感器型号
    enum class AntiShakeSensorModel(val value: Int) {
        UNKNOWN(0), LIS2DOC(1);

        override fun toString() = "${String.format("0x%02X_", value)}$name"

        companion object {
            /**
             * Only value 1 maps to a real entry; every other value gives UNKNOWN.
             */
            fun of(value: Int) =
                AntiShakeSensorModel.entries.firstOrNull { it.value == value } ?: UNKNOWN
        }
    }

    companion object {
        const val ITEM_LENGTH = 16
    }
}
