package com.ant.glasses.sdk.enums

/**
 * 导入模式
 */
enum class ImportMode {
    /** 仅音频 */
    AUDIO_ONLY,

    /** 仅照片 */
    PHOTO_ONLY,

    /** 仅视频 */
    VIDEO_ONLY,

    /** 照片+视频 */
    PHOTO_VIDEO,

    /** 音频+照片+视频 */
    ALL
}
