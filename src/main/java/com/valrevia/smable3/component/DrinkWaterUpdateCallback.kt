/*
 * Captures drink-water settings and hands that same reference to the handler's onDrinkWaterUpdate
 * each time it is invoked.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleDrinkWaterSettings
import kotlin.jvm.internal.Lambda

internal class DrinkWaterUpdateCallback(private val drinkWater: BleDrinkWaterSettings) : Lambda<Unit>(1), (BleHandleCallback) -> Unit {
    override fun invoke(p1: BleHandleCallback) {
        p1.onDrinkWaterUpdate(drinkWater)
    }
}
