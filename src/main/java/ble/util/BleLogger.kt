/*
 * Sends library log messages through an optional listener before falling back to Android Logcat
 * under the tag "BaseBle". Each level method passes its level, the tag and the message to the
 * listener. A missing listener or a false result writes the message with the matching Log call.
 */
package ble.util

import android.util.Log
import com.brinomex.baseble.util.LogLevel

/**
 * A logger for BaseBLE.
 */
public object BleLogger {
    // Returns true when it has handled the message, so nothing is written to Logcat.
    private var listener: ((LogLevel, String, String) -> Boolean)? =
        null

    /**
     * Passing null returns all output to plain Logcat.
     */
    public fun setListener(listener: ((LogLevel, String, String) -> Boolean)?) {
        this.listener = listener
    }

    public fun debug(msg: String) {
        if (listener?.invoke(LogLevel.D, "BaseBle", msg) != true) Log.d("BaseBle", msg)
    }

    public fun error(msg: String) {
        if (listener?.invoke(LogLevel.E, "BaseBle", msg) != true) Log.e("BaseBle", msg)
    }

    public fun info(msg: String) {
        if (listener?.invoke(LogLevel.I, "BaseBle", msg) != true) Log.i("BaseBle", msg)
    }

    public fun verbose(msg: String) {
        if (listener?.invoke(LogLevel.V, "BaseBle", msg) != true) Log.v("BaseBle", msg)
    }

    public fun warn(msg: String) {
        if (listener?.invoke(LogLevel.W, "BaseBle", msg) != true) Log.w("BaseBle", msg)
    }
}
