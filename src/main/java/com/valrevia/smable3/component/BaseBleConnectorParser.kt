/*
 * Supplier that returns the single BleParser object, so every caller shares one parser.
 */
package com.valrevia.smable3.component

internal object BaseBleConnectorParser : () -> BleParser {
    override fun invoke(): BleParser {
        return BleParser
    }
}
