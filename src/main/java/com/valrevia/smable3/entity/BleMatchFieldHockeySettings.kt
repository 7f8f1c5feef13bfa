/*
 * Turns field hockey match settings into a fixed-length record for a BLE write, using the write
 * helpers of the BleWritable base class. encode writes a leading 11 and then each setting in a
 * fixed order. Lists are padded with zeros or empty strings up to fixed slot counts, and every
 * string goes into a NAME_LENGTH-wide slot. Each card-reason block starts with a count byte.
 * mLengthToWrite must match the bytes encode writes, so adding, removing or resizing a field means
 * changing both.
 */
package com.valrevia.smable3.entity

import android.text.TextUtils
import com.brinomex.baseble.data.BleWritable

data class BleMatchFieldHockeySettings(// 比赛场次
    var mPeriods: Int = 0,
    // 比赛时间
    var mPeriodTime: MutableList<Int> = mutableListOf(),
    // 休息时间
    var mBreakTime: MutableList<Int> = mutableListOf(),
    // 震动设置
    var mVibration: Int = 0,
    // 按键类型
    var mButtonType: Int = 0,
    // 主队颜色
    var mHomeTeamColor: Int = 0,
    // 客队颜色
    var mGuestTeamColor: Int = 0,
    // GPS
    var mGps: Int = 0,
    // Display
    var mScreen: Int = 0,
    // Match View
    var mMatchView: Int = 0,
    // Team Names: 2个
    var mTeamNames: MutableList<String> = mutableListOf(),
    // Referee role: 至多4个
    var mRefereeRole: MutableList<String> = mutableListOf(),
    // green card reasons
    var mGreenCardTypes: MutableList<String> = mutableListOf(),
    // yellow card reasons
    var mYellowCardTypes: MutableList<String> = mutableListOf(),
    // red card reasons
    var mRedCardTypes: MutableList<String> = mutableListOf(),
    // yellow card 2 reasons
    var mYellowCardTypes2: MutableList<String> = mutableListOf(),
    // green card switch
    var mGreenCardTypesEnable: Int = 0,
    // yellow card switch
    var mYellowCardTypesEnable: Int = 0,
    // yellow card2 switch
    var mYellowCardTypesEnable2: Int = 0,
    // red card switch
    var mRedCardTypesEnable: Int = 0,
    // ring volume
    var mRingVolume: Int = 0,
    // period mode
    var mPeriodMode: Int = 0,
    // period reminder
    var mPeriodReminder: Int = 0,
    // period reminder time
    var mPeriodReminderTime: Int = 0,
    // 是否打开替补队员列表
    var mPlayerListEnable: Int = 0,
    // green card time
    var mGreenCardTime: Int = 0,
    // yellow card 1 time
    var mYellowCard1Time: Int = 0,
    // yellow card 2 time
    var mYellowCard2Time: Int = 0

) : BleWritable() {
    /**
     * With 25-byte string slots this adds up as 43 bytes of header and numbers, plus 150 for the
     * six name and role slots, 201 for the green block (1 + 8*25), 453 for three 6-slot blocks,
     * and 12 trailing bytes.
     */
    override val mLengthToWrite: Int
        get() = 859

    override fun encode() {
        super.encode()

        writeInt8(11)

        writeInt8(mPeriods)

        // Exactly nine 16-bit period slots are written, so missing entries become 0 and entries
        // past index 8 are dropped; for example [600, 600] writes 600, 600 and then seven zeros.
        for (i in 0..8) {
            var time = 0
            if (i in mPeriodTime.indices) time = mPeriodTime[i]
            writeInt16(time)
        }

        // Break times follow the same rule with eight 16-bit slots.
        for (i in 0..7) {
            var time = 0
            if (i in mBreakTime.indices) time = mBreakTime[i]
            writeInt16(time)
        }
        writeInt8(mVibration)
        writeInt8(mButtonType)
        writeInt8(mHomeTeamColor)
        writeInt8(mGuestTeamColor)

        writeInt8(mGps)
        writeInt8(mScreen)
        writeInt8(mMatchView)

        // Two team-name slots are always written; a missing name becomes an empty string in its
        // slot.
        for (i in 0..1) {
            var name = ""
            if (i in mTeamNames.indices) name = mTeamNames[i]
            writeStringWithFix(name, NAME_LENGTH)
        }

        // Four referee-role slots; any roles past the fourth are not written.
        for (i in 0..3) {
            var role = ""
            if (i in mRefereeRole.indices) role = mRefereeRole[i]
            writeStringWithFix(role, NAME_LENGTH)
        }
        // green card
        var num = 0
        // The count skips empty strings, but the slots below are filled by position. So ["Foul",
        // "", "Delay"] gives a count of 2 while the empty entry still takes slot 1.
        for (type in mGreenCardTypes) {
            if (TextUtils.isEmpty(type)) continue
            num++
        }
        // A switch of 0 only zeroes the count byte; all eight reason slots are still written,
        // which keeps the record at its fixed length.
        writeInt8(if (mGreenCardTypesEnable == 0) 0 else num)
        for (i in 0..7) {
            var type = ""
            if (i in mGreenCardTypes.indices) type = mGreenCardTypes[i]
            writeStringWithFix(type, NAME_LENGTH)
        }
        // yellow card
        num = 0
        for (type in mYellowCardTypes) {
            if (TextUtils.isEmpty(type)) continue
            num++
        }
        writeInt8(if (mYellowCardTypesEnable == 0) 0 else num)
        // The yellow, red and second-yellow blocks each have six slots, against eight for green.
        for (i in 0..5) {
            var type = ""
            if (i in mYellowCardTypes.indices) type = mYellowCardTypes[i]
            writeStringWithFix(type, NAME_LENGTH)
        }
        // red card
        num = 0
        for (type in mRedCardTypes) {
            if (TextUtils.isEmpty(type)) continue
            num++
        }
        writeInt8(if (mRedCardTypesEnable == 0) 0 else num)
        for (i in 0..5) {
            var type = ""
            if (i in mRedCardTypes.indices) type = mRedCardTypes[i]
            writeStringWithFix(type, NAME_LENGTH)
        }
        //yellow card2
        num = 0
        for (type in mYellowCardTypes2) {
            if (TextUtils.isEmpty(type)) continue
            num++
        }
        writeInt8(if (mYellowCardTypesEnable2 == 0) 0 else num)
        for (i in 0..5) {
            var type = ""
            if (i in mYellowCardTypes2.indices) type = mYellowCardTypes2[i]
            writeStringWithFix(type, NAME_LENGTH)
        }

        // The trailing fields mix widths: the reminder time and the three card times take two
        // bytes each, the rest one byte.
        writeInt8(mRingVolume)
        writeInt8(mPeriodMode)
        writeInt8(mPeriodReminder)
        writeInt16(mPeriodReminderTime)
        writeInt8(mPlayerListEnable)
        writeInt16(mGreenCardTime)
        writeInt16(mYellowCard1Time)
        writeInt16(mYellowCard2Time)
    }

    companion object {
        /**
         * Width of every string slot; with 32 slots in all, changing it changes mLengthToWrite by
         * 32 bytes per unit.
         */
        const val NAME_LENGTH = 25
    }
}
