/*
 * Receives classic Bluetooth pairing results from the glasses SDK and reflects them on the
 * connected home fragment. Each result moves to the UI thread. On success the pairing view is
 * hidden and Bluetooth audio routing is enabled two seconds later. On failure the view is shown
 * and the fragment is notified. Pairing state changes are only logged.
 */
package com.melvonex.whilelife.fragment

import android.bluetooth.BluetoothDevice
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ant.glasses.sdk.util.AntBluetoothUtil
import com.melvonex.whilelife.util.BluetoothVolumeHelper
import com.mpaas.mas.adapter.api.MPLogger

class PairingCallback(private val activity: FragmentActivity,
                      private val fragment: HomeConnectedFragment
) : AntBluetoothUtil.BluetoothPairingCallback {

    override fun onPairingResult(success: Boolean, device: BluetoothDevice?, message: String?) {
        // The visibility changes below touch views, which must be updated on the UI thread.
        activity.runOnUiThread {
            showPairingResult(success, fragment, message)
        }
    }
    override fun onPairingStateChanged(state: Int, device: BluetoothDevice?) {
        MPLogger.info(fragment.mLogTag + "startClassicBluetoothPairing_", "配对状态变化: state=$state, device=${device?.address}")
    }

    companion object {
        private fun showPairingResult(success: Boolean, fragment: HomeConnectedFragment, message: String?) {
            if (success) {
                MPLogger.info(fragment.mLogTag + "startClassicBluetoothPairing_", "经典蓝牙配对成功")
                // 配对成功后的处理
                fragment.getPairingView()?.visibility = View.GONE
                // 启用音频路由
                val handler = Handler(Looper.getMainLooper())
                // The fixed two-second delay means the fragment may be gone when this runs, which
                // is why the check below exists.
                handler.postDelayed({ enableAudioRouteAfterPairing(fragment) }, 2000)
            } else {
                MPLogger.warn(fragment.mLogTag + "startClassicBluetoothPairing_", "经典蓝牙配对失败: $message")
                fragment.getPairingView()?.visibility = View.VISIBLE
                // 配对失败
                fragment.onPairingFailed()
            }
        }
        private fun enableAudioRouteAfterPairing(fragment: HomeConnectedFragment) {
            // Routing is skipped if the fragment was removed or detached during the delay, so
            // requireContext cannot throw.
            if (fragment.isAdded && !fragment.isDetached) {
                val context = fragment.requireContext()
                BluetoothVolumeHelper.optimizeBluetoothAudio(context)
                MPLogger.info(fragment.mLogTag + "startClassicBluetoothPairing_", "已激活蓝牙音频路由")
            }
        }
    }
}
