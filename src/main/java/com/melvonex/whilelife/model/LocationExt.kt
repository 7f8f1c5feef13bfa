/*
 * Immutable latitude and longitude as Float plus an address, with value-based equality.
 */
package com.melvonex.whilelife.model

data class LocationExt(val latitude: Float, val longitude: Float, val address: String)
