package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleReadable

class BleWorkout4 @JvmOverloads constructor(
    private var mStart: Int, //起始时间
    private var mEnd: Int, //结束时间
    private var mSize: Int, //套数
    private var mChildNumber: Int, //子item个数
    private var mMode: Int, //项目
    private var mDuration: Int, //时长
    private var mPausedDuration: Int, //暂停时长
    private var mCurBpm: Int, //心率 当前
    private var mAvgBpm: Int, //心率 平均
    private var mMaxBpm: Int, //心率 最大
    private var mMinBpm: Int, //心率 最小
    private var mCountBpm: Int, //心率 计数
    private var mTotalBpm: Int, //心率 总和
    private var mStep: Int, //步数
    private var mDistance: Int, //距离 米
    private var mCalorie: Int, //卡路里
    private var mAltitude: Int, //海拔 当前
    private var mMaxAltitude: Int, //海拔 最大
    private var mMinAltitude: Int, //海拔 最小
    private var mAscendAltitude: Int, //海拔 上升
    private var mDescendAltitude: Int, //海拔 下降
    private var mCountAltitude: Int, //海拔 计数
    private var mTotalAltitude: Int, //海拔 总和
    private var mAirPressure: Int, //气压
    private var mSpeed: Float, //速度
    private var mCountSatellite: Int, //卫星数
    private var mSpm: Int, //划频 当前
    private var mMaxSpm: Int, //划频 最大
    private var mMinSpm: Int, //划频 最小
    private var mPace: Int, //配速 当前
    private var mMaxPace: Int, //配速 最大
    private var mMinPace: Int, //配速 最小
    private var mCurStress: Int, //压力 当前
    private var mAvgStress: Int, //压力 平均
    private var mMinStress: Int,  //压力 最小
    private var mMaxStress: Int,  //压力 最大
    private var mCountStress: Int, //压力 计数
    private var mTotalStress: Int, //压力 总和
    private var mMaxSpeed: Float, //最大速度
    private var mMinSpeed: Float, //最小速度
    private var mAvgSpeed: Float, //平均速度
    private var mStamina: Float, //体能 训练效果
    private var mAerobic: Float, //有氧 训练效果
    private var mAnaerobic: Float, //无氧 训练效果
    private var mMetTotal: Float, //运动负荷
    private var mRecoveryTime: Int, //建议恢复时间
    private var mTrainingLoad: Int, //训练负荷
    private var mMaxVO2: Int, //最大摄氧量
    private var mCnt: Int, //单侧踩踏次数
    private var mCadence: Float, //平均踏频
    private var mMaxCadence: Int, //最大踏频
    private var mSwimType: Int, //泳姿
    private var mCntFore: Int, //单侧次数
    private var mCntBack: Int, //单侧次数
    private var mBackSwingTime: Int, //首次后摆时间 ms
    private var mDownSwingTime: Int,  //下摆时间 ms
    private var mDribbleTime: Int, //拨水时间 ms
    private var mTripCount: Int, //球拍触球次数
    private var mSessionCount: Int, //多球拍运动总次数
    private var mStaBalance: Int,  //步频平衡 0 1
    private var mStepLen: Float, //步幅
    private var mVerticalOscillation: Float, //垂直振幅
    private var mRunPowerWatt: Int, //跑步功率
    private var mBpmZoneCount: IntArray, //心率区间时间 心率各区间的秒数
    private var mLactateThresholdHr: Int, //WishBodyTrainingLoad乳酸阈值心率
    private var mLactateThresholdPace: Int, //WishBodyTrainingLoad乳酸阈值配速
    private var mTrainingStatus: Int, //训练状态
    private var mFitnessAge: Int, //健身年龄 年龄
    private var mFitnessLevel: FloatArray,//健身等级 [心率次日预测,跑步最大摄氧预测]
    private var mBestRunTime: IntArray, //5,10,21,42
    private var mTlTrend: Float, //趋势
    private var mPathCount: Int,
    private var mPathSampleInterval: Int,
    private var mPathPoints: MutableList<FloatArray>,
    private var mHrPathCount: Int,
    private var mHrPathSampleInterval: Int,
    private var mHrPathPoints: MutableList<Int>,
    private var mPacePathCount: Int,
    private var mPacePathSampleInterval: Int,
    private var mPacePathPoints: MutableList<Int>,
    private var mSpeedPathCount: Int,
    private var mSpeedPathSampleInterval: Int,
    private var mSpeedPathPoints: MutableList<Int>,
    private var mCadencePathCount: Int,
    private var mCadencePathSampleInterval: Int,
    private var mCadencePathPoints: MutableList<Int>,
    private var mAltitudePathCount: Int,
    private var mAltitudePathSampleInterval: Int,
    private var mAltitudePathPoints: MutableList<Int>,
    private var mRecoveryHrCount: Int,
    private var mRecoveryHrSampleInterval: Int,
    private var mRecoveryHrPoints: MutableList<Int>,
    private var mSwimPoolLength: Int,
    private var realTimeAerobic: Float,
    private var realTimeAnaerobic: Float,
    private var mCalorieTotal: Float, //总消耗
    private var mFatTotal: Float, //总脂量
    private var mCarboTotal: Float, //总碳水
    private var mPowerCount: Int,
    private var mPowerInterval: Int,
    private var mPowerPoints: MutableList<Int>,
    private var mSpmPathPointsCount: Int,
    private var mSpmPathPointsPoints: MutableList<Int>,
    private var mStepLenCount: Int,
    private var mStepLenPoints: MutableList<Float>,
    private var mNavigatorTargetTime: Int, //目标时间
    private var mNavigatorActualTime: Int, //实际时间
    private var mNavigatorDifferenceTime: Int, //差异时间
    private var mNavigatorStatusTime: Int, //状态时间
    private var mNavigatorTargetDistance: Int, //目标距离
    private var mNavigatorActualDistance: Int, //实际距离
    private var mNavigatorDifferenceDistance: Int, //差异距离
    private var mNavigatorStatusDistance: Int, //状态距离
    private var mNavigatorTargetPace: Int, //目标配速
    private var mNavigatorActualPace: Int, //实际配速
    private var mNavigatorDifferencePace: Int, //差异配速
    private var mNavigatorStatusPace: Int, //状态配速
    private var mNavigatorTargetSpeed: Float, //目标速度
    private var mNavigatorActualSpeed: Float, //实际速度
    private var mNavigatorDifferenceSpeed: Int, //差异速度
    private var mNavigatorStatusSpeed: Int, //状态速度
    private var mMaxOxygenPower: Float, //最大摄氧量功率
    private val mTrendWeek: FloatArray, //一周内项目的负荷
    private val mCyclingIndex: FloatArray, //疲劳指数
    private var mSwimSwolf: Int, //泳池项目SWOLF
    private var mCntLap: Int, //泳池项目趟计数
    private var mFrontCrawlPerc: Int,  //自由泳占比
    private var mBreaststrokePerc: Int, //蛙泳占比
    private var mBackstrokePerc: Int, //仰泳占比
    private var mButterflyPerc: Int, //蝶泳占比
    private var mEllipticalSteps: Int, //椭圆机-步数
    private var mWorkoutFlag: Int,
    private var mChildSwimStartTime: Int,
    private var mChildSwimDuration: Int,
    private var mChildSwimDistance: Int,
    private var mChildCyclingStartTime: Int,
    private var mChildCyclingDuration: Int,
    private var mChildCyclingDistance: Int,
    private var mChildRunStartTime: Int,
    private var mChildRunDuration: Int,
    private var mChildRunDistance: Int,
    private var mChildSwimMode: Int,
    private var mChildCyclingMode: Int,
    private var mChildRunMode: Int,
    private var mRunLactateAvg: Float,
    private var mCyclingLactateAvg: Float,
    private var mPersonalZone: IntArray,
) : BleReadable()
