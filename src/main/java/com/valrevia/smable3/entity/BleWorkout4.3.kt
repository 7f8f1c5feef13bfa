package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleReadable

/**
 * A workout record read over BLE. Every field starts at zero, 0f or an empty collection, so an
 * instance that has not been filled reports all-zero values.
 */
class BleWorkout4 : BleReadable() {

    var mStart: Int = 0
    var mEnd: Int = 0
    var mSize: Int = 0

    private var mChildNumber: Int = 0

    var mMode: Int = 0

    var mDuration: Int = 0
    var mPausedDuration: Int = 0

    var mCurBpm: Int = 0
    var mAvgBpm: Int = 0
    var mMaxBpm: Int = 0
    var mMinBpm: Int = 0
    var mCountBpm: Int = 0
    private var mTotalBpm = 0

    var mStep: Int = 0
    var mDistance: Int = 0
    var mCalorie: Int = 0

    var mAltitude: Int = 0
    var mMaxAltitude: Int = 0
    var mMinAltitude: Int = 0
    var mAscendAltitude: Int = 0
    var mDescendAltitude: Int = 0
    var mCountAltitude: Int = 0
    var mTotalAltitude: Int = 0
    var mAirPressure: Int = 0

    var mSpeed: Float = 0f
    var mCountSatellite: Int = 0

    var mSpm: Int = 0
    var mMaxSpm: Int = 0
    var mMinSpm: Int = 0

    var mPace: Int = 0
    var mMaxPace: Int = 0
    var mMinPace: Int = 0

    var mCurStress: Int = 0
    var mAvgStress: Int = 0
    var mMinStress: Int = 0
    var mMaxStress: Int = 0
    var mCountStress: Int = 0
    var mTotalStress: Int = 0

    var mMaxSpeed: Float = 0f
    var mMinSpeed: Float = 0f
    var mAvgSpeed: Float = 0f

    var mStamina = 0f
    var mAerobic = 0f
    var mAnaerobic = 0f

    var mMetTotal = 0f

    var mRecoveryTime: Int = 0
    var mTrainingLoad: Int = 0
    var mMaxVO2: Int = 0

    private var mCnt = 0

    var mCadence: Float = 0f
    var mMaxCadence: Int = 0

    var mSwimType: Int = 0
    private var mCntFore = 0
    private var mCntBack = 0

    var mBackSwingTime: Int = 0
    var mDownSwingTime: Int = 0

    var mDribbleTime: Int = 0

    var mSessionCount: Int = 0

    var mStaBalance: Int = 0

    var mStepLen: Float = 0f

    var mRunPowerWatt = 0

    /**
     * This starts as an empty array, and because it is a public var the whole array can be
     * replaced by assignment.
     */
    var mBpmZoneCount = IntArray(0)

    var mLactateThresholdHr = 0
    var mLactateThresholdPace = 0

    var mTrainingStatus = 0

    private val mTrendWeek = FloatArray(0)

    var mFitnessAge = 0

    // Fitness evaluation
    private var mFitnessLevel = FloatArray(0)

    // Best time
    private var mBestRunTime = IntArray(0)

    // TLTrend
    var mTlTrend = 0f

    /**
     * Each path series below is kept as a count, a sample interval and a list of points. The count
     * is its own field and is not derived from the list size.
     */
    private var mPathSampleInterval = 0
    private var mPathPoints: MutableList<FloatArray> = ArrayList()
    private var mPathCount = 0

    private var mHrPathCount = 0
    private var mHrPathSampleInterval = 0
    private var mHrPathPoints: MutableList<Int> = ArrayList()

    private var mPacePathCount = 0
    private var mPacePathSampleInterval = 0
    private var mPacePathPoints: MutableList<Int> = ArrayList()

    private var mSpeedPathCount = 0
    private var mSpeedPathSampleInterval = 0
    private var mSpeedPathPoints: MutableList<Int> = ArrayList()

    private var mCadencePathCount = 0
    private var mCadencePathSampleInterval = 0
    private var mCadencePathPoints: MutableList<Int> = ArrayList()

    private var mAltitudePathCount = 0
    private var mAltitudePathSampleInterval = 0
    private var mAltitudePathPoints: MutableList<Int> = ArrayList()

    private var mRecoveryHrCount = 0
    private var mRecoveryHrSampleInterval = 0
    private var mRecoveryHrPoints: MutableList<Int> = ArrayList()

    // Swimming
    var mSwimPoolLength = 0

    var mCalorieTotal = 0f
    var mFatTotal = 0f
    var mCarboTotal = 0f

    // power
    private var mPowerCount = 0
    private var mPowerInterval = 0
    private var mPowerPoints: MutableList<Int> = ArrayList()

    // Path sampling points (SPM)
    private var mSpmPathPointsCount = 0
    /**
     * Unlike the series above, the SPM and step-length series have a count and points but no
     * sample interval field.
     */
    private var mSpmPathPointsPoints: MutableList<Int> = ArrayList()

    // Path sampling points (step length)
    private var mStepLenCount = 0
    private var mStepLenPoints: MutableList<Float> = ArrayList()

    // Navigator
    var mNavigatorTargetTime = 0
    var mNavigatorActualTime = 0
    var mNavigatorDifferenceTime = 0
    var mNavigatorStatusTime = 0

    // Navigator
    var mNavigatorTargetDistance = 0
    var mNavigatorActualDistance = 0
    var mNavigatorDifferenceDistance = 0
    var mNavigatorStatusDistance = 0

    // Navigator
    var mNavigatorTargetPace = 0
    var mNavigatorActualPace = 0
    var mNavigatorDifferencePace = 0
    var mNavigatorStatusPace = 0

    // Navigator
    var mNavigatorTargetSpeed = 0f
    var mNavigatorActualSpeed = 0f
    var mNavigatorDifferenceSpeed = 0
    var mNavigatorStatusSpeed = 0

    // Maximum oxygen
    var mMaxOxygenPower = 0f

    private val mCyclingIndex = FloatArray(0)

    // Swimming
    var mSwimSwolf = 0

    private var mCntLap = 0

    // Swimming style ratio
    var mFrontCrawlPerc = 0
    var mBreaststrokePerc = 0
    var mBackstrokePerc = 0
    var mButterflyPerc = 0

    var mEllipticalSteps = 0

    var mChildSwimStartTime = 0
    var mChildSwimDuration = 0
    var mChildSwimDistance = 0
    var mChildCyclingStartTime = 0
    var mChildCyclingDuration = 0
    var mChildCyclingDistance = 0
    var mChildRunStartTime = 0
    var mChildRunDuration = 0
    var mChildRunDistance = 0

    var mChildSwimMode = 0
    var mChildCyclingMode = 0
    var mChildRunMode = 0

    // Lactate averages
    var mRunLactateAvg = 0f
    var mCyclingLactateAvg = 0f

    // Personal area
    private var mPersonalZone = IntArray(0)

    private var mVerticalOscillation = 0f

    private var mTripCount = 0

    // Concatenates the string form of every array in the list
    fun floatArrayListToString(list: List<FloatArray>): String {
        // The arrays are joined with no separator. For example, [[1f, 2f], [3f]] gives "[1.0,
        // 2.0][3.0]", and an empty list gives an empty string.
        return StringBuilder().apply {
            list.forEach { append(it.contentToString()) }
        }.toString()
    }

    private var realTimeAerobic = 0f

    private var realTimeAnaerobic = 0f

    private var mWorkoutFlag = 0

    /**
     * Kotlin generates no accessor for a private field, so these functions are the only way to
     * read these values from outside the class, and they allow no writes. Their getMXxx names
     * match what Java sees for the public properties.
     */
    fun getMTotalBpm() = mTotalBpm

    fun getMTrendWeek() = mTrendWeek

    fun getMFitnessLevel() = mFitnessLevel

    fun getMBestRunTime() = mBestRunTime

    fun getMPathSampleInterval() = mPathSampleInterval

    /**
     * Returns the list itself, not a copy, so adding or removing points through it changes this
     * workout. The other list and array getters below hand out their live objects in the same way.
     */
    fun getMPathPoints() = mPathPoints

    fun getMHrPathCount() = mHrPathCount

    fun getMHrPathSampleInterval() = mHrPathSampleInterval

    fun getMHrPathPoints() = mHrPathPoints

    fun getMPacePathCount() = mPacePathCount

    fun getMPacePathSampleInterval() = mPacePathSampleInterval

    fun getMPacePathPoints() = mPacePathPoints

    fun getMSpeedPathCount() = mSpeedPathCount

    fun getMSpeedPathSampleInterval() = mSpeedPathSampleInterval

    fun getMSpeedPathPoints() = mSpeedPathPoints

    fun getMCadencePathCount() = mCadencePathCount

    fun getMCadencePathSampleInterval() = mCadencePathSampleInterval

    fun getMCadencePathPoints() = mCadencePathPoints

    fun getMAltitudePathCount() = mAltitudePathCount

    fun getMAltitudePathSampleInterval() = mAltitudePathSampleInterval

    fun getMAltitudePathPoints() = mAltitudePathPoints

    fun getMRecoveryHrCount() = mRecoveryHrCount

    fun getMRecoveryHrSampleInterval() = mRecoveryHrSampleInterval

    fun getMRecoveryHrPoints() = mRecoveryHrPoints

    fun getMPowerCount() = mPowerCount

    fun getMPowerInterval() = mPowerInterval

    fun getMPowerPoints() = mPowerPoints

    fun getMCntLap() = mCntLap

    fun getMChildNumber() = mChildNumber

    fun getMSpmPathPointsCount() = mSpmPathPointsCount

    fun getMSpmPathPointsPoints() = mSpmPathPointsPoints

    fun getMStepLenCount() = mStepLenCount

    fun getMStepLenPoints() = mStepLenPoints

    fun getMCnt() = mCnt

    fun getMCntFore() = mCntFore

    fun getMCntBack() = mCntBack

    fun getMPersonalZone() = mPersonalZone

    fun getMCyclingIndex() = mCyclingIndex

    fun getMPathCount() = mPathCount

    fun getMVerticalOscillation() = mVerticalOscillation

    fun getMTripCount() = mTripCount

    fun getRealTimeAerobic() = realTimeAerobic

    fun getRealTimeAnaerobic() = realTimeAnaerobic

    fun getMWorkoutFlag() = mWorkoutFlag
}
