/*
 * A stateless singleton whose invocation only calls onReadMtkOtaMeta, with no arguments.
 */
package com.valrevia.smable3.component

internal object MtkOtaMetaReader : (BleHandleCallback) -> Unit {

    override fun invoke(callback: BleHandleCallback) = callback.onReadMtkOtaMeta()
}
