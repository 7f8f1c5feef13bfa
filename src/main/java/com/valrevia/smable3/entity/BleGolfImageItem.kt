/*
 * Pairs a type with a distance. BleGolfImage writes them as one byte and three bytes.
 */
package com.valrevia.smable3.entity

data class BleGolfImageItem(val type: Int, val distance: Int)
