package com.melvonex.whilelife.recording

// Orders sessions by update time, newest first.
class SessionTimeComparator : Comparator<OneWaySessionRecord> {
    /**
     * Both arguments must be non-null; a null throws NullPointerException.
     */
    override fun compare(o1: OneWaySessionRecord?, o2: OneWaySessionRecord?): Int {
        val secondTime = o2!!.updatedAt
        val firstTime = o1!!.updatedAt
        return compareValues(secondTime, firstTime)
    }
}
