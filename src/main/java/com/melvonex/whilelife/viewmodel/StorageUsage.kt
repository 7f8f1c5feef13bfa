package com.melvonex.whilelife.viewmodel

/**
 * Photo and video counts that the glasses report, as DeviceStatusViewModel hands them on.
 */
data class StorageUsage(val photoSize: Int, val videoSize: Int, val totalSize: Int)
