/*
 * Implements the Azure config callback with empty handlers, so refresh results and error messages
 * are both discarded.
 */
package com.melvonex.whilelife.recording.ui

import com.melvonex.whilelife.service.AzureConfigManager

/**
 * 空实现
 */
class AzureConfigListener : AzureConfigManager.AzureConfigCallback {
    override fun onSuccess(serviceKey: String, serviceRegion: String) {
        // 忽略刷新结果
    }

    override fun onFailure(errorMsg: String) {
        // 忽略错误
    }
}
