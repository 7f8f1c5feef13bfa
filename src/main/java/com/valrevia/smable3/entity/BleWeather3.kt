/*
 * Holds one weather snapshot and turns it into bytes for a BLE write, using the write helpers it
 * inherits from BleWritable. encode sets up the base class, then writes the fields in a fixed
 * order: three temperatures, the weather code, the hourly code and value lists, sunrise and sunset
 * times, the AQI and finally the tide list.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable
import java.nio.ByteOrder

data class BleWeather3(
    var mCurrentTemperature: Int = 0,
    var mMaxTemperature: Int = 0,
    var mMinTemperature: Int = 0,
    var mWeatherCode: Int = 0,
    val mHourWeatherCodes: List<HourWeatherCode>? = null,
    val mHourWeatherValues: List<HourWeatherValue>? = null,
    var mSunriseHour: Int = 0,
    var mSunriseMinute: Int = 0,
    var mSunsetHour: Int = 0,
    var mSunsetMinute: Int = 0,
    var mAQI: Int = 0,
    val mTides: List<TideWeather>? = null,//潮汐数据
) : BleWritable() {

    companion object {
        const val ITEM_LENGTH = 120
    }

    /**
     * The reported length is always 120, however many hourly or tide entries the lists hold.
     */
    override val mLengthToWrite: Int get() {
        return ITEM_LENGTH
    }

    override fun encode() {
        // The base encode runs first, before any field is written.
        super.encode()
        // Write order is the byte layout the receiver reads, so reordering these calls shifts
        // every later field.
        writeInt8(mCurrentTemperature)
        writeInt8(mMaxTemperature)
        writeInt8(mMinTemperature)
        // Little-endian, so a code of 0x0102 goes out as 02 then 01.
        writeInt16(mWeatherCode, ByteOrder.LITTLE_ENDIAN)
        writeList(mHourWeatherCodes)
        writeList(mHourWeatherValues)
        writeInt8(mSunriseHour)
        writeInt8(mSunriseMinute)
        writeInt8(mSunsetHour)
        writeInt8(mSunsetMinute)
        writeInt16(mAQI, ByteOrder.LITTLE_ENDIAN)
        writeList(mTides)
    }

    override fun toString(): String {
        return "BleWeather3(mCurrentTemperature = $mCurrentTemperature, mMaxTemperature = $mMaxTemperature, " +
                "mMinTemperature =$mMinTemperature " +
                ",mWeatherCode = $mWeatherCode, mHourWeatherCodes = $mHourWeatherCodes, " +
                "mHourWeatherValues = $mHourWeatherValues, " +
                "mSunriseHour = $mSunriseHour," +
                " mSunriseMinute = $mSunriseMinute " +
                ",mSunsetHour =$mSunsetHour" +
                " mSunsetMinute = $mSunsetMinute" +
                ",mAQI = $mAQI . mTides = $mTides)"
    }


}
