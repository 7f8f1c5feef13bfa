/*
 * Maps one AI coach course entry to and from an 8-byte BLE payload through BleWritable. decode and
 * encode walk the same fixed field order, four single-byte values then two little-endian 16-bit
 * values, so the two must change together and stay in step with mLengthToWrite. equals, hashCode
 * and toString cover the same six fields.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable
import java.nio.ByteOrder

data class BleAICoachCourseV2(
    var mCourseID: Int = 0,// ID
    var mCourseTime: Int = 0,// 时间
    var mCourseUpperBoundHR: Int = 0,// 心率上限
    var mCourseLowerBoundHR: Int = 0,// 心率下限
    var mCourseUpperBoundSpeech: Int = 0,// 步速上限
    var mCourseLowerBoundSpeech: Int = 0,// 步速下限
) : BleWritable() {


    override fun decode() {
        super.decode()

        // The read order must match the write order in encode; moving one field shifts every byte
        // after it.
        mCourseID = readInt8()
        mCourseTime = readInt8()
        mCourseUpperBoundHR = readInt8()
        mCourseLowerBoundHR = readInt8()
        // The two speech bounds take two bytes each with the low byte first, so 300 (0x012C)
        // travels as 0x2C then 0x01.
        mCourseUpperBoundSpeech = readInt16(ByteOrder.LITTLE_ENDIAN)
        mCourseLowerBoundSpeech = readInt16(ByteOrder.LITTLE_ENDIAN)
    }

    override fun encode() {
        super.encode()

        writeInt8(mCourseID)
        writeInt8(mCourseTime)
        writeInt8(mCourseUpperBoundHR)
        writeInt8(mCourseLowerBoundHR)
        writeInt16(mCourseUpperBoundSpeech, ByteOrder.LITTLE_ENDIAN)
        writeInt16(mCourseLowerBoundSpeech, ByteOrder.LITTLE_ENDIAN)
    }

    /**
     * 1+1+1+1+2+2 = 8 bytes, the size encode writes; adding a field means raising this total.
     */
    override val mLengthToWrite: Int
        get() = 8

    override fun toString(): String {
        return "BleAICoachCourse(mCourseID=$mCourseID, mCourseTime=$mCourseTime, mCourseUpperBoundHR=$mCourseUpperBoundHR,mCourseLowerBoundHR=$mCourseLowerBoundHR,mCourseUpperBoundSpeech=$mCourseUpperBoundSpeech,mCourseLowerBoundSpeech=$mCourseLowerBoundSpeech)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BleAICoachCourseV2) return false

        if (mCourseID != other.mCourseID) return false
        if (mCourseTime != other.mCourseTime) return false
        if (mCourseUpperBoundHR != other.mCourseUpperBoundHR) return false
        if (mCourseLowerBoundHR != other.mCourseLowerBoundHR) return false
        if (mCourseUpperBoundSpeech != other.mCourseUpperBoundSpeech) return false
        return mCourseLowerBoundSpeech == other.mCourseLowerBoundSpeech
    }

    /**
     * Mixes the same six fields that equals compares, so equal instances share a hash.
     */
    override fun hashCode(): Int {
        var result = mCourseID
        result = 31 * result + mCourseTime
        result = 31 * result + mCourseUpperBoundHR
        result = 31 * result + mCourseLowerBoundHR
        result = 31 * result + mCourseUpperBoundSpeech
        result = 31 * result + mCourseLowerBoundSpeech
        return result
    }

}
