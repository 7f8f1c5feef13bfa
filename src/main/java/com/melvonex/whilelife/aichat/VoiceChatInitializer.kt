/*
 * Supplies the callback VoiceChatManager runs on connect; nothing here replaces its no-op default.
 */
package com.melvonex.whilelife.aichat

object VoiceChatInitializer {
    private var connectedCallback: () -> Unit = {
        //没有任何操作
    }

    fun getConnectedCallback() : () -> Unit {
        return connectedCallback
    }
}
