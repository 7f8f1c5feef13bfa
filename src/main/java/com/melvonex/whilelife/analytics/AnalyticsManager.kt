package com.melvonex.whilelife.analytics

import com.mpaas.mas.adapter.api.MPLogger

/**
 * Behaviour events of the device flows (connect start and success with their timings), reported as
 * mPaaS log events and tagged with the address of the glasses last connected.
 */
object AnalyticsManager {
    private var deviceAddress: String? = null

    fun setDeviceAddress(address: String?) {
        deviceAddress = address
    }

    fun getTracker(): Tracker = Tracker

    object Tracker {
        fun trackEvent(category: String, action: String, extras: Map<String, String> = emptyMap()) {
            val params = LinkedHashMap(extras)
            deviceAddress?.let { params["device_address"] = it }
            MPLogger.event(action, category, params)
        }
    }
}
