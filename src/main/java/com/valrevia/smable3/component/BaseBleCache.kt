package com.valrevia.smable3.component

/**
 * Top-level private, so visible only within this file.
 */
private const val SP_NAME = "sma_ble_sdk3"
