/*
 * Encodes a realtime weather record for a BLE write: it emits the time, city name, nested weather
 * object and two names in a fixed order, and reports a fixed size.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

data class BleWeatherRealtime3(
    var mTime: Int = 0,
    var mCityName: String = "",
    var mWeather: BleWeather3? = null,
    var mTideName: String = "",
    var mWeatherInfoName: String = ""
) : BleWritable() {

    override fun encode() {
        super.encode()
        // mTime is in seconds, and the 1000L factor promotes the product to Long, so 60 becomes
        // 60000 ms without Int overflow.
        writeObject(BleTime.ofLocal(mTime * 1000L))
        // Names use fixed 66-byte fields so that the offsets of later fields stay stable.
        writeStringWithFix(mCityName, NAME_LENGTH)
        writeObject(mWeather)
        writeStringWithFix(mTideName, TIDE_NAME_LENGTH)
        writeStringWithFix(mWeatherInfoName, WEATHER_NAME)
    }

    override val mLengthToWrite: Int
        get() = ITEM_LENGTH

    override fun toString(): String {
        return "BleWeatherRealtime3(mTime =" + mTime + " , mCityName = " + mCityName + ", mTideName = " + mTideName +
            " , mWeather = " + mWeather + ", mWeatherInfoName = " + mWeatherInfoName + ")"
    }

    companion object {
        const val NAME_LENGTH = 66
        const val TIDE_NAME_LENGTH = 66
        const val WEATHER_NAME = 66
        const val RESERVE_LENGTH = 66

        const val ITEM_LENGTH = 390
    }
}
