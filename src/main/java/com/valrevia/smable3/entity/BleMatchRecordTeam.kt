package com.valrevia.smable3.entity

/**
 * The teams of a recorded match in the older layout, which BleMatchRecordTeam3 takes over.
 */
data class BleMatchRecordTeam(
    var mTeamNames: List<String> = mutableListOf(),
    var mHomeTeamColor: Int = 0,
    var mGuestTeamColor: Int = 0,
    var mRefereeRoles: List<String> = mutableListOf(),
    var mHomePlayers: List<BleMatchRecordPlayer> = mutableListOf(),
    var mGuestPlayers: List<BleMatchRecordPlayer> = mutableListOf(),
    var mGoalTypes: List<String> = mutableListOf(),
    var mYellowCardTypes: List<String> = mutableListOf(),
    var mRedCardTypes: List<String> = mutableListOf()
)
