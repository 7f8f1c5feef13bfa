/*
 * Serializes futsal match settings into one fixed 206-byte record for a BLE write. encode writes a
 * leading 0xA and then every field in a fixed order. Lists are padded to fixed counts (9 period
 * times, 8 breaks, 2 team names, 4 referee roles) so later offsets never shift, and entries past
 * those counts are dropped.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

// 足球配置
data class BleMatchFutsalSettings(
    var mPeriods: Int = 0,
    var mPeriodTime: MutableList<Int> = mutableListOf(), // 赛程时长 单位分钟
    var mBreakTime: MutableList<Int> = mutableListOf(), // 休息时长
    var mVibration: Int = 0, // 震动 0关 1开
    var mButtonType: Int = 0, // 按钮类型 0长按 1短按
    var mHomeTeamColor: Int = 0, // 主队颜色
    var mGuestTeamColor: Int = 0, // 客队颜色
    var mPenaltyTime: Int = 0, // 罚牌时间 单位秒
    var mGps: Int = 0, // 0关 1开
    var mScreen: Int = 0, // 背屏 0记时 1记次
    var mMatchView: Int = 0, // 记录界面 0默认 1换方向
    var mTeamNames: MutableList<String> = mutableListOf(), // 自定义队名
    var mRefereeRole: MutableList<String> = mutableListOf(), // 裁判角色名称 主裁 第一助理  第二助理 第四官员
    var mEventTime: Int = 0, // 事件时间, 0结束 1开始
    var mRingVolume: Int = 0, // 响铃音量
    var mPeriodMode: Int = 0, // 半场模式, 0在决策点正向计时； 1在决策点倒计时停等下半
    var mPeriodReminder: Int = 0, // 比赛提醒, 0关闭、1开启
    var mPeriodReminderTime: Int = 0, // 提前提醒时间,单位秒
    var mGoalAutoStop: Int = 0, // 进球中断计时, 0关闭、1开启
    var mPenaltyAutoStop: Int = 0, // 罚牌中断计时, 0关闭、1开启
    var mFoulAutoStop: Int = 0, // 犯规累计中断计时, 0关闭、1开启
    var mStopTime: Int = 0, // 中断计时时间,单位秒
) : BleWritable() {

    /**
     * 206 is the sum of every write in encode: 198 bytes up to mPeriodMode, plus 8 bytes for the
     * last six fields (1+2+1+1+1+2).
     */
    override val mLengthToWrite: Int
        get() = 206

    companion object {
        const val NAME_LENGTH = 25
    }

    override fun encode() {
        super.encode()

        writeInt8(0xa) //[0] 0xA

        writeInt8(mPeriods) //[1] 节数

        // getOrElse pads with 0, so a two-item list still fills all 9 slots, and any entries past
        // index 8 are ignored.
        for (i in 0 until 9) {
            writeInt16(mPeriodTime.getOrElse(i) { 0 })
        } //[2,19]

        for (i in 0 until 8) {
            writeInt16(mBreakTime.getOrElse(i) { 0 })
        } //[20,35]

        writeInt8(mVibration) // [36]

        writeInt8(mButtonType) // [37]

        writeInt8(mHomeTeamColor) //[38]
        writeInt8(mGuestTeamColor) //[39]

        writeInt16(mPenaltyTime) //[40,41]

        writeInt8(mGps) //[42]

        writeInt8(mScreen) //[43]

        writeInt8(mMatchView) //[44]

        // A missing name becomes an empty string, so both 25-byte slots are still written.
        for (i in 0 until 2) {
            writeStringWithFix(mTeamNames.getOrElse(i) { "" }, NAME_LENGTH) //[45~69] [70~94]
        }

        for (i in 0 until 4) {
            writeStringWithFix(mRefereeRole.getOrElse(i) { "" }, NAME_LENGTH) //[95~119] [120~144] [145~169] [170~194]
        }

        writeInt8(mEventTime) // [195]

        writeInt8(mRingVolume) // [196]
        writeInt8(mPeriodMode) // [197]

        // The trailing fields take [198], [199,200], [201], [202], [203] and [204,205], which ends
        // the record at byte 205.
        writeInt8(mPeriodReminder)
        writeInt16(mPeriodReminderTime)
        writeInt8(mGoalAutoStop)
        writeInt8(mPenaltyAutoStop)
        writeInt8(mFoulAutoStop)
        writeInt16(mStopTime)

    }
}
