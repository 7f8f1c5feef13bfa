/*
 * Runs one firmware update at a time, and mCallback being set marks that one is running. startOTA
 * checks the adapter and the link, hashes the image, registers mHandleCallback, then queues the
 * CREATE header and every UPDATE frame at once. The handler counts the acknowledgements into a
 * progress figure and ends the update on the final stream progress, a refusal, a timeout or a lost
 * link. Ending it goes through finish, which clears the callback and unregisters the handler.
 */
package com.valrevia.smable3.ota

import android.bluetooth.BluetoothAdapter
import android.content.Context
import com.valrevia.smable3.BleKey
import com.valrevia.smable3.BleKeyFlag
import com.valrevia.smable3.component.BleConnector
import com.valrevia.smable3.component.BleHandleCallback
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest

/**
 * Bluetooth (MCU) firmware update over the BLE link: OTA/CREATE announces the size (int32 LE) and
 * MD5 of the image, OTA/UPDATE frames carry it in pieces, each acknowledged by the glasses, and the
 * glasses answer with a stream progress once the image is whole and checked (status 0 = good).
 */
class OTAManager(private val context: Context) {
    /**
     * When this is null no update is running; replies that arrive after finish are ignored through
     * it.
     */
    private var mCallback: OTACallback? = null
    private var mChunks = 0
    private var mAcked = 0

    private val mHandleCallback = object : BleHandleCallback {
        override fun onCommandReply(bleKey: BleKey, bleKeyFlag: BleKeyFlag, status: Boolean) {
            // Replies for other keys, or that come after the update has ended, change nothing.
            if (bleKey != BleKey.OTA || mCallback == null) return
            // A refusal of any OTA flag, CREATE included, ends the update.
            if (!status) return fail("glasses refused $bleKeyFlag")
            // Only UPDATE replies count toward progress. With 3 chunks, the second ack reports
            // 0.667 with PROGRESS and the third reports 1.0 with VERIFY.
            if (bleKeyFlag != BleKeyFlag.UPDATE) return
            mAcked++
            report(mAcked.toDouble() / mChunks, if (mAcked == mChunks) STATUS_VERIFY else STATUS_PROGRESS, "")
        }

        override fun onCommandSendTimeout(bleKey: BleKey, bleKeyFlag: BleKeyFlag) {
            if (bleKey == BleKey.OTA) fail("glasses did not answer")
        }

        override fun onStreamProgress(status: Boolean, value: Int, value2: Int, value3: Int, bleKey: BleKey) {
            if (bleKey != BleKey.OTA || mCallback == null) return
            // Success needs a true status and the second and third values to match; anything else
            // fails with the first value as the code.
            if (status && value2 == value3) {
                report(1.0, STATUS_DONE, "")
                finish()
            } else {
                fail("firmware check failed, code $value")
            }
        }

        override fun onSessionStateChange(status: Boolean) {
            // fail does nothing when no update runs, so a lost link while idle is harmless.
            if (!status) fail("connection lost")
        }
    }

    /** Sends the image at [path]; [callback] hears each step on the main thread. */
    fun startOTA(path: String, callback: OTACallback) {
        // A second start is refused through the callback, not by a throw, and the running update
        // goes on.
        if (mCallback != null) return callback.onStatusChanged(0.0, STATUS_BUSY, "OTA in progress")
        if (BluetoothAdapter.getDefaultAdapter()?.isEnabled != true || !BleConnector.isAvailable) {
            return callback.onStatusChanged(0.0, STATUS_BUSY, "Bluetooth off or glasses not connected")
        }
        mCallback = callback
        report(0.0, STATUS_PREPARING, "")
        // Clearing mCallback before rethrowing keeps later starts from being refused as busy; the
        // callback has already heard PREPARING.
        val image = try { File(path).readBytes() } catch (e: Exception) { mCallback = null; throw e }
        // Ceiling division: 1300 bytes gives (1300 + 511) / 512 = 3. An empty image still gives
        // one empty frame, so the progress division never divides by zero.
        mChunks = maxOf(1, (image.size + CHUNK_SIZE - 1) / CHUNK_SIZE)
        mAcked = 0
        // The handler is registered before anything is sent, so no reply can be missed.
        BleConnector.addHandleCallback(mHandleCallback)
        // The header is 20 bytes: a 4-byte size, then the 16-byte MD5 digest.
        val header = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(image.size).array() +
            MessageDigest.getInstance("MD5").digest(image)
        BleConnector.sendData(BleKey.OTA, BleKeyFlag.CREATE, header)
        report(0.0, STATUS_START, "")
        for (i in 0 until mChunks) {
            // For 1300 bytes the frames are 0..512, 512..1024 and 1024..1300; the last one carries
            // 276 bytes.
            BleConnector.sendData(BleKey.OTA, BleKeyFlag.UPDATE, image.copyOfRange(i * CHUNK_SIZE, minOf(image.size, (i + 1) * CHUNK_SIZE)))
        }
    }

    private fun report(progress: Double, status: Int, msg: String) {
        mCallback?.onStatusChanged(progress, status, msg)
    }

    private fun fail(msg: String) {
        if (mCallback == null) return
        // The progress sent with a failure is the share of frames acknowledged so far.
        report(mAcked.toDouble() / maxOf(1, mChunks), STATUS_FAIL, msg)
        finish()
    }

    private fun finish() {
        mCallback = null
        BleConnector.removeHandleCallback(mHandleCallback)
    }

    /**
     * Safe to call with no update running; it clears the state and removes the handler.
     */
    fun release() = finish()

    companion object {
        const val CHUNK_SIZE = 512
        const val STATUS_PREPARING = 1
        const val STATUS_FAIL = 2
        const val STATUS_START = 3
        const val STATUS_VERIFY = 4
        const val STATUS_PROGRESS = 5
        const val STATUS_DONE = 6
        const val STATUS_BUSY = 7
    }
}
