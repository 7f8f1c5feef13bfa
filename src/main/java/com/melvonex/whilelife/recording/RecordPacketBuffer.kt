/*
 * Routes BLE record packets from any producer thread to a consumer callback, queuing up to 256
 * when no consumer is present. Each packet first updates a connected flag from its status. While
 * the retain count is above zero, packets go to activeSink, or are discarded while paused;
 * otherwise they go to defaultSink. Before a sink receives a new packet, queued packets are
 * flushed to it in arrival order. The queue is cleared when the count goes from 0 to 1, when it
 * returns to 0, and when pause is turned on.
 */
package com.melvonex.whilelife.recording

import com.valrevia.smable3.entity.BleRecordPacket
import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

object RecordPacketBuffer {

    /**
     * When the queue is full, the oldest packet is dropped first, so after 300 undelivered packets
     * only the newest 256 remain.
     */
    private const val MAX_PENDING_PACKETS = 256

    private val paused = AtomicBoolean(false)
    private val connected = AtomicBoolean(false)
    /**
     * Counts nested retain calls; packets are routed to activeSink only while this is above zero.
     */
    private val activeRefCount = AtomicInteger(0)

    private val pendingPackets = ArrayDeque<BleRecordPacket>(16)
    private val lock = Any()

    private val defaultSink = AtomicReference<((BleRecordPacket) -> Unit)?>(null)
    private val activeSink = AtomicReference<((BleRecordPacket) -> Unit)?>(null)

    fun setPaused(value: Boolean) {
        paused.set(value)
        if (value) {
            synchronized(lock) { pendingPackets.clear() }
        }
    }

    fun isPaused(): Boolean = paused.get()

    fun isConnected(): Boolean = connected.get()

    /**
     * Passing null clears the sink. A non-null sink immediately receives every queued packet,
     * invoked on the caller's thread while the lock is held.
     */
    fun registerSink(sink: ((BleRecordPacket) -> Unit)?) {
        if (sink == null) {
            activeSink.set(null)
            return
        }
        activeSink.set(sink)
        // 注册后立即回放缓冲数据
        synchronized(lock) {
            while (pendingPackets.isNotEmpty()) {
                sink.invoke(pendingPackets.removeFirst())
            }
        }
    }

    fun unregisterSink(sink: (BleRecordPacket) -> Unit) {
        // The identity comparison keeps an unregister with an old callback from clearing a newer
        // sink registered in between.
        activeSink.compareAndSet(sink, null)
    }

    fun retain() {
        val prev = activeRefCount.getAndIncrement()
        if (prev == 0) {
            // 0 -> 1：清空旧数据残留
            synchronized(lock) { pendingPackets.clear() }
        }
    }

    fun release() {
        // Floored at zero, so an extra release cannot push the count negative and delay the next
        // 0-to-1 transition.
        activeRefCount.updateAndGet { count -> (count - 1).coerceAtLeast(0) }
        if (activeRefCount.get() == 0) {
            // 归零时清空所有积压数据
            synchronized(lock) { pendingPackets.clear() }
        }
    }

    // 无脑投递：不管生产者在哪个线程，都直接调用
    fun submitPacket(recordPacket: BleRecordPacket) {
        dispatchPacket(recordPacket)
    }

    private fun dispatchPacket(packet: BleRecordPacket) {
        // 更新连接状态
        when (packet.mStatus) {
            // Status 0 sets connected and 2 or 3 clears it, while other values leave it unchanged;
            // this runs even for packets later discarded by pause.
            0 -> connected.set(true)
            2, 3 -> connected.set(false)
        }

        // 活动会话优先
        if (activeRefCount.get() > 0) {
            // While paused, packets in an active session are discarded rather than queued.
            if (paused.get()) return
            val sink = activeSink.get()
            if (sink != null) {
                synchronized(lock) {
                    while (pendingPackets.isNotEmpty()) {
                        sink.invoke(pendingPackets.removeFirst())
                    }
                }
                sink.invoke(packet)
            } else {
                synchronized(lock) {
                    while (pendingPackets.size >= MAX_PENDING_PACKETS) {
                        pendingPackets.removeFirst()
                    }
                    pendingPackets.addLast(packet)
                }
            }
            return
        }

        // 默认会话兜底
        val sink = defaultSink.get()
        if (sink != null) {
            synchronized(lock) {
                while (pendingPackets.isNotEmpty()) {
                    sink.invoke(pendingPackets.removeFirst())
                }
            }
            sink.invoke(packet)
        } else {
            // 没有可用的接收方，先积压
            synchronized(lock) {
                while (pendingPackets.size >= MAX_PENDING_PACKETS) {
                    pendingPackets.removeFirst()
                }
                pendingPackets.addLast(packet)
            }
        }
    }
}
