/*
 * Holds one BleCoachingIds value, not a list, and delivers it through onReadCoachingIds when
 * invoked.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleCoachingIds

internal class ReadCoachingIdsCallback(private val coachingIds: BleCoachingIds) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) = it.onReadCoachingIds(coachingIds)
}
