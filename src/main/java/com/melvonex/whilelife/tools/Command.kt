/*
 * Turns command name strings into numeric AI command IDs and sends them to the device over BLE.
 * dispatchCommand sends a BleAICommand carrying the ID through BleConnector.sendObject, using key
 * AI_COMMAND and flag UPDATE, for each name it recognises. Some recognised names send nothing, and
 * unknown names are ignored. getCommandIdByName gives the same IDs as a plain lookup,
 * OfflineCommand lists ID and name pairs, and isOfflineCommand tests an ID against a subset of
 * them. The three tables are kept by hand, so a new command needs matching edits in each.
 */
package com.melvonex.whilelife.tools

import com.mpaas.mas.adapter.api.MPLogger
import com.valrevia.smable3.BleKey
import com.valrevia.smable3.BleKeyFlag
import com.valrevia.smable3.component.BleConnector
import com.valrevia.smable3.entity.BleAICommand

object Command {

    /**
     * Matching is exact and case-sensitive: "play_music" sends BleAICommand(7), while "Play_Music"
     * falls to else and sends nothing.
     */
    fun dispatchCommand(command: String) {
        when (command) {
            "start_video" -> {
                MPLogger.info("Command", "START_VIDEO")
                // Each ID sent here equals the one getCommandIdByName returns for the same name.
                BleConnector.sendObject(BleKey.AI_COMMAND,
                    BleKeyFlag.UPDATE, BleAICommand(5))
            }
            "end_video" -> {
                // 不发送指令
            }
            "stop_answer", "end_audio" -> {
                // 不发送指令
            }
            "play_music" -> {
                // end_video, stop_answer and end_audio above are matched but send nothing, even
                // though getCommandIdByName still gives end_video the ID 6.
                MPLogger.info("Command", "START_MUSIC")
                BleConnector.sendObject(BleKey.AI_COMMAND,
                    BleKeyFlag.UPDATE, BleAICommand(7))
            }
            "music_pause" -> {
                MPLogger.info("Command", "STOP_MUSIC")
                BleConnector.sendObject(BleKey.AI_COMMAND,
                    BleKeyFlag.UPDATE, BleAICommand(9))
            }
            "hang_up" -> {
                MPLogger.info("Command", "HANG_UP")
                BleConnector.sendObject(BleKey.AI_COMMAND,
                    BleKeyFlag.UPDATE, BleAICommand(2))
            }
            "answer_call" -> {
                MPLogger.info("Command", "ANSWER_CALL")
                BleConnector.sendObject(BleKey.AI_COMMAND,
                    BleKeyFlag.UPDATE, BleAICommand(1))
            }
            "increase_volume_default" -> {
                MPLogger.info("Command", "INCREASE_VOLUME")
                BleConnector.sendObject(BleKey.AI_COMMAND,
                    BleKeyFlag.UPDATE, BleAICommand(13))
            }
            "decrease_volume_default" -> {
                MPLogger.info("Command", "DECREASE_VOLUME")
                BleConnector.sendObject(BleKey.AI_COMMAND,
                    BleKeyFlag.UPDATE, BleAICommand(12))
            }
            "previous" -> {
                MPLogger.info("Command", "PRE_SONG")
                BleConnector.sendObject(BleKey.AI_COMMAND,
                    BleKeyFlag.UPDATE, BleAICommand(10))
            }
            "next" -> {
                MPLogger.info("Command", "NEXT_SONG")
                BleConnector.sendObject(BleKey.AI_COMMAND,
                    BleKeyFlag.UPDATE, BleAICommand(11))
            }
            "take_photo" -> {
                MPLogger.info("Command", "TAKE_PHOTO")
                BleConnector.sendObject(BleKey.AI_COMMAND,
                    BleKeyFlag.UPDATE, BleAICommand(4))
            }
            "start_audio" -> {
                MPLogger.info("Command", "START_AUDIO")
                BleConnector.sendObject(BleKey.AI_COMMAND,
                    BleKeyFlag.UPDATE, BleAICommand(18))
            }
            else -> {
                // Names such as visual_qa, which getCommandIdByName maps to 17, return here
                // without logging or sending.
                return
            }
        }
    }



    /**
     * Any name not listed gives -1, including stop_answer and end_audio, which dispatchCommand
     * does accept.
     */
    fun getCommandIdByName(aiCommandName: String): Int {
        return  when (aiCommandName) {
            "start_video" -> 5
            "end_video" -> 6
            "visual_qa" -> 17
            "play_music" -> 7
            "music_pause" -> 9
            "hang_up" -> 2
            "answer_call" -> 1
            "increase_volume_default" -> 13
            "decrease_volume_default" -> 12
            "previous" -> 10
            "next" -> 11
            "take_photo" -> 4
            "start_audio" -> 18

            else -> -1
        }
    }


    /**
     * Names are not unique: IDs 7 and 8 both carry "play_music", so a lookup by name has to pick
     * one, and getCommandIdByName picks 7.
     */
    enum class OfflineCommand(val commandId: Int, val commandName: String) {
        Offline_ANSWER_CALL(1, "answer_call"),
        Offline_HANG_UP_CALL(2, "hang_up"),
        Offline_TAKE_PHOTO(4, "take_photo"),
        Offline_START_RECORD_VIDEO(5, "start_video"),
        Offline_STOP_RECORD_VIDEO(6, "end_video"),
        Offline_PLAY_MUSIC(7, "play_music"),
        /**
         * Shares its name with Offline_PLAY_MUSIC; only the ID tells the two apart.
         */
        Offline_RESUME_PLAYBACK(8, "play_music"),
        Offline_PAUSE_PLAYBACK(9, "music_pause"),
        Offline_PREVIOUS_TRACK(10, "previous"),
        Offline_NEXT_TRACK(11, "next"),
        Offline_DECREASE_VOLUME(12, "decrease_volume_default"),
        Offline_INCREASE_VOLUME(13, "increase_volume_default"),
        Offline_START_RECORD_AUDIO(18, "start_audio")
    }



    /**
     * True for IDs 4, 5, 18, 13, 12, 10, 11, 7 and 9, and false for 1, 2, 6, 8, 17 and -1. For
     * example, isOfflineCommand(getCommandIdByName("hang_up")) becomes isOfflineCommand(2), which
     * is false.
     */
    fun isOfflineCommand(id: Int): Boolean {
        return id == OfflineCommand.Offline_TAKE_PHOTO.commandId ||
                id == OfflineCommand.Offline_START_RECORD_VIDEO.commandId ||
                id == OfflineCommand.Offline_START_RECORD_AUDIO.commandId ||
                id == OfflineCommand.Offline_INCREASE_VOLUME.commandId ||
                id == OfflineCommand.Offline_DECREASE_VOLUME.commandId ||
                id == OfflineCommand.Offline_PREVIOUS_TRACK.commandId ||
                id == OfflineCommand.Offline_NEXT_TRACK.commandId ||
                id == OfflineCommand.Offline_PLAY_MUSIC.commandId ||
                id == OfflineCommand.Offline_PLAY_MUSIC.commandId ||
                id == OfflineCommand.Offline_PAUSE_PLAYBACK.commandId
    }
}
