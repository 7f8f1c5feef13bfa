/*
 * A stateless singleton that always calls onReadWeatherRealTime with true.
 */
package com.valrevia.smable3.component

internal object ReadWeatherRealTimeCallback : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadWeatherRealTime(true)
    }
}
