/*
 * Supplies the fixed service UUID string, the same on every call.
 */
package com.valrevia.smable3.component

internal object BaseBleConnectorServiceUuid : () -> String {
    override fun invoke(): String = "6e400001-b5a3-f393-e0a9-e50e24dcca9e"
}
