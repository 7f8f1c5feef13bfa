// Stand-in for the glasses (a device that can't be had here): the peripheral at the far end of the
// BLE link stand-in. It acknowledges each frame, keeps its settings and answers reads from them,
// echoes guide-mode tests and device operations, streams record packets while recording, and runs
// its camera module's HTTP side (GlassesHttpServer) while the module is open.
package device.glasses

import android.os.Handler
import android.os.Looper
import com.brinomex.baseble.connection.BleConnection
import com.brinomex.baseble.connection.BlePeripheral
import com.valrevia.smable3.BleKey
import com.valrevia.smable3.BleKeyFlag
import com.valrevia.smable3.component.BleParser
import com.valrevia.smable3.entity.BleDeviceInfo
import com.valrevia.smable3.entity.BleIPCState
import com.valrevia.smable3.entity.BleIPCStoresInfo
import com.valrevia.smable3.entity.BleIPCWifiInfo
import com.valrevia.smable3.entity.BleRecordControl
import com.valrevia.smable3.entity.BleRecordPacket
import com.valrevia.smable3.entity.BleSGKeywordAwake
import com.valrevia.smable3.entity.BleSGSet
import com.valrevia.smable3.entity.BleStreamProgress
import com.brinomex.baseble.data.getInt
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest

class GlassesPeer(
    override val mName: String = "WhileLife Glasses",
    override val mAddress: String = "C0:FF:EE:00:00:01",
    override val mRssi: Int = -60,
    val mClassicAddress: String = "C0:FF:EE:00:00:02"
) : BlePeripheral {

    private val mHandler = Handler(Looper.getMainLooper())
    private var mConnection: BleConnection? = null

    /** The payload last written under each key, which a read of the key answers with. */
    val mValues = mutableMapOf(
        BleKey.POWER to byteArrayOf(80),
        BleKey.FIRMWARE_VERSION to "1.2.0".toByteArray(),
        BleKey.IPC_VERSION to "3.4.0".toByteArray(),
        BleKey.SG_SET to BleSGSet(mWearDetection = 1).toByteArray(),
        BleKey.SG_KEYWORD_AWAKE to BleSGKeywordAwake(1, "Hey Life", "Life").toByteArray(),
        BleKey.MUSIC_CONTROL to byteArrayOf(0),
        BleKey.RECORD_CONTROL to BleRecordControl().toByteArray()
    )

    var mBound = false

    /** Out of reach: frames arrive but nothing answers. */
    var mSilent = false

    /** A damaged link: firmware that reaches the glasses (Bluetooth or camera OTA) has a byte flipped. */
    var mDamaged = false

    /** The Bluetooth firmware being received, after its size and MD5 (OTA/CREATE). */
    private var mOta: ByteArrayOutputStream? = null
    private var mOtaHeader = ByteArray(0)

    val mHttp = GlassesHttpServer(this)

    private val mRecordTick = object : Runnable {
        override fun run() {
            send(BleKey.RECORD_PACKET, BleKeyFlag.UPDATE, BleRecordPacket(BleRecordPacket.STATUS_DATA, opusFrame()).toByteArray())
            mHandler.postDelayed(this, RECORD_INTERVAL)
        }
    }
    private var mRecordSequence = 0

    val mPower: Int
        get() = mValues.getValue(BleKey.POWER)[0].toInt()

    override fun onConnected(connection: BleConnection) {
        mConnection = connection
    }

    override fun onDisconnected() {
        stopRecording(false)
        mConnection = null
    }

    override fun onWrite(data: ByteArray) {
        if (mSilent || !BleParser.check(data) || data[1].toInt() != BleParser.TYPE_DATA) return
        val keyCode = data.getInt(6, 2)
        val key = BleKey.from(keyCode)
        val flag = BleKeyFlag.from(data[8].toInt())
        if (key == BleKey.NONE || flag == BleKeyFlag.NONE) {
            reply(BleParser.build(BleParser.TYPE_NACK, keyCode, data[8].toInt()))
            return
        }
        reply(BleParser.build(BleParser.TYPE_ACK, keyCode, data[8].toInt()))
        handle(key, flag, BleParser.payload(data))
    }

    private fun handle(key: BleKey, flag: BleKeyFlag, payload: ByteArray) {
        when {
            key == BleKey.IDENTITY && flag == BleKeyFlag.CREATE -> {
                mBound = true
                send(key, flag, BleDeviceInfo(mAddress, mClassicAddress, mName).toByteArray())
            }
            key == BleKey.IDENTITY && flag == BleKeyFlag.DELETE -> mBound = false
            key == BleKey.OTA && flag == BleKeyFlag.CREATE -> {
                mOtaHeader = payload
                mOta = ByteArrayOutputStream()
            }
            key == BleKey.OTA && flag == BleKeyFlag.UPDATE -> mOta?.let { receiveOta(it, payload) }
            key == BleKey.IPC_STORES_INFO && flag == BleKeyFlag.READ -> send(key, flag, storesInfo())
            flag == BleKeyFlag.READ -> mValues[key]?.let { send(key, flag, it) }
            flag != BleKeyFlag.UPDATE -> Unit
            key == BleKey.SG_TEST || key == BleKey.DEVICE_OP -> send(key, flag, payload)
            key == BleKey.RECORD_CONTROL -> if (payload[0].toInt() == BleRecordControl.STATE_START) startRecording(payload) else stopRecording(true)
            key == BleKey.IPC_STATE -> ipcState(BleIPCState().apply { mBytes = payload; decode() })
            key == BleKey.AI_COMMAND && payload[0].toInt() == 4 -> {
                mHttp.mMedia["/DCIM/IMG_${mHttp.mMedia.size + 1}.jpg"] = ByteArray(2048) { it.toByte() }
                send(BleKey.IPC_STORES_INFO, BleKeyFlag.UPDATE, storesInfo())
            }
            else -> mValues[key] = payload
        }
    }

    /** Once the whole image is in, checks it against the announced MD5 and reports the result. */
    private fun receiveOta(image: ByteArrayOutputStream, piece: ByteArray) {
        image.write(piece)
        val size = ByteBuffer.wrap(mOtaHeader, 0, 4).order(ByteOrder.LITTLE_ENDIAN).int
        if (image.size() < size) return
        mOta = null
        val bytes = damaged(image.toByteArray())
        val ok = MessageDigest.getInstance("MD5").digest(bytes).contentEquals(mOtaHeader.copyOfRange(4, 20))
        send(BleKey.OTA, BleKeyFlag.UPDATE, BleStreamProgress(if (ok) 0 else 1, if (ok) 0 else 1, size, bytes.size).toByteArray())
    }

    /** [bytes] as they arrive over the link. */
    fun damaged(bytes: ByteArray): ByteArray =
        if (mDamaged && bytes.isNotEmpty()) bytes.copyOf().also { it[0] = (it[0].toInt() xor 0xFF).toByte() } else bytes

    private fun startRecording(payload: ByteArray) {
        mValues[BleKey.RECORD_CONTROL] = payload
        send(BleKey.RECORD_CONTROL, BleKeyFlag.UPDATE, payload)
        // The camera module confirms that it records (IPC Wi-Fi state 0x13), as the recording screen waits for.
        send(BleKey.IPC_WIFI_INFO, BleKeyFlag.UPDATE, BleIPCWifiInfo(0x13).toByteArray())
        send(BleKey.RECORD_PACKET, BleKeyFlag.UPDATE, BleRecordPacket(BleRecordPacket.STATUS_START, ByteArray(0)).toByteArray())
        mHandler.removeCallbacks(mRecordTick)
        mHandler.postDelayed(mRecordTick, RECORD_INTERVAL)
    }

    private fun stopRecording(notify: Boolean) {
        mHandler.removeCallbacks(mRecordTick)
        if (!notify) return
        val stopped = BleRecordControl().toByteArray()
        mValues[BleKey.RECORD_CONTROL] = stopped
        send(BleKey.RECORD_PACKET, BleKeyFlag.UPDATE, BleRecordPacket(BleRecordPacket.STATUS_STOP, ByteArray(0)).toByteArray())
        send(BleKey.RECORD_CONTROL, BleKeyFlag.UPDATE, stopped)
    }

    /** A silent 20 ms opus frame (TOC byte, then filler) tagged with its sequence number. */
    private fun opusFrame() = ByteArray(OPUS_FRAME_SIZE).also {
        it[0] = 0x08
        it[1] = (mRecordSequence++).toByte()
    }

    private fun ipcState(state: BleIPCState) {
        if (state.mState == BleIPCState.STATE_IPC_OPEN) {
            if (mPower < LOW_POWER) {
                send(BleKey.IPC_EXCEPTION, BleKeyFlag.UPDATE, byteArrayOf(1, 19, 0))
                return
            }
            mHttp.start()
            send(BleKey.IPC_STATE, BleKeyFlag.UPDATE, state.toByteArray())
            send(BleKey.IPC_WIFI_INFO, BleKeyFlag.UPDATE, BleIPCWifiInfo(4, "DIRECT-$mName", "12345678").toByteArray())
        } else {
            mHttp.stop()
            send(BleKey.IPC_STATE, BleKeyFlag.UPDATE, BleIPCState(BleIPCState.STATE_IPC_CLOSE).toByteArray())
            send(BleKey.IPC_WIFI_INFO, BleKeyFlag.UPDATE, BleIPCWifiInfo(0).toByteArray())
        }
    }

    private fun storesInfo(): ByteArray {
        fun size(vararg types: String) = mHttp.mMedia.filterKeys { p -> types.any { p.endsWith(it) } }.values.sumOf { it.size.toLong() }
        val used = mHttp.mMedia.values.sumOf { it.size.toLong() }
        return BleIPCStoresInfo(STORAGE, STORAGE - used, size(".jpg"), size(".mp4"), size(".aac", ".opus")).toByteArray()
    }

    /** An IPC OTA step reported over BLE (GlassesHttpServer after an upload). */
    fun sendOtaState(state: Int, progress: Int, code: Int) =
        send(BleKey.IPC_OTA_STATE, BleKeyFlag.UPDATE, byteArrayOf(state.toByte(), progress.toByte(), code.toByte()))

    /** Sends data the glasses start themselves (wear way, power, ...). */
    fun send(key: BleKey, flag: BleKeyFlag, payload: ByteArray) =
        reply(BleParser.build(BleParser.TYPE_DATA, key.mKey, flag.mBleKeyFlag, payload))

    private fun reply(frame: ByteArray) {
        mHandler.post { mConnection?.notify(frame) }
    }

    companion object {
        const val RECORD_INTERVAL = 40L
        const val OPUS_FRAME_SIZE = 40
        const val LOW_POWER = 20
        const val STORAGE = 32L * 1024 * 1024 * 1024
    }
}
