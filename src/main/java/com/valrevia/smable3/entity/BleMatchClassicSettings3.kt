/*
 * Serializes classic match settings into a fixed-layout BLE write. encode writes a leading 7, then
 * the scalar fields, then a fixed number of slots for period times, break times, team names and
 * referee roles. Missing entries are padded with 0 or an empty string.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

data class BleMatchClassicSettings3(
    var mPeriods: Int = 0,
    var mPeriodTime: MutableList<Int> = mutableListOf(),
    var mBreakTime: MutableList<Int> = mutableListOf(),
    var mVibration: Int = 0,
    var mButtonType: Int = 0,
    var mGps: Int = 0,
    var mScreen: Int = 0,
    var mMatchView: Int = 0,
    var mTeamNames: MutableList<String> = mutableListOf(),
    var mRefereeRole: MutableList<String> = mutableListOf(),
    var mRingVolume: Int = 0,
    var mPeriodMode: Int = 0,
    var mPeriodReminder: Int = 0,
    var mPeriodReminderTime: Int = 0
) : BleWritable() {
    companion object {
        const val NAME_LENGTH = 25
    }

    override fun encode() {
        super.encode()
        writeInt8(7)
        writeInt8(mPeriods)
        // There are always nine slots. For example, mPeriodTime [45, 45] gives 45, 45, then seven
        // zeros, and entries past index 8 are dropped.
        for (i in 0 until 9) {
            writeInt16(if (i in mPeriodTime.indices) mPeriodTime[i] else 0)
        }
        for (i in 0 until 8) {
            writeInt16(if (i in mBreakTime.indices) mBreakTime[i] else 0)
        }
        writeInt8(mVibration)
        writeInt8(mButtonType)
        writeInt8(mGps)
        writeInt8(mScreen)
        writeInt8(mMatchView)
        for (i in 0 until 2) {
            // Each string slot goes through writeStringWithFix with NAME_LENGTH, so list sizes
            // never shift later fields.
            writeStringWithFix(if (i in mTeamNames.indices) mTeamNames[i] else "", NAME_LENGTH)
        }
        for (i in 0 until 4) {
            writeStringWithFix(if (i in mRefereeRole.indices) mRefereeRole[i] else "", NAME_LENGTH)
        }
        writeInt8(mRingVolume)
        writeInt8(mPeriodMode)
        writeInt8(mPeriodReminder)
        writeInt16(mPeriodReminderTime)
    }

    /**
     * The value stays the same whatever the list sizes.
     */
    override val mLengthToWrite: Int
        get() = 197
}
