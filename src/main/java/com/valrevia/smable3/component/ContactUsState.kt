/*
 * Call state codes, with getState mapping each code to a label and any other value to "Unknown".
 */
package com.valrevia.smable3.component

object ContactUsState {
    const val EXIT = 0 //退出通话
    const val ENTER = 1 //进入通话

    fun getState(state: Int): String {
        return when (state) {
            EXIT -> "Exit"
            ENTER -> "Enter"
            else -> "Unknown"
        }
    }
}
