/*
 * Holds one day's yyyyMMdd date string and its type code.
 */
package com.valrevia.smable3.entity

data class MenstrualPeriodResults (var mCalendar: String ="",var mType: Int =0)
