/*
 * Decodes one binary workout record into a flat set of metric fields, and lets callers set,
 * compare and print the same fields by hand. After the base class decode runs, decode() reads a
 * fixed 12-byte header and then walks a chain of type/length/value entries. The type numbers are
 * ordinals of the nested DataType enum; each known entry is stored into its field, and any other
 * entry is skipped by its length. Some fields come from pairs of entries that may arrive in either
 * order: averages from a total and a count, and point lists cut to the count in their matching
 * INFO entry. Every multi-byte read takes its byte order from the shared mByteOrder in the
 * companion, and equals, hashCode and toString all work on the resulting fields.
 */
package com.valrevia.smable3.entity

import ble.util.BleLogger
import com.brinomex.baseble.data.BleReadable
import java.nio.ByteOrder
import java.util.Arrays

/**
 * Every field defaults to zero, an empty list or a zero-filled array, so any field whose entry
 * never arrives keeps that default after decode. Each time series is kept as a count, a sample
 * interval and a points list. The arrays have fixed sizes (zones 5, fitness level 15, best run 9,
 * week trend 7, cycling index 2, personal zone 7), and decode writes into them by fixed index, so
 * any array swapped in through a setter must be at least that long.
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
    var mBpmZoneCount: IntArray = IntArray(5),
    var mLactateThresholdHr: Int = 0,       //0 - 200bpm
    var mLactateThresholdPace: Int = 0,     //配速，10s
    var mTrainingStatus: Int = 0,           //训练状态
    var mFitnessAge: Int = 0,               //体能年龄
    // 极限心率， 乳酸阈值心率，
    var mFitnessLevel: FloatArray = FloatArray(15),
    var mBestRunTime: IntArray = IntArray(9),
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
    val mTrendWeek: FloatArray = FloatArray(7),
    val mCyclingIndex: FloatArray = FloatArray(2),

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
    var mPersonalZone: IntArray = IntArray(7),
) : BleReadable() {

    // read data by length 4/2/1 beacuse the same type (int/DWORD)data has defferent length on difent firmware
    private fun readDynamicIntData(len: Int, isUInt: Boolean = true): Int {
        // Picks the read width from the entry's declared length, so one key can be sent as 4, 2 or
        // 1 bytes. isUInt only changes the 2- and 1-byte cases; for example, len 1 with byte 0xF0
        // gives 240 when unsigned and -16 when signed.
        val result = when (len) {
            // The 4-byte case always reads a signed 32-bit value, whatever isUInt says.
            4 -> readInt32(mByteOrder)
            2 -> if (isUInt) readUInt16(mByteOrder).toInt() else readInt16(mByteOrder).toInt()
            1 -> if (isUInt) readUInt8().toInt() else readInt8().toInt()
            else -> {
                // Any other length is consumed without being interpreted, so the stream stays
                // aligned on the next type field and the caller gets 0. For example, len 3 skips
                // three bytes and returns 0.
                readBytes(len)
                0
            }
        }
        return result
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun decode() {
        // The base class decode runs before any field is read, and the header reads that follow
        // assume the reader is already set up by it.
        super.decode()
        // The fixed header is start (int32), duration (int32), size (uint16), child number (int8)
        // and mode (uint8), 12 bytes in all, read in that order before the first entry type.
        mStart = readInt32(mByteOrder)
        // The raw duration is divided by 1000 at once, so mDuration holds whole units of a
        // thousand raw ticks and the remainder is dropped; for example, a raw 61500 becomes 61.
        mDuration = readInt32(mByteOrder) / 1000
        mSize = readUInt16(mByteOrder).toInt()
        // The child number is read as a signed byte, so a raw 0xFF gives -1 and not 255.
        mChildNumber = readInt8().toInt()
        mMode = readUInt8().toInt()

        // 数据由若干 type/len/value 组成，type 为 0 时结束
        var type = readUInt16(mByteOrder).toInt()
        BleLogger.debug("workout4 type = $type")
        var len = 0
        // Each pass handles one entry. It reads a uint16 length, consumes the value if the length
        // is non-zero, and reads the next uint16 type. A type of 0 ends the loop, and since a
        // uint16 read is never negative, the condition "type > 0" amounts to "type != 0".
        do {

            len = readUInt16(mByteOrder).toInt()
            BleLogger.debug("workout4 len = $len")
            // A zero-length entry carries no value, so the next type is read at once and nothing
            // is stored for this type.
            if (len == 0) {
                type = readUInt16(mByteOrder).toInt()
                BleLogger.debug("workout4 type = $type")
            } else {
                // Types are matched by enum ordinal, so each branch depends on where its key sits
                // in DataType. A branch that reads a fixed width assumes the device sent exactly
                // that many bytes. If len differs, the next type is read from the wrong offset.
                if (type == DataType.WORKOUT_DATA_KEY_PAUSED_DURATION.ordinal) {
                    // The paused duration is kept as read, without the division by 1000 that the
                    // header duration gets; the division only happens when mEnd is computed after
                    // the loop.
                    mPausedDuration = readInt32(mByteOrder)
                } else if (type == DataType.WORKOUT_DATA_KEY_BPM_CURRENT.ordinal) {
                    // Current, minimum and maximum heart rate are each read as one unsigned byte,
                    // so they range over 0 to 255 whatever len says.
                    mCurBpm = readUInt8().toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_BPM_MIN.ordinal) {
                    mMinBpm = readUInt8().toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_BPM_MAX.ordinal) {
                    mMaxBpm = readUInt8().toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_BPM_COUNT.ordinal) {
                    // Count and total may arrive in either order, so each branch recomputes the
                    // average once both are known. For example, total 7200 and count 60 give
                    // mAvgBpm 120 by integer division; 7250 / 60 also gives 120.
                    mCountBpm = readInt32(mByteOrder)
                    if (mTotalBpm != 0) {
                        mAvgBpm = mTotalBpm / mCountBpm
                    }
                } else if (type == DataType.WORKOUT_DATA_KEY_BPM_TOTAL.ordinal) {
                    // This mirrors the count branch above: whichever of the two entries comes
                    // second produces mAvgBpm.
                    mTotalBpm = readInt32(mByteOrder)
                    if (mCountBpm != 0) {
                        mAvgBpm = mTotalBpm / mCountBpm
                    }
                } else if (type == DataType.WORKOUT_DATA_KEY_STEPS.ordinal) {
                    mStep = readInt32(mByteOrder)

                } else if (type == DataType.WORKOUT_DATA_KEY_DISTANCE.ordinal) {
                    mDistance = readInt32(mByteOrder)

                } else if (type == DataType.WORKOUT_DATA_KEY_CALORIE.ordinal) {
                    mCalorie = readInt32(mByteOrder)

                } else if (type == DataType.WORKOUT_DATA_KEY_ALTITUDE_CURRENT.ordinal) {
                    // Current, minimum, maximum, ascent and descent altitudes are signed 16-bit
                    // values, so they can be negative and lie between -32768 and 32767.
                    mAltitude = readInt16(mByteOrder).toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_ALTITUDE_MIN.ordinal) {
                    mMinAltitude = readInt16(mByteOrder).toInt()

                } else if (type == DataType.WORKOUT_DATA_KEY_ALTITUDE_MAX.ordinal) {
                    mMaxAltitude = readInt16(mByteOrder).toInt()

                } else if (type == DataType.WORKOUT_DATA_KEY_ALTITUDE_ASCEND.ordinal) {
                    mAscendAltitude = readInt16(mByteOrder).toInt()

                } else if (type == DataType.WORKOUT_DATA_KEY_ALTITUDE_DESCEND.ordinal) {
                    mDescendAltitude = readInt16(mByteOrder).toInt()

                } else if (type == DataType.WORKOUT_DATA_KEY_ALTITUDE_COUNT.ordinal) {
                    // The altitude count and total are stored raw; unlike heart rate and stress,
                    // no average altitude is derived from them.
                    mCountAltitude = readInt32(mByteOrder)

                } else if (type == DataType.WORKOUT_DATA_KEY_ALTITUDE_TOTAL.ordinal) {
                    mTotalAltitude = readInt32(mByteOrder)

                } else if (type == DataType.WORKOUT_DATA_KEY_AIR_PRESSURE.ordinal) {
                    // Air pressure is a signed 16-bit value; the field comment gives its unit as
                    // 100 Pa, so a raw 1013 stands for 101300 Pa.
                    mAirPressure = readInt16(mByteOrder).toInt()

                } else if (type == DataType.WORKOUT_DATA_KEY_SPEED.ordinal) {
                    // Speed is read as a 4-byte float in mByteOrder and stored unchanged, with no
                    // unit conversion.
                    mSpeed = readFloat(mByteOrder)

                } else if (type == DataType.WORKOUT_DATA_KEY_SATELLITE_COUNT.ordinal) {
                    mCountSatellite = readInt32(mByteOrder)

                } else if (type == DataType.WORKOUT_DATA_KEY_SPM_AVG.ordinal) {
                    // The average, maximum and minimum SPM are each an unsigned 16-bit value, from
                    // 0 to 65535.
                    mSpm = readUInt16(mByteOrder).toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_SPM_MAX.ordinal) {
                    mMaxSpm = readUInt16(mByteOrder).toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_SPM_MIN.ordinal) {
                    mMinSpm = readUInt16(mByteOrder).toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_PACE_AVG.ordinal) {
                    mPace = readInt32(mByteOrder)
                } else if (type == DataType.WORKOUT_DATA_KEY_PACE_FASTEST.ordinal) {
                    // The fastest pace goes to mMinPace and the slowest to mMaxPace, because a
                    // pace is time per distance and a smaller number is faster; for example, 300
                    // is stored as the minimum and 420 as the maximum.
                    mMinPace = readInt32(mByteOrder)
                } else if (type == DataType.WORKOUT_DATA_KEY_PACE_SLOWEST.ordinal) {
                    mMaxPace = readInt32(mByteOrder)
                } else if (type == DataType.WORKOUT_DATA_KEY_STRESS_CURRENT.ordinal) {

                    // Current, minimum and maximum stress are single unsigned bytes.
                    mCurStress = readUInt8().toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_STRESS_MIN.ordinal) {

                    mMinStress = readUInt8().toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_STRESS_MAX.ordinal) {
                    mMaxStress = readUInt8().toInt()

                } else if (type == DataType.WORKOUT_DATA_KEY_STRESS_COUNT.ordinal) {
                    // The stress count and total follow the same either-order rule as heart rate;
                    // for example, total 500 and count 8 give mAvgStress 62 by integer division.
                    mCountStress = readInt32(mByteOrder)
                    if (mTotalStress != 0) {
                        mAvgStress = mTotalStress / mCountStress
                    }
                } else if (type == DataType.WORKOUT_DATA_KEY_STRESS_TOTAL.ordinal) {
                    mTotalStress = readInt32(mByteOrder)
                    if (mCountStress != 0) {
                        mAvgStress = mTotalStress / mCountStress
                    }
                } else if (type == DataType.WORKOUT_DATA_KEY_SPEED_MAX.ordinal) {
                    // The maximum, minimum and average speed floats come straight from the stream;
                    // decode does not check their order against each other or against mSpeed.
                    mMaxSpeed = readFloat(mByteOrder)

                } else if (type == DataType.WORKOUT_DATA_KEY_SPEED_MIN.ordinal) {
                    mMinSpeed = readFloat(mByteOrder)

                } else if (type == DataType.WORKOUT_DATA_KEY_SPEED_AVG.ordinal) {
                    mAvgSpeed = readFloat(mByteOrder)

                } else if (type == DataType.WORKOUT_DATA_KEY_STAMINA.ordinal) {
                    // Stamina and the two training effect values (TE_AEROBIC and TE_ANAEROBIC) are
                    // floats. The separate AEROBIC and ANAEROBIC keys further down fill
                    // realTimeAerobic and realTimeAnaerobic instead.
                    mStamina = readFloat(mByteOrder)

                } else if (type == DataType.WORKOUT_DATA_KEY_TE_AEROBIC.ordinal) {
                    mAerobic = readFloat(mByteOrder)

                } else if (type == DataType.WORKOUT_DATA_KEY_TE_ANAEROBIC.ordinal) {
                    mAnaerobic = readFloat(mByteOrder)
                } else if (type == DataType.WORKOUT_DATA_KEY_TRAINING_LOAD.ordinal) {
                    // Training load is unsigned 16-bit, while VO2 max just below is signed 16-bit.
                    mTrainingLoad = readUInt16(mByteOrder).toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_VO2MAX.ordinal) {
                    mMaxVO2 = readInt16(mByteOrder).toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_RECOVERY_TIME.ordinal) {
                    // Recovery time is the one key here that picks its width from len by its own
                    // code: 2 bytes unsigned, 4 bytes unsigned 32-bit turned into Int, and any
                    // other length skipped with the value set to 0.
                    mRecoveryTime = when (len) {
                        2 -> {
                            readUInt16(mByteOrder).toInt()
                        }
                        4 -> {
                            readUInt32(mByteOrder).toInt()
                        }
                        else -> {
                            readBytes(len)
                            0
                        }
                    }
                } else if (type == DataType.WORKOUT_DATA_KEY_GOMORE_SWIM_COUNT.ordinal ||
                    type == DataType.WORKOUT_DATA_KEY_GOMORE_BADMINTON_COUNT.ordinal ||
                    type == DataType.WORKOUT_DATA_KEY_GOMORE_ROWING_COUNT.ordinal ||
                    type == DataType.WORKOUT_DATA_KEY_GOMORE_TENNIS_COUNT.ordinal ||
                    type == DataType.WORKOUT_DATA_KEY_GOMORE_TABLETENNIS_COUNT.ordinal ||
                    // 棒球挥杆次数
                    type == DataType.WORKOUT_DATA_KEY_GOMORE_BASEBALL_COUNT.ordinal ||
                    type == DataType.WORKOUT_DATA_KEY_GOMORE_CRICKET_COUNT.ordinal ||
                    type == DataType.WORKOUT_DATA_KEY_GOMORE_FOOTBALL_COUNT.ordinal ||
                    type == DataType.WORKOUT_DATA_KEY_GOMORE_JUMP_COUNT.ordinal ||
                    // 投篮次数
                    type == DataType.WORKOUT_DATA_KEY_GOMORE_BASKETBALL_SHOT_COUNTS.ordinal ||
                    type == DataType.WORKOUT_DATA_KEY_GOMORE_GOLF_COUNT.ordinal ||
                    type == DataType.CD_WORKOUT_DATA_KEY_GOMORE_KICKBOXING_COUNT.ordinal
                ) {
                    // Twelve sport-specific count keys all write the same mCnt, so if a record
                    // carried more than one of them, the last entry read would win. The width
                    // comes from len through readDynamicIntData, read as unsigned for 1 and 2
                    // bytes.
                    this.mCnt = readDynamicIntData(len)
                    BleLogger.debug("workout4  type = $type , mCnt = $mCnt")
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_GOMORE_SWIM_MAIN_STROKE.ordinal) {
                    // The main swim stroke is one unsigned byte; the value list is in the field
                    // comment on mSwimType.
                    mSwimType = readUInt8().toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_GOMORE_BADMINTON_CNT_FORE.ordinal) {
                    // Forehand and backhand counts are unsigned 16-bit values.
                    mCntFore = readUInt16(mByteOrder).toInt()

                } else if (type == DataType.WORKOUT_DATA_KEY_GOMORE_BADMINTON_CNT_BACK.ordinal) {
                    mCntBack = readUInt16(mByteOrder).toInt()

                } else if (type == DataType.WORKOUT_DATA_KEY_GOMORE_GOLF_BACKSWING.ordinal) {//击球后摆时间
                    // The backswing and downswing times are unsigned 32-bit values, turned into
                    // Int and divided by 1000 with the remainder dropped; for example, 1500 gives
                    // 1.
                    mBackSwingTime = readUInt32(mByteOrder).toInt() / 1000

                } else if (type == DataType.WORKOUT_DATA_KEY_GOMORE_GOLF_DOWNSWING.ordinal) {//击球下摆时间
                    mDownSwingTime = (readUInt32(mByteOrder).toInt()) / 1000

                } else if (type == DataType.WORKOUT_DATA_KEY_GOMORE_GOLF_CADENCE.ordinal ||
                    // 椭圆机踏频
                    type == DataType.WORKOUT_DATA_KEY_GOMORE_ELLIPTICAL_CADENCE.ordinal ||
                    type == DataType.WORKOUT_DATA_KEY_GOMORE_ROWING_CADENCE.ordinal
                ) {

                    // Golf, elliptical and rowing cadence all share mCadence, which is stored as a
                    // float without scaling.
                    mCadence = readFloat(mByteOrder)

                } else if (type == DataType.WORKOUT_DATA_KEY_GOMORE_ROWING_CADENCE_MAX.ordinal ||
                    // 椭圆机最大踏频
                    type == DataType.WORKOUT_DATA_KEY_GOMORE_ELLIPTICAL_CADENCE_MAX.ordinal
                ) {
                    // Maximum cadence arrives as a float but is stored as an Int scaled by 1000
                    // and cut toward zero; for example, 1.2345 gives 1234, while mCadence above
                    // keeps the unscaled float.
                    mMaxCadence = (readFloat(mByteOrder) * 1000).toInt()

                } else if (type == DataType.WORKOUT_DATA_KEY_GOMORE_BASKETBALL_DRIBBLE_TIME.ordinal) {
                    // Dribble time takes its width from len, read as unsigned for 1 and 2 bytes,
                    // so 1-, 2- and 4-byte encodings all decode.
                    mDribbleTime = readDynamicIntData(len)

                } else if (type == DataType.WORKOUT_DATA_KEY_GOMORE_JUMP_TRIP_COUNT.ordinal ||
                    type == DataType.WORKOUT_DATA_KEY_STROKE_CNT.ordinal
                ) {
                    // Jump trip count and stroke count share mTripCount as an unsigned 16-bit
                    // value.
                    mTripCount = readUInt16(mByteOrder).toInt()

                } else if (type == DataType.WORKOUT_DATA_KEY_GOMORE_JUMP_SESSION_COUNT.ordinal) {
                    mSessionCount = readUInt16(mByteOrder).toInt()

                } else if (type == DataType.WORKOUT_DATA_KEY_GOMORE_RUN_STA_BALANCE.ordinal) {
                    // Run balance and run power are unsigned 16-bit values. Vertical oscillation
                    // and average step length are floats.
                    mStaBalance = readUInt16(mByteOrder).toInt()

                } else if (type == DataType.CD_WORKOUT_DATA_KEY_GO_MORE_RUN_AVG_STEP_LEN.ordinal) {
                    // Step length is matched on the CD_ average step length key. An entry tagged
                    // with the older WORKOUT_DATA_KEY_GOMORE_RUN_STEP_LEN falls through to the
                    // final skip branch.
                    mStepLen = readFloat(mByteOrder)

                } else if (type == DataType.WORKOUT_DATA_KEY_GOMORE_RUN_VERTICAL_OSCILLATION.ordinal) {
                    mVerticalOscillation = readFloat(mByteOrder)

                } else if (type == DataType.WORKOUT_DATA_KEY_GOMORE_RUN_RUN_POWER_WATT.ordinal) {
                    mRunPowerWatt = readUInt16(mByteOrder).toInt()
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_BPM_ZONE_COUNT.ordinal) {// 心率区间

                    // Five consecutive unsigned 16-bit zone counts fill mBpmZoneCount[0..4], 10
                    // bytes in all; the array must hold at least five slots.
                    for (i in 0..4) {
                        mBpmZoneCount[i] = readUInt16(mByteOrder).toInt()
                    }
                } else if (type == DataType.WORKOUT_DATA_KEY_LACTATE_THRESHOLD_HR.ordinal) {// 乳酸阈值心率
                    // The lactate threshold heart rate is a single unsigned byte; the lactate
                    // threshold pace below is a signed 32-bit value.
                    mLactateThresholdHr = readUInt8().toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_LACTATE_PACE.ordinal) {// 乳酸阈值配速
                    mLactateThresholdPace = readInt32(mByteOrder)
                } else if (type == DataType.WORKOUT_DATA_KEY_TRAINING_STATUS.ordinal) {// 训练状态
                    // Training status and fitness age are each one unsigned byte, stored without
                    // further mapping.
                    mTrainingStatus = readUInt8().toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_FITNESS_AGE.ordinal) {// 健身年龄
                    mFitnessAge = readUInt8().toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_LEVEL_OUT.ordinal) {// 体能水平变化
                    // Nine floats (36 bytes) fill slots 0 to 8 of the 15-slot mFitnessLevel; slots
                    // 9 to 14 keep whatever they held before.
                    for (i in 0 until 9) {
                        mFitnessLevel[i] = readFloat(mByteOrder)
                    }
                } else if (type == DataType.WORKOUT_DATA_KEY_PATH_POINTS.ordinal) {

                    // Each path point is a pair of floats taking 8 bytes, so the point count is
                    // len / 8; for example, len 24 gives three points. len is expected to be a
                    // multiple of 8.
                    var pathPoints: MutableList<FloatArray> = mutableListOf()
                    val points = len / 8

                    for (i in 0 until points) {
                        pathPoints.add(floatArrayOf(readFloat(mByteOrder), readFloat(mByteOrder)))
                    }

                    // A count of 0 means no PATH_POINTS_INFO entry has arrived yet, so every point
                    // is kept. Otherwise the list is cut to that count, and the INFO branch does
                    // the same cut when it arrives after the points.
                    mPathPoints = if (mPathCount == 0) {
                        pathPoints
                    } else {
                        pathPoints.take(mPathCount).toMutableList()
                    }
                } else if (type == DataType.WORKOUT_DATA_KEY_PATH_POINTS_INFO.ordinal) {
                    // The INFO entry is three int32 values (count, sample interval, and a third
                    // value that is read and dropped), 12 bytes in all.
                    mPathCount = readInt32(mByteOrder)
                    // This cut covers points that arrived before their count; for example, 50
                    // stored points and a count of 40 leave the first 40. A count larger than the
                    // list leaves it unchanged.
                    if (mPathPoints.size > mPathCount) {
                        mPathPoints = mPathPoints.take(mPathCount).toMutableList()
                    }
                    mPathSampleInterval = readInt32(mByteOrder)
                    readInt32(mByteOrder)
                } else if (type == DataType.WORKOUT_DATA_KEY_HR_PATH_POINTS.ordinal) {
                    var pathPoints: MutableList<Int> = mutableListOf()
                    // Heart rate samples are one unsigned byte each, so len is the number of
                    // samples.
                    for (i in 0 until len) {
                        pathPoints.add(readUInt8().toInt())
                    }

                    // Heart rate, pace, speed, power, SPM, step length and altitude series all use
                    // the same rule as the path: keep everything while the count is 0, otherwise
                    // keep the first count entries.
                    mHrPathPoints = if (mHrPathCount == 0) {
                        pathPoints
                    } else {
                        pathPoints.take(mHrPathCount).toMutableList()
                    }
                } else if (type == DataType.WORKOUT_DATA_KEY_HR_PATH_POINTS_INFO.ordinal) {
                    mHrPathCount = readInt32(mByteOrder)
                    if (mHrPathPoints.size > mHrPathCount) {
                        mHrPathPoints = mHrPathPoints.take(mHrPathCount).toMutableList()
                    }
                    mHrPathSampleInterval = readInt32(mByteOrder)
                    readInt32(mByteOrder)
                } else if (type == DataType.WORKOUT_DATA_KEY_PACE_PATH_POINTS.ordinal) {
                    var pathPoints: MutableList<Int> = mutableListOf()
                    // Pace samples are 4-byte signed ints, so len / 4 samples are read.
                    val i = len / 4
                    for (j in 0 until i) {
                        pathPoints.add(readInt32(mByteOrder))
                    }

                    mPacePathPoints = if (mPacePathCount == 0) {
                        pathPoints
                    } else {
                        pathPoints.take(mPacePathCount).toMutableList()
                    }
                } else if (type == DataType.WORKOUT_DATA_KEY_PACE_PATH_POINTS_INFO.ordinal) {
                    mPacePathCount = readInt32(mByteOrder)
                    if (mPacePathPoints.size > mPacePathCount) {
                        mPacePathPoints = mPacePathPoints.take(mPacePathCount).toMutableList()
                    }
                    mPacePathSampleInterval = readInt32(mByteOrder)
                    readInt32(mByteOrder)
                } else if (type == DataType.WORKOUT_DATA_KEY_SPEED_PATH_POINTS.ordinal) {
                    var pathPoints: MutableList<Int> = mutableListOf()
                    val i = len / 4
                    for (j in 0 until i) {
                        // Speed samples arrive as floats but are stored as Ints cut toward zero;
                        // for example, 12.7 becomes 12 and -0.5 becomes 0.
                        pathPoints.add(readFloat(mByteOrder).toInt())
                    }
                    mSpeedPathPoints = if (mSpeedPathCount == 0) {
                        pathPoints
                    } else {
                        pathPoints.take(mSpeedPathCount).toMutableList()
                    }
                } else if (type == DataType.WORKOUT_DATA_KEY_SPEED_PATH_POINTS_INFO.ordinal) {
                    mSpeedPathCount = readInt32(mByteOrder)
                    if (mSpeedPathPoints.size > mSpeedPathCount) {
                        mSpeedPathPoints = mSpeedPathPoints.take(mSpeedPathCount).toMutableList()
                    }
                    mSpeedPathSampleInterval = readInt32(mByteOrder)
                    readInt32(mByteOrder)
                } else if (type == DataType.WORKOUT_DATA_KEY_POWER_PATH_POINTS.ordinal) {
                    var pathPoints: MutableList<Int> = mutableListOf()
                    // Power samples are signed 16-bit values, two bytes each, so len / 2 samples
                    // are read.
                    val i = len / 2
                    for (j in 0 until i) {
                        pathPoints.add(readInt16(mByteOrder).toInt())
                    }

                    mPowerPoints = if (mPowerCount == 0) {
                        pathPoints
                    } else {
                        pathPoints.take(mPowerCount).toMutableList()
                    }
                    // The average counts every -1 as 0 but still divides by the full list size,
                    // using integer division. For example, [100, -1, 200] gives 300 / 3 = 100,
                    // stored as 100.0 in mRunLactateAvg. The empty check keeps the division away
                    // from a size of 0.
                    if (mPowerPoints.isNotEmpty()) {
                        // -1 表示无效值，按 0 计
                        val value =
                            mPowerPoints.fold(0) { sum, element -> sum + if (element == -1) 0 else element } / mPowerPoints.size
                        mRunLactateAvg = value.toFloat()
                    }
                } else if (type == DataType.WORKOUT_DATA_KEY_POWER_PATH_POINTS_INFO.ordinal) {
                    // The power INFO entry follows the same three-int32 layout as the path INFO,
                    // with the interval stored in mPowerInterval.
                    mPowerCount = readInt32(mByteOrder)
                    if (mPowerPoints.size > mPowerCount) {
                        mPowerPoints = mPowerPoints.take(mPowerCount).toMutableList()
                    }
                    mPowerInterval = readInt32(mByteOrder)
                    readInt32(mByteOrder)
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_SPM_PATH_POINTS.ordinal) {
                    var pathPoints: MutableList<Int> = mutableListOf()
                    val i = len / 2
                    for (j in 0 until i) {
                        pathPoints.add(readInt16(mByteOrder).toInt())
                    }
                    mSpmPathPointsPoints = if (mSpmPathPointsCount == 0) {
                        pathPoints
                    } else {
                        pathPoints.take(mSpmPathPointsCount).toMutableList()
                    }
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_SPM_PATH_POINTS_INFO.ordinal) {
                    // The SPM and step length INFO entries keep only the count; the two int32
                    // values after it are read and dropped, so no sample interval is stored for
                    // these series.
                    mSpmPathPointsCount = readInt32(mByteOrder)
                    if (mSpmPathPointsPoints.size > mSpmPathPointsCount) {
                        mSpmPathPointsPoints = mSpmPathPointsPoints.take(mSpmPathPointsCount).toMutableList()
                    }
                    readInt32(mByteOrder)
                    readInt32(mByteOrder)
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_STEP_LEN_PATH_POINTS.ordinal) {
                    var pathPoints: MutableList<Float> = mutableListOf()
                    // Step length samples are 4-byte floats stored as floats, so len / 4 samples
                    // are read.
                    val i = len / 4
                    for (j in 0 until i) {
                        pathPoints.add(readFloat(mByteOrder))
                    }
                    mStepLenPoints = if (mStepLenCount == 0) {
                        pathPoints
                    } else {
                        pathPoints.take(mStepLenCount).toMutableList()
                    }
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_STEP_LEN_POINTS_INFO.ordinal) {
                    mStepLenCount = readInt32(mByteOrder)
                    if (mStepLenPoints.size > mStepLenCount) {
                        mStepLenPoints = mStepLenPoints.take(mStepLenCount).toMutableList()
                    }
                    readInt32(mByteOrder)
                    readInt32(mByteOrder)
                } else if (type == DataType.WORKOUT_DATA_KEY_ALTITUDE_PATH_POINTS.ordinal) {
                    var pathPoints: MutableList<Int> = mutableListOf()
                    // Altitude samples are signed 16-bit values, two bytes each.
                    val i = len / 2
                    for (j in 0 until i) {
                        pathPoints.add(readInt16(mByteOrder).toInt())
                    }
                    mAltitudePathPoints = if (mAltitudePathCount == 0) {
                        pathPoints
                    } else {
                        pathPoints.take(mAltitudePathCount).toMutableList()
                    }
                } else if (type == DataType.WORKOUT_DATA_KEY_ALTITUDE_PATH_POINTS_INFO.ordinal) {
                    mAltitudePathCount = readInt32(mByteOrder)
                    if (mAltitudePathPoints.size > mAltitudePathCount) {
                        mAltitudePathPoints = mAltitudePathPoints.take(mAltitudePathCount).toMutableList()
                    }
                    mAltitudePathSampleInterval = readInt32(mByteOrder)
                    readInt32(mByteOrder)

                } else if (type == DataType.CD_WORKOUT_DATA_KEY_RECOVERY_HR_POINTS.ordinal) {
                    // Recovery heart rate samples are one unsigned byte each. The list is built in
                    // full here and is not cut to mRecoveryHrCount.
                    mRecoveryHrPoints = buildList {
                        for (i in 0 until len) {
                            add(readUInt8().toInt())
                        }
                    }.toMutableList()
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_RECOVERY_HR_POINTS_INFO.ordinal) {
                    // The recovery INFO entry stores its count and interval and drops the third
                    // int32.
                    mRecoveryHrCount = readInt32(mByteOrder)
                    mRecoveryHrSampleInterval = readInt32(mByteOrder)
                    readInt32(mByteOrder)
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_POOL_LENGTH.ordinal) {
                    // The pool length is one unsigned byte, so it ranges over 0 to 255.
                    mSwimPoolLength = readUInt8().toInt()
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_PERSONAL_ZONE_1.ordinal) {
                    // Seven unsigned 16-bit zone values (14 bytes) fill mPersonalZone.
                    // readDynamicIntData(2) is called with len fixed at 2, whatever the entry's
                    // len says.
                    for (i in 0 until 7) {
                        val data = readDynamicIntData(2)
                        mPersonalZone[i] = data
                    }
                } else if (type == DataType.WORKOUT_DATA_KEY_BEST_RUN_TIME.ordinal) {
                    // Five unsigned 16-bit best times are read into the first five of the nine
                    // mBestRunTime slots; slots 5 to 8 keep their earlier values.
                    for (i in 0 until 5) {
                        var runTime = readUInt16(mByteOrder).toInt()
                        // 0xFFFF 表示无成绩
                        if (runTime == 0xFFFF) {
                            // A stored 0 means no time was recorded, which is the value left after
                            // the 0xFFFF check, so callers cannot tell a real zero from a missing
                            // result.
                            runTime = 0
                        }
                        mBestRunTime[i] = runTime
                    }
                } else if (type == DataType.WORKOUT_DATA_KEY_TL_TREND.ordinal) {
                    mTlTrend = readFloat(mByteOrder)
                } else if (type == DataType.WORKOUT_DATA_KEY_AEROBIC.ordinal) {
                    realTimeAerobic = readFloat(mByteOrder)
                } else if (type == DataType.WORKOUT_DATA_KEY_ANAEROBIC.ordinal) {
                    realTimeAnaerobic = readFloat(mByteOrder)
                } else if (type == DataType.WORKOUT_DATA_KEY_KCAL_OUT.ordinal) {
                    // Calorie, fat and carbohydrate totals are floats kept apart from the integer
                    // mCalorie read under the CALORIE key.
                    mCalorieTotal = readFloat(mByteOrder)
                } else if (type == DataType.WORKOUT_DATA_KEY_FAT_OUT.ordinal) {
                    mFatTotal = readFloat(mByteOrder)
                } else if (type == DataType.WORKOUT_DATA_KEY_CARBO_OUT.ordinal) {
                    mCarboTotal = readFloat(mByteOrder)
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_TOTAL_TARGET_TIME.ordinal) {
                    // The navigator target, actual and difference values for time, distance and
                    // pace are signed 32-bit, so a difference can be negative.
                    mNavigatorTargetTime = readInt32(mByteOrder)
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_TOTAL_ACTUAL_TIME.ordinal) {
                    mNavigatorActualTime = readInt32(mByteOrder)
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_TIME_DIFFERENCE.ordinal) {
                    mNavigatorDifferenceTime = readInt32(mByteOrder)
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_TIME_STATUS.ordinal) {
                    // Each navigator status is a single unsigned byte.
                    mNavigatorStatusTime = readUInt8().toInt()
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_TARGET_DISTANCE.ordinal) {
                    mNavigatorTargetDistance = readInt32(mByteOrder)
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_ACTUAL_DISTANCE.ordinal) {
                    mNavigatorActualDistance = readInt32(mByteOrder)
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_DISTANCE_DIFFERENCE.ordinal) {
                    mNavigatorDifferenceDistance = readInt32(mByteOrder)
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_DISTANCE_STATUS.ordinal) {
                    mNavigatorStatusDistance = readUInt8().toInt()
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_TARGET_PACE.ordinal) {
                    mNavigatorTargetPace = readInt32(mByteOrder)
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_ACTUAL_PACE.ordinal) {
                    mNavigatorActualPace = readInt32(mByteOrder)
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_PACE_DIFFERENCE.ordinal) {
                    mNavigatorDifferencePace = readInt32(mByteOrder)
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_PACE_STATUS.ordinal) {
                    mNavigatorStatusPace = readUInt8().toInt()
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_TARGET_SPEED.ordinal) {
                    // Target and actual speed are floats, but the speed difference just below is
                    // read as a signed 32-bit int.
                    mNavigatorTargetSpeed = readFloat(mByteOrder)
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_ACTUAL_SPEED.ordinal) {
                    mNavigatorActualSpeed = readFloat(mByteOrder)
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_SPEED_DIFFERENCE.ordinal) {
                    mNavigatorDifferenceSpeed = readInt32(mByteOrder)
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_SPEED_STATUS.ordinal) {
                    mNavigatorStatusSpeed = readUInt8().toInt()
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_WEEK_TREND.ordinal) {
                    // Seven floats (28 bytes) fill mTrendWeek in order. The array is a val, so it
                    // is written in place and never replaced.
                    for (i in 0 until 7) {
                        mTrendWeek[i] = readFloat(mByteOrder)

                    }
                } else if (type == DataType.WORKOUT_DATA_KEY_CYCLING_INDEX_FTP.ordinal) {
                    // Two floats (8 bytes) fill mCyclingIndex. The first one is copied into
                    // mCyclingLactateAvg unless it equals -1.0, which leaves the earlier value (0
                    // by default) in place.
                    for (i in 0 until 2) {
                        mCyclingIndex[i] = readFloat(mByteOrder)
                    }
                    if (mCyclingIndex.isNotEmpty() && mCyclingIndex[0] != -1.0f) {
                        mCyclingLactateAvg = mCyclingIndex[0]
                    }

                } else if (type == DataType.WORKOUT_DATA_KEY_CNT_LAP.ordinal) {
                    // The lap count and the four stroke percentages are single unsigned bytes.
                    mCntLap = readUInt8().toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_FRONTCRAWL_PERC.ordinal) {
                    mFrontCrawlPerc = readUInt8().toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_BREASTSTROKE_PERC.ordinal) {

                    mBreaststrokePerc = readUInt8().toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_BACKSTROKE_PERC.ordinal) {

                    mBackstrokePerc = readUInt8().toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_BUTTERFLY_PERC.ordinal) {

                    mButterflyPerc = readUInt8().toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_METS_OUT_STATIC.ordinal) {
                    // Five floats (20 bytes) are read and summed into mMetTotal; for example, 1.5,
                    // 2.0, 0.5, 0 and 3.0 give 7.0. The reset to 0 keeps a repeated entry from
                    // adding onto an earlier total.
                    val eachMet = FloatArray(5)
                    for (i in 0 until 5) {
                        eachMet[i] = readFloat(mByteOrder)
                    }
                    mMetTotal = 0f
                    for (i in 0 until 5) {
                        mMetTotal += eachMet[i]
                    }
                } else if (type == DataType.WORKOUT_DATA_KEY_SWOLF.ordinal) {

                    // SWOLF is a signed 16-bit value.
                    mSwimSwolf = readInt16(mByteOrder).toInt()

                } else if (type == DataType.CD_WORKOUT_DATA_KEY_GOMORE_ELLIPTICAL_STEPS.ordinal) {
                    // Elliptical steps are a signed 32-bit value and are kept apart from mStep.
                    mEllipticalSteps = readInt32(mByteOrder)
                } else if (type == DataType.WORKOUT_DATA_KEY_SUB_WORKOUT_HEADER.ordinal) {
                    // The sub-workout header has start, duration, one dropped int32, distance, a
                    // mode byte, and then a dropped byte and a dropped int16 after the switch: 20
                    // bytes in all.
                    val startTime = readInt32(mByteOrder)
                    val duration = readInt32(mByteOrder)
                    readInt32(mByteOrder)
                    val distance = readInt32(mByteOrder)
                    val mode = readUInt8().toInt()
                    BleLogger.debug("workout4 子项目 mode = $mode , startTime = $startTime , duration = $duration, distance = $distance")
                    // The mode picks which child slot gets the start, duration and distance: 163
                    // for swim, 9 for run and 10 for cycling, as the branch comments mark. Any
                    // other mode is only logged, and its values are dropped.
                    when (mode) {
                        163 -> {
                            // 游泳
                            mChildSwimStartTime = startTime
                            mChildSwimDuration = duration
                            mChildSwimDistance = distance
                            mChildSwimMode = mode

                        }
                        9 -> {
                            // run
                            mChildRunStartTime = startTime
                            mChildRunDuration = duration
                            mChildRunDistance = distance
                            mChildRunMode = mode
                        }
                        10 -> {
                            // cycling
                            mChildCyclingStartTime = startTime
                            mChildCyclingDuration = duration
                            mChildCyclingDistance = distance
                            mChildCyclingMode = mode
                        }
                    }
                    // These two trailing reads run for every mode, so the stream still advances
                    // past the full 20-byte header even when no child slot matched.
                    readInt8()
                    readInt16(mByteOrder)

                } else if (type == DataType.WORKOUT_DATA_KEY_FLAG.ordinal) {
                    // The flag is read as a signed byte, which still holds every WorkoutFlag bit
                    // because the highest one is bit 4 (16).
                    mWorkoutFlag = readInt8().toInt()
                } else {
                    // Unknown types, including DataType keys with no branch above, are skipped by
                    // their declared length, so later entries still decode.
                    readBytes(len)
                }
                // The next type is read only after a value has been consumed. This keeps the
                // type-length-value rhythm that the loop condition relies on.
                type = readUInt16(mByteOrder).toInt()
                BleLogger.debug("workout4 type = $type")
            }
        } while (type > 0)
        // mDuration is already divided by 1000, and the paused duration is divided here. For
        // example, mStart 1000, raw duration 60000 and raw pause 5000 give 1000 + 60 + 5 = 1065.
        mEnd = mStart + mDuration + mPausedDuration / 1000
    }

    // Concatenates the string form of every array in the list
    fun floatArrayListToString(list: List<FloatArray>): String {
        // For example, the list [[1.0, 2.0], [3.0, 4.0]] becomes "[1.0, 2.0][3.0, 4.0]", with no
        // separator between points; an empty list gives "".
        return StringBuilder().apply {
            list.forEach { append(it.contentToString()) }
        }.toString()
    }

    override fun hashCode(): Int {
        // The hash folds every field with a multiplier of 31, in the same order as equals compares
        // them, so two objects that are equal also get the same hash.
        var result = mStart.hashCode()
        result = 31 * result + mEnd.hashCode()
        result = 31 * result + mSize.hashCode()
        result = 31 * result + mChildNumber.hashCode()
        result = 31 * result + mMode.hashCode()
        result = 31 * result + mDuration.hashCode()
        result = 31 * result + mPausedDuration.hashCode()
        result = 31 * result + mCurBpm.hashCode()
        result = 31 * result + mAvgBpm.hashCode()
        result = 31 * result + mMaxBpm.hashCode()
        result = 31 * result + mMinBpm.hashCode()
        result = 31 * result + mCountBpm.hashCode()
        result = 31 * result + mTotalBpm.hashCode()
        result = 31 * result + mStep.hashCode()
        result = 31 * result + mDistance.hashCode()
        result = 31 * result + mCalorie.hashCode()
        result = 31 * result + mAltitude.hashCode()
        result = 31 * result + mMaxAltitude.hashCode()
        result = 31 * result + mMinAltitude.hashCode()
        result = 31 * result + mAscendAltitude.hashCode()
        result = 31 * result + mDescendAltitude.hashCode()
        result = 31 * result + mCountAltitude.hashCode()
        result = 31 * result + mTotalAltitude.hashCode()
        result = 31 * result + mAirPressure.hashCode()
        result = 31 * result + mSpeed.hashCode()
        // An Int's hashCode is its own value, so adding these fields directly gives the same
        // result as calling hashCode on them.
        result = 31 * result + mCountSatellite
        result = 31 * result + mSpm
        result = 31 * result + mMaxSpm
        result = 31 * result + mMinSpm
        result = 31 * result + mPace
        result = 31 * result + mMaxPace
        result = 31 * result + mMinPace
        result = 31 * result + mCurStress
        result = 31 * result + mAvgStress
        result = 31 * result + mMinStress
        result = 31 * result + mMaxStress
        result = 31 * result + mCountStress
        result = 31 * result + mTotalStress
        result = 31 * result + mMaxSpeed.hashCode()
        result = 31 * result + mMinSpeed.hashCode()
        result = 31 * result + mAvgSpeed.hashCode()
        result = 31 * result + mStamina.hashCode()
        result = 31 * result + mAerobic.hashCode()
        result = 31 * result + mAnaerobic.hashCode()
        // Float.hashCode uses the float's bit pattern, which matches the compareTo check in
        // equals: 0.0 and -0.0 hash differently, and NaN hashes the same as NaN.
        result = 31 * result + mMetTotal.hashCode()
        result = 31 * result + mRecoveryTime
        result = 31 * result + mTrainingLoad
        result = 31 * result + mMaxVO2
        result = 31 * result + mCnt
        result = 31 * result + mCadence.hashCode()
        result = 31 * result + mMaxCadence
        result = 31 * result + mSwimType.hashCode()
        result = 31 * result + mCntFore.hashCode()
        result = 31 * result + mCntBack.hashCode()
        result = 31 * result + mBackSwingTime.hashCode()
        result = 31 * result + mDownSwingTime.hashCode()
        result = 31 * result + mDribbleTime.hashCode()
        result = 31 * result + mTripCount.hashCode()
        result = 31 * result + mSessionCount.hashCode()
        result = 31 * result + mStaBalance.hashCode()
        result = 31 * result + mStepLen.hashCode()
        result = 31 * result + mVerticalOscillation.hashCode()
        result = 31 * result + mRunPowerWatt.hashCode()
        // Arrays hash by their contents here, because an array's own hashCode depends on its
        // identity and would break the link with contentEquals in equals.
        result = 31 * result + mBpmZoneCount.contentHashCode()
        result = 31 * result + mLactateThresholdHr.hashCode()
        result = 31 * result + mLactateThresholdPace.hashCode()
        result = 31 * result + mTrainingStatus.hashCode()
        result = 31 * result + mFitnessAge.hashCode()
        result = 31 * result + mFitnessLevel.contentHashCode()
        result = 31 * result + mBestRunTime.contentHashCode()
        result = 31 * result + mTlTrend.hashCode()
        result = 31 * result + mPathCount.hashCode()
        result = 31 * result + mPathSampleInterval.hashCode()
        // Each FloatArray point is hashed by its contents and folded in list order, matching the
        // point-by-point contentEquals check in equals.
        result = 31 * result + mPathPoints.fold(1) { h, p -> 31 * h + p.contentHashCode() }
        result = 31 * result + mHrPathCount.hashCode()
        result = 31 * result + mHrPathSampleInterval.hashCode()
        // Lists of Int or Float hash by their elements and order, so two lists with the same
        // values hash the same whatever their list type.
        result = 31 * result + mHrPathPoints.hashCode()
        result = 31 * result + mPacePathCount.hashCode()
        result = 31 * result + mPacePathSampleInterval.hashCode()
        result = 31 * result + mPacePathPoints.hashCode()
        result = 31 * result + mSpeedPathCount.hashCode()
        result = 31 * result + mSpeedPathSampleInterval.hashCode()
        result = 31 * result + mSpeedPathPoints.hashCode()
        result = 31 * result + mCadencePathCount.hashCode()
        result = 31 * result + mCadencePathSampleInterval.hashCode()
        result = 31 * result + mCadencePathPoints.hashCode()
        result = 31 * result + mAltitudePathCount.hashCode()
        result = 31 * result + mAltitudePathSampleInterval.hashCode()
        result = 31 * result + mAltitudePathPoints.hashCode()
        result = 31 * result + mRecoveryHrCount.hashCode()
        result = 31 * result + mRecoveryHrSampleInterval.hashCode()
        result = 31 * result + mRecoveryHrPoints.hashCode()
        result = 31 * result + mSwimPoolLength.hashCode()
        result = 31 * result + realTimeAerobic.hashCode()
        result = 31 * result + realTimeAnaerobic.hashCode()
        result = 31 * result + mCalorieTotal.hashCode()
        result = 31 * result + mFatTotal.hashCode()
        result = 31 * result + mCarboTotal.hashCode()
        result = 31 * result + mPowerCount.hashCode()
        result = 31 * result + mPowerInterval.hashCode()
        result = 31 * result + mPowerPoints.hashCode()
        result = 31 * result + mSpmPathPointsCount.hashCode()
        result = 31 * result + mSpmPathPointsPoints.hashCode()
        result = 31 * result + mStepLenCount.hashCode()
        result = 31 * result + mStepLenPoints.hashCode()
        result = 31 * result + mNavigatorTargetTime.hashCode()
        result = 31 * result + mNavigatorActualTime.hashCode()
        result = 31 * result + mNavigatorDifferenceTime.hashCode()
        result = 31 * result + mNavigatorStatusTime.hashCode()
        result = 31 * result + mNavigatorTargetDistance.hashCode()
        result = 31 * result + mNavigatorActualDistance.hashCode()
        result = 31 * result + mNavigatorDifferenceDistance.hashCode()
        result = 31 * result + mNavigatorStatusDistance.hashCode()
        result = 31 * result + mNavigatorTargetPace.hashCode()
        result = 31 * result + mNavigatorActualPace.hashCode()
        result = 31 * result + mNavigatorDifferencePace.hashCode()
        result = 31 * result + mNavigatorStatusPace.hashCode()
        result = 31 * result + mNavigatorTargetSpeed.hashCode()
        result = 31 * result + mNavigatorActualSpeed.hashCode()
        result = 31 * result + mNavigatorDifferenceSpeed.hashCode()
        result = 31 * result + mNavigatorStatusSpeed.hashCode()
        result = 31 * result + mMaxOxygenPower.hashCode()
        result = 31 * result + mTrendWeek.contentHashCode()
        result = 31 * result + mCyclingIndex.contentHashCode()
        result = 31 * result + mSwimSwolf.hashCode()
        result = 31 * result + mCntLap.hashCode()
        result = 31 * result + mFrontCrawlPerc.hashCode()
        result = 31 * result + mBreaststrokePerc.hashCode()
        result = 31 * result + mBackstrokePerc.hashCode()
        result = 31 * result + mButterflyPerc.hashCode()
        result = 31 * result + mEllipticalSteps.hashCode()
        result = 31 * result + mWorkoutFlag.hashCode()
        result = 31 * result + mChildSwimStartTime.hashCode()
        result = 31 * result + mChildSwimDuration.hashCode()
        result = 31 * result + mChildSwimDistance.hashCode()
        result = 31 * result + mChildCyclingStartTime.hashCode()
        result = 31 * result + mChildCyclingDuration.hashCode()
        result = 31 * result + mChildCyclingDistance.hashCode()
        result = 31 * result + mChildRunStartTime.hashCode()
        result = 31 * result + mChildRunDuration.hashCode()
        result = 31 * result + mChildRunDistance.hashCode()
        result = 31 * result + mChildSwimMode.hashCode()
        result = 31 * result + mChildCyclingMode.hashCode()
        result = 31 * result + mChildRunMode.hashCode()
        result = 31 * result + mRunLactateAvg.hashCode()
        result = 31 * result + mCyclingLactateAvg.hashCode()
        result = 31 * result + mPersonalZone.contentHashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        // Only another BleWorkout4 can be equal, and the base class's state plays no part in the
        // comparison; every field listed below must match.
        if (this === other) return true
        if (other !is BleWorkout4) return false

        if (mStart != other.mStart) return false
        if (mEnd != other.mEnd) return false
        if (mSize != other.mSize) return false
        if (mChildNumber != other.mChildNumber) return false
        if (mMode != other.mMode) return false
        if (mDuration != other.mDuration) return false
        if (mPausedDuration != other.mPausedDuration) return false
        if (mCurBpm != other.mCurBpm) return false
        if (mAvgBpm != other.mAvgBpm) return false
        if (mMaxBpm != other.mMaxBpm) return false
        if (mMinBpm != other.mMinBpm) return false
        if (mCountBpm != other.mCountBpm) return false
        if (mTotalBpm != other.mTotalBpm) return false
        if (mStep != other.mStep) return false
        if (mDistance != other.mDistance) return false
        if (mCalorie != other.mCalorie) return false
        if (mAltitude != other.mAltitude) return false
        if (mMaxAltitude != other.mMaxAltitude) return false
        if (mMinAltitude != other.mMinAltitude) return false
        if (mAscendAltitude != other.mAscendAltitude) return false
        if (mDescendAltitude != other.mDescendAltitude) return false
        if (mCountAltitude != other.mCountAltitude) return false
        if (mTotalAltitude != other.mTotalAltitude) return false
        if (mAirPressure != other.mAirPressure) return false
        // Floats are compared with compareTo instead of ==, so NaN equals NaN and 0.0 differs from
        // -0.0, which stays consistent with the Float hashCode used above.
        if (mSpeed.compareTo(other.mSpeed) != 0) return false
        if (mCountSatellite != other.mCountSatellite) return false
        if (mSpm != other.mSpm) return false
        if (mMaxSpm != other.mMaxSpm) return false
        if (mMinSpm != other.mMinSpm) return false
        if (mPace != other.mPace) return false
        if (mMaxPace != other.mMaxPace) return false
        if (mMinPace != other.mMinPace) return false
        if (mCurStress != other.mCurStress) return false
        if (mAvgStress != other.mAvgStress) return false
        if (mMinStress != other.mMinStress) return false
        if (mMaxStress != other.mMaxStress) return false
        if (mCountStress != other.mCountStress) return false
        if (mTotalStress != other.mTotalStress) return false
        if (mMaxSpeed.compareTo(other.mMaxSpeed) != 0) return false
        if (mMinSpeed.compareTo(other.mMinSpeed) != 0) return false
        if (mAvgSpeed.compareTo(other.mAvgSpeed) != 0) return false
        if (mStamina.compareTo(other.mStamina) != 0) return false
        if (mAerobic.compareTo(other.mAerobic) != 0) return false
        if (mAnaerobic.compareTo(other.mAnaerobic) != 0) return false
        if (mMetTotal.compareTo(other.mMetTotal) != 0) return false
        if (mRecoveryTime != other.mRecoveryTime) return false
        if (mTrainingLoad != other.mTrainingLoad) return false
        if (mMaxVO2 != other.mMaxVO2) return false
        if (mCnt != other.mCnt) return false
        if (mCadence.compareTo(other.mCadence) != 0) return false
        if (mMaxCadence != other.mMaxCadence) return false
        if (mSwimType != other.mSwimType) return false
        if (mCntFore != other.mCntFore) return false
        if (mCntBack != other.mCntBack) return false
        if (mBackSwingTime != other.mBackSwingTime) return false
        if (mDownSwingTime != other.mDownSwingTime) return false
        if (mDribbleTime != other.mDribbleTime) return false
        if (mTripCount != other.mTripCount) return false
        if (mSessionCount != other.mSessionCount) return false
        if (mStaBalance != other.mStaBalance) return false
        if (mStepLen.compareTo(other.mStepLen) != 0) return false
        if (mVerticalOscillation.compareTo(other.mVerticalOscillation) != 0) return false
        if (mRunPowerWatt != other.mRunPowerWatt) return false
        // Arrays must match element by element; a longer array with the same leading values is not
        // equal.
        if (!mBpmZoneCount.contentEquals(other.mBpmZoneCount)) return false
        if (mLactateThresholdHr != other.mLactateThresholdHr) return false
        if (mLactateThresholdPace != other.mLactateThresholdPace) return false
        if (mTrainingStatus != other.mTrainingStatus) return false
        if (mFitnessAge != other.mFitnessAge) return false
        if (!mFitnessLevel.contentEquals(other.mFitnessLevel)) return false
        if (!mBestRunTime.contentEquals(other.mBestRunTime)) return false
        if (mTlTrend.compareTo(other.mTlTrend) != 0) return false
        if (mPathCount != other.mPathCount) return false
        if (mPathSampleInterval != other.mPathSampleInterval) return false
        // Sizes are compared first, then each point's contents in order. The list types
        // themselves may differ.
        if (mPathPoints.size != other.mPathPoints.size ||
            mPathPoints.indices.any { !mPathPoints[it].contentEquals(other.mPathPoints[it]) }
        ) return false
        if (mHrPathCount != other.mHrPathCount) return false
        if (mHrPathSampleInterval != other.mHrPathSampleInterval) return false
        // List == compares size and then each element in order, so [1, 2] and [2, 1] differ.
        if (mHrPathPoints != other.mHrPathPoints) return false
        if (mPacePathCount != other.mPacePathCount) return false
        if (mPacePathSampleInterval != other.mPacePathSampleInterval) return false
        if (mPacePathPoints != other.mPacePathPoints) return false
        if (mSpeedPathCount != other.mSpeedPathCount) return false
        if (mSpeedPathSampleInterval != other.mSpeedPathSampleInterval) return false
        if (mSpeedPathPoints != other.mSpeedPathPoints) return false
        if (mCadencePathCount != other.mCadencePathCount) return false
        if (mCadencePathSampleInterval != other.mCadencePathSampleInterval) return false
        if (mCadencePathPoints != other.mCadencePathPoints) return false
        if (mAltitudePathCount != other.mAltitudePathCount) return false
        if (mAltitudePathSampleInterval != other.mAltitudePathSampleInterval) return false
        if (mAltitudePathPoints != other.mAltitudePathPoints) return false
        if (mRecoveryHrCount != other.mRecoveryHrCount) return false
        if (mRecoveryHrSampleInterval != other.mRecoveryHrSampleInterval) return false
        if (mRecoveryHrPoints != other.mRecoveryHrPoints) return false
        if (mSwimPoolLength != other.mSwimPoolLength) return false

        if (realTimeAerobic.compareTo(other.realTimeAerobic) != 0) return false
        if (realTimeAnaerobic.compareTo(other.realTimeAnaerobic) != 0) return false
        if (mCalorieTotal.compareTo(other.mCalorieTotal) != 0) return false
        if (mFatTotal.compareTo(other.mFatTotal) != 0) return false
        if (mCarboTotal.compareTo(other.mCarboTotal) != 0) return false
        if (mPowerCount != other.mPowerCount) return false
        if (mPowerInterval != other.mPowerInterval) return false
        if (mPowerPoints != other.mPowerPoints) return false
        if (mSpmPathPointsCount != other.mSpmPathPointsCount) return false
        if (mSpmPathPointsPoints != other.mSpmPathPointsPoints) return false
        if (mStepLenCount != other.mStepLenCount) return false
        if (mStepLenPoints != other.mStepLenPoints) return false
        if (mNavigatorTargetTime != other.mNavigatorTargetTime) return false
        if (mNavigatorActualTime != other.mNavigatorActualTime) return false
        if (mNavigatorDifferenceTime != other.mNavigatorDifferenceTime) return false
        if (mNavigatorStatusTime != other.mNavigatorStatusTime) return false
        if (mNavigatorTargetDistance != other.mNavigatorTargetDistance) return false
        if (mNavigatorActualDistance != other.mNavigatorActualDistance) return false
        if (mNavigatorDifferenceDistance != other.mNavigatorDifferenceDistance) return false
        if (mNavigatorStatusDistance != other.mNavigatorStatusDistance) return false
        if (mNavigatorTargetPace != other.mNavigatorTargetPace) return false
        if (mNavigatorActualPace != other.mNavigatorActualPace) return false
        if (mNavigatorDifferencePace != other.mNavigatorDifferencePace) return false
        if (mNavigatorStatusPace != other.mNavigatorStatusPace) return false
        if (mNavigatorTargetSpeed.compareTo(other.mNavigatorTargetSpeed) != 0) return false
        if (mNavigatorActualSpeed.compareTo(other.mNavigatorActualSpeed) != 0) return false
        if (mNavigatorDifferenceSpeed != other.mNavigatorDifferenceSpeed) return false
        if (mNavigatorStatusSpeed != other.mNavigatorStatusSpeed) return false
        if (mMaxOxygenPower.compareTo(other.mMaxOxygenPower) != 0) return false
        if (!mTrendWeek.contentEquals(other.mTrendWeek)) return false
        if (!mCyclingIndex.contentEquals(other.mCyclingIndex)) return false
        if (mSwimSwolf != other.mSwimSwolf) return false
        if (mCntLap != other.mCntLap) return false
        if (mFrontCrawlPerc != other.mFrontCrawlPerc) return false
        if (mBreaststrokePerc != other.mBreaststrokePerc) return false
        if (mBackstrokePerc != other.mBackstrokePerc) return false
        if (mButterflyPerc != other.mButterflyPerc) return false
        if (mEllipticalSteps != other.mEllipticalSteps) return false
        if (mWorkoutFlag != other.mWorkoutFlag) return false

        if (mChildSwimStartTime != other.mChildSwimStartTime) return false
        if (mChildSwimDuration != other.mChildSwimDuration) return false
        if (mChildSwimDistance != other.mChildSwimDistance) return false
        if (mChildCyclingStartTime != other.mChildCyclingStartTime) return false
        if (mChildCyclingDuration != other.mChildCyclingDuration) return false
        if (mChildCyclingDistance != other.mChildCyclingDistance) return false
        if (mChildRunStartTime != other.mChildRunStartTime) return false
        if (mChildRunDuration != other.mChildRunDuration) return false
        if (mChildRunDistance != other.mChildRunDistance) return false

        if (mChildSwimMode != other.mChildSwimMode) return false
        if (mChildCyclingMode != other.mChildCyclingMode) return false
        if (mChildRunMode != other.mChildRunMode) return false

        if (mRunLactateAvg.compareTo(other.mRunLactateAvg) != 0) return false
        if (mCyclingLactateAvg.compareTo(other.mCyclingLactateAvg) != 0) return false
        if (!mPersonalZone.contentEquals(other.mPersonalZone)) return false
        return true
    }

    // These setters assign the field directly and recompute nothing; for example, setting the
    // duration does not update mEnd, and setting the bpm fields does not update mAvgBpm.
    fun setFlag(flag: Int) {
        mWorkoutFlag = flag
    }

    fun setChildData(startTimeS: Int, duration: Int, distance: Int) {

    }

    fun setStart(start: Int) {
        mStart = start
    }

    fun setEnd(end: Int) {
        mEnd = end
    }

    fun setMode(mode: Int) {
        mMode = mode
    }

    fun setStep(step: Int) {
        mStep = step
    }

    fun setDuration(duration: Int) {
        // The value is stored as given. Unlike decode, this setter does not divide it by 1000.
        mDuration = duration
    }

    fun setPausedDuration(pausedDuration: Int) {
        // This stores the raw paused value; mEnd is only derived from it inside decode.
        mPausedDuration = pausedDuration
    }

    fun setDistance(distance: Int) {
        mDistance = distance
    }

    fun setCalorie(calorie: Int) {
        mCalorie = calorie
    }

    fun setPace(pace: Int) {
        mPace = pace
    }

    // An average set here is kept even if mTotalBpm and mCountBpm would give another quotient;
    // decode overwrites it only when both of those entries arrive.
    fun setAvgBpm(avgBpm: Int) {
        mAvgBpm = avgBpm
    }

    fun setMaxBpm(maxBpm: Int) {
        mMaxBpm = maxBpm
    }

    fun setMinBpm(minBpm: Int) {
        mMinBpm = minBpm
    }

    fun setSpeed(speed: Float) {
        mSpeed = speed
    }

    fun setMaxSpeed(maxSpeed: Float) {
        mMaxSpeed = maxSpeed
    }

    fun setMinSpeed(minSpeed: Float) {
        mMinSpeed = minSpeed
    }

    fun setAltitude(altitude: Int) {
        mAltitude = altitude
    }

    fun setMaxAltitude(maxAltitude: Int) {
        mMaxAltitude = maxAltitude
    }

    fun setMinAltitude(minAltitude: Int) {
        mMinAltitude = minAltitude
    }

    fun setAirPressure(airPressure: Int) {
        mAirPressure = airPressure
    }

    fun setMetTotal(metTotal: Float) {
        mMetTotal = metTotal
    }

    fun setSpm(spm: Int) {
        mSpm = spm
    }

    fun setMaxSpm(maxSpm: Int) {
        mMaxSpm = maxSpm
    }

    fun setMinSpm(minSpm: Int) {
        mMinSpm = minSpm
    }

    fun setMaxPace(maxPace: Int) {
        mMaxPace = maxPace
    }

    fun setMinPace(minPace: Int) {
        mMinPace = minPace
    }

    fun setMinStress(minStress: Int) {
        mMinStress = minStress
    }

    fun setMaxStress(maxStress: Int) {
        mMaxStress = maxStress
    }

    fun setAvgStress(avgStress: Int) {
        mAvgStress = avgStress
    }

    fun setStamina(stamina: Float) {
        mStamina = stamina
    }

    fun setAnaerobic(anaerobic: Float) {
        mAnaerobic = anaerobic
    }

    fun setAerobic(aerobic: Float) {
        mAerobic = aerobic
    }

    fun setCnt(cnt: Int) {
        mCnt = cnt
    }

    fun setBpmZoneCount(bpmZoneCount: IntArray) {
        // The caller's array itself becomes the field, so later changes to that array show up
        // here. decode writes indices 0 to 4 into it, so it needs at least five slots.
        mBpmZoneCount = bpmZoneCount
    }

    fun setLactateThresholdPace(lactateThresholdPace: Int) {
        mLactateThresholdPace = lactateThresholdPace
    }

    fun setRecoveryTime(recoveryTime: Int) {
        mRecoveryTime = recoveryTime
    }

    fun setTrainingLoad(trainingLoad: Int) {
        mTrainingLoad = trainingLoad
    }

    fun setMaxVO2(maxVO2: Int) {
        mMaxVO2 = maxVO2
    }

    fun setLactateThresholdHr(lactateThresholdHr: Int) {
        mLactateThresholdHr = lactateThresholdHr
    }

    fun setPathCount(pathCount: Int) {
        // A count set here does not trim mPathPoints; only decode cuts a points list to its count.
        mPathCount = pathCount
    }

    fun setPathSampleInterval(pathSampleInterval: Int) {
        mPathSampleInterval = pathSampleInterval
    }

    fun setPathPoints(pathPoints: MutableList<FloatArray>) {
        // The list is stored by reference and is not cut to mPathCount.
        mPathPoints = pathPoints
    }

    fun setHrPathCount(hrPathCount: Int) {
        mHrPathCount = hrPathCount
    }

    fun setHrPathSampleInterval(hrPathSampleInterval: Int) {
        mHrPathSampleInterval = hrPathSampleInterval
    }

    fun sethrPathPoints(hrPathPoints: MutableList<Int>) {
        mHrPathPoints = hrPathPoints
    }

    fun setPacePathCount(pacePathCount: Int) {
        mPacePathCount = pacePathCount
    }

    fun setPacePathSampleInterval(pacePathSampleInterval: Int) {
        mPacePathSampleInterval = pacePathSampleInterval
    }

    fun setpacePathPoints(pacePathPoints: MutableList<Int>) {
        mPacePathPoints = pacePathPoints
    }

    fun setSpeedPathCount(speedPathCount: Int) {
        mSpeedPathCount = speedPathCount
    }

    fun setSpeedPathSampleInterval(speedPathSampleInterval: Int) {
        mSpeedPathSampleInterval = speedPathSampleInterval
    }

    fun setspeedPathPoints(speedPathPoints: MutableList<Int>) {
        mSpeedPathPoints = speedPathPoints
    }


    fun setCadencePathCount(cadencePathCount: Int) {
        mCadencePathCount = cadencePathCount
    }

    fun setCadencePathSampleInterval(cadencePathSampleInterval: Int) {
        mCadencePathSampleInterval = cadencePathSampleInterval
    }

    fun setcadencePathPoints(cadencePathPoints: MutableList<Int>) {
        mCadencePathPoints = cadencePathPoints
    }

    fun setAltitudePathCount(altitudePathCount: Int) {
        mAltitudePathCount = altitudePathCount
    }

    fun setAltitudePathSampleInterval(altitudePathSampleInterval: Int) {
        mAltitudePathSampleInterval = altitudePathSampleInterval
    }

    fun setAltitudeathPoints(altitudePathPoints: MutableList<Int>) {
        mAltitudePathPoints = altitudePathPoints
    }

    fun setSwimPoolLength(swimPoolLength: Int) {
        mSwimPoolLength = swimPoolLength
    }

    fun setCalorieTotal(calorieTotal: Float) {
        this.mCalorieTotal = calorieTotal
    }

    fun setFatTotal(fatTotal: Float) {
        this.mFatTotal = fatTotal
    }

    fun setCarboTotal(carboTotal: Float) {
        this.mCarboTotal = carboTotal
    }

    fun setPower(pace: IntArray) {
    }

    fun setStepLen(end: Int) {
    }

    /**
     * 设置最大摄氧功率
     */
    fun setMaxOxygenPower(power: Float) {
        // decode never assigns mMaxOxygenPower, so its value comes only from this setter or the
        // constructor.
        this.mMaxOxygenPower = power
    }

    /**
     * 设置单车指数
     */
    fun setCyclingIndex(index: FloatArray) {
        // Copies values element by element into the fixed two-slot mCyclingIndex rather than
        // replacing it. A shorter input overwrites only its leading slots and leaves the rest as
        // they were. The input must hold at most two values, because a third element indexes past
        // the end and throws ArrayIndexOutOfBoundsException.
        index.forEachIndexed { i, fl ->
            this.mCyclingIndex[i] = fl
        }
    }

    /**
     * 设置趋势
     */
    fun setTrendWeek(week: FloatArray) {
        // Same in-place copy as setCyclingIndex, but the check below drops every element past the
        // seven days of mTrendWeek, so any length is accepted.
        week.forEachIndexed { i, fl ->
            if (i < mTrendWeek.size) {
                this.mTrendWeek[i] = fl
            }
        }
    }

    /**
     * 设置游泳的swolf
     */
    fun setSwimSwolf(swolf: Int) {
        // The value is stored as given; decode fills the same field from a signed 16-bit entry.
        this.mSwimSwolf = swolf
    }

    /**
     * 设置游泳的趟数
     */
    fun setmCntLap(cnt: Int) {
        this.mCntLap = cnt
    }


    // Only the front crawl, breaststroke and butterfly shares have setters; mBackstrokePerc is set
    // only by decode or the constructor.
    fun setFrontCrawlPerc(perc: Int) {
        this.mFrontCrawlPerc = perc
    }

    fun setBreaststrokePerc(perc: Int) {
        this.mBreaststrokePerc = perc
    }

    fun setButterflyPerc(perc: Int) {
        this.mButterflyPerc = perc
    }

    fun setEllipticalSteps(steps: Int) {
        this.mEllipticalSteps = steps
    }

    fun setSpmPathPointsCount(count: Int) {
        this.mSpmPathPointsCount = count
    }

    fun setSpmPathPointsPoints(points: MutableList<Int>) {
        // The caller's list is stored by reference and is not cut to mSpmPathPointsCount.
        this.mSpmPathPointsPoints = points
    }


    fun setStepLenCount(count: Int) {
        this.mStepLenCount = count
    }

    fun setStepLenPoints(points: MutableList<Float>) {
        // As with the SPM points, this list is stored by reference and is not cut to
        // mStepLenCount.
        this.mStepLenPoints = points
    }


    fun setNavigatorTargetTime(target: Int) {
        this.mNavigatorTargetTime = target
    }

    fun setnavigatorActualTime(actualTime: Int) {
        this.mNavigatorActualTime = actualTime
    }

    fun setmNavigatorDifferenceTime(differenceTime: Int) {
        this.mNavigatorDifferenceTime = differenceTime
    }

    fun setNavigatorStatusTime(NavigatorStatusTime: Int) {
        this.mNavigatorStatusTime = NavigatorStatusTime
    }

    fun setNavigatorTargetDistance(NavigatorTargetDistance: Int) {
        this.mNavigatorTargetDistance = NavigatorTargetDistance
    }

    fun setNavigatorActualDistance(NavigatorActualDistance: Int) {
        this.mNavigatorActualDistance = NavigatorActualDistance
    }

    fun setNavigatorDifferenceDistance(NavigatorDifferenceDistance: Int) {
        this.mNavigatorDifferenceDistance = NavigatorDifferenceDistance
    }

    fun setNavigatorStatusDistance(NavigatorStatusDistance: Int) {
        this.mNavigatorStatusDistance = NavigatorStatusDistance
    }

    fun setmNavigatorTargetPace(NavigatorTargetPace: Int) {
        this.mNavigatorTargetPace = NavigatorTargetPace
    }

    fun setNavigatorActualPace(NavigatorActualPace: Int) {
        this.mNavigatorActualPace = NavigatorActualPace
    }

    fun setNavigatorDifferencePace(NavigatorDifferencePace: Int) {
        this.mNavigatorDifferencePace = NavigatorDifferencePace
    }

    fun setNavigatorStatusPace(NavigatorStatusPace: Int) {
        this.mNavigatorStatusPace = NavigatorStatusPace
    }

    fun setNavigatorTargetSpeed(NavigatorTargetSpeed: Float) {
        this.mNavigatorTargetSpeed = NavigatorTargetSpeed
    }

    fun setNavigatorActualSpeed(NavigatorActualSpeed: Float) {
        this.mNavigatorActualSpeed = NavigatorActualSpeed
    }

    fun setNavigatorDifferenceSpeed(NavigatorDifferenceSpeed: Int) {
        this.mNavigatorDifferenceSpeed = NavigatorDifferenceSpeed
    }

    fun setNavigatorStatusSpeed(NavigatorStatusSpeed: Int) {
        this.mNavigatorStatusSpeed = NavigatorStatusSpeed
    }

    // The two set overloads are chosen by argument type: set(250) stores 250 in mRunPowerWatt,
    // while set(250f) stores 250.0 in mRunLactateAvg.
    fun set(RunPowerWatt: Int) {
        this.mRunPowerWatt = RunPowerWatt
    }

    // This writes the same field that decode derives from the power series average, so a later
    // decode that includes power points replaces it.
    fun set(RunLactateAvg: Float) {
        this.mRunLactateAvg = RunLactateAvg
    }

    override fun toString(): String {
       // The string lists only some of the fields; for example, the stress count and total,
       // recovery heart rate points, SPM and step length points and the backstroke share are left
       // out, so two different objects can print the same.
       return  "BleWorkout4(mStart=$mStart, " +
                " mEnd=$mEnd," +
                " mDuration=$mDuration," +
                " mAltitude=$mAltitude," +
                " mAirPressure=$mAirPressure," +
                " mSpm=$mSpm," +
                " mMode=$mMode," +
                " mStep=$mStep," +
                "mDistance=$mDistance," +
                " mCalorie=$mCalorie," +
                " mSpeed=$mSpeed," +
                " mPace=$mPace," +
                " mAvgBpm=$mAvgBpm," +
                " mMaxBpm=$mMaxBpm," +
                " mMinBpm=$mMinBpm," +
                " mMaxSpm=$mMaxSpm," +
                " mMinSpm=$mMinSpm," +
                " mMaxPace=$mMaxPace" +
                "  mMinPace=$mMinPace," +
                " mMaxAltitude=$mMaxAltitude," +
                " mMinAltitude=$mMinAltitude," +
                " mMinStress=$mMinStress," +
                " mMaxStress=$mMaxStress," +
                " mAvgStress=$mAvgStress," +
                " mMaxSpeed=$mMaxSpeed," +
                " mMinSpeed=$mMinSpeed" +
                " , mMetTotal=$mMetTotal," +
                " mAerobic=$mAerobic," +
                " mAnaerobic=$mAnaerobic," +
                " mStamina=$mStamina," +
                " mAvgSpeed=$mAvgSpeed," +
                " mCadence=$mCadence," +
                " mMaxCadence=$mMaxCadence," +
                " mCnt=$mCnt" +
                " mBpmZoneCount=${Arrays.toString(mBpmZoneCount)}" +
                ", mPersonalZone=${Arrays.toString(mPersonalZone)}" +
                ", mLactateThresholdPace=$mLactateThresholdPace" +
                ", mRecoveryTime=$mRecoveryTime" +
                ", mTrainingLoad=$mTrainingLoad" +
                ", mMaxVO2=$mMaxVO2" +
                ", mLactateThresholdHr=$mLactateThresholdHr" +
                ", mWorkoutFlag=$mWorkoutFlag" +
                ",mPathCount=$mPathCount" +
                ", mPathSampleInterval=$mPathSampleInterval" +
                ", mPathPoints=${floatArrayListToString(mPathPoints)}" +
                ", mHrPathCount=$mHrPathCount" +
                ", mHrPathSampleInterval=$mHrPathSampleInterval" +
                ", mHrPathPoints=$mHrPathPoints" +
                " mPacePathCount=$mPacePathCount" +
                ", mPacePathSampleInterval=$mPacePathSampleInterval" +
                ", mPacePathPoints=$mPacePathPoints" +
                " mSpeedPathCount=$mSpeedPathCount" +
                ", mSpeedPathSampleInterval=$mSpeedPathSampleInterval" +
                ", mSpeedPathPoints=$mSpeedPathPoints" +
                "  mCadencePathCount=$mCadencePathCount" +
                ", mCadencePathSampleInterval=$mCadencePathSampleInterval" +
                ",mCadencePathPoints=$mCadencePathPoints" +
                ", mAltitudePathCount=$mAltitudePathCount" +
                ", mAltitudePathSampleInterval=$mAltitudePathSampleInterval" +
                ",mAltitudePathPoints=$mAltitudePathPoints" +
                "，" +
                " realTimeAerobic=$realTimeAerobic" +
                ", realTimeAnaerobic=$realTimeAnaerobic" +
                ", mCalorieTotal=$mCalorieTotal" +
                "mFatTotal=$mFatTotal" +
                ",mCarboTotal=$mCarboTotal" +
                ",mPowerCount=$mPowerCount" +
                ",mPowerInterval=$mPowerInterval" +
                ",mPowerPoints=$mPowerPoints" +
                "mNavigatorTargetTime=$mNavigatorTargetTime" +
                ", mNavigatorActualTime=$mNavigatorActualTime" +
                ", mNavigatorDifferenceTime=$mNavigatorDifferenceTime" +
                "mNavigatorStatusTime=$mNavigatorStatusTime" +
                ", mNavigatorTargetDistance=$mNavigatorTargetDistance" +
                ", mNavigatorActualDistance=$mNavigatorActualDistance" +
                "mNavigatorDifferenceDistance=$mNavigatorDifferenceDistance" +
                ", mNavigatorStatusDistance=$mNavigatorStatusDistance" +
                ", mNavigatorTargetPace=$mNavigatorTargetPace" +
                "mNavigatorActualPace=$mNavigatorActualPace" +
                ", mNavigatorDifferencePace=$mNavigatorDifferencePace" +
                ", mNavigatorStatusPace=$mNavigatorStatusPace" +
                "mNavigatorTargetSpeed=$mNavigatorTargetSpeed" +
                ", mNavigatorActualSpeed=$mNavigatorActualSpeed" +
                ", mNavigatorDifferenceSpeed=$mNavigatorDifferenceSpeed" +
                "mNavigatorStatusSpeed=$mNavigatorStatusSpeed" +
                ", mMaxOxygenPower=$mMaxOxygenPower" +
                ", mCyclingIndex = ${Arrays.toString(mCyclingIndex)}" +
                ",mTrendWeek = ${Arrays.toString(mTrendWeek)}" +
                ", mSwimSwolf =$mSwimSwolf" +
                ", mCntLap = $mCntLap" +
                ", mFrontCrawlPerc=$mFrontCrawlPerc" +
                ",mBreaststrokePerc = $mBreaststrokePerc" +
                ", mButterflyPerc=$mButterflyPerc" +
                ", mEllipticalSteps=$mEllipticalSteps" +
                ",mChildSwimStartTime=$mChildSwimStartTime" +
                ",mChildSwimDuration=$mChildSwimDuration" +
                ",mChildSwimDistance=$mChildSwimDistance" +
                ",mChildCyclingStartTime=$mChildCyclingStartTime" +
                ",mChildCyclingDuration=$mChildCyclingDuration" +
                ",mChildCyclingDistance=$mChildCyclingDistance" +
                ",mChildRunStartTime=$mChildRunStartTime" +
                ",mChildRunDuration=$mChildRunDuration" +
                ",mChildRunDistance=$mChildRunDistance" +
                ",mChildSwimMode=$mChildSwimMode" +
                ",mChildCyclingMode=$mChildCyclingMode" +
                ",mChildRunMode=$mChildRunMode"
    }

    // Everything here is shared by all instances instead of being held per record.
    companion object {

        const val WORKOUT_MAX_POINT = 128

        /**
         * This is a mutable var on the companion, so changing it switches the byte order for every
         * instance's next decode and for every multi-byte read in the loop; single-byte reads do
         * not use it.
         */
        var mByteOrder: ByteOrder = ByteOrder.LITTLE_ENDIAN

        /**
         * Each entry's ordinal follows its position, counting from zero, so inserting, removing or
         * reordering an entry shifts the ordinal of every entry after it. For example,
         * WORKOUT_DATA_KEY_NONE is 0, WORKOUT_DATA_KEY_PATH_POINTS is 100 and
         * CD_WORKOUT_DATA_KEY_POOL_LENGTH is 149. New keys belong just above
         * CD_WORKOUT_DATA_KEY_MAX so that existing ordinals stay put.
         */
        enum class DataType {
            /**
             * Ordinal 0 is the type that ends the decode loop, so a record's last entry type must
             * be this key.
             */
            WORKOUT_DATA_KEY_NONE,
            WORKOUT_DATA_KEY_SUB_WORKOUT_HEADER,
            /**
             * The ID, MODE, START and DURATION keys have no branch in decode, because the fixed
             * header already carries mode, start and duration; if they appear in an entry, they
             * are skipped by length.
             */
            WORKOUT_DATA_KEY_ID,
            WORKOUT_DATA_KEY_MODE,
            WORKOUT_DATA_KEY_FLAG,
            WORKOUT_DATA_KEY_WITH_GPS,
            WORKOUT_DATA_KEY_SYNC_FLAG,
            WORKOUT_DATA_KEY_START,
            WORKOUT_DATA_KEY_DURATION,
            WORKOUT_DATA_KEY_PAUSED_DURATION,
            WORKOUT_DATA_KEY_BPM_CURRENT,
            WORKOUT_DATA_KEY_BPM_MIN,
            WORKOUT_DATA_KEY_BPM_MAX,
            WORKOUT_DATA_KEY_BPM_COUNT,
            WORKOUT_DATA_KEY_BPM_TOTAL,
            WORKOUT_DATA_KEY_STEPS,
            WORKOUT_DATA_KEY_DISTANCE,
            WORKOUT_DATA_KEY_CALORIE,
            WORKOUT_DATA_KEY_ALTITUDE_CURRENT,
            WORKOUT_DATA_KEY_ALTITUDE_MIN,
            WORKOUT_DATA_KEY_ALTITUDE_MAX,
            WORKOUT_DATA_KEY_ALTITUDE_ASCEND,
            WORKOUT_DATA_KEY_ALTITUDE_DESCEND,
            WORKOUT_DATA_KEY_ALTITUDE_COUNT,
            WORKOUT_DATA_KEY_ALTITUDE_TOTAL,
            WORKOUT_DATA_KEY_AIR_PRESSURE,
            WORKOUT_DATA_KEY_SPEED,
            WORKOUT_DATA_KEY_SATELLITE_COUNT,
            WORKOUT_DATA_KEY_SPM_AVG,
            WORKOUT_DATA_KEY_SPM_MAX,
            WORKOUT_DATA_KEY_SPM_MIN,
            WORKOUT_DATA_KEY_PACE_AVG,
            WORKOUT_DATA_KEY_PACE_FASTEST,
            WORKOUT_DATA_KEY_PACE_SLOWEST,
            WORKOUT_DATA_KEY_STRESS_CURRENT,
            WORKOUT_DATA_KEY_STRESS_MIN,
            WORKOUT_DATA_KEY_STRESS_MAX,
            WORKOUT_DATA_KEY_STRESS_COUNT,
            WORKOUT_DATA_KEY_STRESS_TOTAL,
            WORKOUT_DATA_KEY_SPEED_MAX,
            WORKOUT_DATA_KEY_SPEED_MIN,
            WORKOUT_DATA_KEY_BARO_DATA,
            /**
             * PACE, PACE_MAX and PACE_MIN have no branch in decode; the pace fields are filled
             * from PACE_AVG, PACE_FASTEST and PACE_SLOWEST.
             */
            WORKOUT_DATA_KEY_PACE,
            WORKOUT_DATA_KEY_PACE_MAX,
            WORKOUT_DATA_KEY_PACE_MIN,
            WORKOUT_DATA_KEY_SPEED_AVG,
            WORKOUT_DATA_KEY_STAMINA,
            /**
             * This pair fills realTimeAerobic and realTimeAnaerobic, while TE_AEROBIC and
             * TE_ANAEROBIC further down fill mAerobic and mAnaerobic.
             */
            WORKOUT_DATA_KEY_AEROBIC,
            WORKOUT_DATA_KEY_ANAEROBIC,
            WORKOUT_DATA_KEY_GOMORE_SWIM_COUNT,
            /**
             * The swim type key has no branch; mSwimType comes from
             * CD_WORKOUT_DATA_KEY_GOMORE_SWIM_MAIN_STROKE.
             */
            WORKOUT_DATA_KEY_GOMORE_SWIM_TYPE,
            WORKOUT_DATA_KEY_GOMORE_BADMINTON_COUNT,
            WORKOUT_DATA_KEY_GOMORE_BADMINTON_CNT_FORE,
            WORKOUT_DATA_KEY_GOMORE_BADMINTON_CNT_BACK,
            WORKOUT_DATA_KEY_GOMORE_JUMP_COUNT,
            WORKOUT_DATA_KEY_GOMORE_JUMP_TRIP_COUNT,
            WORKOUT_DATA_KEY_GOMORE_JUMP_SESSION_COUNT,
            WORKOUT_DATA_KEY_GOMORE_TENNIS_COUNT,
            WORKOUT_DATA_KEY_GOMORE_TABLETENNIS_COUNT,
            WORKOUT_DATA_KEY_GOMORE_BASEBALL_COUNT,
            WORKOUT_DATA_KEY_GOMORE_CRICKET_COUNT,
            WORKOUT_DATA_KEY_GOMORE_FOOTBALL_COUNT,
            WORKOUT_DATA_KEY_GOMORE_GOLF_COUNT,
            WORKOUT_DATA_KEY_GOMORE_GOLF_BACKSWING,
            WORKOUT_DATA_KEY_GOMORE_GOLF_DOWNSWING,
            WORKOUT_DATA_KEY_GOMORE_GOLF_CADENCE,
            WORKOUT_DATA_KEY_GOMORE_ROWING_COUNT,
            WORKOUT_DATA_KEY_GOMORE_ROWING_CADENCE,
            WORKOUT_DATA_KEY_GOMORE_ROWING_CADENCE_MAX,

            WORKOUT_DATA_KEY_GOMORE_RUN_STA_BALANCE,
            WORKOUT_DATA_KEY_GOMORE_RUN_STEP_LEN,
            WORKOUT_DATA_KEY_GOMORE_RUN_VERTICAL_OSCILLATION,
            WORKOUT_DATA_KEY_GOMORE_RUN_RUN_POWER_WATT,
            WORKOUT_DATA_KEY_GOMORE_ELLIPTICAL_CADENCE,
            WORKOUT_DATA_KEY_GOMORE_ELLIPTICAL_CADENCE_MAX,
            WORKOUT_DATA_KEY_GOMORE_BASKETBALL_SHOT_COUNTS,
            WORKOUT_DATA_KEY_GOMORE_BASKETBALL_DRIBBLE_TIME,
            WORKOUT_DATA_KEY_VO2MAX,
            /**
             * This key has no branch in decode; mPersonalZone is filled from
             * CD_WORKOUT_DATA_KEY_PERSONAL_ZONE_1.
             */
            WORKOUT_DATA_KEY_PERSONAL_ZONE,
            WORKOUT_DATA_KEY_RECOVERY_TIME,
            WORKOUT_DATA_KEY_TRAINING_LOAD,
            WORKOUT_DATA_KEY_TRAINING_STATUS,
            WORKOUT_DATA_KEY_FITNESS_AGE,
            WORKOUT_DATA_KEY_KCAL_OUT,
            /**
             * MET_OUT is skipped, while METS_OUT_STATIC is summed into mMetTotal.
             */
            WORKOUT_DATA_KEY_MET_OUT,
            WORKOUT_DATA_KEY_FAT_OUT,
            WORKOUT_DATA_KEY_CARBO_OUT,
            WORKOUT_DATA_KEY_LEVEL_OUT,
            WORKOUT_DATA_KEY_TE_AEROBIC,
            WORKOUT_DATA_KEY_TE_ANAEROBIC,
            WORKOUT_DATA_KEY_CNT_LAP,
            WORKOUT_DATA_KEY_SWOLF,
            WORKOUT_DATA_KEY_CYCLING_INDEX_FTP,
            WORKOUT_DATA_KEY_METS_OUT_STATIC,
            WORKOUT_DATA_KEY_TL_TREND,
            WORKOUT_DATA_KEY_STROKE_CNT,
            WORKOUT_DATA_KEY_FRONTCRAWL_PERC,
            WORKOUT_DATA_KEY_BREASTSTROKE_PERC,
            WORKOUT_DATA_KEY_BACKSTROKE_PERC,
            WORKOUT_DATA_KEY_BUTTERFLY_PERC,

            /**
             * Each POINTS key is followed directly by its INFO key, but the two entries may arrive
             * in either order, because each branch trims against whatever the other has stored.
             */
            WORKOUT_DATA_KEY_PATH_POINTS,
            WORKOUT_DATA_KEY_PATH_POINTS_INFO,
            WORKOUT_DATA_KEY_HR_PATH_POINTS,
            WORKOUT_DATA_KEY_HR_PATH_POINTS_INFO,
            WORKOUT_DATA_KEY_PACE_PATH_POINTS,
            WORKOUT_DATA_KEY_PACE_PATH_POINTS_INFO,
            WORKOUT_DATA_KEY_POWER_PATH_POINTS,
            WORKOUT_DATA_KEY_POWER_PATH_POINTS_INFO,
            WORKOUT_DATA_KEY_ALTITUDE_PATH_POINTS,
            WORKOUT_DATA_KEY_ALTITUDE_PATH_POINTS_INFO,
            WORKOUT_DATA_KEY_SPEED_PATH_POINTS,
            WORKOUT_DATA_KEY_SPEED_PATH_POINTS_INFO,

            /**
             * The transition duration key has no branch, so it is skipped by length.
             */
            WORKOUT_DATA_KEY_TRANSITION_DURATION,
            WORKOUT_DATA_KEY_LACTATE_THRESHOLD_HR,
            WORKOUT_DATA_KEY_LACTATE_PACE,
            WORKOUT_DATA_KEY_BEST_RUN_TIME,

            CD_WORKOUT_DATA_KEY_TOTAL_TARGET_TIME,
            CD_WORKOUT_DATA_KEY_TOTAL_ACTUAL_TIME,
            CD_WORKOUT_DATA_KEY_TIME_DIFFERENCE,
            CD_WORKOUT_DATA_KEY_TIME_STATUS,

            CD_WORKOUT_DATA_KEY_TARGET_DISTANCE,
            CD_WORKOUT_DATA_KEY_ACTUAL_DISTANCE,
            CD_WORKOUT_DATA_KEY_DISTANCE_DIFFERENCE,
            CD_WORKOUT_DATA_KEY_DISTANCE_STATUS,

            CD_WORKOUT_DATA_KEY_TARGET_PACE,
            CD_WORKOUT_DATA_KEY_ACTUAL_PACE,
            CD_WORKOUT_DATA_KEY_PACE_DIFFERENCE,
            CD_WORKOUT_DATA_KEY_PACE_STATUS,

            CD_WORKOUT_DATA_KEY_TARGET_SPEED,
            CD_WORKOUT_DATA_KEY_ACTUAL_SPEED,
            CD_WORKOUT_DATA_KEY_SPEED_DIFFERENCE,
            CD_WORKOUT_DATA_KEY_SPEED_STATUS,

            CD_WORKOUT_DATA_KEY_ANIM_COORDINATE,
            CD_WORKOUT_DATA_KEY_AI_COACH_SPORT_ID,
            CD_WORKOUT_DATA_KEY_GO_MORE_RUN_AVG_STEP_LEN,
            CD_WORKOUT_DATA_KEY_BPM_ZONE_COUNT,
            CD_WORKOUT_DATA_KEY_WEEK_TREND,
            CD_WORKOUT_DATA_KEY_GOMORE_KICKBOXING_COUNT,

            CD_WORKOUT_DATA_KEY_SPM_PATH_POINTS,
            CD_WORKOUT_DATA_KEY_SPM_PATH_POINTS_INFO,
            CD_WORKOUT_DATA_KEY_STEP_LEN_PATH_POINTS,
            CD_WORKOUT_DATA_KEY_STEP_LEN_POINTS_INFO,
            CD_WORKOUT_DATA_KEY_GOMORE_ELLIPTICAL_STEPS,
            CD_WORKOUT_DATA_KEY_GOMORE_SWIM_MAIN_STROKE,

            CD_WORKOUT_DATA_KEY_PATH_POINTS_WIDTH,
            CD_WORKOUT_DATA_KEY_PATH_POINTS_HEIGHT,
            /**
             * Recovery heart rate points are read but not cut to the count from the INFO key that
             * follows.
             */
            CD_WORKOUT_DATA_KEY_RECOVERY_HR_POINTS,
            CD_WORKOUT_DATA_KEY_RECOVERY_HR_POINTS_INFO,
            CD_WORKOUT_DATA_KEY_PERIPHERAL_STATUS,
            CD_WORKOUT_DATA_KEY_POOL_LENGTH,
            CD_WORKOUT_DATA_KEY_PERSONAL_ZONE_1,

            CD_WORKOUT_DATA_KEY_MAX,
        }
    }

    // The bit values are meant to be combined with or; for example, FLAG_LACTATE_THRESHOLD or
    // FLAG_VO2MAX gives 3, and a set bit is tested with and against mWorkoutFlag.
    class WorkoutFlag {
        companion object {
            const val FLAG_NONE = 0
            /**
             * Each flag takes one bit: bit 0 through bit 4, with values 1, 2, 4, 8 and 16, and
             * FLAG_NONE is 0 when no bit is set.
             */
            const val FLAG_LACTATE_THRESHOLD = 1 shl 0
            const val FLAG_VO2MAX = 1 shl 1
            const val FLAG_PILOT = 1 shl 2
            const val FLAG_AI_COACH_ASSESS = 1 shl 3
            const val FLAG_AI_COACH_SPORT = 1 shl 4
        }
    }
}
