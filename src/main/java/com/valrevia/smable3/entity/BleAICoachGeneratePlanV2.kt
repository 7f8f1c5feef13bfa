/*
 * Builds a fixed-layout, mostly little-endian BLE payload for an AI coach plan and parses part of
 * one back. encode writes the coach type, week number and start time, then four 28-entry week
 * blocks each for plan times and completion marks. After those come the progress, calorie,
 * distance and fitness metrics, four leave-day slots, and each course with its content padded to
 * ten slots. decode reads the plan-time and completion blocks, four bytes per week, then the
 * metrics through the four Int32 scores. It does not read the header fields, leave days or
 * courses.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

import java.nio.ByteOrder

/**
 * Plain mutable holder. Callers fill the lists before encode, and decode refills mPlanTime and
 * mCompletionMark in place.
 */
data class BleAICoachGeneratePlanV2(
    //AI教练类型
    var mAICoachType:Int=0,
    //计划进行到第几周
    var mPlanWeekNum:Int = 0,
    //周计划开始时间
    var mPlanStartTime : Long = 0L,
    // week plan time 周计划时间
    var mPlanTime: MutableList<Int> = arrayListOf(),
    //计划完成情况标记
    var mCompletionMark: MutableList<Int> = arrayListOf(),
    //完成进度
    var mProgress: Int = 0,
    //卡路里
    var mCalorie: Int = 0,
    //距离
    var mDistance: Float = 0.0f,
    //vo2max初始值
    var mVo2MaxStartTime: Float = 0.0f,
    //vo2max终点值
    var mVo2MaxEndTime: Float = 0.0f,
    //体测初始值
    var mPhysicalFitnessStartTime: Float = 0.0f,
    //体测终点值
    var mPhysicalFitnessEndTime: Float = 0.0f,
    //起始target前半马最佳速度
    var mHalfHorseStartScore: Int = 0,
    //终点target前半马最佳速度
    var mHalfHorseEndScore: Int = 0,
    //起始target全马最佳速度
    var mWholeHorseStartScore: Int = 0,
    //终点target全马最佳速度
    var mWholeHorseEndScore: Int = 0,
    //每天计划预览
    var mCourses: MutableList<BleAICoachDayPlanCourseV2> = arrayListOf(),
    //leave day v2 请假
    var mLeaveDayV2: MutableList<Long> = arrayListOf()
) : BleWritable() {

    /**
     * Fixed size. It does not depend on how many courses, plan times or leave days are set.
     */
    override val mLengthToWrite: Int get() {
        return (9960)
    }

    override fun encode() {
        super.encode()
        writeInt8(mAICoachType)
        writeInt8(mPlanWeekNum)
        writeObject(BleTime.ofLocal(mPlanStartTime))
        // Splits plan times into weeks of 28. For example, 60 entries give chunks of 28, 28 and 4,
        // and the fourth week is written as an Int32 zero. Entries past 112 fall outside chunks
        // 0..3 and are never written.
        mPlanTime.chunked(28).let { weekPlanTime ->
            for (i in 0..3) {
                if (weekPlanTime.size > i)
                    writeObject(BleWeekPlanTimeV2.ofPlanTime(weekPlanTime[i].toMutableList()))
                else
                    writeInt32(0)
            }
        }
        // Same four-week layout as the plan times, so decode can read both blocks with the same
        // loop.
        mCompletionMark.chunked(28).let { weekPlanTime ->
            for (i in 0..3) {
                if (weekPlanTime.size > i)
                    writeObject(BleWeekPlanTimeV2.ofPlanTime(weekPlanTime[i].toMutableList()))
                else
                    writeInt32(0)
            }
        }
        // Metric order here must match the read order in decode.
        writeInt16(mProgress, ByteOrder.LITTLE_ENDIAN)
        writeInt16(mCalorie, ByteOrder.LITTLE_ENDIAN)
        writeFloat(mDistance, ByteOrder.LITTLE_ENDIAN)
        writeFloat(mVo2MaxStartTime, ByteOrder.LITTLE_ENDIAN)
        writeFloat(mVo2MaxEndTime, ByteOrder.LITTLE_ENDIAN)
        writeFloat(mPhysicalFitnessStartTime, ByteOrder.LITTLE_ENDIAN)
        writeFloat(mPhysicalFitnessEndTime, ByteOrder.LITTLE_ENDIAN)
        writeInt32(mHalfHorseStartScore, ByteOrder.LITTLE_ENDIAN)
        writeInt32(mHalfHorseEndScore, ByteOrder.LITTLE_ENDIAN)
        writeInt32(mWholeHorseStartScore, ByteOrder.LITTLE_ENDIAN)
        writeInt32(mWholeHorseEndScore, ByteOrder.LITTLE_ENDIAN)
        // Exactly four leave-day slots are always written. An absent slot becomes an Int16 and an
        // Int32 of zero, six bytes in all. Leave days past the fourth are dropped.
        for (i in 0..3) {
            if (mLeaveDayV2.size > i) {
                writeObject(BleTime.ofLocal(mLeaveDayV2[i]))
            } else {
                writeInt16(0, ByteOrder.LITTLE_ENDIAN)
                writeInt32(0, ByteOrder.LITTLE_ENDIAN)
            }
        }
        // Per-course record: code, content count, time, calorie, repeat number, one zero byte,
        // then the content list.
        mCourses.forEach {
            writeInt8(it.mCourseCode)
            writeInt8(it.mCourseContentNumber)
            writeInt16(it.mCourseTime, ByteOrder.LITTLE_ENDIAN)
            writeInt16(it.mCourseCalorie, ByteOrder.LITTLE_ENDIAN)
            writeInt8(it.mRepeatNumber)
            writeInt8(0)
            writeList(it.mCoursesContent)
            // pad the unused content slots up to 10
            for (i in 0 until 10 - it.mCourseContentNumber) {
                writeInt32(0)
                writeInt32(0)
            }

        }
    }

    override fun decode() {
        super.decode()
        // Cleared first because the loop appends. Each of the four weeks adds at most 28 entries,
        // so the list holds up to 112.
        mPlanTime.clear()
        for (i in 0..3) {
            // A fresh reader is created for each 4-byte week, so no list state carries over
            // between weeks.
            val readable = BleWeekPlanTime::class.java.newInstance()
            readable.mBytes = readBytes(4)
            readable.decode()
            mPlanTime.addAll(readable.mList.take(28))
        }
        mCompletionMark.clear()
        for (i in 0..3) {
            val readable = BleWeekPlanTime::class.java.newInstance()
            readable.mBytes = readBytes(4)
            readable.decode()
            mCompletionMark.addAll(readable.mList.take(28))
        }

        // Continues straight after the completion blocks in the same order encode writes these
        // fields.
        mProgress = readInt16(ByteOrder.LITTLE_ENDIAN)
        mCalorie = readInt16(ByteOrder.LITTLE_ENDIAN)
        mDistance = readFloat(ByteOrder.LITTLE_ENDIAN)
        mVo2MaxStartTime = readFloat(ByteOrder.LITTLE_ENDIAN)
        mVo2MaxEndTime = readFloat(ByteOrder.LITTLE_ENDIAN)
        mPhysicalFitnessStartTime = readFloat(ByteOrder.LITTLE_ENDIAN)
        mPhysicalFitnessEndTime = readFloat(ByteOrder.LITTLE_ENDIAN)
        mHalfHorseStartScore = readInt32(ByteOrder.LITTLE_ENDIAN)
        mHalfHorseEndScore = readInt32(ByteOrder.LITTLE_ENDIAN)
        mWholeHorseStartScore = readInt32(ByteOrder.LITTLE_ENDIAN)
        mWholeHorseEndScore = readInt32(ByteOrder.LITTLE_ENDIAN)

    }

    /**
     * mAICoachType is not included in this text.
     */
    override fun toString(): String {
        return "BleAICoachGeneratePlanV2(mPlanTime=$mPlanTime," +
                " mCompletionMark=$mCompletionMark, " +
                "mPlanWeekNum = $mPlanWeekNum" +
                ",mPlanStartTime=$mPlanStartTime" +
                ",mProgress = $mProgress, " +
                "mDistance = $mDistance " +
                ", mCalorie = $mCalorie " +
                ",mVo2MaxStartTime = $mVo2MaxStartTime " +
                ", mVo2MaxEndTime = $mVo2MaxEndTime " +
                ", mPhysicalFitnessStartTime = $mPhysicalFitnessStartTime" +
                "mPhysicalFitnessEndTime = $mPhysicalFitnessEndTime " +
                ", mHalfHorseStartScore = $mHalfHorseStartScore" +
                ",mHalfHorseEndScore = $mHalfHorseEndScore " +
                ", mWholeHorseStartScore = $mWholeHorseStartScore" +
                ", mWholeHorseEndScore = $mWholeHorseEndScore " +
                ", mCourses=$mCourses" +
                ", mLeaveDayV2 = $mLeaveDayV2" +
                ")"
    }


}
