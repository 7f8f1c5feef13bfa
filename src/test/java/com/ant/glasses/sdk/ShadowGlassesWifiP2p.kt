/*
 * Replaces WifiP2pManager under Robolectric so the SDK's Wi-Fi Direct code finds and joins the
 * peer. initialize keeps the application context and announces P2P as enabled; discoverPeers
 * reports success and announces changed peers; requestPeers answers with each GlassesPeer in
 * BleConnection.sPeripherals whose mHttp has a base URL; connect announces a formed group.
 * Broadcasts and listener calls are posted to the main looper, so they arrive only as a test idles
 * it. initialize must run before any other method, because broadcast reads the lateinit context.
 */
package com.ant.glasses.sdk

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.p2p.WifiP2pConfig
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import android.os.Handler
import android.os.Looper
import com.brinomex.baseble.connection.BleConnection
import device.glasses.GlassesPeer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiP2pManager
import java.net.InetAddress

/**
 * The Wi-Fi Direct radio for tests: P2P is on, and the glasses stand-in is a peer (named after its
 * camera module's Wi-Fi) while its camera module is open. Connecting forms a group the glasses own
 * at 127.0.0.1.
 */
@Implements(WifiP2pManager::class)
class ShadowGlassesWifiP2p : ShadowWifiP2pManager() {
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var context: Context

    @Implementation
    override fun initialize(context: Context, looper: Looper, listener: WifiP2pManager.ChannelListener?): WifiP2pManager.Channel {
        this.context = context.applicationContext
        broadcast(Intent(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
            .putExtra(WifiP2pManager.EXTRA_WIFI_STATE, WifiP2pManager.WIFI_P2P_STATE_ENABLED))
        // The enabled broadcast is only posted, so it is sent after context has been set and the
        // channel returned.
        return super.initialize(context, looper, listener)
    }

    @Implementation
    fun discoverPeers(channel: WifiP2pManager.Channel, listener: WifiP2pManager.ActionListener?) {
        handler.post { listener?.onSuccess() }
        broadcast(Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION))
    }

    @Implementation
    fun requestPeers(channel: WifiP2pManager.Channel, listener: WifiP2pManager.PeerListListener) {
        // A peer is listed only while its mHttp has a base URL, under a DIRECT- name with its
        // classic address.
        val peers = BleConnection.sPeripherals.filterIsInstance<GlassesPeer>().filter { it.mHttp.mBaseUrl != null }.map {
            WifiP2pDevice().apply {
                deviceName = "DIRECT-${it.mName}"
                deviceAddress = it.mClassicAddress
            }
        }
        handler.post { listener.onPeersAvailable(WifiP2pDeviceList(ArrayList(peers))) }
    }

    @Implementation
    override fun connect(channel: WifiP2pManager.Channel, config: WifiP2pConfig, listener: WifiP2pManager.ActionListener?) {
        super.connect(channel, config, listener)
        val info = WifiP2pInfo().apply {
            groupFormed = true
            // The phone is not the group owner, so it reaches the owner at the loopback address,
            // inside this same process.
            isGroupOwner = false
            groupOwnerAddress = InetAddress.getLoopbackAddress()
        }
        val network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI_P2P, 0, true, NetworkInfo.State.CONNECTED)
        broadcast(Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
            .putExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO, info)
            .putExtra(WifiP2pManager.EXTRA_NETWORK_INFO, network))
    }

    private fun broadcast(intent: Intent) {
        handler.post { context.sendBroadcast(intent) }
    }
}
