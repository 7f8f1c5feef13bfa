/*
 * Holds longitude and latitude as Float, and altitude as Int.
 */
package com.ant.glasses.sdk.model

data class SyncLocationInfo(
    val mLongitude: Float,
    val mLatitude: Float,
    val mAltitude: Int
)
