package com.valrevia.smable3

/**
 * The command keys of the glasses protocol: bytes 6..7 of a frame, high byte the command group.
 */
enum class BleKey(val mKey: Int) {
    NONE(0),

    // connection
    IDENTITY(0x0101),

    // device facts and settings
    POWER(0x0201),
    FIRMWARE_VERSION(0x0202),
    IPC_VERSION(0x0203),
    TIME(0x0204),
    TIME_ZONE(0x0205),
    HOUR_SYSTEM(0x0206),
    LANGUAGE(0x0207),
    DEVICE_OP(0x0208),
    AGPS_PREREQUISITE(0x0209),
    WEAR_WAY(0x020A),

    // assistant and media
    AI_COMMAND(0x0301),
    AUDIO_TEXT(0x0302),
    MUSIC_CONTROL(0x0303),
    ONGOING_DIALOGUE(0x0304),

    // glasses settings
    SG_SET(0x0401),
    SG_KEYWORD_AWAKE(0x0402),
    SG_TEST(0x0403),
    SG_SLEEP_SET(0x0404),
    SG_KEY_SET(0x0405),
    SG_CAMERA_SET(0x0406),

    // recording
    RECORD_CONTROL(0x0501),
    RECORD_AUDIO_SET(0x0502),
    RECORD_PACKET(0x0503),

    // camera module (IPC)
    IPC_STATE(0x0601),
    IPC_STORES_INFO(0x0602),
    IPC_WIFI_INFO(0x0603),
    IPC_EXCEPTION(0x0604),
    IPC_OTA_STATE(0x0605),

    // Bluetooth firmware update (OTAManager)
    OTA(0x0701);

    companion object {
        /** An unknown code gives NONE. */
        fun from(key: Int): BleKey = entries.firstOrNull { it.mKey == key && it != NONE } ?: NONE
    }
}
