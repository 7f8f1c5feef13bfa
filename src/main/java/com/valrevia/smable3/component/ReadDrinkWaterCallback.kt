/*
 * Forwards captured drink-water settings to onReadDrinkWater, whereas DrinkWaterUpdateCallback
 * sends the same type to onDrinkWaterUpdate.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleDrinkWaterSettings
import kotlin.jvm.internal.Lambda

internal class ReadDrinkWaterCallback(private val drinkWater: BleDrinkWaterSettings) : Lambda<Unit>(1), (BleHandleCallback) -> Unit {
    override fun invoke(p1: BleHandleCallback) {
        p1.onReadDrinkWater(drinkWater)
    }
}
