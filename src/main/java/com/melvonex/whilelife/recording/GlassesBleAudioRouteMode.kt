package com.melvonex.whilelife.recording

/**
 * 眼镜 BLE 音频数据的路由模式。
 */
enum class GlassesBleAudioRouteMode {
    /**
     * Only two routes; exhaustive when expressions must handle both.
     */
    AI_CHAT,
    TRANSLATION,
}
