/*
 * Serializes a city weather forecast for BLE writing: a timestamp, a fixed-width city name, then
 * seven weather entries written one after another in a fixed order. The declared write length is a
 * constant.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

data class BleWeatherForecast3(
    var mTime: Int = 0,
    var mCityName: String = "",
    var mWeather1: BleWeather3? = null,
    var mWeather2: BleWeather3? = null,
    var mWeather3: BleWeather3? = null,
    var mWeather4: BleWeather3? = null,
    var mWeather5: BleWeather3? = null,
    var mWeather6: BleWeather3? = null,
    var mWeather7: BleWeather3? = null
) : BleWritable() {

    override fun encode() {
        super.encode()
        // mTime holds seconds, so it is multiplied by 1000 to get milliseconds. Converting with
        // toLong() first keeps large values from overflowing Int.
        writeObject(BleTime.ofLocal(mTime.toLong() * 1000))
        // The name is written at the fixed width NAME_LENGTH.
        writeStringWithFix(mCityName, NAME_LENGTH)
        // The seven entries are written sequentially, so their order sets the byte layout.
        writeObject(mWeather1)
        writeObject(mWeather2)
        writeObject(mWeather3)
        writeObject(mWeather4)
        writeObject(mWeather5)
        writeObject(mWeather6)
        writeObject(mWeather7)
    }

    /**
     * This length is constant, whatever the field contents are.
     */
    override val mLengthToWrite: Int
        get() = ITEM_LENGTH

    override fun toString(): String {
        return "BleWeatherForecast3()"
    }

    companion object {
        const val ITEM_LENGTH = 912

        const val NAME_LENGTH = 66
    }
}
