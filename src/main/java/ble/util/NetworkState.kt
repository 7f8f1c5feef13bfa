package ble.util

import android.content.Context
import android.net.ConnectivityManager

/**
 * The phone's data state, which sets how much the BLE link asks for (ConnectionUtil): restricted
 * when Data Saver holds this app back, limited on a metered network.
 */
object NetworkState {
    private var mConnectivity: ConnectivityManager? = null

    fun init(context: Context) {
        mConnectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    }

    @JvmStatic
    fun isRestricted(): Boolean =
        mConnectivity?.restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED

    @JvmStatic
    fun isLimited(): Boolean = mConnectivity?.isActiveNetworkMetered == true
}
