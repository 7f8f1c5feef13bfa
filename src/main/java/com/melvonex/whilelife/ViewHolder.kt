/*
 * Looks up a device row's four child views once and stores itself in the row's tag, where
 * DeviceListAdapter reads it back when a row is recycled.
 */
package com.melvonex.whilelife

import android.view.View
import android.widget.ImageView
import android.widget.TextView

class ViewHolder(view: View) {
    val nameText: TextView = view.findViewById(R.id.tv_name)
    val addressText: TextView = view.findViewById(R.id.tv_address)
    val rssiText: TextView = view.findViewById(R.id.tv_rssi)
    val signalIcon: ImageView = view.findViewById(R.id.iv_signal)
    init {
        view.tag = this
    }
}
