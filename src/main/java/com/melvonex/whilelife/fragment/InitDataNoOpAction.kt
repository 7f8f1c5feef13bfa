/*
 * A shared callback whose invoke does nothing and returns Unit.
 */
package com.melvonex.whilelife.fragment

object InitDataNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
