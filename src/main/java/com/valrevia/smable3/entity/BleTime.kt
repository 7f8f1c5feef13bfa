/*
 * Turns a date and time into six single bytes and back, and converts between it and epoch
 * milliseconds in the phone's default time zone. Only the year is offset by 2000; the other fields
 * go out as they are.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable
import java.util.Calendar

/**
 * A local date and time in 6 bytes: year - 2000, month (1..12), day, hour, minute, second.
 */
data class BleTime(
    var mYear: Int = 2000,
    var mMonth: Int = 1,
    var mDay: Int = 1,
    var mHour: Int = 0,
    var mMinute: Int = 0,
    var mSecond: Int = 0
) : BleWritable() {

    override val mLengthToWrite: Int
        get() = ITEM_LENGTH

    override fun encode() {
        super.encode()
        // The year is stored as an offset from 2000: for 2024-03-05 the first three bytes are 24,
        // 3 and 5.
        writeInt8(mYear - 2000)
        writeInt8(mMonth)
        writeInt8(mDay)
        writeInt8(mHour)
        writeInt8(mMinute)
        writeInt8(mSecond)
    }

    override fun decode() {
        super.decode()
        // readUInt8 gives 0..255, so decoded years fall in 2000..2255.
        mYear = readUInt8() + 2000
        mMonth = readUInt8()
        mDay = readUInt8()
        mHour = readUInt8()
        mMinute = readUInt8()
        mSecond = readUInt8()
    }

    companion object {
        const val ITEM_LENGTH = 6

        fun local(): BleTime = ofLocal(System.currentTimeMillis())

        /**
         * Calendar.MONTH counts from 0, hence the +1; the fields are taken in the default time
         * zone.
         */
        fun ofLocal(timeInMillis: Long): BleTime = Calendar.getInstance().let {
            it.timeInMillis = timeInMillis
            BleTime(
                it.get(Calendar.YEAR), it.get(Calendar.MONTH) + 1, it.get(Calendar.DAY_OF_MONTH),
                it.get(Calendar.HOUR_OF_DAY), it.get(Calendar.MINUTE), it.get(Calendar.SECOND)
            )
        }

        /**
         * clear() zeroes the milliseconds as well, so the result lands on a whole second; the
         * month goes back to 0-based with -1.
         */
        fun timeInMillis(time: BleTime): Long = Calendar.getInstance().apply {
            clear()
            set(time.mYear, time.mMonth - 1, time.mDay, time.mHour, time.mMinute, time.mSecond)
        }.timeInMillis
    }
}
