package com.melvonex.whilelife.util

import android.content.Context
import android.net.wifi.WifiManager

/**
 * Phone Wi-Fi checks before the glasses' Wi-Fi transfers (media import, firmware upgrade).
 */
object WifiUtil {

    /** 0: Wi-Fi is on; 1: Wi-Fi is off; 2: the phone has no Wi-Fi. */
    fun checkWifiStatus(context: Context): Int {
        val manager = wifiManager(context) ?: return 2
        return if (manager.isWifiEnabled) 0 else 1
    }

    fun isWifiEnabled(context: Context): Boolean = checkWifiStatus(context) == 0

    /** The hotspot state is a hidden WifiManager call; where it can't be read the hotspot counts as off. */
    fun isHotspotEnabled(context: Context): Boolean {
        val manager = wifiManager(context) ?: return false
        return try {
            manager.javaClass.getMethod("isWifiApEnabled").invoke(manager) as? Boolean ?: false
        } catch (e: Exception) {
            false
        }
    }

    private fun wifiManager(context: Context) =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
}
