package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleReadable
import java.nio.ByteOrder

/**
 * One workout record read from a BLE byte stream. Every property has a zero or empty default, so
 * an instance can be built with no arguments before any field is read.
 */
class BleWorkout4(
    //起始下标
    var mStart: Int = 0,
    //结束下标
    var mEnd: Int = 0,
    //数据长度
    var mSize: Int = 0,
    var mChildNumber: Int = 0,
    var mMode: Int = 0,         //锻炼模式
    var mDuration: Int = 0,     //持续时长，ms
    var mPausedDuration: Int = 0,  //暂停时长ms
    var mCurBpm: Int = 0,
    var mAvgBpm: Int = 0,
    var mMaxBpm: Int = 0,
    var mMinBpm: Int = 0,
    var mCountBpm: Int = 0,
    var mTotalBpm: Int = 0,
    var mStep: Int = 0,
    var mDistance: Int = 0,     //距离，cm
    var mCalorie: Int = 0,
    var mAltitude: Int = 0,
    var mMaxAltitude: Int = 0,
    var mMinAltitude: Int = 0,
    var mAscendAltitude: Int = 0,
    var mDescendAltitude: Int = 0,
    var mCountAltitude: Int = 0,
    var mTotalAltitude: Int = 0,
    var mAirPressure: Int = 0,  //气压，unit:100pa
    var mSpeed: Float = 0F,     //速度，km/h
    var mCountSatellite: Int = 0,

    //swim
    var mSpm: Int = 0,
    var mMaxSpm: Int = 0,
    var mMinSpm: Int = 0,

    //run
    var mPace: Int = 0,             //配速，10s
    var mMaxPace: Int = 0,          //最大配速
    var mMinPace: Int = 0,          //最小配速

    var mCurStress: Int = 0,        //当前精力值
    var mAvgStress: Int = 0,        //平均精力值
    var mMinStress: Int = 0,        //最小精力值
    var mMaxStress: Int = 0,        //最大精力值
    var mCountStress: Int = 0,      //数据量
    var mTotalStress: Int = 0,      //总和
    var mMaxSpeed: Float = 0F,      //最大速度
    var mMinSpeed: Float = 0F,      //最小速度
    var mAvgSpeed: Float = 0F,      //平均速度
    var mStamina: Float = 0F,       //耐力水平
    var mAerobic: Float = 0F,       //有氧效果
    var mAnaerobic: Float = 0F,     //无氧效果
    var mMetTotal: Float = 0F,
    var mRecoveryTime: Int = 0,     //恢复时间
    var mTrainingLoad: Int = 0,     //训练负荷
    var mMaxVO2: Int = 0,           //最大摄氧量

    //ellipticalMachine
    var mCnt: Int = 0,
    var mCadence: Float = 0F,
    var mMaxCadence: Int = 0,

    //swimming
    var mSwimType: Int = 0,         // 0 - Freestyle, 1 - Breaststroke(蛙泳), 2 - Backstroke
    var mCntFore: Int = 0,
    var mCntBack: Int = 0,
    var mBackSwingTime: Int = 0,
    var mDownSwingTime: Int = 0,
    var mDribbleTime: Int = 0,
    var mTripCount: Int = 0,
    var mSessionCount: Int = 0,
    var mStaBalance: Int = 0,
    var mStepLen: Float = 0F,
    var mVerticalOscillation: Float = 0F,
    var mRunPowerWatt: Int = 0,             //跑步功率
    var mBpmZoneCount: IntArray = intArrayOf(),
    var mLactateThresholdHr: Int = 0,       //0 - 200bpm
    var mLactateThresholdPace: Int = 0,     //配速，10s
    var mTrainingStatus: Int = 0,           //训练状态
    var mFitnessAge: Int = 0,               //体能年龄
    // 极限心率， 乳酸阈值心率，
    var mFitnessLevel: FloatArray = floatArrayOf(),
    var mBestRunTime: IntArray = intArrayOf(),
    var mTlTrend: Float = 0F,
    var mPathCount: Int = 0,                            //路径点总数
    var mPathSampleInterval: Int = 0,
    var mPathPoints: MutableList<FloatArray> = mutableListOf(),
    var mHrPathCount: Int = 0,
    var mHrPathSampleInterval: Int = 0,
    var mHrPathPoints: MutableList<Int> = mutableListOf(),
    var mPacePathCount: Int = 0,
    var mPacePathSampleInterval: Int = 0,
    var mPacePathPoints: MutableList<Int> = mutableListOf(),
    var mSpeedPathCount: Int = 0,
    var mSpeedPathSampleInterval: Int = 0,
    var mSpeedPathPoints: MutableList<Int> = mutableListOf(),
    var mCadencePathCount: Int = 0,
    var mCadencePathSampleInterval: Int = 0,
    var mCadencePathPoints: MutableList<Int> = mutableListOf(),
    var mAltitudePathCount: Int = 0,                    //海拔数据点数量
    var mAltitudePathSampleInterval: Int = 0,
    var mAltitudePathPoints: MutableList<Int> = mutableListOf(),
    var mRecoveryHrCount: Int = 0,
    var mRecoveryHrSampleInterval: Int = 0,
    var mRecoveryHrPoints: MutableList<Int> = mutableListOf(),

    var mSwimPoolLength: Int = 0,
    var realTimeAerobic: Float = 0f,
    var realTimeAnaerobic: Float = 0f,

    var mCalorieTotal: Float = 0f,
    var mFatTotal: Float = 0f,
    var mCarboTotal: Float = 0f,
    var mPowerCount: Int = 0,
    var mPowerInterval: Int = 0,
    var mPowerPoints: MutableList<Int> = mutableListOf(),
    var mSpmPathPointsCount: Int = 0,
    var mSpmPathPointsPoints: MutableList<Int> = mutableListOf(),
    var mStepLenCount: Int = 0,
    var mStepLenPoints: MutableList<Float> = mutableListOf(),

    var mNavigatorTargetTime: Int = 0,
    var mNavigatorActualTime: Int = 0,
    var mNavigatorDifferenceTime: Int = 0,
    var mNavigatorStatusTime: Int = 0,
    var mNavigatorTargetDistance: Int = 0,
    var mNavigatorActualDistance: Int = 0,
    var mNavigatorDifferenceDistance: Int = 0,
    var mNavigatorStatusDistance: Int = 0,
    var mNavigatorTargetPace: Int = 0,
    var mNavigatorActualPace: Int = 0,
    var mNavigatorDifferencePace: Int = 0,
    var mNavigatorStatusPace: Int = 0,
    var mNavigatorTargetSpeed: Float = 0f,
    var mNavigatorActualSpeed: Float = 0f,
    var mNavigatorDifferenceSpeed: Int = 0,
    var mNavigatorStatusSpeed: Int = 0,

    var mMaxOxygenPower: Float = 0f,
    val mTrendWeek: FloatArray = floatArrayOf(),
    val mCyclingIndex: FloatArray = floatArrayOf(),

    var mSwimSwolf: Int = 0,
    var mCntLap: Int = 0,
    var mFrontCrawlPerc: Int = 0,
    var mBreaststrokePerc: Int = 0,
    var mBackstrokePerc: Int = 0,
    var mButterflyPerc: Int = 0,

    var mEllipticalSteps: Int = 0,
    var mWorkoutFlag: Int = 0,

    var mChildSwimStartTime: Int = 0,
    var mChildSwimDuration: Int = 0,
    var mChildSwimDistance: Int = 0,
    var mChildCyclingStartTime: Int = 0,
    var mChildCyclingDuration: Int = 0,
    var mChildCyclingDistance: Int = 0,
    var mChildRunStartTime: Int = 0,
    var mChildRunDuration: Int = 0,
    var mChildRunDistance: Int = 0,
    var mChildSwimMode: Int = 0,
    var mChildCyclingMode: Int = 0,
    var mChildRunMode: Int = 0,

    var mRunLactateAvg: Float = 0f,
    var mCyclingLactateAvg: Float = 0f,
    var mPersonalZone: IntArray = intArrayOf(),
) : BleReadable() {

    // read data by length 4/2/1 beacuse the same type (int/DWORD)data has defferent length on difent firmware
    private fun readDynamicIntData(len: Int, isUInt: Boolean = true): Int {
        // The field width comes from the caller. Every branch consumes exactly len bytes, so the
        // next field starts at the right offset whatever width this firmware uses.
        val result = when (len) {
            // A 4-byte field is always read as a signed Int32 and isUInt is ignored. An unsigned
            // 32-bit value above Int.MAX_VALUE would come back negative.
            4 -> readInt32(mByteOrder)
            // isUInt matters for the two narrower widths. With len 2, the bytes FF FF read as
            // 65535 unsigned or -1 signed.
            2 -> if (isUInt) readUInt16(mByteOrder).toInt() else readInt16(mByteOrder).toInt()
            // With len 1, the byte FF reads as 255 unsigned or -1 signed.
            1 -> if (isUInt) readUInt8().toInt() else readInt8().toInt()
            else -> {
                // Any other width, such as 3 or 8, is consumed but not decoded. This keeps the
                // stream aligned, and the field reads as 0.
                readBytes(len)
                0
            }
        }
        return result
    }

    // The members here belong to the class, not to an instance, so every BleWorkout4 sees the same
    // values.
    companion object {
        const val WORKOUT_MAX_POINT = 128

        /**
         * Every multi-byte read above uses this order. For example, the little-endian bytes 34 12
         * read as 0x1234, which is 4660. Because it is a private var in the companion object,
         * changing it would affect every instance at once.
         */
        private var mByteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN
    }

}
