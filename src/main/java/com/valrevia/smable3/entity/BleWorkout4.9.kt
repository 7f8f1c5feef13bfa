package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleReadable

/**
 * Workout record filled by reading from the device. Setters are private, so only code inside this
 * class changes the fields. Before any read, numbers start at zero, lists are empty and arrays
 * have length zero.
 */
class BleWorkout4 : BleReadable() {

    var mStart: Int = 0
        private set

    var mEnd: Int = 0
        private set

    var mSize: Int = 0
        private set

    var mChildNumber: Int = 0
        private set

    var mMode: Int = 0
        private set

    var mDuration: Int = 0
        private set

    var mPausedDuration: Int = 0
        private set

    var mCurBpm: Int = 0
        private set

    var mAvgBpm: Int = 0
        private set

    var mMaxBpm: Int = 0
        private set

    var mMinBpm: Int = 0
        private set

    var mCountBpm: Int = 0
        private set

    var mTotalBpm: Int = 0
        private set

    var mStep: Int = 0
        private set

    var mDistance: Int = 0
        private set

    var mCalorie: Int = 0
        private set

    var mAltitude: Int = 0
        private set

    var mMaxAltitude: Int = 0
        private set

    var mMinAltitude: Int = 0
        private set

    var mAscendAltitude: Int = 0
        private set

    var mDescendAltitude: Int = 0
        private set

    var mCountAltitude: Int = 0
        private set

    var mTotalAltitude: Int = 0
        private set

    var mAirPressure: Int = 0
        private set

    var mSpeed: Float = 0f
        private set

    var mCountSatellite: Int = 0
        private set

    var mSpm: Int = 0
        private set

    var mMaxSpm: Int = 0
        private set

    var mMinSpm: Int = 0
        private set

    var mPace: Int = 0
        private set

    var mMaxPace: Int = 0
        private set

    var mMinPace: Int = 0
        private set

    var mCurStress: Int = 0
        private set

    var mAvgStress: Int = 0
        private set

    var mMinStress: Int = 0
        private set

    var mMaxStress: Int = 0
        private set

    var mCountStress: Int = 0
        private set

    var mTotalStress: Int = 0
        private set

    var mMaxSpeed: Float = 0f
        private set

    var mMinSpeed: Float = 0f
        private set

    var mAvgSpeed: Float = 0f
        private set

    var mStamina: Float = 0f
        private set

    var mAerobic: Float = 0f
        private set

    var mAnaerobic: Float = 0f
        private set

    var mMetTotal: Float = 0f
        private set

    var mRecoveryTime: Int = 0
        private set

    var mTrainingLoad: Int = 0
        private set

    var mMaxVO2: Int = 0
        private set

    var mCnt: Int = 0
        private set

    var mCadence: Float = 0f
        private set

    var mMaxCadence: Int = 0
        private set

    var mSwimType: Int = 0
        private set

    var mCntFore: Int = 0
        private set

    var mCntBack: Int = 0
        private set

    var mBackSwingTime: Int = 0
        private set

    var mDownSwingTime: Int = 0
        private set

    var mDribbleTime: Int = 0
        private set

    var mTripCount: Int = 0
        private set

    var mSessionCount: Int = 0
        private set

    var mStaBalance: Int = 0
        private set

    var mStepLen: Float = 0f
        private set

    var mVerticalOscillation: Float = 0f
        private set

    var mRunPowerWatt: Int = 0
        private set

    /**
     * Starts as a zero-length array, never null, so callers can read its size without a null
     * check.
     */
    var mBpmZoneCount: IntArray = IntArray(0)
        private set

    var mLactateThresholdHr: Int = 0
        private set

    var mLactateThresholdPace: Int = 0
        private set

    var mTrainingStatus: Int = 0
        private set

    var mFitnessAge: Int = 0
        private set

    var mFitnessLevel: FloatArray = FloatArray(0)
        private set

    var mBestRunTime: IntArray = IntArray(0)
        private set

    var mTlTrend: Float = 0f
        private set

    var mPathCount: Int = 0
        private set

    var mPathSampleInterval: Int = 0
        private set

    /**
     * Each element is a FloatArray of its own, so one list entry holds several float values.
     */
    var mPathPoints: List<FloatArray> = emptyList()
        private set

    var mHrPathCount: Int = 0
        private set

    var mHrPathSampleInterval: Int = 0
        private set

    /**
     * Starts as an empty list, never null. The same holds for the other point lists below.
     */
    var mHrPathPoints: List<Int> = emptyList()
        private set

    var mPacePathCount: Int = 0
        private set

    var mPacePathSampleInterval: Int = 0
        private set

    var mPacePathPoints: List<Int> = emptyList()
        private set

    var mSpeedPathCount: Int = 0
        private set

    var mSpeedPathSampleInterval: Int = 0
        private set

    var mSpeedPathPoints: List<Int> = emptyList()
        private set

    var mCadencePathCount: Int = 0
        private set

    var mCadencePathSampleInterval: Int = 0
        private set

    var mCadencePathPoints: List<Int> = emptyList()
        private set

    var mAltitudePathCount: Int = 0
        private set

    var mAltitudePathSampleInterval: Int = 0
        private set

    var mAltitudePathPoints: List<Int> = emptyList()
        private set

    var mRecoveryHrCount: Int = 0
        private set

    var mRecoveryHrSampleInterval: Int = 0
        private set

    var mRecoveryHrPoints: List<Int> = emptyList()
        private set

    var mSwimPoolLength: Int = 0
        private set

    /**
     * These fields have no public getter, but equals still compares them. Two records that look
     * the same from outside can therefore be unequal.
     */
    private var realTimeAerobic: Float = 0f
    private var realTimeAnaerobic: Float = 0f
    private var mCalorieTotal: Float = 0f
    private var mFatTotal: Float = 0f
    private var mCarboTotal: Float = 0f
    private var mPowerCount = 0
    private var mPowerInterval= 0
    private var mPowerPoints: List<Int> = emptyList()
    private var mSpmPathPointsCount = 0
    private var mSpmPathPointsPoints: List<Int> = emptyList()
    private var mStepLenCount = 0
    private var mStepLenPoints: List<Float> = emptyList()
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
    private var mMaxOxygenPower = 0f
    /**
     * Declared val with a zero-length array, so the reference stays the same for the life of the
     * object.
     */
    private val mTrendWeek: FloatArray = FloatArray(0)
    private val mCyclingIndex: FloatArray = FloatArray(0)
    private var mSwimSwolf = 0
    private var mCntLap = 0
    private var mFrontCrawlPerc = 0
    private var mBreaststrokePerc = 0
    private var mBackstrokePerc = 0
    private var mButterflyPerc = 0
    private var mEllipticalSteps = 0
    private var mWorkoutFlag = 0

    private var mChildSwimStartTime: Int = 0  // 子运动-游泳开始时间

    private var mChildSwimDuration: Int = 0  // 子运动-游泳时长

    private var mChildSwimDistance: Int = 0   // 子运动-游泳距离

    private var mChildCyclingStartTime: Int = 0   // 子运动-骑行开始时间

    private var mChildCyclingDuration: Int = 0  // 子运动-骑行时长

    private var mChildCyclingDistance: Int = 0   // 子运动-骑行距离

    private var mChildRunStartTime: Int = 0   // 子运动-跑步开始时间

    private var mChildRunDuration: Int = 0  // 子运动-跑步时长

    private var mChildRunDistance: Int = 0   // 子运动-跑步距离

    /**
     * Compares every field in turn and returns false at the first mismatch. The order changes only
     * how soon a mismatch is found, not the result. A field added to the class must also be added
     * here, or two records that differ only in that field will compare equal.
     */
    override fun equals(other: Any?): Boolean {
        // Same instance: skip all the field checks.
        if (this === other) return true
        // BleWorkout4 is not open, so the is check admits only instances of this exact class.
        // After it, other is smart-cast and its private fields can be read.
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
        // Floats use compareTo instead of !=. On Kotlin primitive floats compareTo follows a total
        // order: NaN matches NaN and -0.0 differs from 0.0. So a record holding NaN still equals
        // itself, which != would break. Keep compareTo for every Float field added here.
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
        if (mBpmZoneCount != other.mBpmZoneCount) return false
        if (mLactateThresholdHr != other.mLactateThresholdHr) return false
        if (mLactateThresholdPace != other.mLactateThresholdPace) return false
        if (mTrainingStatus != other.mTrainingStatus) return false
        if (mFitnessAge != other.mFitnessAge) return false
        if (mFitnessLevel != other.mFitnessLevel) return false
        if (mBestRunTime != other.mBestRunTime) return false
        if (mTlTrend.compareTo(other.mTlTrend) != 0) return false
        if (mPathCount != other.mPathCount) return false
        if (mPathSampleInterval != other.mPathSampleInterval) return false
        // List != calls List.equals, which checks size and then each element in order. The list
        // types themselves may differ.
        if (mPathPoints != other.mPathPoints) return false
        if (mHrPathCount != other.mHrPathCount) return false
        if (mHrPathSampleInterval != other.mHrPathSampleInterval) return false
        // Element-wise comparison of Int values. For example, [60, 62] equals [60, 62], but [62,
        // 60] does not, and neither does [60].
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

        // Private fields follow the same rules as the public ones: compareTo for Float, != for Int
        // and List.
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
        // List<Float> elements are compared with Float.equals, under which NaN equals NaN, which
        // matches the compareTo checks above.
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
        // The navigator speed target and actual values are Float, but the difference and status
        // values below them are Int, so only the first two need compareTo.
        if (mNavigatorTargetSpeed.compareTo(other.mNavigatorTargetSpeed) != 0) return false
        if (mNavigatorActualSpeed.compareTo(other.mNavigatorActualSpeed) != 0) return false
        if (mNavigatorDifferenceSpeed != other.mNavigatorDifferenceSpeed) return false
        if (mNavigatorStatusSpeed != other.mNavigatorStatusSpeed) return false
        if (mMaxOxygenPower.compareTo(other.mMaxOxygenPower) != 0) return false
        if (mTrendWeek != other.mTrendWeek) return false
        if (mCyclingIndex != other.mCyclingIndex) return false
        if (mSwimSwolf != other.mSwimSwolf) return false
        if (mCntLap != other.mCntLap) return false
        if (mFrontCrawlPerc != other.mFrontCrawlPerc) return false
        if (mBreaststrokePerc != other.mBreaststrokePerc) return false
        if (mBackstrokePerc != other.mBackstrokePerc) return false
        if (mButterflyPerc != other.mButterflyPerc) return false
        if (mEllipticalSteps != other.mEllipticalSteps) return false
        if (mWorkoutFlag != other.mWorkoutFlag) return false

        // The child-sport start times, durations and distances are private Int fields, compared
        // with plain !=.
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
        if (mPersonalZone != other.mPersonalZone) return false
        // Reached only when every compared field matched.
        return true
    }

}
