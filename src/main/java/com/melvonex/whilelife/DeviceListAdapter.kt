/*
 * Backs a list view of scanned BLE devices, kept free of duplicates and sorted strongest signal
 * first. addDevice and clear change the list and then call notifyDataSetChanged so the view
 * redraws. getView either reuses a recycled row through the ViewHolder stored in its tag, or
 * inflates a new row whose ViewHolder attaches itself, then binds name, address and signal.
 */
package com.melvonex.whilelife

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.brinomex.baseble.scanner.BleDevice

class DeviceListAdapter : BaseAdapter() {

    private val devices: MutableList<BleDevice> = mutableListOf()

    // Orders devices by signal strength, strongest first
    internal class RssiComparator : Comparator<BleDevice> {
        override fun compare(first: BleDevice, second: BleDevice): Int {
            // Negating both values sorts descending: -40 becomes 40 and -70 becomes 70, so the -40
            // device comes first.
            return compareValues(-first.mRssi, -second.mRssi)
        }

    }

    fun addDevice(device: BleDevice) {
        // Membership uses BleDevice equality, so a device already in the list is neither re-added
        // nor re-sorted.
        if (device in devices)
            return

        devices.add(device)
        if (devices.size > 1)
            devices.sortWith(RssiComparator())
        notifyDataSetChanged()
    }

    fun clear() {
        devices.clear()
        notifyDataSetChanged()
    }

    fun size() = devices.size

    override fun getItem(position: Int): Any = devices[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getCount() = devices.size

    @SuppressLint("InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        if (convertView != null) {
            bindView(position, convertView.tag as ViewHolder)
            return convertView
        }
        return View.inflate(parent.context, R.layout.item_ble_device, null).also {
            bindView(position, ViewHolder(it))
        }
    }

    private fun bindView(position: Int, holder: ViewHolder) {
        val bd = devices[position]
        holder.nameText.text = bd.mName
        holder.addressText.text = bd.mAddress
        holder.rssiText.text = "${bd.mRssi}"
        // The image level is the negated RSSI, so -60 dBm gives level 60.
        holder.signalIcon.setImageLevel(-bd.mRssi)
    }
}
