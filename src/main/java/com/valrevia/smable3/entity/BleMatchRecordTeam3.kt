/*
 * Decodes one fixed-size team record: two team names, kit colours, referee roles, 25 home and 25
 * guest player slots, goal and card type names, then six entry counts. decode fills the lists slot
 * by slot and only afterwards trims each one using the counts that trail the lists. The secondary
 * constructor copies fields from a BleMatchRecordTeam.
 */
package com.valrevia.smable3.entity

import android.text.TextUtils
import com.brinomex.baseble.data.BleReadable
import java.io.Serializable

data class BleMatchRecordTeam3(
    var mTeamNames: List<String> = mutableListOf(),
    var mHomeTeamColor: Int = 0,
    var mGuestTeamColor: Int = 0,
    var mRefereeRoles: List<String> = mutableListOf(),
    var mHomePlayers: List<BleMatchRecordPlayer> = mutableListOf(),
    var mGuestPlayers: List<BleMatchRecordPlayer> = mutableListOf(),
    var mGoalTypes: List<String> = mutableListOf(),
    var mYellowCardTypes: List<String> = mutableListOf(),
    var mRedCardTypes: List<String> = mutableListOf(),
    var mYellowCardTypes2: List<String> = mutableListOf(),
    var mHomeTeamNumber: Int = 0,
    var mGuestTeamNumber: Int = 0,
    var mGoalTypeNumber: Int = 0,
    var mYellowTypeNumber: Int = 0,
    var mRedTypeNumber: Int = 0,
    var mYellowTypeNumber2: Int = 0
) : BleReadable(), Serializable {
    companion object {
        /**
         * Each text field occupies 25 bytes of the record, whether or not the name fills them.
         */
        const val NAME_LENGTH = 25
        /**
         * The sum of every read in decode: 50 for the names, 2 for the colours, 100 for the roles,
         * 1300 for 50 players of 26 bytes, 200 for the goal types, 450 for 18 card types and 6 for
         * the counts gives 2108.
         */
        const val ITEM_LENGTH = 2108
    }

    /**
     * The list references are passed through unchanged, and mYellowCardTypes2 and all six counts
     * keep their defaults (an empty list and 0).
     */
    constructor(bleMatchRecordTeam: BleMatchRecordTeam) : this(
        bleMatchRecordTeam.mTeamNames,
        bleMatchRecordTeam.mHomeTeamColor,
        bleMatchRecordTeam.mGuestTeamColor,
        bleMatchRecordTeam.mRefereeRoles,
        bleMatchRecordTeam.mHomePlayers,
        bleMatchRecordTeam.mGuestPlayers,
        bleMatchRecordTeam.mGoalTypes,
        bleMatchRecordTeam.mYellowCardTypes,
        bleMatchRecordTeam.mRedCardTypes
    )

    /**
     * Fields are read in a fixed order and size. Moving or resizing any read shifts every field
     * after it.
     */
    override fun decode() {
        super.decode()

        mutableListOf<String>().let { teamNames ->
            0.until(2).forEach {
                // Empty names are dropped, so mTeamNames holds 0 to 2 entries and its index alone
                // does not say home or guest.
                readString(NAME_LENGTH).let { if (!TextUtils.isEmpty(it)) teamNames.add(it) }
            }
            mTeamNames = teamNames
        }

        mHomeTeamColor = readInt8()
        mGuestTeamColor = readInt8()

        mutableListOf<String>().let { refereeRoles ->
            0.until(4).forEach {
                // As with team names, empty roles are skipped, leaving 0 to 4 entries.
                readString(NAME_LENGTH).let { if (!TextUtils.isEmpty(it)) refereeRoles.add(it) }
            }
            mRefereeRoles = refereeRoles
        }
        mutableListOf<BleMatchRecordPlayer>().let { homePlayers ->
            0.until(25).forEach {
                // newInstance needs a no-arg constructor. Each player decodes its own 26-byte
                // slice, which is taken through the outer record so its read position moves on.
                homePlayers.add(BleMatchRecordPlayer::class.java.newInstance().apply {
                    mBytes = this@BleMatchRecordTeam3.readBytes(26)
                    decode()
                })
            }
            mHomePlayers = homePlayers
        }

        mutableListOf<BleMatchRecordPlayer>().let { guestPlayers ->
            0.until(25).forEach {
                guestPlayers.add(BleMatchRecordPlayer::class.java.newInstance().apply {
                    mBytes = this@BleMatchRecordTeam3.readBytes(26)
                    decode()
                })
            }
            mGuestPlayers = guestPlayers
        }

        mutableListOf<String>().let { goalTypes ->
            0.until(8).forEach { goalTypes.add(readString(NAME_LENGTH)) }
            mGoalTypes = goalTypes
        }

        mutableListOf<String>().let { yellowCardTypes ->
            0.until(6).forEach { yellowCardTypes.add(readString(NAME_LENGTH)) }
            mYellowCardTypes = yellowCardTypes
        }

        mutableListOf<String>().let { redCardTypes ->
            0.until(6).forEach { redCardTypes.add(readString(NAME_LENGTH)) }
            mRedCardTypes = redCardTypes
        }

        mutableListOf<String>().let { yellowCardTypes2 ->
            0.until(6).forEach { yellowCardTypes2.add(readString(NAME_LENGTH)) }
            mYellowCardTypes2 = yellowCardTypes2
        }

        // Each list is cut down to the entry count that the device sends after the lists
        mHomeTeamNumber = readInt8()
        mGuestTeamNumber = readInt8()
        mGoalTypeNumber = readInt8()
        mYellowTypeNumber = readInt8()
        mRedTypeNumber = readInt8()
        mYellowTypeNumber2 = readInt8()

        // take keeps the first n entries. A count above the slot count, such as 30 for 25 players,
        // keeps all 25. A negative count makes take throw IllegalArgumentException.
        mHomePlayers = mHomePlayers.take(mHomeTeamNumber)
        mGuestPlayers = mGuestPlayers.take(mGuestTeamNumber)
        mGoalTypes = mGoalTypes.take(mGoalTypeNumber)
        mYellowCardTypes = mYellowCardTypes.take(mYellowTypeNumber)
        mRedCardTypes = mRedCardTypes.take(mRedTypeNumber)
        mYellowCardTypes2 = mYellowCardTypes2.take(mYellowTypeNumber2)
    }
}
