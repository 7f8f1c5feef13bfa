/*
 * Holds an Int sleep goal and passes it to onReadSleepGoal when invoked.
 */
package com.valrevia.smable3.component

class HandleReadSleepGoal(private val sleepGoal: Int) : (BleHandleCallback) -> Unit {
    override fun invoke(it: BleHandleCallback) {
        it.onReadSleepGoal(sleepGoal)
    }
}
