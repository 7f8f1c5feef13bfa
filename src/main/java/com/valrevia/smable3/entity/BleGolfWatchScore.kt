/*
 * Decodes and encodes a watch's round summary. It begins with an 80-byte header: start time,
 * duration, fixed-width course id, name and difficulty strings, hole count, total length, slope,
 * rating, par and two reserved bytes. One 12-byte BleWatchScoreSegment per hole follows the
 * header. Multi-byte numbers are little-endian. decode reads mHoleCount from the header and takes
 * that many segments from the rest of the buffer. encode writes mHoleScores after the header, and
 * mLengthToWrite sizes it from that list's length.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable
import java.nio.ByteOrder

class BleGolfWatchScore : BleWritable() {
    override fun decode() {
        super.decode()
        mStartTime = readUInt32(ByteOrder.LITTLE_ENDIAN)
        mDuration = readUInt32(ByteOrder.LITTLE_ENDIAN)
        mCourseId = readString(16)
        mCourseName = readString(32)
        mHoleCount = readUInt8()
        mDifficultyName = readString(8)
        mTotalLength = readUInt32(ByteOrder.LITTLE_ENDIAN)
        mSlope = readFloat(ByteOrder.LITTLE_ENDIAN)
        mRating= readFloat(ByteOrder.LITTLE_ENDIAN)
        mCoursePar = readUInt8()
        // Skips the two reserved bytes that close the 80-byte header.
        readInt16()
        val holeCount = mHoleCount
        val tempList = mutableListOf<BleWatchScoreSegment>()
        for (i in 0 until holeCount) {
            // Each segment is decoded from its own 12-byte slice placed in mBytes. The parent's
            // read position moves 12 bytes per hole.
            val item = BleWatchScoreSegment::class.java.newInstance()
            val bytes = readBytes(12)
            item.mBytes = bytes
            item.decode()
            tempList.add(item)
        }
        mHoleScores = tempList
    }

    var mStartTime = 0L  //开始时间
    var mDuration = 0L // 本场总时间
    var mCourseId = ""
    var mCourseName = ""
    var mHoleCount = 0 //洞总数
    var mDifficultyName = ""
    var mTotalLength = 0L   //球场总距离
    var mSlope = 0f // 斜率
    var mRating = 0f  //难度
    var mCoursePar = 0 //球场par
    var mHoleScores: List<BleWatchScoreSegment> = ArrayList()

    companion object {
        // 4+4+16+32+1+8+4+4+4+1+2 = 80, the same widths encode writes before the list.
        const val ITEM_HEADER_LENGTH = 80
    }

    override fun encode() {
        super.encode()
        writeUInt32(mStartTime, ByteOrder.LITTLE_ENDIAN)
        writeUInt32(mDuration, ByteOrder.LITTLE_ENDIAN)
        writeStringWithFix(mCourseId, 16, Charsets.UTF_8)
        writeStringWithFix(mCourseName, 32, Charsets.UTF_8)
        // decode relies on this count to know how many segments follow, so it should equal
        // mHoleScores.size.
        writeInt8(mHoleCount)
        writeStringWithFix(mDifficultyName, 8, Charsets.UTF_8)
        writeUInt32(mTotalLength, ByteOrder.LITTLE_ENDIAN)
        writeFloat(mSlope, ByteOrder.LITTLE_ENDIAN)
        writeFloat(mRating, ByteOrder.LITTLE_ENDIAN)
        writeInt8(mCoursePar)
        writeInt16(0)
        writeList(mHoleScores)
    }

    /**
     * Example: with 18 hole scores, 80 + 12*18 = 296 bytes.
     */
    override val mLengthToWrite get() = ITEM_HEADER_LENGTH + 12 * mHoleScores.size

    override fun toString(): String {
        return """
            BleGolfWatchScore(mStartTime=${mStartTime},mDuration=${mDuration},mCourseId=${mCourseId},mCourseName=${mCourseName},mHoleCount=${mHoleCount},mDifficultyName=${mDifficultyName},mTotalLength=${mTotalLength},mSlope=${mSlope},mRating=${mRating},mCoursePar=${mCoursePar},mHoleScores=${mHoleScores})
        """.trimIndent()
    }

}
