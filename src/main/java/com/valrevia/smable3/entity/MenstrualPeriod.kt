/*
 * Expands a start date into one result per cycle day, in date order, each holding that day's date
 * as yyyyMMdd digits and a type code chosen by its offset from the start.
 */
package com.valrevia.smable3.entity

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object MenstrualPeriod {
    /**
     * 经期计算方式(大姨妈)
     */
    @Throws(ParseException::class)
    fun menstrualPeriodCalculation(
        lastMenstrualPeriod: String,
        periodDays: Int,
        menstrualCycle: Int
    ): MutableList<MenstrualPeriodResults> {
        val list = mutableListOf<MenstrualPeriodResults>()
        // Out-of-range period lengths return an empty list before the date string is parsed.
        if (periodDays !in 1..8) return list
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .parse(lastMenstrualPeriod)
        for (index in 0 until menstrualCycle) {
            //color：0 生理期(现在)    1 预测经期    2 非经期
            val color = when {
                index < periodDays -> 0
                index in 9..17 -> 1
                else -> 2
            }
            val calendar = Calendar.getInstance().also {
                // Steps are calendar days from local midnight, so each index maps to its own date.
                it.time = date
                it.add(Calendar.DAY_OF_MONTH, index)
            }
            val mCalendar = String.format(
                "%d%02d%02d", calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)
            )
            val menstrualPeriodResult = MenstrualPeriodResults(mCalendar, color)
            list.add(menstrualPeriodResult)
        }
        return list
    }
}
