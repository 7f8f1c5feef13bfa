package event

/**
 * Only connected is required. activeCloseWs defaults to false and deviceName may be null.
 */
data class DeviceConnectionEvent(
    val connected: Boolean,
    val activeCloseWs: Boolean = false,
    val deviceName: String? = null,
)
