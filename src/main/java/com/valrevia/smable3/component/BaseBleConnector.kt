/*
 * Keeps one BLE link to the glasses and turns it into a bound session. connect opens a
 * BleConnection with this object as its callback. Each onConnectionChange clears parser, messenger
 * and stream, then queues a connection-priority request and either sends IDENTITY CREATE or starts
 * the session at once. Outgoing commands are framed by BleParser.build and queued in
 * mBleMessenger, which writes them one at a time through write. Incoming notifications pass
 * through mBleParser.parse into handleData, which matches replies against the waiting command or
 * acknowledges device frames and decodes them by key. init must run first, because bleCache is
 * lateinit.
 */
package com.valrevia.smable3.component

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.connection.CommandMessage
import app.connection.ConnectionPriorityBase
import app.connection.ConnectionPriorityMessage
import app.connection.ConnectionUtil
import ble.util.BleLogger
import ble.util.NetworkState
import com.brinomex.baseble.connection.BleConnection
import com.brinomex.baseble.data.BleReadable
import com.brinomex.baseble.data.BleWritable
import com.brinomex.baseble.data.getInt
import com.brinomex.baseble.scanner.BleDevice
import com.valrevia.smable3.BleKey
import com.valrevia.smable3.BleKeyFlag
import com.valrevia.smable3.entity.BleDeviceInfo
import com.valrevia.smable3.entity.BleIPCException
import com.valrevia.smable3.entity.BleIPCOTAState
import com.valrevia.smable3.entity.BleIPCState
import com.valrevia.smable3.entity.BleIPCStoresInfo
import com.valrevia.smable3.entity.BleIPCWifiInfo
import com.valrevia.smable3.entity.BleRecordControl
import com.valrevia.smable3.entity.BleRecordPacket
import com.valrevia.smable3.entity.BleSGKeySet
import com.valrevia.smable3.entity.BleSGKeywordAwake
import com.valrevia.smable3.entity.BleSGSet
import com.valrevia.smable3.entity.BleSGTest
import com.valrevia.smable3.entity.BleStreamProgress
import com.valrevia.smable3.entity.MusicCommand

/**
 * One BLE link to the glasses: connects, binds (IDENTITY CREATE answered with the device's info),
 * sends commands through the messenger, acknowledges what the device sends and hands each reply to
 * the handlers through the action classes.
 */
open class BaseBleConnector : BleConnection.Callback {
    /**
     * Open so a subclass can change its log prefix: TAG heads warnings and errors, LOG_HEADER
     * heads the debug lines.
     */
    open val TAG: String
        get() = "BaseBleConnector"

    open val LOG_HEADER: String
        get() = "BleConnector"

    /**
     * Set by setBleDevice or by BleConnector.Builder; connect(true) does nothing while it is null.
     */
    var mTargetAddress: String? = null
    val address: String?
        get() = mTargetAddress

    /**
     * Assigned only in init; isBound, unbind, connectClassic and dispatch read it, so calling them
     * before init throws UninitializedPropertyAccessException.
     */
    lateinit var bleCache: BaseBleCache

    /** Whether each connect asks the device for its info again, even when it is bound already. */
    var refreshDeviceInfo = true

    /**
     * Main-looper handler shared with the messenger, so queued sends, retries and posted handler
     * events all run on the main thread.
     */
    val mHandler = Handler(Looper.getMainLooper())
    val mBleParser: BleParser = BaseBleConnectorParser()
    /**
     * The messenger's writer is write, so its messages go to whatever mConnection is current; with
     * no connection every write reports false.
     */
    val mBleMessenger = BleMessenger(mHandler, BaseBleConnectorMessengerCallback(this)) { write(it) }
    /**
     * Cleared on every connection change, so a stream never outlives its link.
     */
    var mBleStream: BleStream? = null

    /** Whether data frames with no payload are dropped (BleConnector.Builder.supportFilterEmpty). */
    internal var mFilterEmpty = false

    private val mHandleCallbacks = BaseBleConnectorHandleCallbacks()
    private var mConnection: BleConnection? = null
    private var mBleDevice: BleDevice? = null

    /**
     * True from connect(true) until the link reports a change or connect fails at once; it blocks
     * a second connect meanwhile.
     */
    var isConnecting = false
        private set

    /** The session is up: linked and bound. */
    var isAvailable = false
        private set

    /**
     * Derived from cached device info, not from the link, so it stays true across reconnects until
     * unbind or a device-sent IDENTITY DELETE clears the info.
     */
    val isBound: Boolean
        get() = bleCache.mDeviceInfo != null

    /**
     * Stores the application context in the static BaseBleCache.sContext, so the last init wins
     * for every connector.
     */
    open fun init(app: Context, bleCache: BaseBleCache = BleCache) {
        this.bleCache = bleCache
        BaseBleCache.sContext = app.applicationContext
        NetworkState.init(app)
    }

    fun setBleDevice(device: BleDevice): BaseBleConnector {
        mBleDevice = device
        mTargetAddress = device.mAddress
        return this
    }

    /** Connects to the device set by setBleDevice, or disconnects once what is queued is written. */
    open fun connect(connect: Boolean) {
        // flush runs before mConnection is cleared, so queued frames are still written to the old
        // link; after that, write has no connection.
        if (!connect) {
            mBleMessenger.flush()
            mConnection?.disconnect()
            mConnection = null
            return
        }
        val target = mTargetAddress ?: return
        // A second connect(true) while connecting or in session is ignored.
        if (isConnecting || isAvailable) return
        isConnecting = true
        notifyHandlers(BaseBleConnectorConnecting(true))
        val connection = BleConnection(this)
        mConnection = connection
        // When connect returns false at once, the state is rolled back and handlers get connecting
        // false, with no connection change to follow.
        if (!connection.connect(target)) {
            BleLogger.warn("$TAG connect -> no device at $target")
            mConnection = null
            isConnecting = false
            notifyHandlers(BaseBleConnectorConnecting(false))
        }
    }

    fun addHandleCallback(callback: BleHandleCallback) {
        if (!mHandleCallbacks.contains(callback)) mHandleCallbacks.add(callback)
    }

    fun removeHandleCallback(callback: BleHandleCallback) {
        mHandleCallbacks.remove(callback)
    }

    fun removeHandleCallbackAll() {
        mHandleCallbacks.clear()
    }

    /** Runs [action] for each handler on the main thread. */
    fun notifyHandlers(action: (BleHandleCallback) -> Unit) {
        // On the main thread the action runs before this returns. From another thread it is posted
        // and runs later, after the caller has moved on.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mHandleCallbacks.forEach(action)
        } else {
            mHandler.post { mHandleCallbacks.forEach(action) }
        }
    }

    /** Queues a command with [payload] (none for reads and deletes). */
    open fun sendData(bleKey: BleKey, bleKeyFlag: BleKeyFlag, payload: ByteArray? = null): Boolean {
        // Returns false only when there is no connection. True means the command is queued, not
        // delivered; its answer comes back as an ACK or NACK frame in handleData.
        if (mConnection == null) {
            BleLogger.warn("$TAG sendData -> not connected, $bleKey $bleKeyFlag dropped")
            return false
        }
        // build requires 3 + payload size ≤ 4096. A 4093-byte payload fits, while 4094 bytes
        // throws IllegalArgumentException, which is not caught here. A payload-free command is a
        // 9-byte frame whose length field is 3.
        val frame = BleParser.build(BleParser.TYPE_DATA, bleKey.mKey, bleKeyFlag.mBleKeyFlag, payload ?: ByteArray(0))
        BleLogger.debug("$LOG_HEADER sendData -> $bleKey $bleKeyFlag ${payload?.size ?: 0} bytes")
        mBleMessenger.enqueue(CommandMessage(frame))
        return true
    }

    /**
     * toByte keeps only the low 8 bits, so 300 (0x12C) is sent as 44 (0x2C).
     */
    open fun sendInt8(bleKey: BleKey, bleKeyFlag: BleKeyFlag, value: Int): Boolean =
        sendData(bleKey, bleKeyFlag, byteArrayOf(value.toByte()))

    /** Queues a command carrying [writable] encoded to its declared length. */
    open fun sendObject(bleKey: BleKey, bleKeyFlag: BleKeyFlag, writable: BleWritable?): Boolean =
        sendData(bleKey, bleKeyFlag, writable?.toByteArray())

    /** Forgets the bound device and drops the link. */
    open fun unbind() {
        // The info is cleared first, so isBound is false and the next connection sends IDENTITY
        // CREATE whatever refreshDeviceInfo says.
        bleCache.mDeviceInfo = null
        connect(false)
    }

    /** Bonds the glasses' classic Bluetooth (calls and audio), whose address came with the binding. */
    @SuppressLint("MissingPermission")
    open fun connectClassic() {
        // A null or empty classic address does nothing, and the result of createBond is not
        // checked.
        val classic = bleCache.mClassicAddress?.takeIf { it.isNotEmpty() } ?: return
        BluetoothAdapter.getDefaultAdapter()?.getRemoteDevice(classic)?.createBond()
    }

    open val isBoundClassic: Boolean
        @SuppressLint("MissingPermission")
        get() {
            val classic = bleCache.mClassicAddress ?: return false
            // The address comparison ignores case; with no adapter or no bonded set, the result is
            // false.
            return BluetoothAdapter.getDefaultAdapter()?.bondedDevices?.any { it.address.equals(classic, true) } == true
        }

    /**
     * A command frame counts as sent when the connection's write returns true. A priority message
     * becomes an MTU request with its priority value and counts as sent when the call gives a
     * non-null result, which needs a connection.
     */
    private fun write(message: ConnectionPriorityBase): Boolean = when (message) {
        is CommandMessage -> mConnection?.write(message.data) == true
        is ConnectionPriorityMessage -> mConnection?.requestMtu(message.priority) != null
        else -> false
    }

    override fun onConnectionChange(connected: Boolean) {
        // Half-received frames and waiting commands from the old link are discarded, so a stale
        // acknowledgement can't match a new command.
        mBleParser.reset()
        mBleMessenger.reset()
        mBleStream = null
        if (!connected) {
            val wasAvailable = isAvailable
            isAvailable = false
            isConnecting = false
            mConnection = null
            notifyHandlers(BaseBleConnectorConnecting(false))
            // The session-off event fires only if the session had been available; a drop during
            // binding raises only connecting false.
            if (wasAvailable) notifyHandlers(BaseBleConnectorSessionOff)
            return
        }
        isConnecting = false
        val target = mTargetAddress ?: return
        val device = mBleDevice?.mBluetoothDevice ?: BluetoothAdapter.getDefaultAdapter().getRemoteDevice(target)
        notifyHandlers(DeviceConnectedNotifier(device))
        // The priority request is not a CommandMessage, so the messenger writes it without waiting
        // for an answer and moves straight on to the identity command.
        mBleMessenger.enqueue(ConnectionPriorityMessage(ConnectionUtil.getConnectionPriority()))
        // Not bound gives CREATE. Bound with refreshDeviceInfo true (the default) also gives
        // CREATE, and the session then starts when the info arrives. Bound with it false starts
        // the session at once on the cached info.
        if (!isBound || refreshDeviceInfo) {
            sendData(BleKey.IDENTITY, BleKeyFlag.CREATE)
        } else {
            startSession()
        }
    }

    override fun onCharacteristicChanged(data: ByteArray) {
        // One notification can complete zero, one or several frames; each is handled in order.
        mBleParser.parse(data).forEach { handleData(it) }
    }

    private fun startSession() {
        isAvailable = true
        notifyHandlers(SessionStateChangeCallback)
    }

    /** One whole frame from the device: an answer to a command, or data it sends. */
    internal fun handleData(frame: ByteArray) {
        val type = frame[1].toInt()
        val keyCode = frame.getInt(6, 2)
        // Read as a signed byte. The defined flags 0x00 to 0x30 are positive and match, while a
        // byte such as 0x90 becomes -112 and maps to NONE.
        val flagCode = frame[8].toInt()
        val bleKey = BleKey.from(keyCode)
        val bleKeyFlag = BleKeyFlag.from(flagCode)
        if (type == BleParser.TYPE_ACK || type == BleParser.TYPE_NACK) {
            // A reply is reported only when it matches the key and flag of the command the
            // messenger is waiting on; any other ACK or NACK is silently ignored. A NACK for
            // IDENTITY with a flag other than DELETE counts as a failed creation.
            if (mBleMessenger.onAck(keyCode, flagCode)) {
                val status = type == BleParser.TYPE_ACK
                notifyHandlers(CommandReplyAction(bleKey, bleKeyFlag, status))
                if (bleKey == BleKey.IDENTITY && bleKeyFlag == BleKeyFlag.DELETE) {
                    notifyHandlers(IdentityDeleteCallback(status))
                } else if (bleKey == BleKey.IDENTITY && !status) {
                    notifyHandlers(IdentityCreateFailedCallback)
                }
            }
            return
        }
        // The device gets a refusal for a key or flag this side does not know, and nothing is
        // dispatched.
        if (bleKey == BleKey.NONE || bleKeyFlag == BleKeyFlag.NONE) {
            BleLogger.warn("$TAG handleData -> unknown key 0x${Integer.toHexString(keyCode)} flag $flagCode")
            mConnection?.write(BleParser.build(BleParser.TYPE_NACK, keyCode, flagCode))
            return
        }
        // The ACK is written directly, outside the messenger queue, and before decoding, so the
        // device sees it even if the payload then fails to decode.
        mConnection?.write(BleParser.build(BleParser.TYPE_ACK, keyCode, flagCode))
        val payload = BleParser.payload(frame)
        // Empty data frames are dropped only after being acknowledged.
        if (payload.isEmpty() && mFilterEmpty) return
        BleLogger.debug("$LOG_HEADER handleData -> $bleKey $bleKeyFlag ${payload.size} bytes")
        // A RuntimeException while decoding, such as a short payload, is logged and no handler
        // event is raised.
        try {
            dispatch(bleKey, bleKeyFlag, payload)
        } catch (e: RuntimeException) {
            BleLogger.error("$TAG handleData -> $bleKey $bleKeyFlag undecodable: $e")
        }
    }

    /**
     * Builds T with its no-argument constructor, gives it the payload as mBytes and calls decode
     * before returning it.
     */
    private inline fun <reified T : BleReadable> read(payload: ByteArray): T =
        T::class.java.newInstance().apply {
            mBytes = payload
            decode()
        }

    private fun dispatch(bleKey: BleKey, bleKeyFlag: BleKeyFlag, payload: ByteArray) {
        // Both are lazy, so keys that don't use them never touch the payload. int8 is unsigned, so
        // 0xFF gives 255, not -1. On an empty payload it throws, and handleData catches that.
        val int8 by lazy { payload[0].toInt() and 0xFF }
        val text by lazy { String(payload, Charsets.UTF_8) }
        when (bleKey) {
            // Any IDENTITY flag other than DELETE, including CREATE, UPDATE and READ, is taken as
            // device info.
            BleKey.IDENTITY -> if (bleKeyFlag == BleKeyFlag.DELETE) {
                bleCache.mDeviceInfo = null
                notifyHandlers(IdentityDeleteByDeviceCallback(true))
            } else {
                val info = read<BleDeviceInfo>(payload)
                // Cached before the events and startSession, so handlers already see isBound true.
                bleCache.mDeviceInfo = info
                notifyHandlers { it.onIdentityCreate(true, info) }
                notifyHandlers(ReadDeviceInfoCallback(info))
                startSession()
            }

            BleKey.POWER -> {
                // Cached before the power event, so a handler reading the cache gets the new
                // value.
                bleCache.putInt(BleKey.POWER, int8)
                notifyHandlers(PowerAction(int8))
            }

            BleKey.FIRMWARE_VERSION -> notifyHandlers(ReadFirmwareVersionCallback(text))
            BleKey.IPC_VERSION -> notifyHandlers(ReadIPCVersionCallback(text))
            BleKey.HOUR_SYSTEM -> notifyHandlers(HandleReadHourSystem(int8))
            BleKey.LANGUAGE -> notifyHandlers(ReadLanguageCallback(int8))
            BleKey.ONGOING_DIALOGUE -> notifyHandlers(ReadOngoingDialogueCallback(int8))
            BleKey.WEAR_WAY -> notifyHandlers { it.onWearWayUpdate(int8) }
            BleKey.DEVICE_OP -> notifyHandlers { it.onDeviceOpUpdate(int8) }
            BleKey.MUSIC_CONTROL -> notifyHandlers(ReceiveMusicCommandCallback(read<MusicCommand>(payload)))
            BleKey.SG_SET -> notifyHandlers(ReadSGSetCallback(read<BleSGSet>(payload)))
            BleKey.SG_KEY_SET -> notifyHandlers(ReadSGKeySetCallback(read<BleSGKeySet>(payload)))
            BleKey.SG_KEYWORD_AWAKE -> read<BleSGKeywordAwake>(payload).let { v -> notifyHandlers { it.onReadSGKeywordAwake(v) } }
            BleKey.SG_TEST -> read<BleSGTest>(payload).let { v -> notifyHandlers { it.onSGTestUpdate(v) } }
            // For RECORD_CONTROL and IPC_STORES_INFO the flag picks the method: READ goes to the
            // read answer, and any other flag goes to the update.
            BleKey.RECORD_CONTROL -> read<BleRecordControl>(payload).let { v ->
                notifyHandlers { if (bleKeyFlag == BleKeyFlag.READ) it.onReadRecordControl(v) else it.onRecordControlUpdate(v) }
            }

            BleKey.RECORD_PACKET -> notifyHandlers(RecordPacketReceiver(read<BleRecordPacket>(payload)))
            BleKey.IPC_STATE -> read<BleIPCState>(payload).let { v -> notifyHandlers { it.onIPCStateUpdate(v) } }
            BleKey.IPC_WIFI_INFO -> read<BleIPCWifiInfo>(payload).let { v -> notifyHandlers { it.onIPCWifiInfoUpdate(v) } }
            BleKey.IPC_EXCEPTION -> read<BleIPCException>(payload).let { v -> notifyHandlers { it.onIPCExceptionUpdate(v) } }
            BleKey.IPC_OTA_STATE -> read<BleIPCOTAState>(payload).let { v -> notifyHandlers { it.onIPCOTAStateUpdate(v) } }
            BleKey.IPC_STORES_INFO -> read<BleIPCStoresInfo>(payload).let {
                notifyHandlers(if (bleKeyFlag == BleKeyFlag.READ) ReadIPCStoresInfoCallback(it) else IPCStoresInfoUpdateCallback(it))
            }

            // OTA progress carries the key along with the decoded progress.
            BleKey.OTA -> notifyHandlers(StreamProgressAction(read<BleStreamProgress>(payload), bleKey))
            else -> BleLogger.debug("$TAG handleData -> $bleKey $bleKeyFlag not handled")
        }
    }
}
