/*
 * Serializes match player settings as three one-byte fields and a one-byte player count, followed
 * by each player object in list order.
 */
package com.valrevia.smable3.entity

import com.brinomex.baseble.data.BleWritable

data class BleMatchPlayerSettings3(
    // Match Set Type
    var mMatchSetType: Int = 0xFF,

    var mType: Int = 8,

    var mTeamType: Int = 0x00,

    // Player
    var mPlayerList: List<BleMatchPlayer> = ArrayList()
) : BleWritable() {

    override fun encode() {
        super.encode()
        writeInt8(mMatchSetType)
        writeInt8(mType)
        writeInt8(mTeamType)
        // The count comes before the players so a reader knows how many player records follow.
        writeInt8(mPlayerList.size)
        for (player in mPlayerList) {
            writeObject(player)
        }
    }

    // Four header bytes, then 28 bytes per player
    override val mLengthToWrite: Int get() = 1 + 1 + 1 + 1 + (mPlayerList.size * 28)
}
