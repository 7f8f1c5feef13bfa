package com.valrevia.smable3.component

import android.os.Handler
import app.connection.CommandMessage
import app.connection.ConnectionPriorityBase
import com.brinomex.baseble.data.getInt

/**
 * Sends queued messages one at a time. A command frame waits for the device to acknowledge its
 * key and flag; without an answer it is sent again up to MAX_RETRY times, then given up
 * (onTimeout) and the next message goes. A priority request goes out at once.
 */
class BleMessenger(
    private val mHandler: Handler,
    private val mCallback: BleMessengerCallback,
    private val mWriter: (ConnectionPriorityBase) -> Boolean
) {
    private val mQueue = ArrayDeque<ConnectionPriorityBase>()
    private var mCurrent: CommandMessage? = null
    private var mRetry = 0
    private val mTimeout = Runnable { onTimeout() }

    @Synchronized
    fun enqueue(message: ConnectionPriorityBase) {
        mQueue.addLast(message)
        if (mCurrent == null) mHandler.post { next() }
    }

    /** Drops the waiting and queued messages. */
    @Synchronized
    fun reset() {
        mHandler.removeCallbacks(mTimeout)
        mQueue.clear()
        mCurrent = null
        mRetry = 0
    }

    /** Writes the queued messages at once, without waiting for answers: the link is about to close. */
    @Synchronized
    fun flush() {
        mHandler.removeCallbacks(mTimeout)
        mCurrent = null
        while (mQueue.isNotEmpty()) mWriter(mQueue.removeFirst())
    }

    /** Returns whether the acknowledged key and flag are those of the command waiting for it. */
    @Synchronized
    fun onAck(key: Int, flag: Int): Boolean {
        val current = mCurrent ?: return false
        if (current.data.getInt(6, 2) != key || current.data[8].toInt() != flag) return false
        mHandler.removeCallbacks(mTimeout)
        mCurrent = null
        mHandler.post { next() }
        return true
    }

    @Synchronized
    private fun next() {
        while (mCurrent == null) {
            val message = mQueue.removeFirstOrNull() ?: return
            if (message is CommandMessage) {
                mCurrent = message
                mRetry = 0
                write(message)
            } else {
                mWriter(message)
            }
        }
    }

    private fun write(message: CommandMessage) {
        mWriter(message)
        mHandler.postDelayed(mTimeout, TIMEOUT)
    }

    @Synchronized
    private fun onTimeout() {
        val current = mCurrent ?: return
        if (mRetry < MAX_RETRY) {
            mRetry++
            mCallback.onRetry()
            write(current)
            return
        }
        mCurrent = null
        mCallback.onTimeout(current)
        next()
    }

    companion object {
        const val TIMEOUT = 3000L
        const val MAX_RETRY = 2
    }
}
