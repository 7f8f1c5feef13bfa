/*
 * Holds a rugby match configuration and serializes it into a fixed-layout byte payload through the
 * BleWritable writers. Callers fill the mutable fields, then encode appends a lead byte followed
 * by every field in one fixed order, padding each list to a set number of slots. The equals and
 * hashCode overrides compare and hash the same properties in the same order, so two settings
 * objects with equal content compare equal.
 */
package com.valrevia.smable3.entity

import android.text.TextUtils
import com.brinomex.baseble.data.BleWritable

/**
 * Every property defaults to zero or an empty list, so a default instance encodes as zero numbers
 * and blank name slots throughout.
 */
@Suppress("unused", "FunctionName")
data class BleMatchRugbySettings(
    var mPeriods: Int = 0,
    var mPeriodTime: MutableList<Int> = mutableListOf(),
    var mBreakTime: MutableList<Int> = mutableListOf(),
    var mVibration: Int = 0,
    var mButtonType: Int = 0,
    var mHomeTeamColor: Int = 0,
    var mGuestTeamColor: Int = 0,
    var mGps: Int = 0,
    var mScreen: Int = 0,
    var mMatchView: Int = 0,
    var mTeamNames: MutableList<String> = mutableListOf(),
    var mRefereeRole: MutableList<String> = mutableListOf(),
    var mGoalTypes: MutableList<String> = mutableListOf(),
    var mYellowCardTypes: MutableList<String> = mutableListOf(),
    var mRedCardTypes: MutableList<String> = mutableListOf(),
    var mGoalTypesEnable: Int = 0,
    var mYellowCardTypesEnable: Int = 0,
    var mRedCardTypesEnable: Int = 0,
    var mRingVolume: Int = 0,
    var mPeriodMode: Int = 0,
    var mPeriodReminder: Int = 0,
    var mPeriodReminderTime: Int = 0,
    var mPlayerListEnable: Int = 0,
    var mRedCardTimer: Int = 0,
    var mRedCardTime: Int = 0,
    var mYellowCardTime: Int = 0,
    var mInjuryTime: Int = 0,
    var mAdditionalShotTime: Int = 0,
    var mPenaltyTime: Int = 0,
    var mTouchdownScore: Int = 0,
    var mAdditionalShotScore: Int = 0,
    var mPenaltyKickScore: Int = 0,
    var mThrowKickballScore: Int = 0,
    var mPenaltyKickTouchdownScore: Int = 0
) : BleWritable() {
    /**
     * Counting one byte per writeInt8, two per writeInt16 and NAME_LENGTH per writeStringWithFix,
     * the writes in encode total 718: 2 lead bytes, 34 for the time slots, 7 flags, 150 for the
     * six name slots, 201 for goal types, 151 each for yellow and red cards, then 22 for the
     * trailing fields.
     */
    override val mLengthToWrite: Int
        get() = 718

    /**
     * The receiver sees position, not names, so reordering, adding or resizing any write below
     * shifts every later field and must be matched by mLengthToWrite.
     */
    override fun encode() {
        super.encode()
        writeInt8(0x0C)
        writeInt8(mPeriods)
        // mPeriodTime is always written as nine slots, independent of mPeriods: getOrElse pads
        // missing entries with 0 and entries past index 8 are dropped, so [45, 45] becomes 45, 45
        // and then seven zeros.
        for (i in 0 until 9) {
            writeInt16(mPeriodTime.getOrElse(i) { 0 })
        }
        // Break times get eight fixed slots, padded and truncated the same way as the period
        // times.
        for (i in 0 until 8) {
            writeInt16(mBreakTime.getOrElse(i) { 0 })
        }
        writeInt8(mVibration)
        writeInt8(mButtonType)
        writeInt8(mHomeTeamColor)
        writeInt8(mGuestTeamColor)
        writeInt8(mGps)
        writeInt8(mScreen)
        writeInt8(mMatchView)
        // Two team-name slots and, below, four referee-role slots, each NAME_LENGTH wide; missing
        // entries are written as empty strings.
        for (i in 0 until 2) {
            writeStringWithFix(mTeamNames.getOrElse(i) { "" }, NAME_LENGTH)
        }
        for (i in 0 until 4) {
            writeStringWithFix(mRefereeRole.getOrElse(i) { "" }, NAME_LENGTH)
        }
        // The count byte is 0 whenever the enable flag is 0; otherwise it counts non-empty entries
        // across the whole list, while the loop writes only the first eight slots. For example,
        // ["Try", "", "Drop"] with the flag on gives a count of 2 and then the slots "Try", "",
        // "Drop" and five blanks.
        writeInt8(if (mGoalTypesEnable == 0) 0 else mGoalTypes.filter { !TextUtils.isEmpty(it) }.size)
        for (i in 0 until 8) {
            writeStringWithFix(mGoalTypes.getOrElse(i) { "" }, NAME_LENGTH)
        }
        // Yellow and red card types follow the same count-then-slots pattern as goal types, but
        // with six slots each.
        writeInt8(if (mYellowCardTypesEnable == 0) 0 else mYellowCardTypes.filter { !TextUtils.isEmpty(it) }.size)
        for (i in 0 until 6) {
            writeStringWithFix(mYellowCardTypes.getOrElse(i) { "" }, NAME_LENGTH)
        }
        writeInt8(if (mRedCardTypesEnable == 0) 0 else mRedCardTypes.filter { !TextUtils.isEmpty(it) }.size)
        for (i in 0 until 6) {
            writeStringWithFix(mRedCardTypes.getOrElse(i) { "" }, NAME_LENGTH)
        }
        writeInt8(mRingVolume)
        writeInt8(mPeriodMode)
        writeInt8(mPeriodReminder)
        // The reminder time and the five card, injury, shot and penalty times below are 16-bit
        // writes; the other trailing fields are single bytes.
        writeInt16(mPeriodReminderTime)
        writeInt8(mPlayerListEnable)
        writeInt8(mRedCardTimer)
        writeInt16(mRedCardTime)
        writeInt16(mYellowCardTime)
        writeInt16(mInjuryTime)
        writeInt16(mAdditionalShotTime)
        writeInt16(mPenaltyTime)
        // The five score values close the payload, one byte each.
        writeInt8(mTouchdownScore)
        writeInt8(mAdditionalShotScore)
        writeInt8(mPenaltyKickScore)
        writeInt8(mThrowKickballScore)
        writeInt8(mPenaltyKickTouchdownScore)
    }

    /**
     * Compares every constructor property; the lists compare by their elements, so copies with
     * equal content are equal even when they are different list objects.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BleMatchRugbySettings) return false

        if (mPeriods != other.mPeriods) return false
        if (mPeriodTime != other.mPeriodTime) return false
        if (mBreakTime != other.mBreakTime) return false
        if (mVibration != other.mVibration) return false
        if (mButtonType != other.mButtonType) return false
        if (mHomeTeamColor != other.mHomeTeamColor) return false
        if (mGuestTeamColor != other.mGuestTeamColor) return false
        if (mGps != other.mGps) return false
        if (mScreen != other.mScreen) return false
        if (mMatchView != other.mMatchView) return false
        if (mTeamNames != other.mTeamNames) return false
        if (mRefereeRole != other.mRefereeRole) return false
        if (mGoalTypes != other.mGoalTypes) return false
        if (mYellowCardTypes != other.mYellowCardTypes) return false
        if (mRedCardTypes != other.mRedCardTypes) return false
        if (mGoalTypesEnable != other.mGoalTypesEnable) return false
        if (mYellowCardTypesEnable != other.mYellowCardTypesEnable) return false
        if (mRedCardTypesEnable != other.mRedCardTypesEnable) return false
        if (mRingVolume != other.mRingVolume) return false
        if (mPeriodMode != other.mPeriodMode) return false
        if (mPeriodReminder != other.mPeriodReminder) return false
        if (mPeriodReminderTime != other.mPeriodReminderTime) return false
        if (mPlayerListEnable != other.mPlayerListEnable) return false
        if (mRedCardTimer != other.mRedCardTimer) return false
        if (mRedCardTime != other.mRedCardTime) return false
        if (mYellowCardTime != other.mYellowCardTime) return false
        if (mInjuryTime != other.mInjuryTime) return false
        if (mAdditionalShotTime != other.mAdditionalShotTime) return false
        if (mPenaltyTime != other.mPenaltyTime) return false
        if (mTouchdownScore != other.mTouchdownScore) return false
        if (mAdditionalShotScore != other.mAdditionalShotScore) return false
        if (mPenaltyKickScore != other.mPenaltyKickScore) return false
        if (mThrowKickballScore != other.mThrowKickballScore) return false
        if (mPenaltyKickTouchdownScore != other.mPenaltyKickTouchdownScore) return false

        return true
    }

    /**
     * Folds each property in the same order as equals, multiplying by 31 and letting Int overflow
     * wrap. Because the fields and lists are mutable, changing one after storing the object in a
     * hash-based collection changes its hash.
     */
    override fun hashCode(): Int {
        var result = mPeriods
        result = 31 * result + mPeriodTime.hashCode()
        result = 31 * result + mBreakTime.hashCode()
        result = 31 * result + mVibration
        result = 31 * result + mButtonType
        result = 31 * result + mHomeTeamColor
        result = 31 * result + mGuestTeamColor
        result = 31 * result + mGps
        result = 31 * result + mScreen
        result = 31 * result + mMatchView
        result = 31 * result + mTeamNames.hashCode()
        result = 31 * result + mRefereeRole.hashCode()
        result = 31 * result + mGoalTypes.hashCode()
        result = 31 * result + mYellowCardTypes.hashCode()
        result = 31 * result + mRedCardTypes.hashCode()
        result = 31 * result + mGoalTypesEnable
        result = 31 * result + mYellowCardTypesEnable
        result = 31 * result + mRedCardTypesEnable
        result = 31 * result + mRingVolume
        result = 31 * result + mPeriodMode
        result = 31 * result + mPeriodReminder
        result = 31 * result + mPeriodReminderTime
        result = 31 * result + mPlayerListEnable
        result = 31 * result + mRedCardTimer
        result = 31 * result + mRedCardTime
        result = 31 * result + mYellowCardTime
        result = 31 * result + mInjuryTime
        result = 31 * result + mAdditionalShotTime
        result = 31 * result + mPenaltyTime
        result = 31 * result + mTouchdownScore
        result = 31 * result + mAdditionalShotScore
        result = 31 * result + mPenaltyKickScore
        result = 31 * result + mThrowKickballScore
        result = 31 * result + mPenaltyKickTouchdownScore
        return result
    }

    companion object {
        /**
         * The fixed width of every name slot; encode writes twenty such slots per payload, which
         * makes 500 of the 718 bytes.
         */
        const val NAME_LENGTH = 25
    }
}
