package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleReadable
import java.util.Arrays

// This file is an excerpt of the BleWorkout4 class. It holds the workout summary
// fields, their setters, and the toString() that lists them. The excerpt uses
// this member, declared in other parts of the class:
//   fun floatArrayListToString(list: List<FloatArray>): String
class BleWorkout4 : BleReadable() {
    /**
     * Every field is a mutable property with a default value. The setters below only assign, with
     * no range or consistency checks, so a field may just as well be written directly.
     */
    var mMode = 0
    var mStart = 0
    var mEnd = 0
    var mStep = 0
    var mSize = 0
    var mDuration: Int = 0
    var mPausedDuration: Int = 0
    var mDistance: Int = 0
    var mCalorie: Int = 0
    var mPace: Int = 0
    var mAvgBpm = 0
    var mMaxBpm: Int = 0
    var mMinBpm: Int = 0
    var mTotalBpm: Int = 0
    /**
     * mSpeed, mMaxSpeed, mAvgSpeed and mCadence start at 1f while the other numeric fields start
     * at 0, so an unset one of these reads as 1.0 in toString.
     */
    var mSpeed: Float = 1f
    var mMaxSpeed: Float = 1f
    var mMinSpeed: Float = 0f
    var mAltitude = 0
    var mMaxAltitude: Int = 0
    var mMinAltitude: Int = 0
    var mTotalAltitude: Int = 0
    var mAirPressure: Int = 0
    var mMetTotal: Float = 0f
    var mSpm = 0
    var mMaxSpm: Int = 0
    var mMinSpm: Int = 0
    var mMaxPace: Int = 0
    var mMinPace: Int = 0
    var mAvgStress = 0
    var mMinStress = 0
    var mMaxStress: Int = 0
    var mTotalStress = 0
    var mAerobic = 0f
    var mAnaerobic = 0f
    var mStamina: Float = 0f
    var mAvgSpeed: Float = 1f
    var mCadence: Float = 1f
    var mMaxCadence: Int = 0
    var mSwimType: Int = 0
    var mTripCount: Int = 0
    var mSessionCount: Int = 0
    var mStaBalance: Int = 0
    var mStepLen: Float = 0f
    var mVerticalOscillation: Float = 0f
    var mCnt: Int = 0
    /**
     * Five zeroed counters by default. setBpmZoneCount replaces the whole array, so its length
     * afterwards is whatever the caller passed.
     */
    var mBpmZoneCount = IntArray(5)
    var mLactateThresholdPace: Int = 0
    var mRecoveryTime: Int = 0
    var mTrainingLoad: Int = 0
    var mMaxVO2: Int = 0
    var mLactateThresholdHr: Int = 0
    var mTrainingStatus: Int = 0
    var mTlTrend: Float = 0f
    var mPathCount: Int = 0
    var mPathSampleInterval: Int = 0
    /**
     * Each FloatArray is one path point. toString prints this list through floatArrayListToString
     * because a FloatArray's own toString shows an identity hash, not its values.
     */
    var mPathPoints = mutableListOf<FloatArray>()   // Path
    var mHrPathCount: Int = 0
    var mHrPathSampleInterval: Int = 0
    var mHrPathPoints = mutableListOf<Int>()   // 心率Path
    var mPacePathCount: Int = 0
    var mPacePathSampleInterval: Int = 0
    var mPacePathPoints = mutableListOf<Int>()
    var mSpeedPathCount: Int = 0
    var mSpeedPathSampleInterval: Int = 0
    var mSpeedPathPoints = mutableListOf<Int>()
    var mCadencePathCount: Int = 0
    var mCadencePathSampleInterval: Int = 0
    var mCadencePathPoints = mutableListOf<Int>()
    var mAltitudePathCount: Int = 0
    var mAltitudePathSampleInterval = 0
    var mAltitudePathPoints = mutableListOf<Int>()
    var mRecoveryHrCount: Int = 0   //恢复心率 (个数)
    var mRecoveryHrSampleInterval: Int = 0
    var mRecoveryHrPoints = mutableListOf<Int>()
    var mSwimPoolLength: Int = 0
    var realTimeAerobic: Float = 0f
    var realTimeAnaerobic: Float = 0f
    var mCalorieTotal: Float = 0f
    var mFatTotal: Float = 0f
    var mCarboTotal: Float = 0f
    var mPowerCount: Int = 0
    var mPowerInterval: Int = 0
    var mPowerPoints = mutableListOf<Int>()
    var mSpmPathPointsCount: Int = 0
    var mSpmPathPointsPoints = mutableListOf<Int>()
    var mStepLenCount: Int = 0
    var mStepLenPoints = mutableListOf<Float>()

    //跑步导航的字段
    var mNavigatorTargetTime = 0
    var mNavigatorActualTime = 0
    var mNavigatorDifferenceTime = 0
    var mNavigatorStatusTime = 0
    var mNavigatorTargetDistance = 0
    var mNavigatorActualDistance = 0
    var mNavigatorDifferenceDistance = 0
    var mNavigatorStatusDistance = 0
    var mNavigatorTargetPace = 0
    var mNavigatorActualPace = 0
    var mNavigatorDifferencePace = 0
    var mNavigatorStatusPace = 0
    /**
     * Target and actual speed are Float, but mNavigatorDifferenceSpeed below is Int, so a speed
     * difference stored there holds no fraction.
     */
    var mNavigatorTargetSpeed = 0f
    var mNavigatorActualSpeed = 0f
    var mNavigatorDifferenceSpeed = 0
    var mNavigatorStatusSpeed = 0

    //最大摄氧功率
    var mMaxOxygenPower = 0f

    //单车指数
    val mCyclingIndex = FloatArray(5)

    //趋势
    val mTrendWeek = FloatArray(5)

    //游泳的两个字段
    var mSwimSwolf = 0
    var mCntLap = 0

    //泳姿占比
    var mFrontCrawlPerc = 0
    var mBreaststrokePerc = 0
    var mButterflyPerc = 0

    //椭圆机步数
    var mEllipticalSteps = 0

    var mWorkoutFlag = 0

    // 全能运动各分项的数据
    var mChildSwimStartTime: Int = 0    // 游泳打卡时间
    var mChildSwimDuration: Int = 0     // 游泳打卡用时
    var mChildSwimDistance: Int = 0     // 游泳打卡距离
    var mChildCyclingStartTime: Int = 0 // 骑行打卡时间
    var mChildCyclingDuration: Int = 0  // 骑行打卡用时
    var mChildCyclingDistance: Int = 0  // 骑行打卡距离
    var mChildRunStartTime: Int = 0     // 跑步打卡时间
    var mChildRunDuration: Int = 0      // 跑步打卡用时
    var mChildRunDistance: Int = 0      // 跑步打卡距离
    var mChildSwimMode: Int = 0         // 游泳模式
    var mChildCyclingMode: Int = 0      // 骑行模式
    var mChildRunMode: Int = 0          // 跑步模式

    var mRunPowerWatt = 0
    var mRunLactateAvg = 0f
    /**
     * Five zeroed slots, printed with Arrays.toString in toString.
     */
    var mPersonalZone = IntArray(5)

    fun setFlag(flag: Int) {
        mWorkoutFlag = flag
    }

    fun setChildData(startTimeS: Int, duration: Int, distance: Int) {

    }

    /**
     * The Kotlin property mStart already exposes setMStart to Java callers. setStart is a separate
     * method that writes the same field, so the two names do not clash. The same applies to the
     * other setX methods here.
     */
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
        mDuration = duration
    }

    fun setPausedDuration(pausedDuration: Int) {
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

    /**
     * Stores the caller's array itself, not a copy, so later writes to that array show up here and
     * in toString.
     */
    fun setBpmZoneCount(bpmZoneCount: IntArray) {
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
        mPathCount = pathCount
    }

    fun setPathSampleInterval(pathSampleInterval: Int) {
        mPathSampleInterval = pathSampleInterval
    }

    /**
     * Stores the caller's list reference. mPathCount is kept separately and is never checked
     * against the list size, so the two can disagree. The other point-list setters follow the same
     * rule.
     */
    fun setPathPoints(pathPoints: MutableList<FloatArray>) {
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
        this.mMaxOxygenPower = power
    }

    /**
     * 设置单车指数
     */
    fun setCyclingIndex(index: FloatArray) {
        // Copies values element by element into the fixed five-slot mCyclingIndex rather than
        // replacing it. A shorter input overwrites only its leading slots and leaves the rest as
        // they were. The input must hold at most five values, because a sixth element indexes past
        // the end and throws ArrayIndexOutOfBoundsException.
        index.forEachIndexed { i, fl ->
            this.mCyclingIndex[i] = fl
        }
    }

    /**
     * 设置趋势
     */
    fun setTrendWeek(week: FloatArray) {
        // Same in-place copy as setCyclingIndex, but the check below drops every element after the
        // fifth, so any length is accepted. Example: a 7-element week fills slots 0 to 4, and
        // elements 5 and 6 are ignored.
        week.forEachIndexed { i, fl ->
            if (i < 5) {
                this.mTrendWeek[i] = fl
            }
        }
    }

    /**
     * 设置游泳的swolf
     */
    fun setSwimSwolf(swolf: Int) {
        this.mSwimSwolf = swolf
    }

    /**
     * 设置游泳的趟数
     */
    fun setmCntLap(cnt: Int) {
        this.mCntLap = cnt
    }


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
        this.mSpmPathPointsPoints = points
    }


    fun setStepLenCount(count: Int) {
        this.mStepLenCount = count
    }

    fun setStepLenPoints(points: MutableList<Float>) {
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

    /**
     * Overloaded with set(Float) below, and Kotlin picks the overload by argument type: set(250)
     * writes mRunPowerWatt and set(2.5f) writes mRunLactateAvg. A Double such as 2.5 matches
     * neither overload and does not compile, because Kotlin does not narrow Double to Float.
     */
    fun set(RunPowerWatt: Int) {
        this.mRunPowerWatt = RunPowerWatt
    }

    /**
     * Reached only with a Float argument. An Int variable goes to set(Int) above, even when the
     * caller means a lactate value.
     */
    fun set(RunLactateAvg: Float) {
        this.mRunLactateAvg = RunLactateAvg
    }

    /**
     * Builds a single log line from a chosen subset of fields. Fields not named here do not appear
     * in the output, for example mSize, mTotalBpm, mTotalAltitude, mTotalStress, mSwimType,
     * mTripCount, mSessionCount, mStepLen, mTlTrend, mSwimPoolLength, mRunPowerWatt,
     * mRunLactateAvg, and the recovery-HR, spm and step-length series. A new field must be added
     * to this string to show up in logs.
     */
    override fun toString(): String {
       // IntArray and FloatArray fields go through Arrays.toString so their values print instead
       // of an identity hash. MutableList<Int> fields print their contents directly through the
       // list's own toString. An empty list prints as [].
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
}
