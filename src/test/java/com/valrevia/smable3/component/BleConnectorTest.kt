/*
 * Drives BleConnector against an in-process GlassesPeer that is made the only entry in
 * BleConnection.sPeripherals. Each test starts connected from @Before; the handler turns most
 * callbacks into strings in events and keeps parsed records and packets in their own fields for
 * assertions. Time moves only through idle(), which advances Robolectric's main looper, so
 * retries, record intervals and timeouts are stepped explicitly. @After unbinds and drops the
 * callbacks.
 */
package com.valrevia.smable3.component

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.brinomex.baseble.connection.BleConnection
import com.brinomex.baseble.scanner.BleDevice
import com.valrevia.smable3.BleKey
import com.valrevia.smable3.BleKeyFlag
import com.valrevia.smable3.entity.BleAICommand
import com.valrevia.smable3.entity.BleDeviceInfo
import com.valrevia.smable3.entity.BleIPCState
import com.valrevia.smable3.entity.BleIPCStoresInfo
import com.valrevia.smable3.entity.BleIPCWifiInfo
import com.valrevia.smable3.entity.BleRecordControl
import com.valrevia.smable3.entity.BleRecordPacket
import com.valrevia.smable3.entity.BleSGSet
import com.valrevia.smable3.ota.OTACallback
import com.valrevia.smable3.ota.OTAManager
import device.glasses.GlassesHttpServer
import device.glasses.GlassesPeer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.IOException
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BleConnectorTest {
    private val peer = GlassesPeer()
    /**
     * Callbacks in arrival order; tests that check only their own replies clear it first to drop
     * the connect sequence.
     */
    private val events = mutableListOf<String>()
    private val packets = mutableListOf<BleRecordPacket>()
    /**
     * Hold the latest parsed record of each kind, since these callbacks pass objects rather than
     * strings.
     */
    private var storesInfo: BleIPCStoresInfo? = null
    private var sgSet: BleSGSet? = null

    private val handler = object : BleHandleCallback {
        override fun onDeviceConnecting(status: Boolean) { events += "connecting $status" }
        override fun onDeviceConnected(device: BluetoothDevice) { events += "connected ${device.address}" }
        override fun onIdentityCreate(status: Boolean, deviceInfo: BleDeviceInfo?) { events += "bound $status ${deviceInfo?.mClassicAddress}" }
        override fun onSessionStateChange(status: Boolean) { events += "session $status" }
        override fun onCommandReply(bleKey: BleKey, bleKeyFlag: BleKeyFlag, status: Boolean) { events += "reply $bleKey $bleKeyFlag $status" }
        override fun onCommandSendTimeout(bleKey: BleKey, bleKeyFlag: BleKeyFlag) { events += "timeout $bleKey $bleKeyFlag" }
        override fun onReadPower(value: Int) { events += "power $value" }
        override fun onReadFirmwareVersion(version: String) { events += "firmware $version" }
        override fun onReadIPCStoresInfo(info: BleIPCStoresInfo) { storesInfo = info }
        override fun onReadSGSet(set: BleSGSet) { sgSet = set }
        override fun onRecordControlUpdate(control: BleRecordControl) { events += "record ${control.mState}" }
        override fun onReceiveRecordPacket(packet: BleRecordPacket) { packets += packet }
        override fun onIPCWifiInfoUpdate(info: BleIPCWifiInfo) { events += "wifi ${info.mState} ${info.mWifiName}" }
    }

    /**
     * Built once per test instance, and JUnit makes a new instance for every test.
     */
    private val connector = BleConnector.Builder(ApplicationProvider.getApplicationContext()).build()

    /**
     * idleFor moves the looper clock forward by millis and runs every task due by then; the
     * default 0 runs only what is already due.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Before
    fun connect() {
        // Cleared first so only this test's peer can be found.
        BleConnection.sPeripherals.apply { clear(); add(peer) }
        connector.addHandleCallback(handler)
        // The BleDevice copies the peer's RSSI, name and address so the connector targets exactly
        // that peer.
        connector.setBleDevice(BleDevice(null, peer.mRssi, null, peer.mName, 0, peer.mAddress)).connect(true)
        idle()
    }

    @After
    fun disconnect() {
        connector.unbind()
        connector.removeHandleCallbackAll()
        idle()
    }

    @Test
    fun connectBindsAndStartsTheSession() {
        // Connecting, connected, the IDENTITY CREATE reply, bound with the classic address, then
        // the session must arrive in this order.
        assertEquals(
            listOf("connecting true", "connected ${peer.mAddress}", "reply IDENTITY CREATE true",
                "bound true ${peer.mClassicAddress}", "session true"),
            events
        )
        assertTrue(connector.isAvailable && connector.isBound && peer.mBound)
        assertEquals(peer.mClassicAddress, connector.bleCache.mClassicAddress)
    }

    @Test
    fun commandIsAcknowledged() {
        events.clear()
        // Called through BleConnector rather than the connector instance, yet the reply still
        // arrives at the registered handler.
        BleConnector.sendObject(BleKey.AI_COMMAND, BleKeyFlag.UPDATE, BleAICommand(1))
        idle()
        assertEquals(listOf("reply AI_COMMAND UPDATE true"), events)
    }

    @Test
    fun readsAreParsedIntoTheirValues() {
        events.clear()
        // Four requests are queued before a single idle, so replies to several outstanding
        // commands are handled in one pass.
        connector.sendData(BleKey.POWER, BleKeyFlag.READ)
        connector.sendData(BleKey.FIRMWARE_VERSION, BleKeyFlag.READ)
        connector.sendObject(BleKey.AI_COMMAND, BleKeyFlag.UPDATE, BleAICommand(4))
        connector.sendData(BleKey.IPC_STORES_INFO, BleKeyFlag.READ)
        idle()
        assertTrue(events.containsAll(listOf("power 80", "firmware 1.2.0")))
        assertEquals(2048L, storesInfo!!.mPhotoSize)
        // The free size is expected to be the peer's total storage less the 2048 bytes counted as
        // photos.
        assertEquals(GlassesPeer.STORAGE - 2048, storesInfo!!.mFreeSize)
    }

    @Test
    fun writeIsAppliedAndReadBack() {
        val set = BleSGSet(mHighImageReco = 1, mWearDetection = 0, mNoise = 3)
        connector.sendObject(BleKey.SG_SET, BleKeyFlag.UPDATE, set)
        connector.sendData(BleKey.SG_SET, BleKeyFlag.READ)
        idle()
        // The SG_SET read must return a value equal to the one just written.
        assertEquals(set, sgSet)
    }

    @Test
    fun recordPacketsStreamWhileRecording() {
        connector.sendObject(BleKey.RECORD_CONTROL, BleKeyFlag.UPDATE, BleRecordControl(BleRecordControl.STATE_START))
        // Five record intervals pass while recording, then five more after the stop.
        idle(GlassesPeer.RECORD_INTERVAL * 5)
        connector.sendObject(BleKey.RECORD_CONTROL, BleKeyFlag.UPDATE, BleRecordControl(BleRecordControl.STATE_STOP))
        idle(GlassesPeer.RECORD_INTERVAL * 5)
        assertTrue(events.containsAll(listOf("record 1", "record 0")))
        // Seven packets are expected: one with status 0, five with status 1, then one with status
        // 2.
        assertEquals(listOf(0, 1, 1, 1, 1, 1, 2), packets.map { it.mStatus })
        assertEquals(GlassesPeer.OPUS_FRAME_SIZE, packets[1].mPacket!!.size)
        assertEquals(4, packets[5].mPacket!![1].toInt())
    }

    @Test
    fun unansweredCommandTimesOutAfterItsRetries() {
        events.clear()
        // The peer stops answering, so the POWER read is never acknowledged.
        peer.mSilent = true
        connector.sendData(BleKey.POWER, BleKeyFlag.READ)
        // Nothing is reported after TIMEOUT times MAX_RETRY; the timeout callback comes only after
        // one more TIMEOUT, on top of all the retries.
        idle(BleMessenger.TIMEOUT * BleMessenger.MAX_RETRY)
        assertEquals(emptyList<String>(), events)
        idle(BleMessenger.TIMEOUT)
        assertEquals(listOf("timeout POWER READ"), events)
    }

    @Test
    fun openCameraServesItsFileList() {
        connector.sendObject(BleKey.AI_COMMAND, BleKeyFlag.UPDATE, BleAICommand(4))
        connector.sendObject(BleKey.IPC_STATE, BleKeyFlag.UPDATE, BleIPCState(1, 1, 1))
        idle()
        // The wifi event is expected with state 4 and a network name of DIRECT- followed by the
        // peer's name.
        assertTrue(events.contains("wifi 4 DIRECT-${peer.mName}"))
        // The peer's HTTP server address is read from the GlassesHttpServer.SETTING system
        // property.
        val list = JSONObject(URL(System.getProperty(GlassesHttpServer.SETTING) + "/get_list2").readText())
        assertEquals("/DCIM/IMG_1.jpg", list.getJSONArray("media").getJSONObject(0).getString("path"))
        // The server is stopped inside the test, since @After only unbinds the connector.
        peer.mHttp.stop()
    }

    @Test
    fun frameWithUnknownKeyOrFlagIsRefusedAndNotHandled() {
        events.clear()
        // Frames are fed straight to onCharacteristicChanged: one with the unknown key 0x7F7F, one
        // with a valid POWER key but flag 0x77; neither may produce any event.
        connector.onCharacteristicChanged(BleParser.build(BleParser.TYPE_DATA, 0x7F7F, BleKeyFlag.READ.mBleKeyFlag, byteArrayOf(1)))
        connector.onCharacteristicChanged(BleParser.build(BleParser.TYPE_DATA, BleKey.POWER.mKey, 0x77, byteArrayOf(1)))
        idle()
        assertEquals(emptyList<String>(), events)
    }

    @Test
    fun otaStartsAgainAfterAFirmwareFileThatCannotBeRead() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val statuses = mutableListOf<Int>()
        val callback = object : OTACallback {
            override fun onStatusChanged(progress: Double, status: Int, msg: String) { statuses += status }
        }
        val ota = OTAManager(ApplicationProvider.getApplicationContext())
        // A missing file must throw IOException from startOTA, and the same manager must still
        // accept the next start.
        assertThrows(IOException::class.java) { ota.startOTA("/no/such/firmware.bin", callback) }
        // 1500 bytes whose values run 0 to 255 and wrap, since toByte keeps only the low 8 bits.
        val image = File.createTempFile("firmware", ".bin").apply { writeBytes(ByteArray(1500) { it.toByte() }) }
        ota.startOTA(image.path, callback)
        idle()
        assertEquals(OTAManager.STATUS_DONE, statuses.last())
    }
}
