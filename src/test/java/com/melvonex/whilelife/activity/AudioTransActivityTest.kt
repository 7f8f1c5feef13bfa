/*
 * Runs AudioTransActivity with a GlassesPeer at the far end of the BLE connection. It checks that
 * audio served from the glasses reaches the recordings list and that the record button sets, then
 * clears, the glasses' record-control value. connectGlasses prepares the shared AntGlassesManager
 * and waits for its session callback. tearDown clears that manager's listeners and unbinds
 * BleConnector so the next test starts without them. A third test drives AudioRecordAdapter alone
 * to see which change events a renamed record produces.
 */
package com.melvonex.whilelife.activity

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ant.glasses.sdk.AntGlassesManager
import com.ant.glasses.sdk.ShadowGlassesWifiP2p
import com.ant.glasses.sdk.listener.DeviceListener
import com.brinomex.baseble.connection.BleConnection
import com.melvonex.whilelife.R
import com.melvonex.whilelife.adapter.AudioRecordAdapter
import com.melvonex.whilelife.aichat.VoiceChatService
import com.melvonex.whilelife.bailing.Bailingual
import com.melvonex.whilelife.recording.db.AudioRecordEntity
import com.melvonex.whilelife.recording.ToneAudio
import com.melvonex.whilelife.tools.AppConfig
import com.melvonex.whilelife.tools.ChatStorage
import com.melvonex.whilelife.util.DeviceManager
import com.valrevia.smable3.BleKey
import com.valrevia.smable3.component.BleConnector
import com.valrevia.smable3.entity.BleRecordControl
import device.glasses.GlassesPeer
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** The recordings screen: audio imported from the glasses into its list; recording on the glasses. */
@RunWith(RobolectricTestRunner::class)
class AudioTransActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val peer = GlassesPeer()

    /**
     * Polls done for up to 20 seconds and fails through check with "timed out"; each round moves
     * the main looper 20 ms of virtual time and sleeps 5 ms of real time so worker threads can
     * run.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    @After
    fun tearDown() {
        AntGlassesManager.getInstance().clearListeners()
        BleConnector.unbind()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun connectGlasses() {
        // A stored user phone, as sign-in leaves it.
        ChatStorage.putStringValue(AppConfig.userPhoneKey, "13800000000")
        // Only this peer is reachable during the scan.
        BleConnection.sPeripherals.apply { clear(); add(peer) }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val manager = AntGlassesManager.getInstance()
        var session = false
        manager.initialize(app)
        manager.addListener(object : DeviceListener {
            override fun onSessionStateChanged(isConnected: Boolean) { session = isConnected }
        })
        // The first device found stops the scan, is saved, then connected; the listener above
        // flips session to true when the link is up.
        manager.startScan(onDeviceFound = { manager.stopScan(); manager.saveConnectedDevice(it); manager.connectToDevice(it) })
        await { session }
    }

    @Test
    @Config(shadows = [ShadowGlassesWifiP2p::class])
    fun importsTheGlassesAudioIntoTheList() {
        // ToneAudio.wav writes the clip to this cache file and returns it; the peer's HTTP media
        // map serves its bytes at the path under /REC.
        val wav = ToneAudio.wav(File(app.cacheDir, "REC_20261201_080000.wav"), "good morning")
        peer.mHttp.mMedia["/REC/REC_20261201_080000.wav"] = wav.readBytes()
        connectGlasses()
        // Turns Wi-Fi on in the shadowed WifiManager before the import runs.
        @Suppress("DEPRECATION") app.getSystemService(WifiManager::class.java).isWifiEnabled = true
        val activity = Robolectric.buildActivity(AudioTransActivity::class.java).setup().get()
        val voice = Robolectric.buildService(VoiceChatService::class.java).create()
        val bind = Intent(app, VoiceChatService::class.java)
        // Registers the service's binder so that a bindService call with this intent is answered
        // by the service built above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            bind, ComponentName(app, VoiceChatService::class.java), voice.get().onBind(bind))
        DeviceManager.initialize(activity)
        activity.findViewById<android.view.View>(R.id.album_import_btn).performClick()

        val list = activity.findViewById<RecyclerView>(R.id.audio_trans_recycler).adapter as AudioRecordAdapter
        // The row title is the file name without its .wav extension.
        await { list.currentList.any { it.title == "REC_20261201_080000" } }
        // The RecyclerView is not laid out, so a ViewHolder is created and bound by hand at the
        // record's index to read the shown title.
        val row = list.createViewHolder(activity.findViewById(R.id.audio_trans_recycler), 0)
        list.bindViewHolder(row, list.currentList.indexOfFirst { it.title == "REC_20261201_080000" })
        assertEquals("REC_20261201_080000", row.itemView.findViewById<TextView>(R.id.item_audio_title).text.toString())
        // DeviceManager is released before the service it bound is destroyed.
        DeviceManager.release()
        voice.destroy()
    }

    @Test
    fun startsAndStopsRecordingOnTheGlasses() {
        connectGlasses()
        val activity = Robolectric.buildActivity(AudioTransActivity::class.java).setup().get()
        val button = activity.findViewById<android.view.View>(R.id.audio_record_container)
        val label = activity.findViewById<TextView>(R.id.audio_record_text)
        button.performClick()
        // The label switches to the localized translation_recording_5 string once recording
        // starts.
        await { label.text.toString() == Bailingual.localizedString("translation_recording_5", "录音中") }
        // The first byte the peer holds for RECORD_CONTROL is the control state the app sent.
        assertEquals(BleRecordControl.STATE_START, peer.mValues.getValue(BleKey.RECORD_CONTROL)[0].toInt())

        button.performClick()
        // Stopping shows as any state other than STATE_START.
        await { peer.mValues.getValue(BleKey.RECORD_CONTROL)[0].toInt() != BleRecordControl.STATE_START }
        assertEquals(Bailingual.localizedString("translation_start", "开始录音"), label.text.toString())
    }

    @Test
    fun aRecordWhoseTitleChangesIsUpdatedInItsRow() {
        // The adapter is used alone here, with an empty click handler.
        val list = AudioRecordAdapter {}
        val changes = mutableListOf<String>()
        list.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) { changes += "changed $positionStart" }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { changes += "inserted $positionStart" }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { changes += "removed $positionStart" }
        })
        // The copy submitted below differs from this record only in its title.
        val record = AudioRecordEntity(7, "REC_20261201_080000", "/REC_20261201_080000.wav", 5_000, 0, "zh-CN", "en-US")
        list.submitList(listOf(record))
        list.submitList(listOf(record.copy(title = "Meeting")))
        // submitList compares the lists off the main thread, so wait until the current list shows
        // the new title.
        await { list.currentList.single().title == "Meeting" }
        // One insert for the first list, then one change at position 0 for the renamed copy,
        // rather than a removal plus an insert.
        assertEquals(listOf("inserted 0", "changed 0"), changes)
    }
}
