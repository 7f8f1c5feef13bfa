/*
 * Stores BleFoodBalance entries, and invoking it with a handler calls onReadFoodBalance with that
 * list.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BleFoodBalance

internal class ReadFoodBalanceCallback(private val foodBalances: List<BleFoodBalance>) :
    (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) = it.onReadFoodBalance(foodBalances)
}
