package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleReadable

/**
 * Because this is a data class, the generated equals and hashCode compare the IntArray and
 * FloatArray properties by reference, not by content, so two records with identical zone counts or
 * trend values are unequal unless they share the same array objects. The generated toString prints
 * those arrays as identities, not their elements. copy() is shallow: the arrays and MutableList
 * path points are shared with the copy, so changing one changes both. The sizes noted beside
 * mBpmZoneCount (5), mFitnessLevel (15), mBestRunTime (9), mTrendWeek (7) and mCyclingIndex (2)
 * are not checked anywhere in the constructor. Likewise, each path count and sample interval is a
 * separate value from its points list, and nothing here requires the count to equal the list size.
 * Code that indexes these arrays or lists should check the real length first. A mix of val and var
 * properties means only some fields can be updated in place after construction.
 */
data class BleWorkout4(
    val mStart: Int,
    var mEnd: Int,
    var mSize: Int,
    var mChildNumber: Int,

    var mMode: Int,
    var mDuration: Int,
    var mPausedDuration: Int,

    var mCurBpm: Int,
    var mAvgBpm: Int,
    val mMaxBpm: Int,
    val mMinBpm: Int,
    // 血氧动态心率
    val mCountBpm: Int,
    val mTotalBpm: Int,

    var mStep: Int,
    var mDistance: Int,
    var mCalorie: Int,
    var mAltitude: Int,
    var mMaxAltitude: Int,
    var mMinAltitude: Int,
    var mAscendAltitude: Int,
    var mDescendAltitude: Int,
    // 血氧动态海拔
    var mCountAltitude: Int,
    var mTotalAltitude: Int,
    var mAirPressure: Int,
    var mSpeed: Float, // m/s

    // 血氧动态卫星数
    var mCountSatellite: Int,

    var mSpm: Int, // Cadence
    var mMaxSpm: Int, // Max Cadence
    var mMinSpm: Int, // Min Cadence

    var mPace: Int, // s
    var mMaxPace: Int, // s
    var mMinPace: Int, // s

    // 血氧动态压力
    var mCurStress: Int,
    var mAvgStress: Int,
    var mMinStress: Int,
    var mMaxStress: Int,
    var mCountStress: Int,
    var mTotalStress: Int,

    var mMaxSpeed: Float, // m/s
    var mMinSpeed: Float, // m/s
    var mAvgSpeed: Float, // m/s

    var mStamina: Float,
    var mAerobic: Float, // aerobic
    var mAnaerobic: Float, // anaerobic
    var mMetTotal: Float,

    var mRecoveryTime: Int,
    // 训练负荷
    var mTrainingLoad: Int,
    var mMaxVO2: Int,

    var mCnt: Int,
    var mCadence: Float,
    var mMaxCadence: Int,
    var mSwimType: Int,

    var mCntFore: Int,
    var mCntBack: Int,
    var mBackSwingTime: Int,
    var mDownSwingTime: Int,
    var mDribbleTime: Int,
    var mTripCount: Int,
    var mSessionCount: Int,

    var mStaBalance: Int, // 左脚/右脚
    var mStepLen: Float, // 步幅
    var mVerticalOscillation: Float, // 垂直振幅 mm
    var mRunPowerWatt: Int, // w

    var mBpmZoneCount: IntArray, // Size = 5

    var mLactateThresholdHr: Int,
    var mLactateThresholdPace: Int,
    var mTrainingStatus: Int,
    var mFitnessAge: Int,
    var mFitnessLevel: FloatArray, // Size = 15

    var mBestRunTime: IntArray, // Size = 9

    var mTlTrend: Float,
    var mPathCount: Int,
    var mPathSampleInterval: Int,
    var mPathPoints: MutableList<FloatArray>,
    var mHrPathCount: Int,
    var mHrPathSampleInterval: Int,
    var mHrPathPoints: MutableList<Int>,

    // 赛艇
    var mPacePathCount: Int,
    var mPacePathSampleInterval: Int,
    var mPacePathPoints: MutableList<Int>,

    // 赛艇
    var mSpeedPathCount: Int,
    var mSpeedPathSampleInterval: Int,
    var mSpeedPathPoints: MutableList<Int>,

    // 赛艇
    var mCadencePathCount: Int,
    var mCadencePathSampleInterval: Int,
    var mCadencePathPoints: MutableList<Int>,

    var mAltitudePathCount: Int,
    var mAltitudePathSampleInterval: Int,
    var mAltitudePathPoints: MutableList<Int>,

    var mRecoveryHrCount: Int,
    var mRecoveryHrSampleInterval: Int,
    var mRecoveryHrPoints: MutableList<Int>,

    var mSwimPoolLength: Int, // m

    var realTimeAerobic: Float,
    var realTimeAnaerobic: Float,

    var mCalorieTotal: Float,
    var mFatTotal: Float,
    var mCarboTotal: Float,
    var mPowerCount: Int,

    val mPowerInterval: Int,
    var mPowerPoints: MutableList<Int>,
    val mSpmPathPointsCount: Int,
    var mSpmPathPointsPoints: MutableList<Int>,
    val mStepLenCount: Int,
    var mStepLenPoints: MutableList<Float>,

    // 导航课程数据
    val mNavigatorTargetTime: Int, // 200 目标时间
    val mNavigatorActualTime: Int, // 201 实际时间
    val mNavigatorDifferenceTime: Int, // 202 差值
    val mNavigatorStatusTime: Int, // 203 (0: 没完成, 1： 完成)

    // 导航课程数据
    val mNavigatorTargetDistance: Int, // 204 目标距离
    val mNavigatorActualDistance: Int, // 205 实际距离
    val mNavigatorDifferenceDistance: Int, // 206 差值
    val mNavigatorStatusDistance: Int, // 207 (0: 没完成, 1： 完成)

    // 导航课程数据
    val mNavigatorTargetPace: Int, // 208 目标配速
    val mNavigatorActualPace: Int, // 209 实际配速
    val mNavigatorDifferencePace: Int, // 210 差值
    val mNavigatorStatusPace: Int, // 211 参考 mNavigatorStatusTime

    // 导航课程数据
    val mNavigatorTargetSpeed: Float, // 212 目标速度
    val mNavigatorActualSpeed: Float, // 213 实际速度
    val mNavigatorDifferenceSpeed: Int, // 214 差值
    val mNavigatorStatusSpeed: Int, // 215 参考 mNavigatorStatusTime

    val mMaxOxygenPower: Float,

    val mTrendWeek: FloatArray, // length == 7, 一周的最大摄氧趋势

    val mCyclingIndex: FloatArray, // size = 2, 骑行指数

    // 游泳
    val mSwimSwolf: Int, // 单圈SWOLF值
    val mCntLap: Int, // N
    val mFrontCrawlPerc: Int, // Front

    val mBreaststrokePerc: Int, // Breast
    val mBackstrokePerc: Int, // Back
    val mButterflyPerc: Int, // Fly
    //椭圆机
    val mEllipticalSteps: Int,//椭圆机步数
    val mWorkoutFlag:Int, //站立or坐姿
    val mChildSwimStartTime:Int, //儿童游泳开始时间
    val mChildSwimDuration:Int, //儿童游泳时长
    val mChildSwimDistance:Int, //儿童游泳距离
    val mChildCyclingStartTime:Int, //儿童单车开始时间
    val mChildCyclingDuration:Int, //儿童单车时长
    var mChildCyclingDistance:Int, //儿童单车距离
    var mChildRunStartTime:Int, //儿童跑步开始时间
    var mChildRunDuration:Int, //儿童跑步时长
    var mChildRunDistance:Int, //儿童跑步距离
    var mChildSwimMode:Int, //儿童游泳子项目
    var mChildCyclingMode:Int, //儿童骑行子项目
    var mChildRunMode:Int, //儿童跑步子项目
    //跑步力量训练
    var mRunLactateAvg :Float, //力量训练腿部乳酸积累
    var mCyclingLactateAvg :Float, //力量训练上肢乳酸积累
    //个人心率区间
    var mPersonalZone:IntArray //个人心率区间

) : BleReadable() {

}
