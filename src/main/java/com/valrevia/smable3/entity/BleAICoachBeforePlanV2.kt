/*
 * Decodes an AI coach plan summary from a BLE byte stream into these mutable fields, reading them
 * in a fixed order through BleReadable's sequential read helpers. The read order sets the layout:
 * two checksum strings, three one-byte values, eight plan-time flags, a week count, a BleTime
 * start time, then eight reserved bytes.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleReadable

data class BleAICoachBeforePlanV2(
    var mCurrentChecksum: String = "", //当前AI计划checksum
    var mLastChecksum: String = "-999", //上一次AI计划checksum
    var mSource: Int = 0, //AI计划来源
    var mCoachType: Int = 0, //AI计划类型
    var mVo2Max: Int = 0, //VO2最大值
    var mPlanTime: MutableList<Int> = mutableListOf(), //计划训练时间
    var mPlanWeekNum: Int = 0, //计划周期，单位：周
    var mPlanStartTime: Long =  0L, //计划开始时间
) : BleReadable() {

    companion object {
        // 获取AI Coach计划概要
        const val GET_AI_COACH_PLAN_SUM =  0

        // AI Coach计划数据
        const val GET_AI_COACH_PLAN = 1

        // 退出AI Coach计划
        const val LEAVE_AI_COACH_PLAN = 2

        // 删除AI Coach计划
        const val DELETE_AI_COACH_PLAN = 3

        // AI Coach计划训练
        const val AI_COACH_PLAN_TRAINING = 4

        /** checksum 长度 */
        const val CHECKSUM_LENGTH = 128
    }

    override fun decode() {
        super.decode()
        mCurrentChecksum = readString(CHECKSUM_LENGTH)
        mLastChecksum = readString(CHECKSUM_LENGTH)
        mSource = readInt8()
        mCoachType = readInt8()
        mVo2Max = readInt8()
        // Clearing first keeps a repeated decode from appending a second set of eight flags.
        mPlanTime.clear()
        // 8 single-unit flags, stored in reverse order
        val planTime = ArrayList<Int>()
        for (i in 0 until 8) {
            planTime.add(readIntN(1))
        }
        // After the reverse, the last flag read becomes index 0 of mPlanTime.
        planTime.reverse()
        mPlanTime.addAll(planTime)
        mPlanWeekNum = readInt8()
        // The start time is decoded as a nested BleTime over its own ITEM_LENGTH bytes, then
        // converted to milliseconds.
        val startTime = BleTime::class.java.newInstance()
        startTime.mBytes = readBytes(BleTime.ITEM_LENGTH)
        startTime.decode()
        mPlanStartTime = BleTime.timeInMillis(startTime)
        // reserved
        readBytes(8)
    }

    override fun toString(): String {
        return "BleAICoachPlan(mCurrentChecksum=$mCurrentChecksum," +
                " mLastChecksum=$mLastChecksum , mSource = $mSource , mCoachType = $mCoachType, mVo2Max = $mVo2Max , mPlanTime = $mPlanTime , mPlanWeekNum = $mPlanWeekNum , mPlanStartTime = $mPlanStartTime)"
    }
}
