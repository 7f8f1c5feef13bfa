package event

/**
 * Only isConnected is required. activeCloseWs defaults to false and deviceName may be null.
 */
data class DevicetoothConnectionEvent(
    val isConnected: Boolean,
    val activeCloseWs: Boolean = false,
    val deviceName: String? = null,
)
