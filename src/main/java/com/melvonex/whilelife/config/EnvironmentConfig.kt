package com.melvonex.whilelife.config

import com.melvonex.whilelife.BuildConfig
import com.mpaas.mas.adapter.api.MPLogger

/**
 * The build's server environment (the flavor's workspace), reported once at application start.
 */
object EnvironmentConfig {
    fun init() {
        MPLogger.info("GLASS_EnvironmentConfig_", "environment: ${BuildConfig.WORKSPACE} (${BuildConfig.BUILD_TYPE})")
    }
}
