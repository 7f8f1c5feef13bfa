/*
 * Three connection states: connecting, connected and not connected.
 */
package com.melvonex.whilelife.aichat

enum class WsConnectStatus {
    IS_CONNECTING,
    IS_CONNECTED,
    IS_UNCONNECT
}
