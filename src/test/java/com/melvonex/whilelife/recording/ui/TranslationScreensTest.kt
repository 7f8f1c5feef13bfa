/*
 * Runs the one-way and dialogue translation screens from start to finish. Setup pauses the
 * choreographer, sets speech credentials, installs GlassesPeer as the only BLE peripheral, turns
 * Bluetooth on, then scans and connects through AntGlassesManager, blocking until the session
 * listener reports a connection. glassesSay feeds the wearer's speech as Opus record packets from
 * the peer. In the dialogue test the phone side's speech comes through a ShadowAudioRecord source.
 * Every AudioTrack write is collected in played. Teardown destroys each opened screen and removes
 * the global listeners, connector binding and mic source.
 */
package com.melvonex.whilelife.recording.ui

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.Manifest
import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ant.glasses.sdk.AntGlassesManager
import com.ant.glasses.sdk.listener.DeviceListener
import com.brinomex.baseble.connection.BleConnection
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvonex.whilelife.R
import com.melvonex.whilelife.recording.SessionHistoryStore
import com.melvonex.whilelife.recording.ToneAudio
import com.melvonex.whilelife.service.AzureConfigManager
import com.valrevia.smable3.BleKey
import com.valrevia.smable3.BleKeyFlag
import com.valrevia.smable3.component.BleConnector
import com.valrevia.smable3.entity.BleRecordPacket
import device.glasses.GlassesPeer
import io.github.jaredmdobson.concentus.OpusApplication
import io.github.jaredmdobson.concentus.OpusEncoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

/** The translation screens on the stand-in glasses' microphone stream and the speech stand-in. */
@RunWith(RobolectricTestRunner::class)
class TranslationScreensTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val peer = GlassesPeer()
    private val played = CopyOnWriteArrayList<ByteArray>()
    /**
     * Each AudioTrack write is copied into a thread-safe list, so the test can sum the bytes while
     * playback goes on.
     */
    private val audioListener = ShadowAudioTrack.OnAudioDataWrittenListener { _, data, _ -> played += data.copyOf() }

    /**
     * idleFor moves the paused main clock forward 20 ms on each round, so delayed tasks and frames
     * run. Fails after 20 seconds.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    @Before
    fun setUp() {
        // Frames wait for the clock: the mic ring's endless animation would otherwise run frame after frame.
        ShadowChoreographer.setPaused(true)
        AzureConfigManager.setConfig("key", "region")
        ShadowAudioTrack.addAudioDataListener(audioListener)
        // The static peripheral list is emptied first, so the scan can only find this peer.
        BleConnection.sPeripherals.apply { clear(); add(peer) }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val manager = AntGlassesManager.getInstance()
        // Set by the listener below; the await at the end of setup waits on it.
        var session = false
        manager.initialize(app)
        manager.addListener(object : DeviceListener {
            override fun onSessionStateChanged(isConnected: Boolean) { session = isConnected }
        })
        // The first device found is used: the scan is stopped and the device saved and connected.
        manager.startScan(onDeviceFound = {
            manager.stopScan()
            manager.saveConnectedDevice(it)
            manager.connectToDevice(it)
        })
        await { session }
    }

    /**
     * Every screen opened through open() is kept here so teardown can destroy it.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    private fun <T : Activity> open(type: Class<T>): T = Robolectric.buildActivity(type).also { screens += it }.setup().get()

    @After
    fun tearDown() {
        // Pause, stop and destroy in lifecycle order, so the screens let go of the glasses and the
        // mic before the globals are reset.
        screens.forEach { it.pause().stop().destroy() }
        AntGlassesManager.getInstance().clearListeners()
        BleConnector.unbind()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowAudioTrack.removeAudioDataListener(audioListener)
        // Clears the mic source set by the dialogue test, so it cannot leak into the next test.
        ShadowAudioRecord.clearSource()
    }

    /** The wearer says the words: their tones as 20 ms Opus packets from the glasses, between start and stop. */
    private fun glassesSay(words: String) {
        // Read as little-endian 16-bit samples, as ToneAudio writes them.
        val pcm = ByteBuffer.wrap(ToneAudio.pcm(words)).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        val encoder = OpusEncoder(16000, 1, OpusApplication.OPUS_APPLICATION_VOIP)
        // 320 samples is 20 ms at 16 kHz; 400 bytes is the largest packet accepted per frame.
        val frame = ShortArray(320)
        val out = ByteArray(400)
        // The stream is framed by a START packet, one DATA packet per encoded frame, and a STOP
        // packet.
        peer.send(BleKey.RECORD_PACKET, BleKeyFlag.UPDATE, BleRecordPacket(BleRecordPacket.STATUS_START, ByteArray(0)).toByteArray())
        // ToneAudio lengths are all multiples of 20 ms, so no samples are left over; "hello world"
        // is 200 + 2 × 400 + 500 = 1500 ms, or 75 frames.
        while (pcm.remaining() >= frame.size) {
            pcm.get(frame)
            val n = encoder.encode(frame, 0, frame.size, out, 0, out.size)
            peer.send(BleKey.RECORD_PACKET, BleKeyFlag.UPDATE, BleRecordPacket(BleRecordPacket.STATUS_DATA, out.copyOf(n)).toByteArray())
        }
        peer.send(BleKey.RECORD_PACKET, BleKeyFlag.UPDATE, BleRecordPacket(BleRecordPacket.STATUS_STOP, ByteArray(0)).toByteArray())
    }

    /**
     * Null when that position has no bound row yet, which is why callers poll for it.
     */
    private fun RecyclerView.rowText(position: Int, id: Int): String? =
        findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(id)?.text?.toString()

    @Test
    fun oneWayTranslatesTheGlassesSpeechSpeaksItAndKeepsItInTheHistory() {
        val screen = open(OneWayTranslationActivity::class.java)
        val binding = screen.binding
        // From the wearer's English into Chinese.
        binding.oneWaySwapLangs.performClick()
        assertEquals("English", binding.oneWayLangSource.text.toString())
        // Starts listening; the glasses' packets below are only taken in after this.
        binding.rlStart.performClick()

        glassesSay("hello world")
        val list = binding.oneWayRecycler
        val store = SessionHistoryStore(app)
        // The final sentence is kept in the session's history.
        await { store.getSortedSessions().isNotEmpty() }
        await { list.rowText(0, R.id.segment_target) == "你好世界" }
        assertEquals(1, screen.segmentAdapter.itemCount)
        assertEquals("hello world", list.rowText(0, R.id.segment_source))
        // The translation is read out in Chinese: the two words' tones.
        await { played.sumOf { it.size } >= 2 * 16000 / 2 }

        val kept = store.getSortedSessions().single()
        // Compares the session's two language codes as a single pair.
        assertEquals("en-US" to "zh-CN", kept.sourceBcp to kept.targetBcp)
        assertEquals(listOf("hello world" to "你好世界"), kept.messages.map { it.source to it.target })

        // A new session empties the screen; the kept one opens again from the history sheet.
        binding.rlStart.performClick()
        // Opens the history sheet as the latest dialog; its new-session button clears the list on
        // screen.
        binding.oneWayHistoryBtn.performClick()
        var sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        sheet.findViewById<android.view.View>(R.id.history_new_btn)!!.performClick()
        assertEquals(0, screen.segmentAdapter.itemCount)
        binding.oneWayHistoryBtn.performClick()
        sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        val rows = sheet.findViewById<RecyclerView>(R.id.history_recycler)!!
        // The history rows bind asynchronously, so the test waits for the first row's S3 text
        // before reading it.
        await { rows.rowText(0, R.id.S3) != null }
        assertEquals("hello world", rows.rowText(0, R.id.S3))
        assertEquals("你好世界", rows.rowText(0, R.id.Q3))
        // Clicking the row's O3 view reloads the kept session: one segment, with English as the
        // source again.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.O3).performClick()
        assertEquals(1, screen.segmentAdapter.itemCount)
        assertEquals("English", binding.oneWayLangSource.text.toString())
    }

    @Test
    fun dialogueShowsTheWearersAndThePhoneSidesTurnsEachTranslatedForTheOther() {
        val screen = open(DialogueTranslationActivity::class.java)
        val binding = screen.binding
        val list = binding.dialogueRecycler

        // The wearer speaks Chinese through the glasses; the phone side reads English.
        glassesSay("你好 世界")
        await { list.rowText(0, R.id.dialogue_bubble_translated) == "hello world" }
        assertEquals("你好世界", list.rowText(0, R.id.dialogue_bubble_original))

        // The other side holds the phone's mic and answers in English; the wearer gets Chinese.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val answer = ToneAudio.pcm("thank you")
        // Counts how many bytes of the answer the recorder has read so far.
        var heard = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Each read waits 20 ms and returns up to 640 bytes (20 ms of 16-bit audio at 16 kHz).
            // The bytes are zeroed, then filled with the next part of the answer; once the answer
            // is used up, reads return silence.
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                Thread.sleep(20)
                val n = minOf(sizeInBytes, 640)
                java.util.Arrays.fill(audioData, offsetInBytes, offsetInBytes + n, 0)
                val take = minOf(n, answer.size - heard)
                if (take > 0) System.arraycopy(answer, heard, audioData, offsetInBytes, take)
                heard += maxOf(take, 0)
                return n
            }
        })
        // Sends a touch event with one timestamp for both its down time and its event time.
        fun touch(action: Int) = binding.dialogueMicIcon.dispatchTouchEvent(
            MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0f, 0f, 0))
        touch(MotionEvent.ACTION_DOWN)
        // The ring shows while the mic is held.
        assertEquals(View.VISIBLE, binding.dialogueMicRing.visibility)
        // The mic is held until the whole answer has been read, then released to end the turn.
        await { heard >= answer.size }
        touch(MotionEvent.ACTION_UP)
        await { list.rowText(1, R.id.dialogue_bubble_translated) == "谢谢你" }
        assertEquals("thank you", list.rowText(1, R.id.dialogue_bubble_original))
        assertEquals(2, screen.bubbleAdapter.itemCount)
        // The wearer's turns stand on one side, the phone side's on the other.
        val sides = (0..1).map {
            val bubble = screen.bubbleAdapter.createViewHolder(list, 0).also { row -> screen.bubbleAdapter.bindViewHolder(row, it) }
            (bubble.binding.dialogueBubbleInner.layoutParams as android.widget.FrameLayout.LayoutParams).gravity
        }
        assertEquals(listOf(android.view.Gravity.START, android.view.Gravity.END), sides)
    }
}
