/*
 * Integer codes that tell the home team (0) from the guest team (1).
 */
package com.valrevia.smable3.component

object MatchTeamType {
    const val HOME_TEAM = 0
    const val GUEST_TEAM = 1
}
