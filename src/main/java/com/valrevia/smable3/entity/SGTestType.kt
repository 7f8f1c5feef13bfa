package com.valrevia.smable3.entity

/**
 * The steps of the key tutorial (guide mode) and the key actions the glasses report in it.
 */
enum class SGTestType(val type: Int) {
    ENTER(0x01),
    QUIT(0x02),
    RECORD_AUDIO_START(0x03),
    RECORD_AUDIO_STOP(0x04),
    TAKE_PHOTO(0x05),
    RECORD_START(0x06),
    RECORD_STOP(0x07),
    MUISC_PLAY_PAUSE(0x08),
    MUCIC_NEXT(0x09),
    ADJUST_VOLUME(0x0A);

    companion object {
        /** An unknown code is read as QUIT: the glasses have left the tutorial. */
        fun of(type: Int): SGTestType = entries.firstOrNull { it.type == type } ?: QUIT
    }
}
