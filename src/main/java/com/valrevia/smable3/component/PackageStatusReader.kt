/*
 * Wraps a BlePackageStatus value and passes it to onReadPackageStatus on each invocation of the
 * function.
 */
package com.valrevia.smable3.component

import com.valrevia.smable3.entity.BlePackageStatus

internal class PackageStatusReader(private val packageStatus: BlePackageStatus) : (BleHandleCallback) -> Unit {

    override fun invoke(callback: BleHandleCallback) = callback.onReadPackageStatus(packageStatus)
}
