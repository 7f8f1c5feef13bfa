package com.melvonex.whilelife.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat

/**
 * The phone's position for the glasses (location sync) and the AI chat (address), from the
 * system location service's last known fix.
 */
object LocationUtil {

    data class LocationResult(val latitude: Double, val longitude: Double, val address: String?)

    fun hasLocationPermission(context: Context): Boolean =
        listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

    /** Hands the newest fix of any provider to [callback], or null when there is none. */
    @SuppressLint("MissingPermission")
    fun requestLocation(context: Context, callback: (Location?) -> Unit) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        if (manager == null || !hasLocationPermission(context)) {
            callback(null)
            return
        }
        val best = manager.getProviders(true)
            .mapNotNull { provider -> runCatching { manager.getLastKnownLocation(provider) }.getOrNull() }
            .maxByOrNull { it.time }
        callback(best)
    }

    /** Like [requestLocation], with the street address of the fix where the geocoder finds one. */
    fun locate(context: Context, callback: (LocationResult?) -> Unit) {
        requestLocation(context) { location ->
            if (location == null) {
                callback(null)
                return@requestLocation
            }
            val address = runCatching {
                @Suppress("DEPRECATION")
                Geocoder(context).getFromLocation(location.latitude, location.longitude, 1)
                    ?.firstOrNull()?.getAddressLine(0)
            }.getOrNull()
            callback(LocationResult(location.latitude, location.longitude, address))
        }
    }
}
