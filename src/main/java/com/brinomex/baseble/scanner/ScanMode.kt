package com.brinomex.baseble.scanner

/**
 * Request a scan mode.
 */
enum class ScanMode { LOW_POWER, BALANCED, LOW_LATENCY }
