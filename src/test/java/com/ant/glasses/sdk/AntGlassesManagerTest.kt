/*
 * Drives AntGlassesManager end to end under Robolectric against a GlassesPeer placed in
 * BleConnection.sPeripherals, so scanning, binding, settings, recording, media import and both
 * firmware updates all talk to that peer. The DeviceListener turns each callback into a short
 * string in events, and each record packet into an entry in packets; tests assert on those strings
 * or on the peer's own fields. Each test starts after scanAndConnect has left the glasses
 * connected, bound and saved, and ends in disconnect, which ends downloads, updates, listeners and
 * the link. Work on other threads is waited for with await, which keeps the simulated main looper
 * turning meanwhile.
 */
package com.ant.glasses.sdk

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.Environment
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ant.glasses.sdk.enums.ImportMode
import com.ant.glasses.sdk.listener.DeviceListener
import com.ant.glasses.sdk.model.IPCOTALocalState
import com.ant.glasses.sdk.model.IPCStoresInfo
import com.ant.glasses.sdk.model.KeywordAwake
import com.ant.glasses.sdk.model.RecordPacket
import com.ant.glasses.sdk.util.IPCDownloadCallback
import com.ant.glasses.sdk.util.IPCOtaCallback
import com.brinomex.baseble.connection.BleConnection
import com.valrevia.smable3.BleKey
import com.valrevia.smable3.component.BleConnector
import com.valrevia.smable3.entity.BleDeviceInfo
import com.valrevia.smable3.entity.BleIPCOTAState
import com.valrevia.smable3.entity.BleRecordControl
import com.valrevia.smable3.entity.BleSGSet
import com.valrevia.smable3.ota.OTACallback
import device.glasses.GlassesPeer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGlassesWifiP2p::class])
class AntGlassesManagerTest {
    /**
     * JUnit builds a new test-class instance per test, so each test gets its own peer, event lists
     * and listener, while manager comes from getInstance.
     */
    private val peer = GlassesPeer()
    private val manager = AntGlassesManager.getInstance()
    /**
     * Filled from callbacks that can run on other threads while await reads them, hence the
     * copy-on-write lists.
     */
    private val events = CopyOnWriteArrayList<String>()
    private val packets = CopyOnWriteArrayList<RecordPacket>()
    private val listener = object : DeviceListener {
        override fun onDeviceConnecting(status: Boolean) { events += "connecting $status" }
        override fun onConnected(device: BluetoothDevice) { events += "connected ${device.address}" }
        // The bound event carries the classic address, which scanConnectsBindsAndSavesTheGlasses
        // compares with the peer's mClassicAddress.
        override fun onIdentityCreate(status: Boolean, deviceInfo: BleDeviceInfo?) { events += "bound ${deviceInfo?.mClassicAddress}" }
        override fun onSessionStateChanged(isConnected: Boolean) { events += "session $isConnected" }
        override fun onIdentityDelete(status: Boolean) { events += "unbound $status" }
        override fun onPowerChanged(power: Int) { events += "power $power" }
        override fun onFirmwareVersion(version: String) { events += "firmware $version" }
        override fun onReadIPCVersion(version: String) { events += "ipc $version" }
        override fun onReadIPCStoresInfo(info: IPCStoresInfo) { events += "stores read ${info.photoSize}" }
        override fun onStorageInfoChanged(info: IPCStoresInfo) { events += "storage ${info.photoSize}" }
        override fun onKeywordAwakeChanged(keyword: KeywordAwake) { events += "wake ${keyword.keywords}" }
        override fun onSGSetChanged(set: Any?) { events += "sgset $set" }
        override fun onRecordControlChanged(control: BleRecordControl) { events += "record ${control.mState}" }
        override fun onReceiveRecordPacket(recordPacket: RecordPacket) { packets += recordPacket }
    }
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Runs the main looper (and the simulated clock) until [done], while HTTP and socket threads work. */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            // The 20 s limit is wall-clock time, and the failure message lists every event seen so
            // far.
            check(System.currentTimeMillis() < end) { "timed out; events: $events" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // Each pass moves the simulated clock 20 ms and then sleeps 5 ms of real time, so
            // other threads get a chance to deliver between passes.
            Thread.sleep(5)
        }
    }

    @Before
    fun scanAndConnect() {
        // Clearing first leaves this peer as the only device a scan can find.
        BleConnection.sPeripherals.apply { clear(); add(peer) }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        manager.initialize(activity.application)
        manager.addListener(listener)
        // The callback stops the scan, saves the device and then connects; the saved device is
        // what savedGlassesReconnectAtInitialize reconnects to.
        manager.startScan(onDeviceFound = {
            manager.stopScan()
            manager.saveConnectedDevice(it)
            manager.connectToDevice(it)
        })
        // No test body runs before the session is reported up.
        await { "session true" in events }
    }

    @After
    fun disconnect() {
        // The download and both updates are torn down and listeners removed before the link is
        // unbound; the peer's HTTP server is stopped after that.
        manager.destroyDownload()
        manager.destroyIPCOta()
        manager.destroyBluetoothOta()
        manager.clearListeners()
        BleConnector.unbind()
        peer.mHttp.stop()
        // Runs whatever the teardown posted to the main looper so it does not spill into the next
        // test.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun scanConnectsBindsAndSavesTheGlasses() {
        // The four connection events must arrive in exactly this order, with nothing else in
        // between.
        assertEquals(listOf("connecting true", "connected ${peer.mAddress}", "bound ${peer.mClassicAddress}", "session true"), events)
        assertTrue(manager.isDeviceConnected() && manager.isDeviceBound() && peer.mBound)
        assertEquals(peer.mAddress, manager.getSavedDeviceInfo()!!.address)
    }

    @Test
    fun aStoppedScanDoesNotEndTheNextScan() {
        // Worked timing: the first scan starts and stops at t = 0 and the clock moves to 1 s
        // before the second scan starts; after 9.5 s more it stands at 10.5 s.
        manager.startScan(onDeviceFound = {})
        manager.stopScan()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val states = CopyOnWriteArrayList<Boolean>()
        manager.startScan(onDeviceFound = {}, onScanStateChange = { states += it })
        // past the first scan's 10 s end, before the second's
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9_500))
        manager.stopScan()
        // Only the second scan's start may be reported: a false here would mean the stopped scan's
        // timer ended the new one.
        assertEquals(listOf(true), states)
    }

    @Test
    fun savedGlassesReconnectAtInitialize() {
        // Drops the link directly rather than through unBind, which deletes the identity (see the
        // next test).
        BleConnector.connect(false)
        await { "session false" in events }
        // Cleared so the await below cannot match the session true left from setup.
        events.clear()
        manager.initialize(activity.application)
        await { "session true" in events }
        assertTrue(manager.isDeviceConnected())
    }

    @Test
    fun unbindDeletesTheIdentityThenDropsTheLink() {
        manager.unBind()
        await { "session false" in events }
        assertTrue("unbound true" in events)
        assertFalse(peer.mBound || manager.isDeviceBound())
    }

    @Test
    fun deviceFactsAreRead() {
        // Only the four reads are asserted; the photo request has no event of its own here.
        manager.takePhoto()
        manager.getDevicePower()
        manager.getFirmwareVersion()
        manager.readIPCVersion()
        manager.getStorageInfo()
        // Waits only for the storage report, so the power, firmware, IPC version and stores
        // replies must already be in by then for containsAll to pass.
        await { events.any { it.startsWith("storage") } }
        assertTrue(events.containsAll(listOf("power 80", "firmware 1.2.0", "ipc 3.4.0", "stores read 2048", "storage 2048")))
    }

    @Test
    fun settingChangeKeepsTheOtherSettingsAndWakeWordIsReported() {
        manager.readSGSet()
        // The settings read is awaited before the change is sent.
        await { events.any { it.startsWith("sgset") } }
        manager.setHighImageMode(1)
        manager.readWakeWord()
        await { events.any { it.startsWith("wake") } }
        // The stored SG_SET must carry mWearDetection = 1 beside the new mHighImageReco = 1, so
        // the write has to keep a value the test did not set.
        assertEquals(BleSGSet(mHighImageReco = 1, mWearDetection = 1).toByteArray().toList(), peer.mValues.getValue(BleKey.SG_SET).toList())
        assertTrue("wake [Hey Life]" in events)
    }

    @Test
    fun recordingStreamsPacketsUntilStopped() {
        manager.startRecording()
        // At least four packets, so packets[1] below exists.
        await { packets.size >= 4 }
        manager.stopRecording()
        await { "record 0" in events }
        // Both record states must appear: 1 after the start and 0 after the stop.
        assertTrue("record 1" in events)
        assertEquals(GlassesPeer.OPUS_FRAME_SIZE, packets[1].data.size)
    }

    /**
     * onSuccess adds each saved path; those start with "/", which is what the awaits look for, and
     * progress lines read current/total name percent.
     */
    private fun importInto(result: MutableList<String>): IPCDownloadCallback = object : IPCDownloadCallback {
        override fun onError(error: String) { result += "error $error" }
        override fun onFileProgress(current: Int, total: Int, fileName: String, progress: Int) { result += "$current/$total $fileName $progress" }
        override fun onSuccess(filePaths: List<String>) { result += filePaths }
    }

    @Test
    fun mediaImportDownloadsIntoTheUsersFoldersAndDeletesOnTheGlasses() {
        peer.mHttp.mMedia["/DCIM/IMG_1.jpg"] = ByteArray(10_000) { it.toByte() }
        peer.mHttp.mMedia["/DCIM/VID_1.mp4"] = ByteArray(20_000) { 7 }
        peer.mHttp.mMedia["/REC/A_1.aac"] = ByteArray(300) { 1 }
        val result = CopyOnWriteArrayList<String>()
        // The download starts before its callback is set.
        manager.startDownload(activity, "u1", ImportMode.PHOTO_VIDEO)
        manager.setDownloadCallback(importInto(result))
        // Ends on the first saved path or the first error, whichever comes.
        await { result.any { it.startsWith("/") || it.startsWith("error") } }

        val downloads = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        val photo = File(downloads, "u1/IPCPhotos/IMG_1.jpg")
        assertEquals(listOf(photo.path, File(downloads, "u1/IPCVideos/VID_1.mp4").path), result.filter { it.startsWith("/") }.sorted())
        // The total is 2 because the aac file lies outside PHOTO_VIDEO and is not counted.
        assertTrue(result.contains("1/2 IMG_1.jpg 100"))
        assertEquals(10_000L, photo.length())
        // Only the aac file is left on the peer: both downloaded files were deleted there, and the
        // skipped one was kept.
        assertEquals(listOf("/REC/A_1.aac"), peer.mHttp.mMedia.keys.toList())
    }

    @Test
    fun linkLostMidDownloadEndsTheImportAndKeepsThePartForResume() {
        peer.mHttp.mMedia["/DCIM/VID_2.mp4"] = ByteArray(2_000_000)
        val result = CopyOnWriteArrayList<String>()
        manager.startDownload(activity, "u1", ImportMode.ALL)
        manager.setDownloadCallback(importInto(result))
        // The first progress line shows the transfer is under way before the server is stopped.
        await { result.isNotEmpty() }
        peer.mHttp.stop()
        await { result.any { it.startsWith("error") } }

        // The error must be the last callback, with no success after it.
        assertEquals("error 连接已断开，请重试", result.last())
        val part = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "u1/IPCVideos/VID_2.mp4.tmp")
        // The partial .tmp file stays behind holding some but not all of the bytes: between 1 and
        // 1,999,999.
        assertTrue(part.length() in 1 until 2_000_000)
    }

    /**
     * Sets up the Bluetooth update, records each status and waits until the last one is 2 or 6,
     * the final status of the damaged and of the good runs below.
     */
    private fun bluetoothOta(image: File, steps: MutableList<Int>) {
        manager.initBluetoothOta(activity)
        manager.setBluetoothOtaCallback(object : OTACallback {
            override fun onStatusChanged(progress: Double, status: Int, msg: String) { steps += status }
        })
        manager.startBluetoothOta(image.path)
        await { steps.lastOrNull() in listOf(2, 6) }
    }

    @Test
    fun bluetoothOtaSendsTheImageWithProgressUntilChecked() {
        val image = File(activity.cacheDir, "mcu.bin").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        val steps = CopyOnWriteArrayList<Int>()
        bluetoothOta(image, steps)
        // The 3000-byte image gives five progress steps (5), where the 700-byte image below gives
        // one.
        assertEquals(listOf(1, 3, 5, 5, 5, 5, 5, 4, 6), steps)
    }

    @Test
    fun bluetoothOtaFailsWhenTheImageArrivesDamaged() {
        // With mDamaged set, the run ends in 2 where a good run ends in 6.
        peer.mDamaged = true
        val steps = CopyOnWriteArrayList<Int>()
        bluetoothOta(File(activity.cacheDir, "mcu.bin").apply { writeBytes(ByteArray(700)) }, steps)
        assertEquals(listOf(1, 3, 5, 4, 2), steps)
    }

    @Test
    fun bluetoothOtaStartsAgainAfterAFailedOne() {
        peer.mDamaged = true
        val image = File(activity.cacheDir, "mcu.bin").apply { writeBytes(ByteArray(700)) }
        val steps = CopyOnWriteArrayList<Int>()
        bluetoothOta(image, steps)
        // The flag and steps are cleared so the second run is counted alone.
        peer.mDamaged = false
        steps.clear()
        manager.startBluetoothOta(image.path)
        // The wait also stops on 7, so that outcome is reported by the assertion rather than by a
        // timeout.
        await { steps.lastOrNull() in listOf(2, 6, 7) }
        assertEquals(listOf(1, 3, 5, 4, 6), steps)
    }

    /**
     * The update is started from the callbacks, not from the test: Wi-Fi connected asks for the
     * list, and device ready starts the upload of the 5000-byte image.
     */
    private fun ipcOta(steps: MutableList<String>) {
        val image = File(activity.cacheDir, "ipc.bin").apply { writeBytes(ByteArray(5000) { (it * 3).toByte() }) }
        manager.initIPCOta(activity)
        manager.setIPCOtaCallback(object : IPCOtaCallback {
            override fun onOtaFailed(errorMsg: String) { steps += "failed $errorMsg" }
            override fun onLocalStateUpdate(state: IPCOTALocalState) { steps += "local ${state.state}" }
            override fun onDeviceStateUpdate(state: BleIPCOTAState) { steps += "device ${state.mState} ${state.mProgress}" }
            override fun onWifiConnected() { manager.requestIPCGetList2() }
            override fun onDeviceReady() { manager.startIPCOta(image.path) }
        })
        // Ends on device state 3 or on any failure.
        await { steps.any { it.startsWith("device 3") || it.startsWith("failed") } }
    }

    @Test
    fun ipcOtaUploadsOverWifiDirectAndFollowsTheInstall() {
        val steps = CopyOnWriteArrayList<String>()
        ipcOta(steps)
        assertEquals("local 1", steps.first())
        assertTrue("local 5" in steps)
        // The device states must come in this order, with progress going 0, 50, 100 and staying at
        // 100.
        assertEquals(listOf("device 1 0", "device 2 50", "device 2 100", "device 3 100"), steps.filter { it.startsWith("device") })
    }

    @Test
    fun ipcOtaWithMd5MismatchFails() {
        peer.mDamaged = true
        val steps = CopyOnWriteArrayList<String>()
        ipcOta(steps)
        // The steps are the assertion message, so a failing run shows what happened.
        assertTrue(steps.toString(), steps.last().startsWith("failed"))
        // A failed check must come before the device reports any state.
        assertFalse(steps.any { it.startsWith("device") })
    }
}
