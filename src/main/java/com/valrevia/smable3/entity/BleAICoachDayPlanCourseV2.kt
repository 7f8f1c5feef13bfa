/*
 * Holds one day's course plan: a course code, a content count, total time, total calories, a
 * repeat count and a list of BleAICoachCourseV2 entries. It defines no encode or decode of its
 * own, so its byte form comes from BleWritable; only equality, hashing and text form are
 * overridden.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable
import java.util.ArrayList

data class BleAICoachDayPlanCourseV2(
    var mCourseCode: Int = -1,// 课程代码
    var mCourseContentNumber: Int = 0,// 课程内容条数
    var mCourseTime: Int = 0,// 天级别计划 课程总时间
    var mCourseCalorie: Int = 0,// 天级别计划 课程总卡路里
    var mRepeatNumber: Int = 0,// 重复次数
    var mCoursesContent: List<BleAICoachCourseV2> = ArrayList()
) : BleWritable() {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BleAICoachDayPlanCourseV2) return false

        if (mCourseCode != other.mCourseCode) return false
        // mCourseContentNumber is compared as its own value; nothing here ties it to the size of
        // mCoursesContent.
        if (mCourseContentNumber != other.mCourseContentNumber) return false
        if (mCourseTime != other.mCourseTime) return false
        if (mCourseCalorie != other.mCourseCalorie) return false
        if (mRepeatNumber != other.mRepeatNumber) return false
        // List equality goes element by element, so two plans with equal courses in the same order
        // match even when they hold different list objects.
        if (mCoursesContent != other.mCoursesContent) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mCourseCode
        result = 31 * result + mCourseContentNumber
        result = 31 * result + mCourseTime
        result = 31 * result + mCourseCalorie
        result = 31 * result + mRepeatNumber
        result = 31 * result + mCoursesContent.hashCode()
        return result
    }

    override fun toString(): String {
        return "BleAICoachDayPlanCourseV2(mCourseCode=$mCourseCode, mCourseContentNumber=$mCourseContentNumber, mCourseTime=$mCourseTime, mCourseCalorie=$mCourseCalorie, mRepeatNumber=$mRepeatNumber, mCoursesContent=$mCoursesContent)"
    }


}
