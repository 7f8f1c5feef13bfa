package com.valrevia.smable3.entity

import ble.util.BleLogger

import com.brinomex.baseble.data.BleReadable

import java.nio.ByteOrder

import kotlin.collections.s_2

/**
 * Decodes one workout record: a fixed 12-byte header (start, duration, size, child count, mode),
 * then a chain of type/len/value entries that ends at type 0.
 */
class BleWorkout4 : BleReadable() {

    /**
     * Start time in UTC seconds; mEnd is derived from it after all entries are decoded.
     */
    private var mStart = 0                              // UTC 秒
    private var mEnd = 0                                // UTC 秒
    private var mDuration = 0                           // 持续时长，单位：秒

    /**
     * Added to mEnd after conversion to seconds, so pauses count toward the end time.
     */
    private var mPausedDuration = 0          // 暂停时长，单位毫秒ms


    /**
     * Read from the header; the entry loop ends on type 0, not on this value.
     */
    private var mSize = 0

    // 同时运动项目数
    private var mChildNumber = 0

    // 运动模式
    private var mMode = 0


    // WORKOUT_DATA_KEY_BPM_CURRENT数据中
    private var mCurBpm = 0
    private var mMinBpm = 0
    private var mMaxBpm = 0

    // WORKOUT_DATA_KEY_BPM_TOTAL、WORKOUT_DATA_KEY_BPM_COUNT数据中
    private var mTotalBpm = 0
    private var mCountBpm = 0

    /**
     * Set from BPM_TOTAL / BPM_COUNT when the second of the two arrives, truncated, e.g. 14,530 /
     * 100 -> 145.
     */
    private var mAvgBpm = 0
    private var mStep = 0
    private var mCalorie = 0

    private var mDistance = 0
    private var mAltitude = 0

    // WORKOUT_DATA_KEY_ALTITUDE_MIN数据中
    private var mMinAltitude = 0

    // WORKOUT_DATA_KEY_ALTITUDE_MAX数据中
    private var mMaxAltitude = 0

    // WORKOUT_DATA_KEY_ALTITUDE_ASCEND数据中
    private var mAscendAltitude = 0
    // WORKOUT_DATA_KEY_ALTITUDE_DESCEND数据中
    private var mDescendAltitude = 0

    // WORKOUT_DATA_KEY_ALTITUDE_COUNT数据中
    private var mCountAltitude = 0
    // WORKOUT_DATA_KEY_ALTITUDE_TOTAL数据中
    private var mTotalAltitude = 0


    private var mAirPressure = 0
    private var mSpeed = 0.0f
    private var mCountSatellite = 0
    private var mSpm = 0

    // WORKOUT_DATA_KEY_SPM_MIN 数据中
    private var mMinSpm = 0
    // WORKOUT_DATA_KEY_SPM_MAX 数据中
    private var mMaxSpm = 0

    // 运动配速
    private var mPace = 0

    /**
     * mMaxPace holds the SLOWEST pace and mMinPace the FASTEST, because a larger pace value means
     * slower.
     */
    private var mMaxPace = 0
    private var mMinPace = 0


    private var mCurStress = 0
    private var mAvgStress = 0
    private var mMinStress = 0
    private var mMaxStress = 0

    // WORKOUT_DATA_KEY_STRESS_COUNT 数据中
    private var mCountStress = 0
    // WORKOUT_DATA_KEY_STRESS_TOTAL数据中
    private var mTotalStress = 0

    // WORKOUT_DATA_KEY_SPEED_MAX数据中
    private var mMaxSpeed = 0.0f

    // WORKOUT_DATA_KEY_SPEED_MIN数据中
    private var mMinSpeed = 0.0f

    // WORKOUT_DATA_KEY_SPEED_AVG数据中
    private var mAvgSpeed = 0.0f

    // 耐力
    private var mStamina = 0.0f
    // 有氧
    private var mAerobic = 0.0f
    //  无氧
    private var mAnaerobic = 0.0f

    // 代谢当量METs(Metabolic equivalents)之和
    private var mMetTotal = 0.0f
    // 恢复时长
    private var mRecoveryTime = 0
    // 训练负荷
    private var mTrainingLoad = 0
    // 最大摄氧量
    private var mMaxVO2 = 0

    // 次数（游泳、羽毛球、划船、跳绳等）
    private var mCnt = 0

    // 踏频
    private var mCadence = 0.0f
    // 最大踏频
    private var mMaxCadence = 0


    private var mSwimType = 0
    // WORKOUT_DATA_KEY_GOMORE_BADMINTON_CNT_FORE 数据中
    private var mCntFore = 0

    // WORKOUT_DATA_KEY_GOMORE_BADMINTON_CNT_BACK 数据中
    private var mCntBack = 0

    // WORKOUT_DATA_KEY_GOMORE_GOLF_BACKSWING 数据中
    private var mBackSwingTime = 0
    // WORKOUT_DATA_KEY_GOMORE_GOLF_DOWNSWING 数据中
    private var mDownSwingTime = 0

    // 篮球运球时长
    private var mDribbleTime = 0

    // WORKOUT_DATA_KEY_GOMORE_JUMP_TRIP_COUNT 数据中
    private var mTripCount = 0
    // WORKOUT_DATA_KEY_GOMORE_JUMP_SESSION_COUNT 数据中
    private var mSessionCount = 0

    // 跑步步态平衡
    private var mStaBalance = 0
    // 平均步长
    private var mStepLen = 0.0f
    // 平均垂直振幅
    private var mVerticalOscillation = 0.0f
    // 功率(W)
    private var mRunPowerWatt = 0

    // 心率区间
    private var mBpmZoneCount: IntArray = IntArray(5)

    // 乳酸阈值心率
    private var mLactateThresholdHr = 0

    // 乳酸阈值配速
    private var mLactateThresholdPace = 0

    // 训练状态
    private var mTrainingStatus = 0

    // 健身年龄
    private var mFitnessAge = 0

    // 体能水平变化
    private lateinit var mFitnessLevel: FloatArray

    // 本次运动的最佳成绩
    private lateinit var mBestRunTime: IntArray

    // 训练负荷趋势
    private var mTlTrend = 0.0f

    // 路径点
    private var mPathCount = 0  // path 点数
    private var mPathSampleInterval = 0
    private lateinit var mPathPoints: List<FloatArray>

    private var mHrPathCount = 0
    private var mHrPathSampleInterval = 0
    private lateinit var mHrPathPoints: List<Int>

    private var mPacePathCount = 0
    private var mPacePathSampleInterval = 0
    private lateinit var mPacePathPoints: List<Int>

    private var mSpeedPathCount = 0
    private var mSpeedPathSampleInterval = 0
    private lateinit var mSpeedPathPoints: List<Int>

    private var mAltitudePathCount = 0
    private var mAltitudePathSampleInterval = 0
    private lateinit var mAltitudePathPoints: List<Int>

    // 运动后心率（恢复心率）
    private var mRecoveryHrCount = 0
    private var mRecoveryHrSampleInterval = 0
    private lateinit var mRecoveryHrPoints: List<Int>

    // 泳池长度
    private var mSwimPoolLength = 0

    // 实时有氧，无氧
    private var realTimeAerobic = 0f
    private var realTimeAnaerobic = 0f

    // kcal，脂肪和糖
    private var mCalorieTotal = 0f
    private var mFatTotal = 0f
    private var mCarboTotal = 0f

    // 功率数据
    private var mPowerCount = 0
    private var mPowerInterval = 0
    private lateinit var mPowerPoints: List<Int>

    // SPM数据
    private var mSpmPathPointsCount = 0
    private lateinit var mSpmPathPointsPoints: List<Int>

    // 步幅
    private var mStepLenCount = 0
    private lateinit var mStepLenPoints: List<Float>

    // 运动导航
    private var mNavigatorTargetTime = 0
    private var mNavigatorActualTime = 0
    private var mNavigatorDifferenceTime = 0
    private var mNavigatorStatusTime = 0

    private var mNavigatorTargetDistance = 0
    private var mNavigatorActualDistance = 0
    private var mNavigatorDifferenceDistance = 0
    private var mNavigatorStatusDistance = 0

    private var mNavigatorTargetPace = 0
    private var mNavigatorActualPace = 0
    private var mNavigatorDifferencePace = 0
    private var mNavigatorStatusPace = 0

    private var mNavigatorTargetSpeed = 0f
    private var mNavigatorActualSpeed = 0f
    private var mNavigatorDifferenceSpeed = 0
    private var mNavigatorStatusSpeed = 0


    // 7天趋势
    private val mTrendWeek: FloatArray = FloatArray(7)


    // 自行车 FTP 指数
    private val mCyclingIndex: FloatArray = FloatArray(2)
    /**
     * Stays 0 until a CYCLING_INDEX_FTP entry arrives whose first value is not -1.
     */
    var mCyclingLactateAvg = 0f
        private set

    // Swolf分数
    private var mSwimSwolf = 0

    // 趟数
    private var mCntLap = 0

    // 各泳姿百分比
    private var mFrontCrawlPerc = 0
    private var mBreaststrokePerc = 0
    private var mBackstrokePerc = 0
    private var mButterflyPerc = 0
    private var mEllipticalSteps = 0
    private var mWorkoutFlag = 0
    private var mChildSwimStartTime = 0
    private var mChildSwimDuration = 0
    private var mChildSwimDistance = 0
    private var mChildCyclingStartTime = 0
    private var mChildCyclingDuration = 0
    private var mChildCyclingDistance = 0
    private var mChildRunStartTime = 0
    private var mChildRunDuration = 0
    private var mChildRunDistance = 0
    private var mChildSwimMode = 0
    private var mChildCyclingMode = 0
    private var mChildRunMode = 0
    /**
     * Filled only from the POWER_PATH_POINTS average; stays 0 if that entry is absent or has no
     * samples.
     */
    private var mRunLactateAvg = 0f

    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun decode() {
        super.decode()
        mStart = readInt32(mByteOrder)
        // The device sends milliseconds; integer division keeps whole seconds, e.g. 3,600,500 ->
        // 3600.
        mDuration = readInt32(mByteOrder) / 1000
        mSize = readUInt16(mByteOrder).toInt()
        mChildNumber = readInt8().toInt()
        mMode = readUInt8().toInt()

        // 数据由若干 type/len/value 组成，type 为 0 时结束
        var type = readUInt16(mByteOrder).toInt()
        BleLogger.instance.debug("workout4 type = $type")
        var len = 0
        // The body runs once before the check, so a len is read even when the first type is 0.
        do {

            len = readUInt16(mByteOrder).toInt()
            BleLogger.instance.debug("workout4 len = $len")
            // A zero-length entry carries no value; only the next type follows it.
            if (len == 0) {
                type = readUInt16(mByteOrder).toInt()
                BleLogger.instance.debug("workout4 type = $type")
            } else {
                // Keys are matched against DataType ordinals, so the enum's declaration order is
                // the wire format. Inserting, removing or reordering a constant shifts every key
                // after it.
                if (type == DataType.WORKOUT_DATA_KEY_PAUSED_DURATION.ordinal) {
                    mPausedDuration = readInt32(mByteOrder)
                } else if (type == DataType.WORKOUT_DATA_KEY_BPM_CURRENT.ordinal) {
                    mCurBpm = readUInt8().toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_BPM_MIN.ordinal) {
                    mMinBpm = readUInt8().toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_BPM_MAX.ordinal) {
                    mMaxBpm = readUInt8().toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_BPM_COUNT.ordinal) {
                    mCountBpm = readInt32(mByteOrder)
                    if (mTotalBpm != 0) {
                        mAvgBpm = mTotalBpm / mCountBpm
                    }
                } else if (type == DataType.WORKOUT_DATA_KEY_BPM_TOTAL.ordinal) {
                    // The average is computed in whichever of TOTAL and COUNT arrives second, so
                    // their order on the wire does not matter.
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
                    mCountAltitude = readInt32(mByteOrder)

                } else if (type == DataType.WORKOUT_DATA_KEY_ALTITUDE_TOTAL.ordinal) {
                    mTotalAltitude = readInt32(mByteOrder)

                } else if (type == DataType.WORKOUT_DATA_KEY_AIR_PRESSURE.ordinal) {
                    mAirPressure = readInt16(mByteOrder).toInt()

                } else if (type == DataType.WORKOUT_DATA_KEY_SPEED.ordinal) {
                    mSpeed = readFloat(mByteOrder)

                } else if (type == DataType.WORKOUT_DATA_KEY_SATELLITE_COUNT.ordinal) {
                    mCountSatellite = readInt32(mByteOrder)

                } else if (type == DataType.WORKOUT_DATA_KEY_SPM_AVG.ordinal) {
                    mSpm = readUInt16(mByteOrder).toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_SPM_MAX.ordinal) {
                    mMaxSpm = readUInt16(mByteOrder).toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_SPM_MIN.ordinal) {
                    mMinSpm = readUInt16(mByteOrder).toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_PACE_AVG.ordinal) {
                    mPace = readInt32(mByteOrder)
                } else if (type == DataType.WORKOUT_DATA_KEY_PACE_FASTEST.ordinal) {
                    mMinPace = readInt32(mByteOrder)
                } else if (type == DataType.WORKOUT_DATA_KEY_PACE_SLOWEST.ordinal) {
                    mMaxPace = readInt32(mByteOrder)
                } else if (type == DataType.WORKOUT_DATA_KEY_STRESS_CURRENT.ordinal) {

                    mCurStress = readUInt8().toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_STRESS_MIN.ordinal) {

                    mMinStress = readUInt8().toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_STRESS_MAX.ordinal) {
                    mMaxStress = readUInt8().toInt()

                } else if (type == DataType.WORKOUT_DATA_KEY_STRESS_COUNT.ordinal) {
                    mCountStress = readInt32(mByteOrder)
                    // Same pairing as BPM: the average is taken when the second of COUNT and TOTAL
                    // arrives.
                    if (mTotalStress != 0) {
                        mAvgStress = mTotalStress / mCountStress
                    }
                } else if (type == DataType.WORKOUT_DATA_KEY_STRESS_TOTAL.ordinal) {
                    mTotalStress = readInt32(mByteOrder)
                    if (mCountStress != 0) {
                        mAvgStress = mTotalStress / mCountStress
                    }
                } else if (type == DataType.WORKOUT_DATA_KEY_SPEED_MAX.ordinal) {
                    mMaxSpeed = readFloat(mByteOrder)

                } else if (type == DataType.WORKOUT_DATA_KEY_SPEED_MIN.ordinal) {
                    mMinSpeed = readFloat(mByteOrder)

                } else if (type == DataType.WORKOUT_DATA_KEY_SPEED_AVG.ordinal) {
                    mAvgSpeed = readFloat(mByteOrder)

                } else if (type == DataType.WORKOUT_DATA_KEY_STAMINA.ordinal) {
                    mStamina = readFloat(mByteOrder)

                } else if (type == DataType.WORKOUT_DATA_KEY_TE_AEROBIC.ordinal) {
                    mAerobic = readFloat(mByteOrder)

                } else if (type == DataType.WORKOUT_DATA_KEY_TE_ANAEROBIC.ordinal) {
                    mAnaerobic = readFloat(mByteOrder)
                } else if (type == DataType.WORKOUT_DATA_KEY_TRAINING_LOAD.ordinal) {
                    mTrainingLoad = readUInt16(mByteOrder).toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_VO2MAX.ordinal) {
                    mMaxVO2 = readInt16(mByteOrder).toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_RECOVERY_TIME.ordinal) {
                    // The value width follows len: 2 or 4 bytes. Any other length is consumed and
                    // yields 0, which keeps the stream aligned.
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
                    // These keys all write one field, so if several arrive, the last one wins. len
                    // is passed through so the value width follows the entry.
                    this.mCnt = readDynamicIntData(len)
                    BleLogger.instance.debug("workout4  type = $type , mCnt = $mCnt")
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_GOMORE_SWIM_MAIN_STROKE.ordinal) {
                    mSwimType = readUInt8().toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_GOMORE_BADMINTON_CNT_FORE.ordinal) {
                    mCntFore = readUInt16(mByteOrder).toInt()

                } else if (type == DataType.WORKOUT_DATA_KEY_GOMORE_BADMINTON_CNT_BACK.ordinal) {
                    mCntBack = readUInt16(mByteOrder).toInt()

                } else if (type == DataType.WORKOUT_DATA_KEY_GOMORE_GOLF_BACKSWING.ordinal) {//击球后摆时间
                    // Integer division truncates, e.g. 1500 -> 1.
                    mBackSwingTime = readUInt32(mByteOrder).toInt() / 1000

                } else if (type == DataType.WORKOUT_DATA_KEY_GOMORE_GOLF_DOWNSWING.ordinal) {//击球下摆时间
                    mDownSwingTime = (readUInt32(mByteOrder).toInt()) / 1000

                } else if (type == DataType.WORKOUT_DATA_KEY_GOMORE_GOLF_CADENCE.ordinal ||
                    // 椭圆机踏频
                    type == DataType.WORKOUT_DATA_KEY_GOMORE_ELLIPTICAL_CADENCE.ordinal ||
                    type == DataType.WORKOUT_DATA_KEY_GOMORE_ROWING_CADENCE.ordinal
                ) {

                    // Golf, elliptical and rowing cadence share one field.
                    mCadence = readFloat(mByteOrder)

                } else if (type == DataType.WORKOUT_DATA_KEY_GOMORE_ROWING_CADENCE_MAX.ordinal ||
                    // 椭圆机最大踏频
                    type == DataType.WORKOUT_DATA_KEY_GOMORE_ELLIPTICAL_CADENCE_MAX.ordinal
                ) {
                    // Scaled by 1000 and truncated to keep three decimals as an Int, e.g. 1.2345
                    // -> 1234.
                    mMaxCadence = (readFloat(mByteOrder) * 1000).toInt()

                } else if (type == DataType.WORKOUT_DATA_KEY_GOMORE_BASKETBALL_DRIBBLE_TIME.ordinal) {
                    mDribbleTime = readDynamicIntData(len)

                } else if (type == DataType.WORKOUT_DATA_KEY_GOMORE_JUMP_TRIP_COUNT.ordinal ||
                    type == DataType.WORKOUT_DATA_KEY_STROKE_CNT.ordinal
                ) {
                    // Jump trip count and stroke count share mTripCount.
                    mTripCount = readUInt16(mByteOrder).toInt()

                } else if (type == DataType.WORKOUT_DATA_KEY_GOMORE_JUMP_SESSION_COUNT.ordinal) {
                    mSessionCount = readUInt16(mByteOrder).toInt()

                } else if (type == DataType.WORKOUT_DATA_KEY_GOMORE_RUN_STA_BALANCE.ordinal) {
                    mStaBalance = readUInt16(mByteOrder).toInt()

                } else if (type == DataType.CD_WORKOUT_DATA_KEY_GO_MORE_RUN_AVG_STEP_LEN.ordinal) {
                    mStepLen = readFloat(mByteOrder)

                } else if (type == DataType.WORKOUT_DATA_KEY_GOMORE_RUN_VERTICAL_OSCILLATION.ordinal) {
                    mVerticalOscillation = readFloat(mByteOrder)

                } else if (type == DataType.WORKOUT_DATA_KEY_GOMORE_RUN_RUN_POWER_WATT.ordinal) {
                    mRunPowerWatt = readUInt16(mByteOrder).toInt()
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_BPM_ZONE_COUNT.ordinal) {// 心率区间

                    // Always reads five uint16 values (10 bytes), whatever len says.
                    for (i in 0..4) {
                        mBpmZoneCount[i] = readUInt16(mByteOrder).toInt()
                    }
                } else if (type == DataType.WORKOUT_DATA_KEY_LACTATE_THRESHOLD_HR.ordinal) {// 乳酸阈值心率
                    mLactateThresholdHr = readUInt8().toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_LACTATE_PACE.ordinal) {// 乳酸阈值配速
                    mLactateThresholdPace = readInt32(mByteOrder)
                } else if (type == DataType.WORKOUT_DATA_KEY_TRAINING_STATUS.ordinal) {// 训练状态
                    mTrainingStatus = readUInt8().toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_FITNESS_AGE.ordinal) {// 健身年龄
                    mFitnessAge = readUInt8().toInt()
                } else if (type == DataType.WORKOUT_DATA_KEY_LEVEL_OUT.ordinal) {// 体能水平变化
                    for (i in 0 until 9) {
                        mFitnessLevel[i] = readFloat(mByteOrder)
                    }
                } else if (type == DataType.WORKOUT_DATA_KEY_PATH_POINTS.ordinal) {

                    // Each point is two floats (8 bytes), so len / 8 points are read.
                    var pathPoints: MutableList<FloatArray> = mutableListOf()
                    val points = len / 8

                    for (i in 0 until points) {
                        pathPoints.add(floatArrayOf(readFloat(mByteOrder), readFloat(mByteOrder)))
                    }

                    // A nonzero count from an earlier PATH_POINTS_INFO caps the list. 0 means no
                    // limit, so every point is kept.
                    mPathPoints = if (mPathCount == 0) {
                        pathPoints
                    } else {
                        pathPoints.take(mPathCount)
                    }
                } else if (type == DataType.WORKOUT_DATA_KEY_PATH_POINTS_INFO.ordinal) {
                    // The info entry is three int32 values: count, sample interval, and one value
                    // that is read and dropped.
                    mPathCount = readInt32(mByteOrder)
                    // A list decoded earlier is cut down to the count. A shorter list stays as it
                    // is.
                    if (mPathPoints.size > mPathCount) {
                        mPathPoints = mPathPoints.take(mPathCount)
                    }
                    mPathSampleInterval = readInt32(mByteOrder)
                    readInt32(mByteOrder)
                } else if (type == DataType.WORKOUT_DATA_KEY_HR_PATH_POINTS.ordinal) {
                    var pathPoints: MutableList<Int> = mutableListOf()
                    // One uint8 per heart-rate sample, so len bytes give len samples.
                    for (i in 0 until len) {
                        pathPoints.add(readUInt8().toInt())
                    }

                    mHrPathPoints = if (mHrPathCount == 0) {
                        pathPoints
                    } else {
                        pathPoints.take(mHrPathCount)
                    }
                } else if (type == DataType.WORKOUT_DATA_KEY_HR_PATH_POINTS_INFO.ordinal) {
                    mHrPathCount = readInt32(mByteOrder)
                    if (mHrPathPoints.size > mHrPathCount) {
                        mHrPathPoints = mHrPathPoints.take(mHrPathCount)
                    }
                    mHrPathSampleInterval = readInt32(mByteOrder)
                    readInt32(mByteOrder)
                } else if (type == DataType.WORKOUT_DATA_KEY_PACE_PATH_POINTS.ordinal) {
                    var pathPoints: MutableList<Int> = mutableListOf()
                    // One int32 per pace sample, so len / 4 samples.
                    val i = len / 4
                    for (j in 0 until i) {
                        pathPoints.add(readInt32(mByteOrder))
                    }

                    mPacePathPoints = if (mPacePathCount == 0) {
                        pathPoints
                    } else {
                        pathPoints.take(mPacePathCount)
                    }
                } else if (type == DataType.WORKOUT_DATA_KEY_PACE_PATH_POINTS_INFO.ordinal) {
                    mPacePathCount = readInt32(mByteOrder)
                    if (mPacePathPoints.size > mPacePathCount) {
                        mPacePathPoints = mPacePathPoints.take(mPacePathCount)
                    }
                    mPacePathSampleInterval = readInt32(mByteOrder)
                    readInt32(mByteOrder)
                } else if (type == DataType.WORKOUT_DATA_KEY_SPEED_PATH_POINTS.ordinal) {
                    var pathPoints: MutableList<Int> = mutableListOf()
                    val i = len / 4
                    for (j in 0 until i) {
                        // Each float is truncated toward zero, e.g. 3.9 -> 3, -2.7 -> -2.
                        pathPoints.add(readFloat(mByteOrder).toInt())
                    }
                    mSpeedPathPoints = if (mSpeedPathCount == 0) {
                        pathPoints
                    } else {
                        pathPoints.take(mSpeedPathCount)
                    }
                } else if (type == DataType.WORKOUT_DATA_KEY_SPEED_PATH_POINTS_INFO.ordinal) {
                    mSpeedPathCount = readInt32(mByteOrder)
                    if (mSpeedPathPoints.size > mSpeedPathCount) {
                        mSpeedPathPoints = mSpeedPathPoints.take(mSpeedPathCount)
                    }
                    mSpeedPathSampleInterval = readInt32(mByteOrder)
                    readInt32(mByteOrder)
                } else if (type == DataType.WORKOUT_DATA_KEY_POWER_PATH_POINTS.ordinal) {
                    var pathPoints: MutableList<Int> = mutableListOf()
                    // One int16 per power sample, so len / 2 samples.
                    val i = len / 2
                    for (j in 0 until i) {
                        pathPoints.add(readInt16(mByteOrder).toInt())
                    }

                    mPowerPoints = if (mPowerCount == 0) {
                        pathPoints
                    } else {
                        pathPoints.take(mPowerCount)
                    }
                    // Averaged over all samples, with -1 counted as 0 but still counted in the
                    // divisor, e.g. [200, -1, 100] -> 300 / 3 = 100. Integer division truncates
                    // before the conversion to Float. A later POWER_PATH_POINTS_INFO trim does not
                    // recompute this value.
                    if (mPowerPoints.isNotEmpty()) {
                        // -1 表示无效值，按 0 计
                        val value =
                            s_2.f0(mPowerPoints).fold(0) { sum, element -> sum + if (element == -1) 0 else element } / mPowerPoints.size
                        mRunLactateAvg = value.toFloat()
                    }
                } else if (type == DataType.WORKOUT_DATA_KEY_POWER_PATH_POINTS_INFO.ordinal) {
                    mPowerCount = readInt32(mByteOrder)
                    if (mPowerPoints.size > mPowerCount) {
                        mPowerPoints = mPowerPoints.take(mPowerCount)
                    }
                    // Sample interval; the third int32 that follows is dropped.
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
                        pathPoints.take(mSpmPathPointsCount)
                    }
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_SPM_PATH_POINTS_INFO.ordinal) {
                    mSpmPathPointsCount = readInt32(mByteOrder)
                    if (mSpmPathPointsPoints.size > mSpmPathPointsCount) {
                        mSpmPathPointsPoints = mSpmPathPointsPoints.take(mSpmPathPointsCount)
                    }
                    // Unlike the other info entries, the interval is not kept here; both trailing
                    // int32 values are dropped.
                    readInt32(mByteOrder)
                    readInt32(mByteOrder)
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_STEP_LEN_PATH_POINTS.ordinal) {
                    var pathPoints: MutableList<Float> = mutableListOf()
                    // One float per stride sample, so len / 4 samples.
                    val i = len / 4
                    for (j in 0 until i) {
                        pathPoints.add(readFloat(mByteOrder))
                    }
                    mStepLenPoints = if (mStepLenCount == 0) {
                        pathPoints
                    } else {
                        pathPoints.take(mStepLenCount)
                    }
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_STEP_LEN_POINTS_INFO.ordinal) {
                    mStepLenCount = readInt32(mByteOrder)
                    if (mStepLenPoints.size > mStepLenCount) {
                        mStepLenPoints = mStepLenPoints.take(mStepLenCount)
                    }
                    readInt32(mByteOrder)
                    readInt32(mByteOrder)
                } else if (type == DataType.WORKOUT_DATA_KEY_ALTITUDE_PATH_POINTS.ordinal) {
                    var pathPoints: MutableList<Int> = mutableListOf()
                    val i = len / 2
                    for (j in 0 until i) {
                        pathPoints.add(readInt16(mByteOrder).toInt())
                    }
                    mAltitudePathPoints = if (mAltitudePathCount == 0) {
                        pathPoints
                    } else {
                        pathPoints.take(mAltitudePathCount)
                    }
                } else if (type == DataType.WORKOUT_DATA_KEY_ALTITUDE_PATH_POINTS_INFO.ordinal) {
                    mAltitudePathCount = readInt32(mByteOrder)
                    if (mAltitudePathPoints.size > mAltitudePathCount) {
                        mAltitudePathPoints = mAltitudePathPoints.take(mAltitudePathCount)
                    }
                    mAltitudePathSampleInterval = readInt32(mByteOrder)
                    readInt32(mByteOrder)

                } else if (type == DataType.CD_WORKOUT_DATA_KEY_RECOVERY_HR_POINTS.ordinal) {
                    // One uint8 per sample, so len samples. RECOVERY_HR_POINTS_INFO does not trim
                    // this list.
                    mRecoveryHrPoints = buildList {
                        for (i in 0 until len) {
                            add(readUInt8().toInt())
                        }
                    }
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_RECOVERY_HR_POINTS_INFO.ordinal) {
                    // Count and interval are stored only; the third int32 is dropped.
                    mRecoveryHrCount = readInt32(mByteOrder)
                    mRecoveryHrSampleInterval = readInt32(mByteOrder)
                    readInt32(mByteOrder)
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_POOL_LENGTH.ordinal) {
                    mSwimPoolLength = readUInt8().toInt()
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_PERSONAL_ZONE_1.ordinal) {
                    for (i in 0 until 7) {
                        val data = readDynamicIntData(2)
                        mPersonalZone[i] = data
                    }
                } else if (type == DataType.WORKOUT_DATA_KEY_BEST_RUN_TIME.ordinal) {
                    // Five fixed uint16 slots (10 bytes), whatever len says.
                    for (i in 0 until 5) {
                        var runTime = readUInt16(mByteOrder).toInt()
                        // 0xFFFF 表示无成绩
                        if (runTime == 0xFFFF) {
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
                    mCalorieTotal = readFloat(mByteOrder)
                } else if (type == DataType.WORKOUT_DATA_KEY_FAT_OUT.ordinal) {
                    mFatTotal = readFloat(mByteOrder)
                } else if (type == DataType.WORKOUT_DATA_KEY_CARBO_OUT.ordinal) {
                    mCarboTotal = readFloat(mByteOrder)
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_TOTAL_TARGET_TIME.ordinal) {
                    mNavigatorTargetTime = readInt32(mByteOrder)
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_TOTAL_ACTUAL_TIME.ordinal) {
                    mNavigatorActualTime = readInt32(mByteOrder)
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_TIME_DIFFERENCE.ordinal) {
                    mNavigatorDifferenceTime = readInt32(mByteOrder)
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_TIME_STATUS.ordinal) {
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
                    mNavigatorTargetSpeed = readFloat(mByteOrder)
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_ACTUAL_SPEED.ordinal) {
                    mNavigatorActualSpeed = readFloat(mByteOrder)
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_SPEED_DIFFERENCE.ordinal) {
                    mNavigatorDifferenceSpeed = readInt32(mByteOrder)
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_SPEED_STATUS.ordinal) {
                    mNavigatorStatusSpeed = readUInt8().toInt()
                } else if (type == DataType.CD_WORKOUT_DATA_KEY_WEEK_TREND.ordinal) {
                    // Seven floats (28 bytes), one per day.
                    for (i in 0 until 7) {
                        mTrendWeek[i] = readFloat(mByteOrder)

                    }
                } else if (type == DataType.WORKOUT_DATA_KEY_CYCLING_INDEX_FTP.ordinal) {
                    // Two floats (8 bytes). The array always has size 2, so only the -1 test
                    // decides the copy.
                    for (i in 0 until 2) {
                        mCyclingIndex[i] = readFloat(mByteOrder)
                    }
                    // -1 leaves mCyclingLactateAvg at its previous value, which is 0 unless an
                    // earlier entry set it.
                    if (mCyclingIndex.isNotEmpty() && mCyclingIndex[0] != -1.0f) {
                        mCyclingLactateAvg = mCyclingIndex[0]
                    }

                } else if (type == DataType.WORKOUT_DATA_KEY_CNT_LAP.ordinal) {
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
                    // Five floats (20 bytes) are read and summed, e.g. 1 + 2 + 3 + 4 + 5 -> 15.
                    val eachMet = FloatArray(5)
                    for (i in 0 until 5) {
                        eachMet[i] = readFloat(mByteOrder)
                    }
                    // Reset before summing so a repeated entry replaces the total instead of
                    // adding to it.
                    mMetTotal = 0f
                    for (i in 0 until 5) {
                        mMetTotal += eachMet[i]
                    }
                } else if (type == DataType.WORKOUT_DATA_KEY_SWOLF.ordinal) {

                    mSwimSwolf = readInt16(mByteOrder).toInt()

                } else if (type == DataType.CD_WORKOUT_DATA_KEY_GOMORE_ELLIPTICAL_STEPS.ordinal) {
                    mEllipticalSteps = readInt32(mByteOrder)
                } else if (type == DataType.WORKOUT_DATA_KEY_SUB_WORKOUT_HEADER.ordinal) {
                    // Fixed 20-byte layout: start, duration, an int32 that is dropped, distance,
                    // mode (uint8), then three trailing bytes that are also dropped.
                    val startTime = readInt32(mByteOrder)
                    val duration = readInt32(mByteOrder)
                    readInt32(mByteOrder)
                    val distance = readInt32(mByteOrder)
                    val mode = readUInt8().toInt()
                    BleLogger.instance.debug("workout4 子项目 mode = $mode , startTime = $startTime , duration = $duration, distance = $distance")
                    // Only modes 163 (swim), 9 (run) and 10 (cycling) are stored. Any other mode
                    // is logged and discarded, but its bytes are still consumed.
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
                    // Consumes the last 3 bytes of the header so the next type lines up.
                    readInt8()
                    readInt16(mByteOrder)

                } else if (type == DataType.WORKOUT_DATA_KEY_FLAG.ordinal) {
                    mWorkoutFlag = readInt8().toInt()
                } else {
                    // Unknown keys are skipped by len so the next type is read at the right
                    // offset. Every known branch must likewise consume exactly len bytes, or all
                    // later entries are misread.
                    readBytes(len)
                }
                // Reads the type of the next entry; the loop stops when this is 0.
                type = readUInt16(mByteOrder).toInt()
                BleLogger.instance.debug("workout4 type = $type")
            }
        } while (type > 0)
        // mPausedDuration is in milliseconds. Example: start 1000, duration 3600 s, paused 120,000
        // ms -> end 1000 + 3600 + 120 = 4720.
        mEnd = mStart + mDuration + mPausedDuration / 1000
    }

    companion object {
        /**
         * Shared by every instance, and read by every multi-byte field in decode. Being lateinit,
         * it must be assigned before decode runs or the first read throws.
         */
        private lateinit var mByteOrder: ByteOrder
    }
}
