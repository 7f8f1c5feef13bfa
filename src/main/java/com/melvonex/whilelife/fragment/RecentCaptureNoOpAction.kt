/*
 * A shared callback object whose invoke does nothing and returns Unit.
 */
package com.melvonex.whilelife.fragment

object RecentCaptureNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
