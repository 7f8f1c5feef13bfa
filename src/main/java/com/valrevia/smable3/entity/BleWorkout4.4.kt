package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleReadable

/**
 * Workout record readable over BLE. Apart from the defaults, this class only overrides hashCode.
 * Every field feeds that hash, so a new field should be added to it too.
 */
class BleWorkout4 : BleReadable() {
    var mStart: Int = 0
    var mEnd: Int = 0
    var mSize: Int = 0
    var mChildNumber: Int = 0
    var mMode: Int = 0
    var mDuration: Int = 0
    var mPausedDuration: Int = 0
    var mCurBpm: Int = 0
    var mAvgBpm: Int = 0
    var mMaxBpm: Int = 0
    var mMinBpm: Int = 0
    var mCountBpm: Int = 0
    var mTotalBpm: Int = 0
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
    var mStamina: Float = 0f
    var mAerobic: Float = 0f
    var mAnaerobic: Float = 0f
    var mMetTotal: Float = 0f
    var mRecoveryTime: Int = 0
    var mTrainingLoad: Int = 0
    var mMaxVO2: Int = 0
    var mCnt: Int = 0
    var mCadence: Float = 0f
    var mMaxCadence: Int = 0
    var mSwimType: Int = 0
    var mCntFore: Int = 0
    var mCntBack: Int = 0
    var mBackSwingTime: Int = 0
    var mDownSwingTime: Int = 0
    var mDribbleTime: Int = 0
    var mTripCount: Int = 0
    var mSessionCount: Int = 0
    var mStaBalance: Int = 0
    var mStepLen: Float = 0f
    var mVerticalOscillation: Float = 0f
    var mRunPowerWatt: Int = 0
    /**
     * Defaults to an empty array rather than null, so contentHashCode below never meets a null
     * reference. Replacing the array with different contents changes the hash.
     */
    var mBpmZoneCount: IntArray = IntArray(0)
    var mLactateThresholdHr: Int = 0
    var mLactateThresholdPace: Int = 0
    var mTrainingStatus: Int = 0
    var mFitnessAge: Int = 0
    var mFitnessLevel: FloatArray = FloatArray(0)
    var mBestRunTime: IntArray = IntArray(0)
    var mTlTrend: Float = 0f
    var mPathCount: Int = 0
    var mPathSampleInterval: Int = 0
    /**
     * Each point is a FloatArray, and List.hashCode uses each element's own hashCode. For arrays
     * that hash is identity-based, so two lists holding equal coordinates in separate arrays hash
     * differently.
     */
    var mPathPoints: List<FloatArray> = listOf<FloatArray>()
    var mHrPathCount: Int = 0
    var mHrPathSampleInterval: Int = 0
    var mHrPathPoints: List<Int> = listOf<Int>()
    var mPacePathCount: Int = 0
    var mPacePathSampleInterval: Int = 0
    var mPacePathPoints: List<Int> = listOf<Int>()
    var mSpeedPathCount: Int = 0
    var mSpeedPathSampleInterval: Int = 0
    var mSpeedPathPoints: List<Int> = listOf<Int>()
    var mCadencePathCount: Int = 0
    var mCadencePathSampleInterval: Int = 0
    var mCadencePathPoints: List<Int> = listOf<Int>()
    var mAltitudePathCount: Int = 0
    var mAltitudePathSampleInterval: Int = 0
    var mAltitudePathPoints: List<Int> = listOf<Int>()
    var mRecoveryHrCount: Int = 0
    var mRecoveryHrSampleInterval: Int = 0
    var mRecoveryHrPoints: List<Int> = listOf<Int>()
    var mSwimPoolLength: Int = 0
    var realTimeAerobic: Float = 0f
    var realTimeAnaerobic: Float = 0f
    var mCalorieTotal: Float = 0f
    var mFatTotal: Float = 0f
    var mCarboTotal: Float = 0f
    var mPowerCount: Int = 0
    var mPowerInterval: Int = 0
    var mPowerPoints: List<Int> = listOf<Int>()
    var mSpmPathPointsCount: Int = 0
    var mSpmPathPointsPoints: List<Int> = listOf<Int>()
    var mStepLenCount: Int = 0
    var mStepLenPoints: List<Float> = listOf<Float>()
    var mNavigatorTargetTime: Int = 0
    var mNavigatorActualTime: Int = 0
    var mNavigatorDifferenceTime: Int = 0
    var mNavigatorStatusTime: Int = 0
    var mNavigatorTargetDistance: Int = 0
    var mNavigatorActualDistance: Int = 0
    var mNavigatorDifferenceDistance: Int = 0
    var mNavigatorStatusDistance: Int = 0
    var mNavigatorTargetPace: Int = 0
    var mNavigatorActualPace: Int = 0
    var mNavigatorDifferencePace: Int = 0
    var mNavigatorStatusPace: Int = 0
    var mNavigatorTargetSpeed: Float = 0f
    var mNavigatorActualSpeed: Float = 0f
    var mNavigatorDifferenceSpeed: Int = 0
    var mNavigatorStatusSpeed: Int = 0
    var mMaxOxygenPower: Float = 0f
    /**
     * Declared val with an empty array, so it can never be reassigned or grow. Its contentHashCode
     * is always 1.
     */
    val mTrendWeek: FloatArray = FloatArray(0)
    val mCyclingIndex: FloatArray = FloatArray(0)
    var mSwimSwolf: Int = 0
    var mCntLap: Int = 0
    var mFrontCrawlPerc: Int = 0
    var mBreaststrokePerc: Int = 0
    var mBackstrokePerc: Int = 0
    var mButterflyPerc: Int = 0
    var mEllipticalSteps: Int = 0
    var mWorkoutFlag: Int = 0
    var mChildSwimStartTime: Int = 0
    var mChildSwimDuration: Int = 0
    var mChildSwimDistance: Int = 0
    var mChildCyclingStartTime: Int = 0
    var mChildCyclingDuration: Int = 0
    var mChildCyclingDistance: Int = 0
    var mChildRunStartTime: Int = 0
    var mChildRunDuration: Int = 0
    var mChildRunDistance: Int = 0

    /**
     * Folds every field into one Int by multiplying the running result by 31 and adding the next
     * field's hash. Multiplication overflow wraps silently, and the order of these lines is part
     * of the result: moving one changes every hash value. For example, mStart = 1 and mEnd = 2
     * give 31 * 1 + 2 = 33 after the second step.
     */
    override fun hashCode(): Int {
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
        // Float.hashCode uses the float's bit pattern. So 0.0f and -0.0f hash differently, while
        // two NaN values with the same bits hash alike.
        result = 31 * result + mSpeed.hashCode()
        // Int fields from here on are added directly instead of through hashCode(). Int.hashCode()
        // returns the value itself, so the result is identical either way.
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
        // contentHashCode hashes the array elements, so two separate arrays with equal contents
        // contribute the same value. A plain hashCode() on an array would hash its identity
        // instead.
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
        // A List hash is built from its elements in order. Reordering points changes the result
        // even when the same values are present. An empty list contributes 1.
        result = 31 * result + mPathPoints.hashCode()
        result = 31 * result + mHrPathCount.hashCode()
        result = 31 * result + mHrPathSampleInterval.hashCode()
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
}
