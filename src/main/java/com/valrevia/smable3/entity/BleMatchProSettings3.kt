/*
 * Holds a match configuration and turns it into a fixed-layout BLE write packet. encode writes the
 * fields in a set order as single bytes, 16-bit values and fixed-width name slots, so the
 * receiving side must read them in this order. Every list fills a fixed number of slots, with 0 or
 * an empty string standing in for absent entries, so the packet layout does not depend on list
 * lengths.
 */
package com.valrevia.smable3.entity

import android.text.TextUtils
import com.brinomex.baseble.data.BleWritable

data class BleMatchProSettings3(var mPeriods: Int = 0,  // 1~8局
                                var mPeriodTime: MutableList<Int> = mutableListOf(),  // 每局比赛时间，小端格式
                                var mBreakTime: MutableList<Int> = mutableListOf(),  // 每局比赛休息时间，小端格式
                                var mVibration: Int = 0,  // 圈内震动提醒：1，2，3
                                var mButtonType: Int = 0,  // 按键功能启用类型：0 传统、1 主表休眠
                                var mHomeTeamColor: Int = 0,  // 主队球衣颜色，0：黑色，1：白色，2：红色，3：绿色
                                var mGuestTeamColor: Int = 0,  // 客队球衣颜色
                                var mGps: Int = 0,  // 0关闭；1开启
                                var mScreen: Int = 0,  // 0关闭；1开启
                                var mMatchView: Int = 0,  // 轮播菜单：0 传统、1 足球场
                                var mTeamNames: MutableList<String> = mutableListOf(),  // 0 HT，1 VT
                                var mRefereeRole: MutableList<String> = mutableListOf(),  // 1-4
                                var mGoalTypes: MutableList<String> = mutableListOf(),  // 1-8
                                var mYellowCardTypes: MutableList<String> = mutableListOf(),  // 1-6
                                var mRedCardTypes: MutableList<String> = mutableListOf(),  // 1-6
                                var mGoalTypesEnable: Int = 0,
                                var mYellowCardTypesEnable: Int = 0,
                                var mRedCardTypesEnable: Int = 0,
                                var mRingVolume: Int = 0,  // 音量 0~5
                                var mPeriodMode: Int = 0,  // 独立计时0：分段计时为1，累计计时为2
                                var mPeriodReminder: Int = 0,  // 局末提醒：0 关闭 1 开启
                                var mPeriodReminderTime: Int = 0,  // 在局末提醒状态为打开时生效，局末提前提醒时间，秒为单位，小端模式
                                var mPlayerListEnable: Int = 0  // 球员名单 0 关 1 开
) : BleWritable() {
    companion object {
        /**
         * Width passed for every name slot. There are 26 slots in all: 2 team names, 4 referee
         * roles, 8 goal types, 6 yellow card types and 6 red card types.
         */
        const val NAME_LENGTH = 25
    }

    // fixed packet size
    override val mLengthToWrite: Int
        get() = 702

    // Calls super.encode first, then appends the fields. If each name slot takes NAME_LENGTH
    // bytes, the bytes appended here total 702: 36 for the leading byte, the period count and the
    // timings, 7 option bytes, 650 for the 26 name slots, 3 count bytes and 6 trailing bytes.
    override fun encode() {
        super.encode()

        writeInt8(8)
        writeInt8(mPeriods)
        // Period times get nine 16-bit slots while break times get eight. A two-entry list fills
        // slots 0 and 1 and sends zeros in the rest, and entries past the slot count are dropped.
        repeat(9) {
            writeInt16(mPeriodTime.getOrElse(it) { 0 })
        }
        repeat(8) {
            writeInt16(mBreakTime.getOrElse(it) { 0 })
        }

        writeInt8(mVibration)
        writeInt8(mButtonType)

        writeInt8(mHomeTeamColor)
        writeInt8(mGuestTeamColor)

        writeInt8(mGps)
        writeInt8(mScreen)

        writeInt8(mMatchView)

        repeat(2) {
            writeStringWithFix(mTeamNames.getOrElse(it) { "" }, NAME_LENGTH)
        }
        repeat(4) {
            writeStringWithFix(mRefereeRole.getOrElse(it) { "" }, NAME_LENGTH)
        }

        // The count byte is 0 when the enable flag is 0. Otherwise it is the number of non-empty
        // names across the whole list: for example, ["A", "", "B"] gives 2, while the empty entry
        // still takes its own slot below.
        mGoalTypesEnable.run {
            val validNames = mGoalTypes.count { name -> !TextUtils.isEmpty(name) }
            writeInt8(if (this == 0) 0 else validNames)
        }
        repeat(8) {
            writeStringWithFix(mGoalTypes.getOrElse(it) { "" }, NAME_LENGTH)
        }
        mYellowCardTypesEnable.run {
            val validNames = mYellowCardTypes.count { name -> !TextUtils.isEmpty(name) }
            writeInt8(if (this == 0) 0 else validNames)
        }
        repeat(6) {
            writeStringWithFix(mYellowCardTypes.getOrElse(it) { "" }, NAME_LENGTH)
        }
        mRedCardTypesEnable.run {
            val validNames = mRedCardTypes.count { name -> !TextUtils.isEmpty(name) }
            writeInt8(if (this == 0) 0 else validNames)
        }
        repeat(6) {
            writeStringWithFix(mRedCardTypes.getOrElse(it) { "" }, NAME_LENGTH)
        }
        writeInt8(mRingVolume)

        writeInt8(mPeriodMode)

        writeInt8(mPeriodReminder)

        // This is the only scalar setting written as a 16-bit value, so it takes two bytes of the
        // trailing six.
        writeInt16(mPeriodReminderTime)

        writeInt8(mPlayerListEnable)
    }
}
